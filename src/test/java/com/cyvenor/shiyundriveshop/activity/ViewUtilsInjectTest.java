package com.cyvenor.shiyundriveshop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.EngineApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** xUtils' ViewUtils.inject as the reply screen uses it: an @ViewInject field and an @OnClick method. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class ViewUtilsInjectTest {

	@Test
	public void replyScreenReadsItsInjectedInputWhenTheBoundSendButtonIsClicked() {
		LiuMessageActivity screen = Robolectric.buildActivity(LiuMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiuMessageActivity.class)).setup().get();

		screen.findViewById(R.id.button_send).performClick();
		assertEquals("请输入留言!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edittext_input)).setText("谢谢光临");
		screen.findViewById(R.id.button_send).performClick();
		assertEquals("用户信息不正确", ShadowToast.getTextOfLatestToast());
	}
}
