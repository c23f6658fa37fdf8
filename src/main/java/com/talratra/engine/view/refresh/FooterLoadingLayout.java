/*
 * Maps each LoadingLayout.State onto a progress bar and a hint text while PullToRefreshBase drives
 * the state; the constructor sets RESET so the pull-up prompt shows from the start.
 */
package com.talratra.engine.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;

/**
 * Footer of a pull-to-refresh view (layout pull_to_load_footer), for pulling up or scrolling to
 * the end of the list.
 */
class FooterLoadingLayout extends LoadingLayout {
	private final ProgressBar progressBar;
	private final TextView hintView;

	FooterLoadingLayout(Context context) {
		super(context);
		inflate(context, LayoutIds.pull_to_load_footer, this);
		progressBar = (ProgressBar) findViewById(ViewIds.pull_to_load_footer_progressbar);
		hintView = (TextView) findViewById(ViewIds.pull_to_load_footer_hint_textview);
		// setState calls onStateChanged only on a change, and the initial NONE makes this RESET
		// call take effect.
		setState(State.RESET);
	}

	@Override
	void onStateChanged(State state) {
		// The bar shows only while REFRESHING; RESET, PULL_TO_REFRESH and NONE share the default
		// hint.
		progressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		if (state == State.REFRESHING) {
			hintView.setText("正在加载...");
		} else if (state == State.RELEASE_TO_REFRESH) {
			hintView.setText("松开加载更多");
		} else if (state == State.NO_MORE_DATA) {
			hintView.setText("没有更多数据了");
		} else {
			hintView.setText("上拉加载更多");
		}
	}
}
