/*
 * Launches UpdateTextActivity under Robolectric with the extras it reads (update type, title,
 * default text, length limit and input type) and checks its behaviour. The title bar's item 5 must
 * finish it with result code 123 and the edited text under RESULT_OK. Input type -99 must turn the
 * field into decimal entry with one point and two decimals. Leaving EDITLENGTH out must give the
 * field the same height as a 20-character limit.
 */
package com.talratra.engine.viewdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talratra.engine.EngineApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class UpdateTextActivityTest {

	private UpdateTextActivity open(int updateType, String text, int inputType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTextActivity.class)
				.putExtra("UPDATETYPE", updateType).putExtra("EDITTITLE", "title").putExtra("EDITDEFULT", text)
				.putExtra("EDITLENGTH", 20).putExtra("INPUTTYPE", inputType);
		return Robolectric.buildActivity(UpdateTextActivity.class, intent).setup().get();
	}

	@Test
	public void confirmReturnsTheEditedText() {
		UpdateTextActivity activity = open(0, "old", 1);
		activity.editText.setText("new text");
		activity.titleBar.getItemView(5).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(123, shadowOf(activity).getResultCode());
		assertEquals("new text", shadowOf(activity).getResultIntent().getStringExtra("RESULT_OK"));
	}

	@Test
	public void decimalModeTakesOnePointAndTwoDecimals() {
		// Trace: "12", then ".5" gives 12.5, the second "." is dropped, and of "67" only the 6
		// fits in two decimals, giving 12.56.
		UpdateTextActivity activity = open(0, "12", -99);
		activity.editText.append(".5");
		activity.editText.append(".");
		activity.editText.append("67");
		assertEquals("12.56", activity.editText.getText().toString());
	}

	@Test
	public void decimalModeDropsASecondPointInSetText() {
		UpdateTextActivity activity = open(0, "", -99);
		// The whole string goes through the filter at once: the second point is removed and the
		// digits after it are kept.
		activity.editText.setText("12.5.6");
		assertEquals("12.56", activity.editText.getText().toString());
	}

	@Test
	public void withoutALengthLimitTheFieldIsAsTallAsItsText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTextActivity.class)
				.putExtra("EDITTITLE", "title").putExtra("EDITDEFULT", "old").putExtra("INPUTTYPE", 1);
		UpdateTextActivity activity = Robolectric.buildActivity(UpdateTextActivity.class, intent).setup().get();
		UpdateTextActivity limited = open(0, "old", 1); // EDITLENGTH 20: one line
		// Runs the pending layout so that both fields have measured heights before they are
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(limited.editText.getHeight(), activity.editText.getHeight());
	}
}
