/*
 * Both callbacks receive the view itself, so one listener can serve several lists and end the
 * right one with its complete method.
 */
package com.talratra.engine.view.refresh;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase down (refresh) or up at its end (load more).
 */
public interface OnRefreshListener<V extends View> {
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
