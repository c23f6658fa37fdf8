/*
 * Volley string request used by ApiRequest.send. It posts the given form params and decodes every
 * reply body as UTF-8, whatever charset the headers declare, while keeping the response's cache
 * headers. A failed decode becomes a ParseError, which ApiRequest reports as unparseable data. Any
 * other exception is wrapped in a plain VolleyError and gets the generic message.
 */
package com.talratra.engine.net.request;

import com.talratra.engine.volley.NetworkResponse;
import com.talratra.engine.volley.ParseError;
import com.talratra.engine.volley.Response;
import com.talratra.engine.volley.VolleyError;
import com.talratra.engine.volley.toolbox.HttpHeaderParser;
import com.talratra.engine.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

class ApiStringRequest extends StringRequest {
    final ApiRequest owner;

    ApiStringRequest(ApiRequest owner, int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        this.owner = owner;

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }
}
