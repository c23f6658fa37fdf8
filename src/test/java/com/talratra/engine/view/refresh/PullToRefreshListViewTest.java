/*
 * Attaches a PullToRefreshListView to a Robolectric activity, feeds it synthetic vertical drags
 * and records in calls, in order, which OnRefreshListener callback fired. The main looper is
 * paused, so each step idles it for a set time to let posted layout, scroll-backs and delayed
 * refreshes run.
 */
package com.talratra.engine.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {
	private final List<String> calls = new ArrayList<String>();
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity, null);
		list.setPullLoadEnabled(true);
		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		activity.setContentView(list);
		// Runs the tasks posted while the view was attached, such as the first layout, before any
		// touch arrives.
		idle(100);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// For drag(50, 450) the points are 50, 150, 450 and 450: a down, a move a quarter of the
		// way, a move to the end, and an up where the finger stopped.
		float[] ys = { fromY, fromY + (toY - fromY) / 4, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Events are 20 ms apart at a fixed x of 100 with no meta state, so only y changes
			// between them.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
		}
		idle(500);
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		drag(50, 450);
		assertEquals(Arrays.asList("down"), calls);
		// The pull up is tried only after the header refresh is marked complete and its
		// scroll-back has had time to run.
		list.onPullDownRefreshComplete();
		idle(500);
		drag(450, 50);
		assertEquals(Arrays.asList("down", "up"), calls);
	}

	@Test
	public void shortPullsAndDisabledDirectionsCallNothing() {
		// A 70-pixel pull, which the test expects to be too short to trigger anything.
		drag(50, 120);
		list.setPullLoadEnabled(false);
		drag(450, 50);
		list.setPullRefreshEnabled(false);
		drag(50, 450);
		assertEquals(new ArrayList<String>(), calls);
	}

	@Test
	public void doPullRefreshingRefreshesOnceAfterTheDelay() {
		list.doPullRefreshing(true, 500L);
		idle(400);
		assertEquals(new ArrayList<String>(), calls);
		idle(200);
		drag(50, 450);
		assertEquals(Arrays.asList("down"), calls);
	}
}
