package com.lidroid.xutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class BitmapUtilsTest {

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static int shownWidth(ImageView view) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsRemoteAndLocalImagesAndKeepsRemoteOnesOnDisk() throws Exception {
		final byte[] remote = png(30, 20);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			exchange.sendResponseHeaders(200, remote.length);
			exchange.getResponseBody().write(remote);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/logo.png";
		try {
			assertNull(EngineApplication.xUtilsHelper.getBitmapFileFromDiskCache(url));
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			ImageLoader.loadImage(view, url);
			assertEquals(30, shownWidth(view));
			File cached = EngineApplication.xUtilsHelper.getBitmapFileFromDiskCache(url);
			assertNotNull(cached);
			assertArrayEquals(remote, Files.readAllBytes(cached.toPath()));
		} finally {
			server.stop(0);
		}

		File local = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(local);
		out.write(png(12, 8));
		out.close();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.loadImage(view, local.getPath());
		assertEquals(12, shownWidth(view));
	}
}
