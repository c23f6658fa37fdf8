/*
 * Stand-in for the app's backend server, which cannot be had here: a small in-memory server on the
 * JDK's com.sun.net.httpserver and org.json that does the work of every endpoint the app calls
 * (accounts, tokens, SMS codes, shop profile and certification, listings, orders, messages,
 * feedback, uploads), seeded from stubs/server/seed.json. Routes under /api/ take the form or
 * multipart field "param" ({"main":{...},"extend":{"token":...}}) and always answer HTTP 200 with
 * {"status":"...","result":...}. Parties outside the app use the dev/ routes (or the methods of the
 * same names): dev/sms_code, dev/certify, dev/place_order, dev/leave_message. GET /img/<name> draws
 * a placeholder PNG, GET /files/<name> serves an upload, GET /page/<name> is an ad's link page.
 * Run alone: StubServer.main([port]).
 */
package com.cyvenor.shiyundriveshop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** Lifetime of an SMS code; a negative value issues codes that have already expired. */
    public volatile long codeLifetimeMs = 10 * 60 * 1000L;

    /**
     * Row limit of page(), so each list endpoint returns at most this many rows per request.
     */
    static final int PAGE = 15;
    /**
     * Indexed directly by listing type 1 to 11; index 0 is filler, and saveListing's range check
     * keeps type 0 out.
     */
    static final String[] TYPENAMES = {"", "驾校", "二手车", "洗车", "车辆配件", "汽车用品", "钣金喷漆",
            "车辆保养", "车辆维修", "换轮胎", "陪练", "4S店"};
    /**
     * Keys an info listing request must carry, though their values may be empty; saveListing
     * answers "200" when any key is absent.
     */
    static final String[] INFOR_KEYS = {"title", "price", "fee_desc", "remark", "carclass", "degrees", "driving_age"};
    /**
     * The same presence rule for driving listings, which need no title, so their rows may have an
     * empty title.
     */
    static final String[] DRIVING_KEYS = {"contact_way", "license_type", "price", "other_price", "fee_desc",
            "enter_read"};
    /**
     * Every field fillListing copies from the request as a string; a key that was not sent is
     * stored as "" through str.
     */
    static final String[] DETAIL_KEYS = {"title", "price", "other_price", "fee_desc", "remark", "carclass", "degrees",
            "driving_age", "brand", "license_type", "enter_read", "contact_way", "lat", "lng"};
    /**
     * Keys that props always puts in other_props1 (as ""), whatever the client sent.
     */
    static final String[] PROPS1 = {"brand", "carset", "model", "shoe_format", "spead_level", "weight_level",
            "diameter", "width"};
    /**
     * Keys that props always puts in other_props2 (as "").
     */
    static final String[] PROPS2 = {"card_time", "drive_long", "output", "brand", "carset", "model", "status",
            "transfer", "quality_year", "speed_changer", "color", "output_level", "drive_method"};

    private HttpServer http;
    private ExecutorService pool;
    private String base; // "http://host:port/"
    private JSONObject seed;
    /**
     * One counter shared by shops, listings, orders, messages and stored files, so ids are unique
     * across all kinds and rise in creation order, which page() relies on when it compares ids.
     */
    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();
    /**
     * LinkedHashMap keeps registration order, which shopByName and the nickname uniqueness check
     * walk.
     */
    private final Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>(); // uid -> shop
    /**
     * Many tokens may map to one uid: each login adds one, and user/exit_login removes only the
     * one it is given.
     */
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> uid
    /**
     * Each value holds code, used and expires; a new request for the same phone and purpose
     * replaces the old entry, so only the latest code works.
     */
    private final Map<String, JSONObject> codes = new HashMap<String, JSONObject>(); // phone|purpose -> code
    /**
     * Rows are kept in insertion order and page() walks them backwards to give newest first; keys
     * starting with "_" are internal and pub strips them before replying.
     */
    private final List<JSONObject> listings = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    /**
     * Upload bytes by generated name, served at /files/<name>; entries are never removed.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** A reply status other than "100", thrown by the endpoint code. */
    static class Fail extends RuntimeException {
        final String status;

        Fail(String status) {
            super(status);
            this.status = status;
        }
    }

    /**
     * Used as a guard: the thrown Fail makes call() answer with this status and an empty result,
     * and the steps after it never run.
     */
    static void failIf(boolean bad, String status) {
        if (bad) {
            throw new Fail(status);
        }
    }

    // ---------------------------------------------------------------- start, stop, Java API

    /** Starts on 127.0.0.1:port (0 = a free port); image and file URLs use that address too. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        // Binds to loopback only; a backlog of 0 lets the JDK choose its default.
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The port is read back after binding, so port 0 yields the real port in every URL the
        // server generates.
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        // The seed loads before the context is registered and the server starts, so no request
        // sees half-loaded data; a missing or bad seed file makes start throw.
        s.loadSeed();
        final StubServer self = s;
        // One context for every path; serve dispatches on the path prefix.
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    self.serve(ex);
                } catch (IOException e) {
                    // The client went away, or the server is stopping.
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Every exchange is closed in finally, so a handler that throws never leaves
                    // the connection open.
                    ex.close();
                }
            }
        });
        // Four worker threads take exchanges, but call is synchronized, so endpoint work still
        // runs one request at a time.
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    /** The value for ApiConstants.baseUrl: "http://127.0.0.1:PORT/api/". */
    public String baseUrl() {
        return base + "api/";
    }

    public void stop() {
        // stop(0) closes at once without waiting for open exchanges, and shutdownNow then
        // interrupts the workers.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // Port from the first argument, 8080 when there is none; a non-numeric argument throws
        // NumberFormatException.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /**
     * Calls an endpoint in-process, as the HTTP route does; upload maps the file parts' names to their
     * bytes and is null for a plain form request.
     */
    public synchronized JSONObject call(String path, JSONObject param, Map<String, byte[]> upload) {
        JSONObject reply = new JSONObject();
        try {
            Object result;
            try {
                // An empty map replaces a null upload so endpoint code can call containsKey
                // without null checks.
                result = route(path, param, upload == null ? new HashMap<String, byte[]>() : upload);
                reply.put("status", "100");
            } catch (Fail f) {
                result = new JSONObject();
                reply.put("status", f.status);
            } catch (RuntimeException | JSONException e) {
                e.printStackTrace();
                result = new JSONObject();
                reply.put("status", upload != null ? "-100" : "0");
            }
            reply.put("result", result);
        } catch (JSONException e) {
            // Only the fixed reply keys are put here, so a JSONException is turned unchecked and
            // call needs no throws clause.
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** The code the last SMS for phone and purpose ("register" or "reset") carried, or null. */
    public String smsCode(String phone, String purpose) {
        // Goes through call like any request; when no code exists, dev/sms_code fails with "200",
        // the result is an empty object and opt gives null.
        return (String) dev("dev/sms_code", "username", phone, "purpose", purpose).opt("code");
    }

    /** Approves ("1") or rejects ("2") a submitted certification; false when none is pending. */
    public boolean certify(String uidOrUsername, String userstatus) {
        // Success is judged by the reply carrying a uid, since any failed call yields an empty
        // result object.
        return dev("dev/certify", "username", uidOrUsername, "userstatus", userstatus).has("uid");
    }

    /** Places a customer order (keys as dev/place_order); returns the row with "qr", or an empty object. */
    public JSONObject placeOrder(JSONObject main) {
        return call("dev/place_order", wrap(main), null).optJSONObject("result");
    }

    /** Leaves a customer message (keys as dev/leave_message); returns the row, or an empty object. */
    public JSONObject leaveMessage(JSONObject main) {
        return call("dev/leave_message", wrap(main), null).optJSONObject("result");
    }

    private JSONObject dev(String path, String... kv) {
        JSONObject main = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                // kv holds key and value strings in turn, which are put into main before wrapping.
                main.put(kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return call(path, wrap(main), null).optJSONObject("result");
    }

    private static JSONObject wrap(JSONObject main) {
        JSONObject param = new JSONObject();
        try {
            // Only main is set; without extend the endpoint sees an empty token, so dev routes run
            // without a login.
            param.put("main", main);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return param;
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String path, JSONObject param, Map<String, byte[]> up) throws JSONException {
        // A missing or non-object main is read as empty, so every str(m, ...) then gives "".
        JSONObject m = param.optJSONObject("main");
        if (m == null) {
            m = new JSONObject();
        }
        JSONObject ext = param.optJSONObject("extend");
        // A missing extend or token gives "", which matches no entry in tokens, so endpoints that
        // check the token answer "999".
        String token = ext == null ? "" : str(ext, "token");
        switch (path) {
            case "advertise/get_advertisements": {
                JSONArray groups = new JSONArray();
                // Groups "1" and "2" are always returned; their ads lists are filled only when
                // apptype is "2" and otherwise stay empty.
                for (String type : new String[] {"1", "2"}) {
                    JSONArray ads = new JSONArray();
                    JSONArray seeded = seed.getJSONObject("ads").optJSONArray(type);
                    for (int i = 0; "2".equals(str(m, "apptype")) && seeded != null && i < seeded.length(); i++) {
                        JSONObject ad = seeded.getJSONObject(i);
                        String url = str(ad, "url");
                        // A url starting with "/" becomes a link on this server, e.g. "/page/x"
                        // gives base + "page/x"; any other url passes through unchanged.
                        ads.put(obj("path", image(str(ad, "path")),
                                "url", url.startsWith("/") ? base + url.substring(1) : url));
                    }
                    groups.put(obj("type", type, "ads", ads));
                }
                return groups;
            }
            case "user/check_register_info": {
                String phone = str(m, "username");
                // The phone must be 11 digits: a 1, then a digit from 3 to 9, then nine more
                // digits; anything else answers "400".
                failIf(!phone.matches("1[3-9]\\d{9}"), "400");
                failIf(shopByName(phone) != null, "201");
                // A code is issued only after both checks pass, and it replaces any earlier
                // register code for that phone.
                newCode(phone, "register");
                return new JSONObject();
            }
            case "user/business_register": {
                String phone = str(m, "username");
                JSONObject code = codes.get(phone + "|register");
                // An unknown, wrong, used or expired code, or an already registered phone, all
                // give "201"; the password check comes after, so a bad password with a bad code
                // still answers "201".
                failIf(code == null || !code.getString("code").equals(str(m, "codeidentity"))
                        || code.getBoolean("used") || code.getLong("expires") < System.currentTimeMillis()
                        || shopByName(phone) != null, "201");
                failIf(!goodPassword(str(m, "password")), "200");
                // The code is marked used only once both checks pass, so a rejected password
                // leaves it usable for a retry.
                code.put("used", true);
                JSONObject shop = newShop(phone, str(m, "password"));
                return obj("uid", shop.getString("uid"));
            }
            case "user/business_request_token": {
                JSONObject shop = shopByName(str(m, "username"));
                failIf(shop == null, "-300");
                // The password is compared as SHA-256 of "uid:password", the same salting newShop
                // used.
                failIf(!hash(shop.getString("uid"), str(m, "password")).equals(shop.getString("pwhash")), "-200");
                // Disabled (901) or not-activated (903) accounts are refused only after the
                // password check, so a wrong password on them still answers "-200".
                checkFlag(shop, "901", "903");
                // Two random longs in hex without padding, so the token's length varies, up to 32
                // characters.
                String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                // Earlier tokens of the same shop stay valid.
                tokens.put(t, shop.getString("uid"));
                shop.put("identify", str(m, "identify"));
                return obj("uid", shop.getString("uid"), "token", t, "username", shop.getString("username"),
                        "nickname", shop.getString("nickname"), "city", shop.getString("city"));
            }
            case "user/request_resetPwd":
                return resetPassword(m, token);
            case "user/get_full_userinfo": {
                JSONObject shop = shopByToken(token);
                // A valid token used with another shop's uid gives "999", the same as a bad token.
                failIf(!shop.getString("uid").equals(str(m, "uid")), "999");
                return profile(shop);
            }
            case "user/business_register2": {
                // Looked up by uid rather than token, so this step can run before any login; an
                // empty token skips the ownership check, while a non-empty one must belong to this
                // uid.
                JSONObject shop = shops.get(str(m, "uid"));
                failIf(shop == null, "200");
                failIf(!token.isEmpty() && !shop.getString("uid").equals(tokens.get(token)), "999");
                checkFlag(shop, "901", "903");
                // Needs name, idnumber and a file part named "data"; an approved shop (userstatus
                // "1") cannot resubmit, while a rejected one ("2") can.
                failIf(str(m, "name").isEmpty() || str(m, "idnumber").isEmpty() || !up.containsKey("data")
                        || "1".equals(shop.getString("userstatus")), "200");
                // A submission resets userstatus to "0", which dev/certify requires before it
                // approves or rejects.
                put(shop, "certtype", str(m, "type"), "certname", str(m, "name"), "idnumber", str(m, "idnumber"),
                        "certphoto", store(up.get("data")), "userstatus", "0");
                return new JSONObject();
            }
            case "user/business_update_info": {
                JSONObject shop = shopByToken(token);
                String name = str(m, "name");
                // areaName gives null for an id found in no seeded city, and that fails the check
                // below.
                String areaname = areaName(str(m, "areaid"));
                // phone may hold several numbers joined by commas; a value of only commas counts
                // as empty.
                failIf(name.isEmpty() || str(m, "contact").isEmpty() || str(m, "phone").replace(",", "").isEmpty()
                        || areaname == null || str(m, "address").isEmpty(), "200");
                // Nicknames must be unique across shops; keeping one's own name passes because
                // other != shop.
                for (JSONObject other : shops.values()) {
                    failIf(other != shop && name.equals(other.getString("nickname")), "201");
                }
                put(shop, "nickname", name, "contact", str(m, "contact"), "phone", str(m, "phone"),
                        "introduction", str(m, "introduction"), "areaid", str(m, "areaid"), "areaname", areaname,
                        "address", str(m, "address"), "lat", str(m, "lat"), "lng", str(m, "lng"));
                // The logo is replaced only when a logo part is sent; otherwise the old one stays.
                if (up.containsKey("logo")) {
                    shop.put("logo", store(up.get("logo")));
                }
                // Unlike logo, imgs is always replaced, so a request without img[0] clears the
                // gallery.
                JSONArray imgs = new JSONArray();
                for (String url : storeIndexed(up, "img", Integer.MAX_VALUE)) {
                    imgs.put(obj("url", url));
                }
                shop.put("imgs", imgs);
                return new JSONObject();
            }
            case "basedata/get_area": {
                JSONArray areas = seed.getJSONObject("areas").optJSONArray(str(m, "cityid"));
                // Areas are keyed by city id in the seed; an unknown city gives an empty array,
                // and a known one is returned as a copy of the seeded array.
                return areas == null ? new JSONArray() : new JSONArray(areas.toString());
            }
            case "user/get_cartype_list": {
                JSONArray out = new JSONArray();
                JSONArray brands = seed.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject b = brands.getJSONObject(i);
                    JSONArray series = b.getJSONArray("series");
                    JSONArray type = new JSONArray();
                    for (int j = 0; j < series.length(); j++) {
                        type.put(obj("id", series.getJSONObject(j).getString("id"), "name",
                                series.getJSONObject(j).getString("name")));
                    }
                    // brand and name carry the same value.
                    out.put(obj("cid", b.getString("cid"), "brand", b.getString("brand"), "name", b.getString("brand"),
                            "icon", image(str(b, "icon")), "type", type));
                }
                return out;
            }
            case "user/get_car_models": {
                JSONArray out = new JSONArray();
                JSONArray brands = seed.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONArray series = brands.getJSONObject(i).getJSONArray("series");
                    for (int j = 0; j < series.length(); j++) {
                        JSONObject s = series.getJSONObject(j);
                        JSONArray models = s.getJSONArray("models");
                        // Only models of the series whose id matches are listed; their ids are the
                        // series id plus a 1-based index, e.g. series "12" gives "12-1", "12-2".
                        for (int k = 0; s.getString("id").equals(str(m, "id")) && k < models.length(); k++) {
                            out.put(obj("id", s.getString("id") + "-" + (k + 1), "name", models.getString(k)));
                        }
                    }
                }
                return out;
            }
            case "user/send_infor":
            case "user/update_send_infor":
            case "user/send_driving":
            case "user/update_driving":
                // The path picks the kind: names ending in "driving" save a driving listing (type
                // 1), and names containing "update" edit an existing one.
                saveListing(shopByToken(token), m, up, path.endsWith("driving"), path.contains("update"));
                return new JSONObject();
            case "infor/infor_detail":
            case "infor/driving_detail":
                // Both detail routes accept any listing the shop owns, whatever its kind; another
                // shop's id fails with "200".
                return pub(ownListing(shopByToken(token), str(m, "id")));
            case "infor/business_my_publishs": {
                JSONObject shop = shopByToken(token);
                JSONArray rows = new JSONArray();
                // item is the cursor: the id of the last row the client already has, or "" for the
                // first page.
                for (JSONObject l : page(listings, shop, str(m, "item"))) {
                    // An empty title falls back to the shop's nickname; driving listings are
                    // stored with an empty title unless one is sent.
                    String title = l.getString("title").isEmpty() ? shop.getString("nickname") : l.getString("title");
                    rows.put(obj("id", l.getString("id"), "type", l.getString("type"), "title", title,
                            "price", l.getString("price"), "other_price", l.getString("other_price"),
                            "license_type", l.getString("license_type"), "typename", l.getString("typename"),
                            "status", l.getString("status")));
                }
                return obj("item", rows);
            }
            case "infor/business_delete_driving": {
                JSONObject l = ownListing(shopByToken(token), str(m, "id"));
                String status = str(m, "status");
                // Status "1" is refused with "201" while any order on this listing has a status
                // other than "2" or "3"; "0" is always allowed, and any other value gives "200".
                if ("1".equals(status)) {
                    for (JSONObject o : orders) {
                        failIf(l.getString("id").equals(o.getString("_listing"))
                                && !Arrays.asList("2", "3").contains(o.getString("order_status")), "201");
                    }
                } else {
                    failIf(!"0".equals(status), "200");
                }
                l.put("status", status);
                return new JSONObject();
            }
            case "user/business_search_orders":
            case "user/business_search_words": {
                JSONArray rows = new JSONArray();
                // Orders and messages share the same paging by shop and cursor; pub strips their
                // internal keys.
                List<JSONObject> all = path.endsWith("orders") ? orders : messages;
                for (JSONObject o : page(all, shopByToken(token), str(m, "item"))) {
                    rows.put(pub(o));
                }
                return obj("item", rows);
            }
            case "user/update_order_status": {
                JSONObject shop = shopByToken(token);
                // Only a request with status "2" can match; the order then moves from "1" to "2"
                // and the time is kept in _consumed.
                for (JSONObject o : orders) {
                    if (o.getString("_shop").equals(shop.getString("uid"))
                            && o.getString("orderid").equals(str(m, "orderid"))
                            && "2".equals(str(m, "status"))) {
                        if ("1".equals(o.getString("order_status"))) {
                            put(o, "order_status", "2", "_consumed", String.valueOf(System.currentTimeMillis()));
                            return new JSONObject();
                        }
                        // A repeat of the same consume (Volley's retry after a slow reply) succeeds again.
                        if ("2".equals(o.getString("order_status")) && o.has("_consumed")
                                && System.currentTimeMillis() - o.getLong("_consumed") < 30000) {
                            return new JSONObject();
                        }
                    }
                }
                // No matching order, another shop's order, or a repeat after 30 seconds all end
                // here with "200".
                throw new Fail("200");
            }
            case "user/words_rewords": {
                JSONObject shop = shopByToken(token);
                // Muted shops (902) may not reply; shopByToken has already refused 901 and 903.
                checkFlag(shop, "902");
                for (JSONObject w : messages) {
                    if (w.getString("_shop").equals(shop.getString("uid")) && w.getString("id").equals(str(m, "id"))
                            && !str(m, "content").isEmpty()) {
                        // A new reply overwrites any earlier one on the same message.
                        put(w, "rewords", str(m, "content"), "driving_name", shop.getString("nickname"));
                        return new JSONObject();
                    }
                }
                throw new Fail("200");
            }
            case "user/add_suggest": {
                JSONObject shop = shopByToken(token);
                failIf(str(m, "suggest").isEmpty(), "200");
                feedback.add(obj("_shop", shop.getString("uid"), "suggest", str(m, "suggest"), "phone", str(m, "phone"),
                        "time", now()));
                log("feedback from " + shop.getString("username") + ": " + str(m, "suggest"));
                return new JSONObject();
            }
            case "user/exit_login":
                // Removing an unknown or empty token changes nothing, so logout answers "100"
                // whatever token it gets.
                tokens.remove(token);
                return new JSONObject();
            // ---- parties outside the app
            case "dev/sms_code": {
                // Looked up by the same phone|purpose key that newCode wrote.
                JSONObject code = codes.get(str(m, "username") + "|" + str(m, "purpose"));
                failIf(code == null, "200");
                // expires is given as formatted local time, and used as the text "true" or
                // "false".
                return obj("username", str(m, "username"), "purpose", str(m, "purpose"), "code", code.getString("code"),
                        "expires", time(code.getLong("expires")),
                        "used", String.valueOf(code.getBoolean("used")));
            }
            case "dev/certify": {
                JSONObject shop = shopByUidOrName(m);
                String status = str(m, "userstatus");
                // Only a pending submission can be decided: userstatus "0" with an idnumber set,
                // which business_register2 sets together; a fresh shop has an empty idnumber and
                // is refused. The new status must be "1" or "2".
                failIf(!"0".equals(shop.getString("userstatus")) || shop.getString("idnumber").isEmpty()
                        || !("1".equals(status) || "2".equals(status)), "200");
                shop.put("userstatus", status);
                log("certification of " + shop.getString("username") + " set to " + status);
                return obj("uid", shop.getString("uid"), "userstatus", status);
            }
            case "dev/place_order": {
                JSONObject shop = shopByUidOrName(m);
                String listing = str(m, "listing");
                // A listing id is optional; when one is given it must belong to this shop, or the
                // call fails with "200" and no order is added.
                if (!listing.isEmpty()) {
                    ownListing(shop, listing);
                }
                JSONObject o = addOrder(shop, m, listing);
                log("order " + o.getString("orderid") + " placed for " + shop.getString("username"));
                JSONObject row = pub(o);
                String id = o.getString("orderid");
                // qr is added only to this reply and is not stored in the order row.
                row.put("qr", new JSONArray(Arrays.asList("http://shop.example#orderId=" + id,
                        "http://orders.example#orderId=" + id)));
                return row;
            }
            case "dev/leave_message": {
                JSONObject shop = shopByUidOrName(m);
                failIf(str(m, "content").isEmpty(), "200");
                return pub(addMessage(shop, m));
            }
            default:
                // Unknown paths answer "200", like a failed check.
                throw new Fail("200");
        }
    }

    private Object resetPassword(JSONObject m, String token) throws JSONException {
        String type = str(m, "type");
        String np = str(m, "newpassword");
        // Type "3" sends a reset code to a registered phone; unknown phones get "204".
        if ("3".equals(type)) {
            failIf(shopByName(str(m, "username")) == null, "204");
            newCode(str(m, "username"), "reset");
        } else if ("2".equals(type)) {
            JSONObject shop = shopByName(str(m, "username"));
            JSONObject code = codes.get(str(m, "username") + "|reset");
            String given = str(m, "validatecode");
            // Checks run in order: an empty code gives "301"; an unknown shop, a wrong code or a
            // used code gives "303"; only then does expiry give "302". So a correct but expired
            // code answers "302", while a wrong one answers "303" even if it has also expired.
            failIf(given.isEmpty(), "301");
            failIf(shop == null || code == null || !code.getString("code").equals(given)
                    || code.getBoolean("used"), "303");
            failIf(code.getLong("expires") < System.currentTimeMillis(), "302");
            checkNewPassword(np);
            // The code is marked used only after the new password has passed checkNewPassword.
            code.put("used", true);
            shop.put("pwhash", hash(shop.getString("uid"), np));
        } else if ("1".equals(type)) {
            // Type "1" is a change made while logged in; userid must be the token's own uid.
            JSONObject shop = shopByToken(token);
            failIf(!shop.getString("uid").equals(str(m, "userid")), "999");
            String old = str(m, "oldpassword");
            // Length checks come before the old-password comparison, so an old password longer
            // than 36 characters gives "201" without being hashed.
            failIf(old.isEmpty() || old.length() > 36, "201");
            failIf(np.isEmpty() || np.length() > 36, "202");
            failIf(!hash(shop.getString("uid"), old).equals(shop.getString("pwhash")), "203");
            checkNewPassword(np);
            shop.put("pwhash", hash(shop.getString("uid"), np));
        } else {
            throw new Fail("200");
        }
        return new JSONObject();
    }

    private static void checkNewPassword(String np) {
        // Length errors ("202") come before the character rule ("207"): a 40-character password
        // gets "202", a 5-character one "207".
        failIf(np.isEmpty() || np.length() > 36, "202");
        failIf(!goodPassword(np), "207");
    }

    /** 6 to 16 half-width letters, digits or symbols. */
    static boolean goodPassword(String p) {
        // Characters 0x21 to 0x7e are printable ASCII without the space, so "abc 123" fails and
        // "abc!123" passes.
        return p.matches("[\\x21-\\x7e]{6,16}");
    }

    private void saveListing(JSONObject shop, JSONObject m, Map<String, byte[]> up, boolean driving, boolean update)
            throws JSONException {
        // Driving routes fix the type at 1; otherwise the type must be one or two digits, and
        // anything else becomes 0 and fails the range check below.
        int type = driving ? 1 : (str(m, "type").matches("\\d{1,2}") ? Integer.parseInt(str(m, "type")) : 0);
        // Info listings may be types 2 to 11, so type "1" on send_infor gives "200".
        failIf(type < 1 || type > 11 || (!driving && type == 1), "200");
        for (String k : driving ? DRIVING_KEYS : INFOR_KEYS) {
            failIf(!m.has(k), "200");
        }
        // At most five photos are read, photos[0] to photos[4]; a gap stops the scan, so photos[1]
        // without photos[0] counts as none and fails.
        List<String> photos = storeIndexed(up, "photos", 5);
        failIf(photos.isEmpty(), "200");
        JSONObject l;
        if (update) {
            l = ownListing(shop, str(m, "id"));
            // An update may not change the kind: the stored type must equal the requested one.
            failIf(!l.getString("type").equals(String.valueOf(type)), "200");
        } else {
            // New listings start with status "0" and take the next shared id.
            l = obj("id", String.valueOf(nextId++), "_shop", shop.getString("uid"), "type", String.valueOf(type),
                    "typename", TYPENAMES[type], "status", "0", "time", now());
            listings.add(l);
        }
        // Both paths then overwrite every detail key, the props and the photo list, so an update
        // must resend every field and photo.
        fillListing(l, m, photos);
    }

    private void fillListing(JSONObject l, JSONObject m, List<String> photos) throws JSONException {
        for (String k : DETAIL_KEYS) {
            // Keys absent from m are stored as "" rather than left out, so later getString calls
            // on the row succeed.
            l.put(k, str(m, k));
        }
        // other_props gets no required keys; the other two always gain their full key lists.
        l.put("other_props", props(m.opt("other_props"), new String[0]));
        l.put("other_props1", props(m.opt("other_props1"), PROPS1));
        l.put("other_props2", props(m.opt("other_props2"), PROPS2));
        JSONArray urls = new JSONArray();
        for (String url : photos) {
            urls.put(obj("url", url));
        }
        l.put("photos", urls);
    }

    /** A props object (or its JSON text) with every key of keys present and every value a string. */
    private static JSONObject props(Object given, String[] keys) throws JSONException {
        // Accepts an object or its JSON text; any other value, including a string that does not
        // start with "{", is read as empty.
        JSONObject in = given instanceof JSONObject ? (JSONObject) given : new JSONObject();
        if (given instanceof String && ((String) given).trim().startsWith("{")) {
            in = new JSONObject((String) given);
        }
        JSONObject out = new JSONObject();
        for (String k : keys) {
            out.put(k, "");
        }
        // Given keys, even unknown ones, are kept with their values turned into strings, e.g.
        // {"weight_level":3} gives "3".
        for (java.util.Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            out.put(k, str(in, k));
        }
        return out;
    }

    private JSONObject ownListing(JSONObject shop, String id) throws JSONException {
        for (JSONObject l : listings) {
            // Matches both id and owner, so another shop's id fails as if it did not exist.
            if (l.getString("id").equals(id) && l.getString("_shop").equals(shop.getString("uid"))) {
                return l;
            }
        }
        throw new Fail("200");
    }

    /** The shop's rows, newest first, after the row with id cursor (all when it is ""), 15 at most. */
    private static List<JSONObject> page(List<JSONObject> all, JSONObject shop, String cursor) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        // With cursor "" rows are taken from the newest; otherwise rows are skipped until one has
        // an id below the cursor, and that row and older ones follow.
        boolean after = cursor.isEmpty();
        for (int i = all.size() - 1; i >= 0 && out.size() < PAGE; i--) {
            JSONObject row = all.get(i);
            if (!row.getString("_shop").equals(shop.getString("uid"))) {
                continue;
            }
            if (after) {
                out.add(row);
            } else if (cursor.matches("\\d+") && Long.parseLong(row.getString("id")) < Long.parseLong(cursor)) {
                out.add(row);
                after = true;
            }
        }
        return out;
    }

    private JSONObject addOrder(JSONObject shop, JSONObject m, String listing) throws JSONException {
        // The order number is today's date followed by the shared id padded to six digits, e.g. id
        // 42 gives the yyyyMMdd date then "000042".
        String id = String.valueOf(nextId++);
        // order_status defaults to "1", the only status update_order_status can consume.
        String status = str(m, "order_status").isEmpty() ? "1" : str(m, "order_status");
        JSONObject o = obj("id", id, "orderid", new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%06d", Integer.parseInt(id)), "name", str(m, "name"), "phone", str(m, "phone"),
                "photo", image(str(m, "photo")), "time", now(), "price", str(m, "price"), "order_status", status,
                "payway", str(m, "payway"), "info_license_type", str(m, "info_license_type"),
                "hukou_type", str(m, "hukou_type"), "_shop", shop.getString("uid"), "_listing", listing);
        orders.add(o);
        return o;
    }

    private JSONObject addMessage(JSONObject shop, JSONObject m) throws JSONException {
        JSONObject w = obj("id", String.valueOf(nextId++), "time", now(), "nickname", str(m, "nickname"),
                "content", str(m, "content"), "photo", image(str(m, "photo")), "driving_name", "",
                "rewords", str(m, "rewords"), "_shop", shop.getString("uid"));
        // driving_name is set to the shop's nickname only when the message already arrives with a
        // reply.
        if (!w.getString("rewords").isEmpty()) {
            w.put("driving_name", shop.getString("nickname"));
        }
        messages.add(w);
        return w;
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject newShop(String phone, String password) throws JSONException {
        // A fresh shop has userstatus "0", an empty flag and an empty profile; its uid also salts
        // the password hash.
        String uid = String.valueOf(nextId++);
        JSONObject shop = obj("uid", uid, "username", phone, "pwhash", hash(uid, password), "identify", "", "flag", "",
                "userstatus", "0", "idnumber", "", "certtype", "", "certname", "", "certphoto", "", "nickname", "",
                "city", "", "contact", "", "phone", "", "address", "", "introduction", "", "areaid", "",
                "areaname", "", "logo", "", "imgs", new JSONArray(), "lat", "", "lng", "");
        shops.put(uid, shop);
        return shop;
    }

    private JSONObject profile(JSONObject shop) throws JSONException {
        JSONObject p = new JSONObject();
        // Only these keys are exposed, so the password hash, flag and certification data other
        // than idnumber stay on the server.
        for (String k : new String[] {"userstatus", "idnumber", "address", "nickname", "contact", "phone",
                "introduction", "areaname", "areaid", "logo"}) {
            p.put(k, shop.getString(k));
        }
        // imgs is copied, so the reply does not share the stored array.
        p.put("imgs", new JSONArray(shop.getJSONArray("imgs").toString()));
        return p;
    }

    private JSONObject shopByName(String username) throws JSONException {
        // Linear scan in registration order; gives null when no shop matches.
        for (JSONObject s : shops.values()) {
            if (s.getString("username").equals(username)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject shopByUidOrName(JSONObject m) throws JSONException {
        // Tries uid, then username, then username as a uid, so dev routes accept either an id or a
        // phone in either field.
        JSONObject shop = shops.get(str(m, "uid"));
        if (shop == null) {
            shop = shopByName(str(m, "username"));
        }
        if (shop == null) {
            shop = shops.get(str(m, "username"));
        }
        failIf(shop == null, "200");
        return shop;
    }

    private JSONObject shopByToken(String token) throws JSONException {
        String uid = tokens.get(token);
        failIf(uid == null, "999");
        // A uid in tokens is always present in shops, since shops are never removed.
        JSONObject shop = shops.get(uid);
        checkFlag(shop, "901", "903");
        return shop;
    }

    /** Account flags: 901 disabled, 902 muted, 903 not activated (set in the seed). */
    private static void checkFlag(JSONObject shop, String... applies) throws JSONException {
        // Fails with the flag itself as the status when it is among applies; flag "902" with
        // applies 901 and 903 passes.
        failIf(Arrays.asList(applies).contains(shop.getString("flag")), shop.getString("flag"));
    }

    private void newCode(String phone, String purpose) throws JSONException {
        // Six digits with leading zeros, e.g. 4071 becomes "004071".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + purpose, obj("code", code, "used", false));
        // expires is added after the put; with a negative codeLifetimeMs it lies in the past at
        // once.
        codes.get(phone + "|" + purpose).put("expires", System.currentTimeMillis() + codeLifetimeMs);
        log("SMS to " + phone + " (" + purpose + "): " + code);
    }

    private static String hash(String salt, String password) {
        try {
            // Salted as "uid:password" and hex-encoded into 64 characters.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String areaName(String areaid) throws JSONException {
        JSONObject cities = seed.getJSONObject("areas");
        for (java.util.Iterator<String> it = cities.keys(); it.hasNext(); ) {
            // Searches every seeded city; the first area with that id wins.
            JSONArray areas = cities.getJSONArray(it.next());
            for (int i = 0; i < areas.length(); i++) {
                if (areas.getJSONObject(i).getString("id").equals(areaid)) {
                    return areas.getJSONObject(i).getString("name");
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        // A relative path, resolved against the working directory the server runs in.
        String path = "stubs/server/seed.json";
        try {
            seed = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            JSONArray ss = seed.getJSONArray("shops");
            for (int i = 0; i < ss.length(); i++) {
                JSONObject s = ss.getJSONObject(i);
                // Seeded shops go through newShop, so they get ids and hashed passwords like
                // registered ones; the seed's keys then override the defaults.
                JSONObject shop = newShop(s.getString("username"), s.getString("password"));
                for (String k : new String[] {"nickname", "userstatus", "certtype", "certname", "idnumber", "contact",
                        "phone", "address", "introduction", "areaid", "city", "flag"}) {
                    if (s.has(k)) {
                        shop.put(k, str(s, k));
                    }
                }
                String area = areaName(shop.getString("areaid"));
                put(shop, "areaname", area == null ? "" : area, "logo", image(str(s, "logo")));
            }
            List<String> seededListings = new ArrayList<String>();
            JSONArray ls = seed.getJSONArray("listings");
            for (int i = 0; i < ls.length(); i++) {
                JSONObject s = ls.getJSONObject(i);
                int type = Integer.parseInt(s.getString("type"));
                // The seed names the owning shop by username, which must belong to a seeded shop.
                String owner = shopByName(s.getString("shop")).getString("uid");
                JSONObject l = obj("id", String.valueOf(nextId++), "_shop", owner,
                        "type", String.valueOf(type), "typename", TYPENAMES[type], "status", "0", "time", now());
                List<String> photos = new ArrayList<String>();
                for (int j = 0; j < s.getJSONArray("photos").length(); j++) {
                    photos.add(image(s.getJSONArray("photos").getString(j)));
                }
                // fillListing reads seed entries with the same keys a request would send.
                fillListing(l, s, photos);
                listings.add(l);
                seededListings.add(l.getString("id"));
            }
            JSONArray os = seed.getJSONArray("orders");
            for (int i = 0; i < os.length(); i++) {
                JSONObject s = os.getJSONObject(i);
                // listing is a 1-based position in the seed's listings array, 0 or missing for
                // none, and is mapped to the id just assigned to that listing.
                int idx = s.optInt("listing", 0);
                addOrder(shopByName(s.getString("shop")), s, idx > 0 ? seededListings.get(idx - 1) : "");
            }
            JSONArray ms = seed.getJSONArray("messages");
            for (int i = 0; i < ms.length(); i++) {
                addMessage(shopByName(ms.getJSONObject(i).getString("shop")), ms.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("bad seed file " + path, e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            Map<String, byte[]> up = new LinkedHashMap<String, byte[]>();
            // Query-string fields are read first, and body fields with the same name then
            // overwrite them.
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(ex.getRequestBody());
            // String.valueOf turns a missing header into "null", which is not multipart, so the
            // body is read as a form.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, fields, up);
            } else {
                parseForm(new String(body, "UTF-8"), fields);
            }
            JSONObject param;
            try {
                // Without a param field main starts empty; loose fields then fill only keys that
                // param did not set, so param wins over loose fields.
                param = new JSONObject(fields.containsKey("param") ? fields.get("param") : "{}");
                if (!param.has("main")) {
                    param.put("main", new JSONObject());
                }
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (!f.getKey().equals("param") && !param.getJSONObject("main").has(f.getKey())) {
                        param.getJSONObject("main").put(f.getKey(), f.getValue());
                    }
                }
            } catch (JSONException e) {
                // An unparsable param is dropped whole, loose fields included, and the endpoint
                // sees an empty main.
                param = new JSONObject();
            }
            // Strips "/api/" so the route matches the switch cases, e.g. "/api/user/exit_login"
            // gives "user/exit_login".
            String api = path.substring(5);
            // Uploads are passed only for multipart requests, which also makes call answer "-100"
            // rather than "0" on unexpected errors.
            JSONObject reply = call(api, param, type.startsWith("multipart/") ? up : null);
            log(api + " -> " + reply.optString("status"));
            send(ex, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
        } else if (path.startsWith("/img/")) {
            send(ex, "image/png", png(path.substring(5)));
        } else if (path.startsWith("/page/")) {
            // Characters that would break the HTML markup are removed before the name is echoed.
            String name = path.substring(6).replaceAll("[<>&\"]", "");
            send(ex, "text/html; charset=utf-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes("UTF-8"));
        } else {
            byte[] data;
            // Locks the same monitor as call, since store writes to files while holding it.
            synchronized (this) {
                data = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
            }
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            // The content type comes from the name's extension, which store chose from the bytes.
            send(ex, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                    : "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Headers are set before sendResponseHeaders, because they cannot change after it;
        // no-store keeps clients from caching placeholders and uploads.
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        // A null or empty query or body adds nothing.
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without "=" or with an empty name are skipped, and a later duplicate name
            // overwrites an earlier one.
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into text fields and file parts (by part name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> up)
            throws IOException {
        // The boundary is taken from the header, quoted or not: boundary="abc" and boundary=abc
        // both give abc.
        String boundary = type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        // Starts at the first delimiter, so any preamble before it is ignored.
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" closes the body; running out of bytes also stops the
            // loop.
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            // Headers end at the first blank line; the data runs up to the CRLF before the next
            // delimiter, so that CRLF is not part of the data.
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, "UTF-8");
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            // The [^e] before name= keeps the regex from matching filename=, so the part's own
            // name is taken.
            String name = head.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
            // Parts with a filename go to up as bytes and others to fields as text; a later part
            // with the same name overwrites an earlier one.
            if (head.contains("filename=")) {
                up.put(name, data);
            } else {
                fields.put(name, new String(data, "UTF-8"));
            }
            // next points at the CRLF, so adding 2 lands on the "--" of the following delimiter.
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- files and images

    /** Keeps an upload and returns its absolute URL; the type comes from the bytes, not the name. */
    private String store(byte[] data) {
        // JPEG is recognised by its FF D8 start and PNG by its 0x89 "PNG" signature; anything else
        // is stored as .bin.
        boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        boolean png = data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        // The shared id counter keeps names unique, e.g. u57.jpg.
        String name = "u" + (nextId++) + (jpeg ? ".jpg" : png ? ".png" : ".bin");
        files.put(name, data);
        return base + "files/" + name;
    }

    /** Stores the parts prefix[0], prefix[1], ... in index order, at most max of them. */
    private List<String> storeIndexed(Map<String, byte[]> up, String prefix, int max) {
        List<String> urls = new ArrayList<String>();
        // Stops at the first missing index, so img[0], img[1] and img[3] store only two.
        for (int i = 0; up.containsKey(prefix + "[" + i + "]") && urls.size() < max; i++) {
            urls.add(store(up.get(prefix + "[" + i + "]")));
        }
        return urls;
    }

    /** A seeded or given image: absolute URLs stay, a bare name becomes a placeholder of this server. */
    private String image(String name) {
        // Empty names stay empty, and anything starting with "http", https included, is kept as
        // given.
        return name.isEmpty() || name.startsWith("http") ? name : base + "img/" + name;
    }

    /** A plain 240x160 PNG in a colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 240;
        int h = 160;
        // Each channel keeps 7 bits of the hash and gets 0x40 set, so it lies in 0x40 to 0x7f, and
        // the same name always gives the same colour.
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            // Each scanline starts with filter byte 0 (none), followed by 240 RGB triples.
            z.write(0);
            for (int x = 0; x < w; x++) {
                // write(int) keeps only the low 8 bits, so the shifts pick out red, green and
                // blue.
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        // Bit depth 8, colour type 2 (RGB), then compression, filter and interlace all 0.
        d.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        // The length counts the data only; the CRC covers type and data, as PNG requires.
        d.writeInt(data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- small helpers

    /** A value as a string, "" for a missing key or JSON null. */
    static String str(JSONObject o, String k) {
        // isNull is true for both a missing key and JSON null, so neither becomes the text "null".
        return o.isNull(k) ? "" : o.optString(k, "");
    }

    static JSONObject obj(Object... kv) throws JSONException {
        return put(new JSONObject(), kv);
    }

    static JSONObject put(JSONObject o, Object... kv) throws JSONException {
        for (int i = 0; i < kv.length; i += 2) {
            // kv alternates String keys and values; a key that is not a String throws
            // ClassCastException.
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A copy of a stored row without its internal keys (those starting with "_"). */
    static JSONObject pub(JSONObject row) throws JSONException {
        // Copied through text so removing keys leaves the stored row intact; the loop runs over
        // the original's keys, so removals from the copy do not disturb it.
        JSONObject out = new JSONObject(row.toString());
        for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.startsWith("_")) {
                out.remove(k);
            }
        }
        return out;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** Times as StringUtil.formatTime reads them. */
    static String time(long millis) {
        // Local time zone, to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static void log(String text) {
        System.out.println("[stub-server] " + text);
    }
}
