/*
 * Holds one int identifier per layout name as public static final fields, with nothing computed or
 * changed at run time. Most fields get their value where they are declared; sixteen are blank
 * finals that the static block assigns instead. No two fields share a value, and the values rise
 * in declaration order.
 */
package com.talratra.engine;

public final class LayoutIds {
	/**
	 * Values rise but leave gaps, so a neighbour's value plus one need not name another field:
	 * actionbar_item is 0x7f040001 while activity_album jumps to 0x7f040005.
	 */
	public static final int actionbar = 0x7f040000;
	public static final int actionbar_item = 0x7f040001;
	public static final int activity_album = 0x7f040005;
	/**
	 * Blank final, left unset here and given its value in the static block, so unlike the inline
	 * fields it is not a constant expression and cannot serve as a switch case label.
	 */
	public static final int activity_capture;
	public static final int activity_navigation_drawer_empty = 0x7f040012;
	public static final int activity_photo;
	public static final int activity_photoalbum;
	public static final int activity_photoalbum_gridview;
	public static final int activity_select_photo;
	public static final int activity_singlepane_empty = 0x7f040023;
	public static final int activity_updatetext;
	public static final int activity_webutilbrowser;
	public static final int choose_imageview = 0x7f040032;
	public static final int content_frame = 0x7f040033;
	public static final int custom_progressdialog;
	public static final int drawer_list_item = 0x7f040036;
	public static final int item_popupwindows;
	public static final int main_layout = 0x7f04003a;
	public static final int mycrop_activity = 0x7f04003b;
	public static final int none;
	public static final int photo_album = 0x7f04003d;
	public static final int photo_wall = 0x7f04003e;
	public static final int photoalbum_gridview_item;
	public static final int photoalbum_item;
	public static final int pull_to_load_footer;
	public static final int pull_to_refresh_header;
	public static final int pull_to_refresh_header2 = 0x7f040043;
	public static final int search_layout = 0x7f040044;
	public static final int select_photo_item;
	public static final int show_big_pic = 0x7f040046;
	public static final int skyblue_editpage = 0x7f040047;
	public static final int skyblue_editpage_at_layout = 0x7f040048;
	public static final int skyblue_editpage_inc_image_layout = 0x7f040049;
	public static final int skyblue_share_actionbar = 0x7f04004a;
	public static final int skyblue_share_platform_list = 0x7f04004b;
	public static final int skyblue_share_platform_list_item = 0x7f04004c;
	public static final int tb_munion_aditem = 0x7f04004d;
	public static final int tb_munion_adview = 0x7f04004e;
	public static final int umeng_common_download_notification = 0x7f04004f;
	public static final int umeng_example_about_update = 0x7f040050;
	public static final int umeng_example_auto_update = 0x7f040051;
	public static final int umeng_example_home_dashboard_fragment = 0x7f040052;
	public static final int umeng_example_manual_update = 0x7f040053;
	public static final int umeng_example_silent_update = 0x7f040054;
	public static final int umeng_example_tab_indicator = 0x7f040055;
	public static final int umeng_example_update_main = 0x7f040056;
	public static final int umeng_example_update_process = 0x7f040057;
	public static final int umeng_example_update_setting = 0x7f040058;
	public static final int umeng_update_dialog = 0x7f040059;
	/**
	 * Holds the highest value in the class and is the last one the static block assigns.
	 */
	public static final int wexiao_title;

	static {
		// Each blank final above must be assigned exactly once here, or compilation fails; the
		// assignments keep the ascending order of the declarations.
		activity_capture = 0x7f040007;
		activity_photo = 0x7f040016;
		activity_photoalbum = 0x7f040017;
		activity_photoalbum_gridview = 0x7f040018;
		activity_select_photo = 0x7f04001e;
		activity_updatetext = 0x7f040026;
		activity_webutilbrowser = 0x7f040027;
		custom_progressdialog = 0x7f040035;
		item_popupwindows = 0x7f040037;
		none = 0x7f04003c;
		photoalbum_gridview_item = 0x7f04003f;
		photoalbum_item = 0x7f040040;
		pull_to_load_footer = 0x7f040041;
		pull_to_refresh_header = 0x7f040042;
		select_photo_item = 0x7f040045;
		wexiao_title = 0x7f04005a;
	}
}
