/*
 * Checks that the generated R ids equal the engine's LayoutIds, ViewIds and RawIds constants. Two
 * ids are compared with literal numbers, so a renumbered resource set fails here first. Finally
 * the popup layout is inflated through the pinned id and must hold the camera button and ll_popup.
 */
package com.talratra.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePinsTest {

	@Test
	public void pinnedIdsMatchTheEngineConstantsAndInflate() {
		assertEquals(R.layout.item_popupwindows, LayoutIds.item_popupwindows);
		assertEquals(R.layout.wexiao_title, LayoutIds.wexiao_title);
		assertEquals(R.id.titlebar_lift, ViewIds.titlebar_lift);
		assertEquals(R.id.titlebar_right, ViewIds.titlebar_right);
		assertEquals(R.id.image_fengcai1, 2131492906);
		assertEquals(R.id.school_dingwei, 2131493048);
		assertEquals(R.raw.beep, RawIds.beep);

		View popup = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.item_popupwindows, null);
		assertNotNull(popup.findViewById(ViewIds.item_popupwindows_camera));
		assertNotNull(popup.findViewById(ViewIds.ll_popup));
	}
}
