package com.cyvenor.shiyundriveshop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.PreferenceUtil;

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
@Config(application = EngineApplication.class)
public class WidgetsTest {
	private final List<Object> seen = new ArrayList<Object>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void dialogButtonWithoutCallbackCancelsAndOneWithCallbackReportsIt() {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setDialogTitle("title");
		dialog.setMessage("delete?");
		dialog.setButtons("cancel", "delete", null, new DialogClickCallback() {
			@Override
			public void onClick(CustomDialog d, View button) {
				seen.add(d);
				seen.add(button);
			}
		});
		dialog.show();
		View second = dialog.findViewById(R.id.custom_dialogue_pop_bt_2);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.custom_dialogue_pop_title).getVisibility());
		assertEquals("delete?", ((TextView) dialog.findViewById(R.id.custom_dialogue_pop_content)).getText().toString());
		second.performClick();
		assertEquals(Arrays.<Object>asList(dialog, second), seen);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.custom_dialogue_pop_bt_1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listWindowBindsRowsReportsTheChoiceAndCloses() {
		ListSelectWindow<String> window = new ListSelectWindow<String>(activity, new ListSelectCallback() {
			@Override
			public void onTextBound(TextView textView, Object item) {
				textView.setText((String) item);
			}

			@Override
			public void onItemSelected(Object object, int position, View view) {
				seen.add(object);
				seen.add(position);
			}
		});
		window.setItems(Arrays.asList("C1", "C2"));
		window.showAsDropDown(activity.getWindow().getDecorView());
		ListView list = (ListView) window.getContentView().findViewById(R.id.select_list);
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("C2", row.getText().toString());
		list.performItemClick(row, 1, 1);
		assertEquals(Arrays.<Object>asList("C2", 1), seen);
		assertFalse(window.isShowing());
	}

	@Test
	public void slideShowBuildsOnePageAndDotPerAdAndPassesClicksOn() {
		PreferenceUtil.putValue("GUANGGAO_SHOUYE",
				"[{\"path\":\"/none/1.png\",\"url\":\"http://127.0.0.1/1\"},{\"path\":\"/none/2.png\",\"url\":\"\"}]");
		SlideShowView slides = new SlideShowView(activity);
		slides.setOnClickItem(new SlideClickListener() {
			@Override
			public void onItemClick(View view) {
				seen.add(view.getTag());
			}
		});
		assertEquals(2, slides.viewPager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) slides.findViewById(R.id.dotLayout)).getChildCount());
		activity.setContentView(slides);
		shadowOf(Looper.getMainLooper()).idle();
		slides.imageViews.get(0).performClick();
		assertSame(slides.imageViews.get(0).getTag(), seen.get(0));
	}
}
