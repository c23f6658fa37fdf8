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
		 // "mounted" is MEDIA_MOUNTED, so read-only media return false.
		 return Environment.getExternalStorageState().equals("mounted");
	}
}
