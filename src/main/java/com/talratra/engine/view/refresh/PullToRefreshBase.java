/*
 * Stacks header, wrapped content and footer in a vertical LinearLayout and hides the two strips
 * with negative top and bottom padding. The pull lives in this layout's scrollY: negative reveals
 * the header, positive the footer. Touches are taken from the content once a pull is possible,
 * onTouchEvent moves pullDownState or pullUpState through PULL_TO_REFRESH and RELEASE_TO_REFRESH
 * to REFRESHING and mirrors each into its strip, and the complete methods return them to RESET.
 */
package com.talratra.engine.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view of type T with a header above it and a footer below it, both kept just outside the
 * visible area. Pulling down at the top of T reveals the header and, once it is fully shown,
 * releasing starts a refresh (OnRefreshListener.onPullDownToRefresh). Pulling up at the end of T
 * does the same with the footer and onPullUpToRefresh, when pull loading is enabled. The owner
 * ends either with onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** A pull moves the header by the finger's distance divided by this. */
	private static final float OFFSET_RATIO = 2.5f;
	private static final long SCROLL_DURATION = 150;

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final FrameLayout refreshableViewWrapper;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	/**
	 * Measured heights set in onSizeChanged; they are zero before the first layout, so a
	 * doPullRefreshing that fires earlier scrolls to 0.
	 */
	private int headerHeight;
	private int footerHeight;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	/**
	 * True once the current gesture belongs to this layout rather than the content; reset on every
	 * down, up and cancel.
	 */
	private boolean handledTouch = false;
	private float lastMotionY;
	private LoadingLayout.State pullDownState = LoadingLayout.State.NONE;
	private LoadingLayout.State pullUpState = LoadingLayout.State.NONE;
	/**
	 * The running settle animation; smoothScrollTo cancels it first so two animators never drive
	 * scrollY at once.
	 */
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new HeaderLoadingLayout(context);
		footerLayout = new FooterLoadingLayout(context);
		refreshableView = createRefreshableView(context);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Creates the scrolling view; called from the constructor, before subclass fields are set. */
	protected abstract T createRefreshableView(Context context);

	/** True when T shows its first row at the top, so a downward pull reveals the header. */
	protected abstract boolean isReadyForPullDown();

	/** True when T shows its last row at the bottom, so an upward pull reveals the footer. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	boolean isPullRefreshing() {
		return pullDownState == LoadingLayout.State.REFRESHING;
	}

	boolean isPullLoading() {
		return pullUpState == LoadingLayout.State.REFRESHING;
	}

	/** After delayMillis shows the header and starts a refresh, as a pull would. */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
				// -headerHeight is the scroll position at which the whole header is in view.
				smoothScrollTo(-headerHeight, smoothScroll ? SCROLL_DURATION : 0);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Ignored unless a refresh is running, so a stray or repeated call does not move the
		// header.
		if (isPullRefreshing()) {
			pullDownState = LoadingLayout.State.RESET;
			headerLayout.setState(LoadingLayout.State.RESET);
			resetHeaderLayout();
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			pullUpState = LoadingLayout.State.RESET;
			footerLayout.setState(LoadingLayout.State.RESET);
			resetFooterLayout();
		}
	}

	void startRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		// The state is set before the listener is called, so a listener that finishes at once sees
		// REFRESHING and its onPullDownRefreshComplete takes effect.
		pullDownState = LoadingLayout.State.REFRESHING;
		headerLayout.setState(LoadingLayout.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	void startLoading() {
		if (isPullLoading()) {
			return;
		}
		pullUpState = LoadingLayout.State.REFRESHING;
		footerLayout.setState(LoadingLayout.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The header and footer sit in the negative padding; the wrapped view fills the height.
		headerHeight = headerLayout.getMeasuredHeight();
		footerHeight = footerLayout.getMeasuredHeight();
		// Example: with a 60-pixel header and a 40-pixel footer, padding of -60 and -40 pushes
		// both strips out, and scrollY -60 brings the header fully back.
		setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
		ViewGroup.LayoutParams params = refreshableViewWrapper.getLayoutParams();
		// The height changes only when it differs, and requestLayout is posted because this runs
		// inside the current layout pass.
		if (params.height != h) {
			params.height = h;
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A down only records the start and is never intercepted, so the content still receives
		// the gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			lastMotionY = ev.getY();
			handledTouch = false;
		} else if (action == MotionEvent.ACTION_MOVE && !handledTouch) {
			float deltaY = ev.getY() - lastMotionY;
			// Once scrollY is away from 0 a strip is showing, so any move is taken, even one
			// within the slop.
			if (Math.abs(deltaY) > touchSlop || getScrollY() != 0) {
				// Example: a 20-pixel downward move with a slop of 8, at the content's top with
				// refresh enabled, takes the gesture; the same move mid-list does not.
				handledTouch = getScrollY() != 0 || canPull(deltaY);
				if (handledTouch) {
					// Restarting the delta here keeps the slop distance out of the pull, so the
					// header does not jump.
					lastMotionY = ev.getY();
				}
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			handledTouch = false;
		}
		return handledTouch;
	}

	private boolean canPull(float deltaY) {
		return (deltaY > 0 && pullRefreshEnabled && isReadyForPullDown())
				|| (deltaY < 0 && pullLoadEnabled && isReadyForPullUp());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down, such as over an empty area; returning true
			// keeps the rest of the gesture coming here.
			lastMotionY = ev.getY();
			handledTouch = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - lastMotionY;
			lastMotionY = ev.getY();
			int scrollY = getScrollY();
			// A header already partly shown (scrollY < 0) follows the finger both ways;
			// pullHeaderLayout caps at 0, so an upward move cannot carry over into the footer.
			if (scrollY < 0 || (scrollY == 0 && deltaY > 0 && pullRefreshEnabled && isReadyForPullDown())) {
				// Divided by OFFSET_RATIO: a 100-pixel finger move shifts the header by 40 pixels.
				pullHeaderLayout(deltaY / OFFSET_RATIO);
				handledTouch = true;
			} else if (scrollY > 0 || (scrollY == 0 && deltaY < 0 && pullLoadEnabled && isReadyForPullUp())) {
				pullFooterLayout(deltaY / OFFSET_RATIO);
				handledTouch = true;
			}
			return handledTouch;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!handledTouch) {
				return false;
			}
			handledTouch = false;
			if (getScrollY() < 0) {
				if (pullDownState == LoadingLayout.State.RELEASE_TO_REFRESH) {
					startRefreshing();
				}
				resetHeaderLayout();
			} else if (getScrollY() > 0) {
				if (pullUpState == LoadingLayout.State.RELEASE_TO_REFRESH) {
					startLoading();
				}
				resetFooterLayout();
			}
			return true;
		default:
			return false;
		}
	}

	private void pullHeaderLayout(float delta) {
		// New scrollY is the current one minus delta, capped at 0: from -30, a delta of 10 gives
		// -40, and a delta of -50 stops at 0 instead of 20.
		scrollTo(0, Math.min(0, (int) (getScrollY() - delta)));
		if (!isPullRefreshing()) {
			// The header must be pulled beyond its own height: with headerHeight 60, scrollY -61
			// arms RELEASE_TO_REFRESH while -60 is still PULL_TO_REFRESH.
			pullDownState = -getScrollY() > headerHeight ? LoadingLayout.State.RELEASE_TO_REFRESH
					: LoadingLayout.State.PULL_TO_REFRESH;
			headerLayout.setState(pullDownState);
		}
	}

	private void pullFooterLayout(float delta) {
		scrollTo(0, Math.max(0, (int) (getScrollY() - delta)));
		if (!isPullLoading()) {
			pullUpState = getScrollY() > footerHeight ? LoadingLayout.State.RELEASE_TO_REFRESH
					: LoadingLayout.State.PULL_TO_REFRESH;
			footerLayout.setState(pullUpState);
		}
	}

	/** Leaves the header in view while refreshing, else hides it. */
	private void resetHeaderLayout() {
		if (getScrollY() <= 0) {
			// Example: released at -90 while refreshing with headerHeight 60, it settles at -60
			// with the header fully shown; when not refreshing it returns to 0.
			smoothScrollTo(isPullRefreshing() ? -headerHeight : 0, SCROLL_DURATION);
		}
	}

	/** Leaves the footer in view while loading, else hides it. */
	private void resetFooterLayout() {
		if (getScrollY() >= 0) {
			smoothScrollTo(isPullLoading() ? footerHeight : 0, SCROLL_DURATION);
		}
	}

	private void smoothScrollTo(int y, long duration) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		if (duration <= 0 || getScrollY() == y) {
			scrollTo(0, y);
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		scrollAnimator.setDuration(duration);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}
}
