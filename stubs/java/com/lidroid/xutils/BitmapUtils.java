/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: loads an
 * image from an http(s) URL or a local path in the background and shows it in an ImageView,
 * keeping downloaded images in a disk cache under the app's cache directory.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The latest uri asked for each view, so a late load does not overwrite a newer one. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private final File cacheDir;
    private final int maxSide;

    public BitmapUtils(Context context) {
        cacheDir = new File(context.getCacheDir(), "xBitmapCache");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** Shows the image at uri (http(s) URL or local file path) in view once it is loaded. */
    public void display(final ImageView view, final String uri) {
        // Only an ImageView is accepted; xUtils' display takes any View and sets the image as the
        // background of views that are not ImageViews.
        synchronized (PENDING) {
            PENDING.put(view, uri);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                if (isRemote(uri)) {
                    // a local file may be rewritten under the same path, so only URLs are kept
                    MEMORY.put(uri, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (!uri.equals(PENDING.get(view))) {
                                return;
                            }
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** The disk-cache file of an image URL already loaded through display, or null. */
    public File getBitmapFileFromDiskCache(String url) {
        File file = cacheFile(url);
        return file.isFile() ? file : null;
    }

    private Bitmap load(String uri) {
        File file;
        if (isRemote(uri)) {
            file = cacheFile(uri);
            if (!file.isFile() && !download(uri, file)) {
                return null;
            }
        } else {
            file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxSide
                || options.outHeight / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private boolean download(String url, File target) {
        cacheDir.mkdirs();
        File temp = new File(cacheDir, target.getName() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() >= 300) {
                    return false;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            temp.delete();
            return false;
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
