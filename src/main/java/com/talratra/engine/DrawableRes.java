/*
 * Gives engine code one class to reach its drawable ids through, so a removed drawable shows up as
 * a compile error here rather than at each use. The values are copied from R.drawable when the
 * class loads and carry no state of their own.
 */
package com.talratra.engine;

/**
 * Mirrors R.drawable under the same field names, as ColorRes mirrors R.color. Each value is a
 * resource id for setImageResource, setBackgroundResource and the like.
 */
public final class DrawableRes {
	public static final int bt_custom_dialog_pop_left = R.drawable.bt_custom_dialog_pop_left;
	public static final int bt_custom_dialog_pop_right = R.drawable.bt_custom_dialog_pop_right;
	public static final int bt_custom_dialog_pop_whole = R.drawable.bt_custom_dialog_pop_whole;
	public static final int bt_photo_select_add_pic = R.drawable.bt_photo_select_add_pic;
	/**
	 * Pairs such as cb_normal and cb_on, or dot_blur and dot_focus, are just separate ids; which
	 * one a view shows is decided by the code that reads them.
	 */
	public static final int cb_normal = R.drawable.cb_normal;
	public static final int cb_on = R.drawable.cb_on;
	public static final int deflogo = R.drawable.deflogo;
	public static final int dot_blur = R.drawable.dot_blur;
	public static final int dot_focus = R.drawable.dot_focus;
	public static final int loading_round = R.drawable.loading_round;
	public static final int luntai = R.drawable.luntai;
	public static final int peijian = R.drawable.peijian;
	public static final int peiqi = R.drawable.peiqi;
	public static final int rounded_white_bg_baise = R.drawable.rounded_white_bg_baise;
	public static final int selector_click_rounded_background_bluee = R.drawable.selector_click_rounded_background_bluee;
	public static final int selector_click_rounded_background_btn = R.drawable.selector_click_rounded_background_btn;
	public static final int we_back = R.drawable.we_back;
	public static final int xc_jiaxiao = R.drawable.xc_jiaxiao;
	public static final int xc_maiche = R.drawable.xc_maiche;
	public static final int xc_peilian = R.drawable.xc_peilian;
	public static final int yc_baoyang = R.drawable.yc_baoyang;
	public static final int yc_weixiu = R.drawable.yc_weixiu;
	public static final int yc_xiche = R.drawable.yc_xiche;
	public static final int yc_yongpin = R.drawable.yc_yongpin;
}
