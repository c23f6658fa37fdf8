/*
 * Holds one message row's views, found once when the row is inflated and reused while the row is
 * recycled.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.TextView;

import com.talratra.engine.image.CircleImageView;

class MessageViewHolder {
    final MessageAdapter owner;

    MessageViewHolder(MessageAdapter adapter) {
        owner = adapter;
    }

    TextView timeView, contentView, nameView, replyButton,
            replyTextView;
    CircleImageView avatarView;
}
