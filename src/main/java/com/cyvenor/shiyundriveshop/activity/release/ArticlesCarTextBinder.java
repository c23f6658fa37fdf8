/*
 * Adapter for a selection list on the car articles screen. Each option is drawn with its toString,
 * and the chosen option's text is written into typeText; position and view are ignored.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;
import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

class ArticlesCarTextBinder implements ListSelectCallback {

    final ArticlesCarActivity activity;

    ArticlesCarTextBinder(ArticlesCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object object) {
        textView.setText(object.toString());
    }

    @Override
    public void onItemSelected(Object object, int position, View view) {
        activity.typeText.setText(object.toString());
    }
}
