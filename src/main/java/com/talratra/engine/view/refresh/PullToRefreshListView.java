/*
 * Puts a ListView inside the pull-to-refresh base. The base asks isReadyForPullDown and
 * isReadyForPullUp whether the list sits at its top or bottom. This class also listens to the
 * list's scrolling, so with scroll loading on, settling or flinging at the bottom calls
 * startLoading without a pull. The in-list footer row follows hasMoreData: setHasMoreData,
 * setScrollLoadEnabled and onPullUpRefreshComplete set it to RESET or NO_MORE_DATA, and
 * startLoading sets it to REFRESHING.
 */
package com.talratra.engine.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. With scroll loading enabled, a footer row is added to the list and
 * scrolling to it loads more (onPullUpToRefresh) while setHasMoreData(true) is in force.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	/**
	 * Created on the first enable and kept, so turning scroll loading off and on again reuses the
	 * same row.
	 */
	private LoadingLayout loadMoreFooter;
	private boolean hasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		// Not built from the XML attributes, so it does not take this view's id.
		ListView listView = new ListView(context);
		// Makes this view receive onScrollStateChanged, which drives scroll loading.
		listView.setOnScrollListener(this);
		return listView;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		LoadingLayout.State state = hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA;
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(state);
		}
		// While a pull-up load runs, the base footer keeps its loading state and is updated only
		// when idle.
		if (!isPullLoading()) {
			getFooterLoadingLayout().setState(state);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// A repeated call returns early, so the footer row is never added twice.
		if (isScrollLoadEnabled() == scrollLoadEnabled) {
			return;
		}
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			if (loadMoreFooter == null) {
				loadMoreFooter = new FooterLoadingLayout(getContext());
			}
			// Added as not selectable, so taps on the row are not item clicks.
			getRefreshableView().addFooterView(loadMoreFooter, null, false);
			loadMoreFooter.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
		} else if (loadMoreFooter != null) {
			getRefreshableView().removeFooterView(loadMoreFooter);
		}
	}

	@Override
	void startLoading() {
		super.startLoading();
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(LoadingLayout.State.REFRESHING);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (loadMoreFooter != null) {
			loadMoreFooter.setState(hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// With nothing to show, both ends count as reached.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		int lastVisible = listView.getLastVisiblePosition();
		// Example with an adapter count of 20: a last visible position of 17 is below 19, so not
		// at the bottom; at 19 the last child's bottom must also be inside the list.
		if (lastVisible < adapter.getCount() - 1) {
			return false;
		}
		// Child indexes start at the first visible position, so the offset from it picks the last
		// visible child.
		View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
		return last != null && last.getBottom() <= listView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the list goes idle or starts a fling, not while a finger drags it, and only
		// when more data is flagged and the bottom is reached.
		if (isScrollLoadEnabled() && hasMoreData && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
