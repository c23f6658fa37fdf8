/*
 * Re-exports dimension resource ids from R.dimen under identical names, so callers can refer to
 * DimenRes.x. Each field is an int id, not a size. The pixel size comes from resolving the id
 * through the context's resources, which applies the device density, so using the raw int as a
 * measurement gives an unrelated number. Every field has to name an existing R.dimen entry or
 * compilation fails.
 */
package com.talratra.engine;

/**
 * Holds only static constants; field order does not affect any value because each field reads R
 * directly.
 */
public final class DimenRes {
	public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
	public static final int actionbar_height = R.dimen.actionbar_height;
	public static final int actionbar_item_height = R.dimen.actionbar_item_height;
	public static final int actionbar_item_width = R.dimen.actionbar_item_width;
	public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;

	public static final int big_space = R.dimen.big_space;
	public static final int body_padding_large = R.dimen.body_padding_large;
	public static final int body_padding_medium = R.dimen.body_padding_medium;

	public static final int call_button_padding_left = R.dimen.call_button_padding_left;
	public static final int call_button_padding_right = R.dimen.call_button_padding_right;
	public static final int call_button_padding_vertical = R.dimen.call_button_padding_vertical;

	public static final int field_margin_right = R.dimen.field_margin_right;
	/**
	 * A text-size id resolved with Resources.getDimension yields pixels, so it should be applied
	 * with TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size); the one-argument setTextSize
	 * reads the number as sp and would scale it a second time.
	 */
	public static final int field_textsize = R.dimen.field_textsize;
	/**
	 * The numbered families (font_size_, image_size_, pad_, spa_) are separate ids. The suffixes
	 * are part of the names, and nothing here makes the ids consecutive, so code must pick each
	 * field by name rather than compute one from another.
	 */
	public static final int font_size_1 = R.dimen.font_size_1;
	public static final int font_size_2 = R.dimen.font_size_2;
	public static final int font_size_3 = R.dimen.font_size_3;
	public static final int font_size_4 = R.dimen.font_size_4;
	public static final int font_size_5 = R.dimen.font_size_5;
	public static final int font_size_6 = R.dimen.font_size_6;
	public static final int font_size_7 = R.dimen.font_size_7;

	public static final int height_row_weixin = R.dimen.height_row_weixin;

	public static final int image_size_1 = R.dimen.image_size_1;
	public static final int image_size_2 = R.dimen.image_size_2;
	public static final int image_size_3 = R.dimen.image_size_3;
	public static final int image_size_4 = R.dimen.image_size_4;
	public static final int image_size_5 = R.dimen.image_size_5;
	public static final int image_size_6 = R.dimen.image_size_6;
	public static final int image_size_7 = R.dimen.image_size_7;
	public static final int image_size_8 = R.dimen.image_size_8;
	public static final int image_size_9 = R.dimen.image_size_9;
	public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
	public static final int image_thumbnail_spacing = R.dimen.image_thumbnail_spacing;

	public static final int list_item_height = R.dimen.list_item_height;

	public static final int margin_chat_activity = R.dimen.margin_chat_activity;
	public static final int middle_space = R.dimen.middle_space;

	public static final int pad_1 = R.dimen.pad_1;
	public static final int pad_2 = R.dimen.pad_2;
	public static final int pad_3 = R.dimen.pad_3;
	public static final int pad_4 = R.dimen.pad_4;
	public static final int pad_5 = R.dimen.pad_5;
	public static final int pad_6 = R.dimen.pad_6;
	public static final int pad_7 = R.dimen.pad_7;
	public static final int pad_8 = R.dimen.pad_8;
	public static final int pad_9 = R.dimen.pad_9;

	public static final int padding_search_bar = R.dimen.padding_search_bar;

	/**
	 * The spelling pciture differs from the picture_ fields below and must stay as it is while the
	 * resource keeps that name, since the field mirrors R.dimen.pciture_view_pager_margin.
	 */
	public static final int pciture_view_pager_margin = R.dimen.pciture_view_pager_margin;

	public static final int picture_action_bar_button_margin = R.dimen.picture_action_bar_button_margin;
	public static final int picture_action_bar_height = R.dimen.picture_action_bar_height;
	public static final int picture_action_bar_page_index_text_size = R.dimen.picture_action_bar_page_index_text_size;

	public static final int picture_album_column_margin = R.dimen.picture_album_column_margin;
	public static final int picture_album_item_title_height = R.dimen.picture_album_item_title_height;
	public static final int picture_album_text_margin = R.dimen.picture_album_text_margin;
	public static final int picture_album_title_text_size = R.dimen.picture_album_title_text_size;
	public static final int picture_album_top_margin = R.dimen.picture_album_top_margin;
	public static final int picture_album_view_margin = R.dimen.picture_album_view_margin;
	public static final int picture_album_view_margin_bottom = R.dimen.picture_album_view_margin_bottom;

	public static final int picture_count_text_size = R.dimen.picture_count_text_size;
	public static final int picture_loading_text_top_margin = R.dimen.picture_loading_text_top_margin;

	public static final int picture_pull_to_refresh_footer_height = R.dimen.picture_pull_to_refresh_footer_height;
	public static final int picture_pull_to_refresh_last_update_time_text_size = R.dimen.picture_pull_to_refresh_last_update_time_text_size;
	public static final int picture_pull_to_refresh_last_update_time_top_margin = R.dimen.picture_pull_to_refresh_last_update_time_top_margin;
	public static final int picture_pull_to_refresh_loading_text_size = R.dimen.picture_pull_to_refresh_loading_text_size;
	public static final int picture_reload_text_size = R.dimen.picture_reload_text_size;

	public static final int picture_user_guide_margin = R.dimen.picture_user_guide_margin;

	public static final int preference_icon_width = R.dimen.preference_icon_width;
	public static final int preference_margin = R.dimen.preference_margin;
	public static final int preference_widget_icon_width = R.dimen.preference_widget_icon_width;

	public static final int sidebar_text_size = R.dimen.sidebar_text_size;
	public static final int size_avatar = R.dimen.size_avatar;
	public static final int small_space = R.dimen.small_space;
	public static final int spa_1 = R.dimen.spa_1;
	public static final int spa_2 = R.dimen.spa_2;
	public static final int spa_3 = R.dimen.spa_3;
	public static final int spa_4 = R.dimen.spa_4;
	public static final int spa_5 = R.dimen.spa_5;
	public static final int spa_6 = R.dimen.spa_6;
	public static final int spa_7 = R.dimen.spa_7;
	public static final int spa_8 = R.dimen.spa_8;
	public static final int speaker_image_padding = R.dimen.speaker_image_padding;
	public static final int speaker_image_size = R.dimen.speaker_image_size;

	public static final int text_size_large = R.dimen.text_size_large;
	public static final int text_size_medium = R.dimen.text_size_medium;
	public static final int text_size_small = R.dimen.text_size_small;
	public static final int text_size_xlarge = R.dimen.text_size_xlarge;
	public static final int tiny_space = R.dimen.tiny_space;
	public static final int topbar_height = R.dimen.topbar_height;
	public static final int topbar_right_textSize = R.dimen.topbar_right_textSize;
	public static final int topbar_textSize = R.dimen.topbar_textSize;

	/**
	 * The name carries a number, but the size comes from the resource, which can hold different
	 * values for different screen configurations.
	 */
	public static final int ui_10_dip = R.dimen.ui_10_dip;

	public static final int vendor_image_size = R.dimen.vendor_image_size;

	/**
	 * hight is spelled this way in R as well, so changing it here alone breaks the build.
	 */
	public static final int weschool_bottom_hight = R.dimen.weschool_bottom_hight;
	public static final int weschool_item_hight = R.dimen.weschool_item_hight;
	/**
	 * New dimensions need the resource first, then a line here in the same form.
	 */
	public static final int weschool_title_hight = R.dimen.weschool_title_hight;
}
