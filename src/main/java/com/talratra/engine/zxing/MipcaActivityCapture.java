/*
 * Scans QR codes from the camera preview, one frame at a time. surfaceCreated opens camera 0 and
 * asks for a single preview frame. onPreviewFrame posts that frame to the decode thread.
 * handleMessage serves both threads by message type. On a failed decode, the main thread asks for
 * the next frame; on success, it beeps, sets the result and finishes. The camera field is shared
 * between the surface callbacks and the main-thread branch of handleMessage, while the reader is
 * used only on the decode thread.
 */
package com.talratra.engine.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.RawIds;
import com.talratra.engine.ViewIds;

import java.io.IOException;
import java.util.List;

/**
 * QR scanner: shows the camera preview, decodes preview frames on a worker thread and finishes
 * with RESULT_OK and the decoded text as extra "result". Back leaves RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity
		implements SurfaceHolder.Callback, Camera.PreviewCallback, Handler.Callback {
	/**
	 * Null whenever no camera is held; surfaceDestroyed and the decode_failed branch rely on this
	 * check.
	 */
	Camera camera;
	private Handler mainHandler;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(LayoutIds.activity_capture);
		((SurfaceView) findViewById(ViewIds.preview_view)).getHolder().addCallback(this);
		// Bound to the looper of the thread running onCreate, so decode results come back on the
		// main thread.
		mainHandler = new Handler(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Uses the same callback as mainHandler, so handleMessage runs on whichever thread owns
		// the target handler, and the message type selects the branch.
		decodeHandler = new Handler(decodeThread.getLooper(), this);
	}

	@Override
	protected void onDestroy() {
		// Quitting ends the decode looper without handling queued messages, so a frame still
		// waiting is dropped.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open(0);
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			// Turns the preview by the sensor's mounting angle, matching the portrait lock set in
			// onCreate.
			camera.setDisplayOrientation(info.orientation);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// The focus mode is changed only when listed as supported; otherwise the camera's
			// defaults stay untouched.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			// A one-shot callback delivers only the next frame, so at most one frame is in flight.
			// Each failed decode must re-arm it, or scanning stops.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			// No camera, or another app holds it: nothing to scan with.
			surfaceDestroyed(holder);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Clears any pending frame callback before release, so no frame reaches onPreviewFrame
			// afterwards.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Width and height travel in arg1 and arg2 because the decoder needs them to read the
		// luminance plane; the frame array is passed as is.
		decodeHandler.obtainMessage(ViewIds.decode, size.width, size.height, data).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == ViewIds.decode) {
			// Worker thread: the frame is NV21, whose first width * height bytes are the luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj,
					message.arg1, message.arg2, 0, 0, message.arg1, message.arg2, false);
			// Any ReaderException, whether no code was found or it failed its checksum or format
			// checks, counts as a failed frame.
			try {
				String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
				mainHandler.obtainMessage(ViewIds.decode_succeeded, text).sendToTarget();
			} catch (ReaderException e) {
				mainHandler.sendEmptyMessage(ViewIds.decode_failed);
			}
		} else if (message.what == ViewIds.decode_failed) {
			// If the surface is already gone, the camera is null and no further frame is
			// requested.
			if (camera != null) {
				camera.setOneShotPreviewCallback(this);
			}
		} else if (message.what == ViewIds.decode_succeeded) {
			MediaPlayer beep = MediaPlayer.create(this, RawIds.beep);
			if (beep != null) {
				// MediaPlayer.create returns null when the sound cannot be prepared; otherwise the
				// player releases itself once the beep ends.
				beep.setOnCompletionListener(MediaPlayer::release);
				beep.start();
			}
			setResult(RESULT_OK, new Intent().putExtra("result", (String) message.obj));
			finish();
		}
		return true;
	}
}
