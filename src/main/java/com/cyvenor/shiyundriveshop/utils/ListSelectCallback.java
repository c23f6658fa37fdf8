package com.cyvenor.shiyundriveshop.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Lets callers render each row's text and receive the chosen item, both passed as untyped Object.
 */
public interface ListSelectCallback {
	/**
	 * 查看列表项
	 * @param textView
	 * 进行显示部分设置的View容器，由于使用了Adapter控件回收机制，所以并非真实显示component
	 * @param item
	 * 分配给列表项的显示内容
	 */
	@SuppressWarnings("rawtypes")
	void onTextBound(TextView textView,Object item);
	/**
	 * 选中 列表项
	 * @param object
	 * 选中的列表项值
	 * @param position
	 * 位置
	 * @param view
	 * 被点击的列表项component
	 */
	@SuppressWarnings("rawtypes")
	void onItemSelected(Object object, int position, View view);
}
