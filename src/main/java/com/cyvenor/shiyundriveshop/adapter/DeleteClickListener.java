/*
 * Sends the row's "id" and the status string that MyReleaseAdapter.getView stored in the clicked
 * button's tag to deleteItem, so each click toggles the listing. A row without "id" only prints
 * the exception.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteClickListener implements View.OnClickListener {
    final MyReleaseAdapter adapter;
    final JSONObject item;

    DeleteClickListener(MyReleaseAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.deleteItem(item.getString("id"), view.getTag()
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
