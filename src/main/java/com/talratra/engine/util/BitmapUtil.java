package com.talratra.engine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.talratra.engine.EngineApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理图片工具类
 */
public class BitmapUtil {

	/**
	 * 压缩保存图片，先旋转，再压缩
	 * 
	 * @param filePath
	 * @return
	 */
	public static  String  compressFile(String filePath) {
		// Files under 100 KB (102400 bytes) come back unchanged, and so do a missing file, whose
		// length is 0, and a file that is not an image. Larger files are rotated in place and saved
		// as JPEG quality 60 under the thumbnail folder.
		File file = new File(filePath);
		if (file.length() < 100 * 1024) {
			return filePath;
		}else{
			 // decodeSampled first overwrites the source file with its rotated copy.
			 Bitmap bitmap = decodeSampled(filePath);
			 if (bitmap == null) {
				 return filePath;
			 }
			 File saveFile = new File(getSaveDirFile(), "small"+System.currentTimeMillis()+".png");
	         try {
					FileOutputStream out = new FileOutputStream(saveFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
					out.close();
					return saveFile.getPath();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					bitmap.recycle();
				}
	         return null;
		}
	}

	/**
	 * 按比例压缩
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的高
		final int height = options.outHeight;
		// 原始图片的宽度
		final int width = options.outWidth;
		// 默认比例
		int inSampleSize = 1;
		// 如果原始图片的高或宽大于需要的
		if (height > reqHeight || width > reqWidth) {

			// 计算实际高和宽与目标的高和宽的比例
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			// Takes the smaller ratio so neither side ends far below the target. For 3000x4000
			// against 720x720: width gives round(4.17)=4 and height gives round(5.56)=6, so the
			// result is 4. For 1000x800 it gives 1.
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// 选择较小的比例
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readDegree(String path) {
		// Only 90, 180 and 270 are mapped. Normal, flipped and unreadable orientations, and IO
		// errors, all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// For 90 or 270 the result's width and height are swapped. Filtering smooths the rotated
		// pixels.
		matrix.postRotate(angle);
		System.out.println("angle=" + angle);
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 获得缩略图本地存储路径
	 * 
	 * @return
	 */
	public static String getSavePath() {
		// Returns "" when the folder is missing and cannot be created.
		File saveFile = new File(PathUtil.getRootPath()
				+ "/Cyvenor/DRIVING/");
		if (!saveFile.exists()) {
			boolean result = saveFile.mkdirs();
			if (result) {
				return saveFile.getPath();
			}
			return "";
		} else {
			return saveFile.getPath();
		}
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param bitmap
	 *            图片
	 * @param path
	 *            保存路径
	 * @return path
	 * @throws IOException
	 */
	public static String saveBitmap(Bitmap bitmap, String path)
			throws IOException {
		File file = new File(path);
		// path must have a parent directory, or getParentFile() returns null here.
		file.getParentFile().mkdirs();
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos;
		fos = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		fos.flush();
		fos.close();
		// Lets the media store index the written file.
		MediaScannerConnection.scanFile(EngineApplication.getAppContext(),
				new String[] { path }, null, null);
		return path;
	}

	/**
	 * 压缩图片
	 * 
	 * @param urls
	 * @return ArrayList<String> urls
	 */
	public static ArrayList<String> compressImages(List<String> urls) {
		/**
		 * 不需要读取网络图片的线路压缩，只压缩本地
		 */
		return (ArrayList<String>) compressAll(urls);
	}

	/**
	 * 读取本地图片的特定的高和宽
	 * 
	 * @param path
	 * @return Bitmap
	 */
	public static Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, and the second decodes the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file that does not decode as an image gets width -1; it is neither rotated nor decoded.
		if (options.outWidth < 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options, 720, 720);
		options.inJustDecodeBounds = false;
		// This rewrites the file between the two passes. Both targets are 720, so a 90 or 270 swap
		// of width and height leaves the sample size unchanged.
		rotateAndSave(path);
		return BitmapFactory.decodeFile(path, options);
	}
	/**
	 * 获得缩略图保存目录，不存在则创建
	 * 
	 * @return 缩略图保存目录
	 */
	public static File getSaveDirFile() {
		// Resolves the "small" folder inside the public storage path and creates it when absent.
		File dir = new File(Environment.getExternalStoragePublicDirectory("/Cyvenor/DRIVING"), getThumbDirName());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 压缩所有图片
	 * @param imagelist
	 * @return imagelist
	 */
	private static List<String> compressAll(List<String> imagelist) {
		// Edits the given list in place and returns the same list. URLs are left alone. A null
		// from compressFile keeps the original path.
		for (int i = 0; i < imagelist.size(); i++) {
			if (!StringUtil.isUrl(imagelist.get(i))) {
				String str = compressFile(imagelist.get(i));
				if(str!=null){
					imagelist.set(i, str);
				}
			}
		}
		return imagelist;
	}
	/**
	 * small
	 */
	public static String getThumbDirName() {
		return "small";
	}

	/**
	 * 旋转图片并保存于本地
	 * @param filePath
	 */
	public static void rotateAndSave(String filePath) {
			// Decodes at full size and rewrites the source as JPEG quality 100, even when degree
			// is 0.
			int degree = readDegree(filePath);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			try {
				saveBitmap(rotateBitmap(degree, bitmap), filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
