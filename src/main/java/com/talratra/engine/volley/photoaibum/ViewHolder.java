/*
 * Holds an album row's image and name views and is stored as the row's tag.
 */
package com.talratra.engine.volley.photoaibum;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView image;
	TextView name;
}
