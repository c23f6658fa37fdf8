/*
 * Inflates the wexiao_title layout into itself and keeps its five TextViews in an array indexed by
 * slot minus one, so callers address them by a 1-based slot number.
 */
package com.talratra.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;

/**
 * The title bar placed in layouts. Five TextView slots from left to right: 1 back (titlebar_lift),
 * 2 titlebar_lift_center, 3 the title (titlebar_message), 4 titlebar_right_center, 5 the action
 * (titlebar_right). Click handlers compare v.getId() with the ids of slots 1 and 5.
 */
public class WXTitle extends FrameLayout {

    private final TextView[] items = new TextView[5];

    public WXTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this FrameLayout makes the inflated layout its child, so the slot views can
        // only be found after this call.
        LayoutInflater.from(context).inflate(LayoutIds.wexiao_title, this, true);
        items[0] = (TextView) findViewById(ViewIds.titlebar_lift);
        items[1] = (TextView) findViewById(ViewIds.titlebar_lift_center);
        items[2] = (TextView) findViewById(ViewIds.titlebar_message);
        items[3] = (TextView) findViewById(ViewIds.titlebar_right_center);
        items[4] = (TextView) findViewById(ViewIds.titlebar_right);
    }

    /** The view of slot 1 to 5. */
    public TextView getItemView(int slot) {
        // Slot 1 maps to items[0]; 0 or 6 throws ArrayIndexOutOfBoundsException.
        return items[slot - 1];
    }

    /** Shows the drawable at the start of the slot, before any text. */
    public void setItemImage(int slot, int drawableRes) {
        // Replaces all four compound drawables, so one set earlier on top, end or bottom is
        // cleared; a drawableRes of 0 removes the start drawable.
        getItemView(slot).setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setItemTextSize(int slot, float sp) {
        getItemView(slot).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleText(String text) {
        items[2].setText(text);
    }
}
