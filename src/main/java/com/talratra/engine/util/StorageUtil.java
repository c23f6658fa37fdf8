package com.talratra.engine.util;

import android.os.Environment;

/**
 * sd卡工具
 */
public class StorageUtil{
	
	/**
	 * 判断sd卡是否装载
	 * @return 装载true 未装载 false
	 */
	public static boolean isSdCardMounted(){
		 // Read-only media (MEDIA_MOUNTED_READ_ONLY) return false.
		 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
