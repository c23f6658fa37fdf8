/*
 * Opens the engine's UpdateTextActivity to test the screen base through it. The title bar must
 * keep back, title and action in slots 1, 3 and 5, and back must finish the screen. The loading
 * dialog must show its text and a running animation, and must close through hideLoading or when
 * the screen is destroyed.
 */
package com.talratra.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talratra.engine.EngineApplication;
import com.talratra.engine.R;
import com.talratra.engine.ViewIds;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.viewdao.UpdateTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The title bar, loading dialog and screen tracking of BaseActivity, on the engine's text editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class EngineScreenBaseTest {

	/**
	 * Passes the extras the editor reads for its type, title, default text, length limit and input
	 * type. setup() carries the activity through create, start and resume before the test touches
	 * it.
	 */
	private ActivityController<UpdateTextActivity> open(String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTextActivity.class)
				.putExtra("UPDATETYPE", 0).putExtra("EDITTITLE", title).putExtra("EDITDEFULT", "")
				.putExtra("EDITLENGTH", 20).putExtra("INPUTTYPE", 1);
		return Robolectric.buildActivity(UpdateTextActivity.class, intent).setup();
	}

	@Test
	public void titleBarShowsTitleBackImageAndActionInItsSlots() {
		UpdateTextActivity activity = open("车牌号码").get();
		WXTitle title = activity.titleBar;
		// Slot indexes are positions in WXTitle: 1 is the back item and 5 is the action item.
		TextView back = title.getItemView(1);
		TextView action = title.getItemView(5);
		assertEquals(R.id.titlebar_lift, back.getId());
		assertEquals(R.id.titlebar_right, action.getId());
		assertEquals("车牌号码", ((TextView) title.findViewById(ViewIds.titlebar_message)).getText().toString());
		assertEquals(ViewIds.titlebar_message, title.getItemView(3).getId());
		// Element 0 of getCompoundDrawables is the left drawable, so the back item must show an
		// image to the left of its text.
		assertNotNull(back.getCompoundDrawables()[0]);
		assertEquals("确定", action.getText().toString());
		// 18 sp is converted with the test display's metrics, and the comparison allows 0.01 px
		// for float rounding.
		float sp18 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, activity.getResources().getDisplayMetrics());
		assertEquals(sp18, action.getTextSize(), 0.01f);

		back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadingDialogShowsMessageAndSpinnerUntilHidden() {
		ActivityController<UpdateTextActivity> controller = open("t");
		UpdateTextActivity activity = controller.get();

		activity.showLoading("正在提交。。。");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(ViewIds.id_tv_loadingmsg);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals("正在提交。。。", message.getText().toString());
		assertNotNull(dialog.findViewById(ViewIds.loadingImageView).getAnimation());
		activity.hideLoading();
		assertFalse(dialog.isShowing());

		// An empty message must hide the text view (GONE), not show it blank.
		activity.showLoading("");
		Dialog plain = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, plain.findViewById(ViewIds.id_tv_loadingmsg).getVisibility());
		// hideLoading is never called here, so only destroying the screen can close this dialog.
		controller.pause().stop().destroy();
		assertFalse(plain.isShowing());
	}
}
