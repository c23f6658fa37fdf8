/*
 * Runs WebUtilActivity under Robolectric with a "url" extra and checks through the web view's
 * shadow what it loaded. On start it must load the extra's page and show the title bar. A link
 * passed to its own WebViewClient must load in the same view, and that page must still be the last
 * one loaded after a pause and resume.
 */
package com.talratra.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebUtilActivityTest {

	@Test
	public void loadsTheGivenUrlAndKeepsLinksInItsView() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUtilActivity.class)
				.putExtra("url", "http://127.0.0.1/ad/1");
		WebUtilActivity activity = Robolectric.buildActivity(WebUtilActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("http://127.0.0.1/ad/1", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.titleBar.getVisibility());

		// A true return means the client took over the navigation, so the following check on ad/2
		// holds only if the client also loaded it into this view.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1/ad/2"));
		assertEquals("http://127.0.0.1/ad/2", web.getLastLoadedUrl());
	}

	@Test
	public void comingBackKeepsThePageTheUserOpened() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUtilActivity.class)
				.putExtra("url", "http://127.0.0.1/ad/1");
		ActivityController<WebUtilActivity> controller = Robolectric.buildActivity(WebUtilActivity.class, intent).setup();
		WebUtilActivity activity = controller.get();
		shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1/ad/2");
		// Cycling pause and resume makes the assertion fail if onResume reloads the intent's ad/1.
		controller.pause().resume();
		assertEquals("http://127.0.0.1/ad/2", shadowOf(activity.webView).getLastLoadedUrl());
	}
}
