/*
 * Draws the header strip for each LoadingLayout.State: an arrow that turns when a release would
 * refresh, a progress bar while refreshing, a hint text, and an optional last-updated time passed
 * in by PullToRefreshBase.
 */
package com.talratra.engine.view.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;

/**
 * Header of a pull-to-refresh view (layout pull_to_refresh_header).
 */
class HeaderLoadingLayout extends LoadingLayout {
	private final ImageView arrowView;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private final TextView timeLabel;
	private final TextView timeView;

	HeaderLoadingLayout(Context context) {
		super(context);
		inflate(context, LayoutIds.pull_to_refresh_header, this);
		arrowView = (ImageView) findViewById(ViewIds.pull_to_refresh_header_arrow);
		progressBar = (ProgressBar) findViewById(ViewIds.pull_to_refresh_header_progressbar);
		hintView = (TextView) findViewById(ViewIds.pull_to_refresh_header_hint_textview);
		timeLabel = (TextView) findViewById(ViewIds.pull_to_refresh_last_update_time_text);
		timeView = (TextView) findViewById(ViewIds.pull_to_refresh_header_time);
		// Leaving NONE for RESET runs onStateChanged once, so the arrow and hint are set before
		// the first pull.
		setState(State.RESET);
	}

	@Override
	void setLastUpdatedLabel(CharSequence label) {
		// One empty check governs both the label and the time, so they appear or vanish together;
		// null counts as empty.
		int visibility = TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE;
		timeLabel.setVisibility(visibility);
		timeView.setVisibility(visibility);
		timeView.setText(label);
	}

	@Override
	void onStateChanged(State state) {
		boolean refreshing = state == State.REFRESHING;
		arrowView.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		// The rotation is absolute, so going from RELEASE_TO_REFRESH back to PULL_TO_REFRESH turns
		// the arrow back to 0 degrees.
		arrowView.setRotation(state == State.RELEASE_TO_REFRESH ? 180f : 0f);
		if (refreshing) {
			hintView.setText("正在刷新...");
		} else if (state == State.RELEASE_TO_REFRESH) {
			hintView.setText("松开后刷新");
		} else {
			hintView.setText("下拉可以刷新");
		}
	}
}
