package com.talratra.engine.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talratra.engine.ViewIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MipcaActivityCaptureTest {
	private static final int W = 640, H = 480; // ShadowCamera's preview size

	@Test
	public void qrCodeInPreviewEndsScreenWithItsText() throws Exception {
		String code = "http://orders.example#orderId=1024";
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
		byte[] blank = new byte[W * H * 3 / 2];
		Arrays.fill(blank, (byte) 255);
		Arrays.fill(blank, W * H, blank.length, (byte) 128);
		byte[] frame = blank.clone();
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (qr.get(x, y)) {
					frame[(y + 90) * W + x + 170] = 0;
				}
			}
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) activity.findViewById(ViewIds.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(activity.camera).isPreviewing());

		// A frame without a code is decoded in vain; the screen then asks for the next frame.
		deliver(activity.camera, blank);
		for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			deliver(activity.camera, frame);
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	/** Delivers one frame the way a one-shot callback does: the callback is used up. */
	private static void deliver(Camera camera, byte[] data) {
		shadowOf(camera).invokePreviewCallback(data);
		camera.setOneShotPreviewCallback(null);
	}

	@Test
	public void backLeavesResultCanceled() {
		Activity activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
