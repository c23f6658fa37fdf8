/*
 * Re-exports colour resource ids from R.color under identical names, so callers can write
 * ColorRes.x instead of R.color.x. Each field is an int id copied from R, not an ARGB colour. A
 * view needs the id resolved through the context's resources before painting, and passing the raw
 * id as a colour draws whatever that number encodes. If R's fields are compile-time constants,
 * these copies are too and get inlined where they are used; otherwise they are set when ColorRes
 * is first initialised and cannot serve as switch case labels.
 */
package com.talratra.engine;

/**
 * Final, with only static constants, so nothing here depends on an instance.
 */
public final class ColorRes {
	/**
	 * Every field follows one pattern: its name matches an R.color field exactly, case included,
	 * and a missing R entry stops compilation.
	 */
	public static final int accent_1 = R.color.accent_1;
	public static final int actionbar_background_end = R.color.actionbar_background_end;
	public static final int actionbar_background_item_pressed_end = R.color.actionbar_background_item_pressed_end;
	public static final int actionbar_background_item_pressed_start = R.color.actionbar_background_item_pressed_start;
	public static final int actionbar_background_start = R.color.actionbar_background_start;
	public static final int actionbar_separator = R.color.actionbar_separator;
	public static final int actionbar_title = R.color.actionbar_title;
	public static final int albumback = R.color.albumback;
	public static final int aliceblue = R.color.aliceblue;
	public static final int all_track_color = R.color.all_track_color;
	public static final int antiquewhite = R.color.antiquewhite;
	public static final int aqua = R.color.aqua;
	public static final int aquamarine = R.color.aquamarine;
	public static final int azure = R.color.azure;

	/**
	 * Names such as aliceblue and azure follow the web colour keywords, but the values come from
	 * the colour resources, not from that standard.
	 */
	public static final int back_color_click = R.color.back_color_click;
	public static final int back_color_noclick = R.color.back_color_noclick;
	/**
	 * The numbered background fields are independent ids; the suffix sets no order or relation
	 * between them in this code.
	 */
	public static final int background_1 = R.color.background_1;
	public static final int background_color = R.color.background_color;
	public static final int background_color1 = R.color.background_color1;
	public static final int background_color2 = R.color.background_color2;
	public static final int background_color3 = R.color.background_color3;
	public static final int background_color4 = R.color.background_color4;
	public static final int background_color5 = R.color.background_color5;

	public static final int beige = R.color.beige;
	public static final int bisque = R.color.bisque;
	public static final int black = R.color.black;
	public static final int blanchedalmond = R.color.blanchedalmond;
	public static final int block_column_1 = R.color.block_column_1;
	public static final int block_column_2 = R.color.block_column_2;
	public static final int block_column_3 = R.color.block_column_3;
	public static final int blue = R.color.blue;
	public static final int blueviolet = R.color.blueviolet;
	public static final int body_text_1 = R.color.body_text_1;
	public static final int body_text_1_inverse = R.color.body_text_1_inverse;
	public static final int body_text_2 = R.color.body_text_2;
	public static final int body_text_2_inverse = R.color.body_text_2_inverse;
	public static final int body_text_disabled = R.color.body_text_disabled;
	public static final int brown = R.color.brown;
	public static final int burlywood = R.color.burlywood;

	public static final int cadetblue = R.color.cadetblue;
	public static final int chartreuse = R.color.chartreuse;
	public static final int chocolate = R.color.chocolate;

	/**
	 * The numbered color_ and text_color fields are distinct ids, and nothing here makes their
	 * values consecutive, so code must pick each one by name rather than compute one from another.
	 */
	public static final int color_1 = R.color.color_1;
	public static final int color_2 = R.color.color_2;
	public static final int color_3 = R.color.color_3;
	public static final int color_4 = R.color.color_4;
	public static final int color_5 = R.color.color_5;
	public static final int color_6 = R.color.color_6;
	public static final int color_btn = R.color.color_btn;
	public static final int coral = R.color.coral;
	public static final int cornflowerblue = R.color.cornflowerblue;
	public static final int cornsilk = R.color.cornsilk;
	public static final int crimson = R.color.crimson;
	public static final int cyan = R.color.cyan;
	public static final int darkblue = R.color.darkblue;
	public static final int darkcyan = R.color.darkcyan;
	public static final int darkgoldenrod = R.color.darkgoldenrod;
	/**
	 * darkgray and darkgrey, like the other gray/grey pairs, are two ids from two separate R
	 * entries; this class does not alias one to the other, so changing one resource leaves the
	 * other unchanged.
	 */
	public static final int darkgray = R.color.darkgray;
	public static final int darkgreen = R.color.darkgreen;
	public static final int darkgrey = R.color.darkgrey;
	public static final int darkkhaki = R.color.darkkhaki;
	public static final int darkmagenta = R.color.darkmagenta;
	public static final int darkolivegreen = R.color.darkolivegreen;
	public static final int darkorange = R.color.darkorange;
	public static final int darkorchid = R.color.darkorchid;
	public static final int darkred = R.color.darkred;
	public static final int darksalmon = R.color.darksalmon;
	public static final int darkseagreen = R.color.darkseagreen;
	public static final int darkslateblue = R.color.darkslateblue;
	public static final int darkslategray = R.color.darkslategray;
	public static final int darkslategrey = R.color.darkslategrey;
	public static final int darkturquoise = R.color.darkturquoise;
	public static final int darkviolet = R.color.darkviolet;
	public static final int deeppink = R.color.deeppink;
	public static final int deepskyblue = R.color.deepskyblue;
	public static final int dimgray = R.color.dimgray;
	public static final int dimgrey = R.color.dimgrey;
	public static final int dodgerblue = R.color.dodgerblue;
	public static final int driver_black = R.color.driver_black;
	public static final int driver_color = R.color.driver_color;

	public static final int firebrick = R.color.firebrick;
	public static final int floralwhite = R.color.floralwhite;
	public static final int forestgreen = R.color.forestgreen;
	public static final int fuchsia = R.color.fuchsia;

	public static final int gainsboro = R.color.gainsboro;
	public static final int ghostwhite = R.color.ghostwhite;
	public static final int gold = R.color.gold;
	public static final int goldenrod = R.color.goldenrod;
	public static final int gray = R.color.gray;
	public static final int gray_bg = R.color.gray_bg;
	public static final int gray_dark_bg = R.color.gray_dark_bg;
	public static final int green = R.color.green;
	public static final int greenyellow = R.color.greenyellow;
	public static final int grey = R.color.grey;

	public static final int honeydew = R.color.honeydew;
	public static final int hotpink = R.color.hotpink;
	public static final int hyperlink = R.color.hyperlink;

	public static final int image_checked_bg = R.color.image_checked_bg;
	public static final int indianred = R.color.indianred;
	public static final int indigo = R.color.indigo;
	public static final int ivory = R.color.ivory;

	public static final int khaki = R.color.khaki;

	public static final int lavender = R.color.lavender;
	public static final int lavenderblush = R.color.lavenderblush;
	public static final int lawngreen = R.color.lawngreen;
	public static final int lemonchiffon = R.color.lemonchiffon;
	public static final int lightblue = R.color.lightblue;
	public static final int lightcoral = R.color.lightcoral;
	public static final int lightcyan = R.color.lightcyan;
	public static final int lightgoldenrodyellow = R.color.lightgoldenrodyellow;
	public static final int lightgreen = R.color.lightgreen;
	public static final int lightgrey = R.color.lightgrey;
	public static final int lightpink = R.color.lightpink;
	public static final int lightsalmon = R.color.lightsalmon;
	public static final int lightseagreen = R.color.lightseagreen;
	public static final int lightskyblue = R.color.lightskyblue;
	public static final int lightslategray = R.color.lightslategray;
	public static final int lightslategrey = R.color.lightslategrey;
	public static final int lightsteelblue = R.color.lightsteelblue;
	public static final int lightyellow = R.color.lightyellow;
	public static final int lime = R.color.lime;
	public static final int limegreen = R.color.limegreen;
	public static final int linen = R.color.linen;
	public static final int list_gb_select_down = R.color.list_gb_select_down;
	public static final int lv = R.color.lv;

	public static final int magenta = R.color.magenta;
	public static final int maroon = R.color.maroon;
	public static final int mediumaquamarine = R.color.mediumaquamarine;
	public static final int mediumblue = R.color.mediumblue;
	public static final int mediumorchid = R.color.mediumorchid;
	public static final int mediumpurple = R.color.mediumpurple;
	public static final int mediumseagreen = R.color.mediumseagreen;
	public static final int mediumslateblue = R.color.mediumslateblue;
	public static final int mediumspringgreen = R.color.mediumspringgreen;
	public static final int mediumturquoise = R.color.mediumturquoise;
	public static final int mediumvioletred = R.color.mediumvioletred;
	public static final int midnightblue = R.color.midnightblue;
	public static final int mintcream = R.color.mintcream;
	public static final int mistyrose = R.color.mistyrose;
	public static final int moccasin = R.color.moccasin;

	public static final int navajowhite = R.color.navajowhite;
	public static final int navy = R.color.navy;
	public static final int none_color = R.color.none_color;

	public static final int oldlace = R.color.oldlace;
	public static final int olive = R.color.olive;
	public static final int olivedrab = R.color.olivedrab;
	public static final int orangered = R.color.orangered;
	public static final int orchid = R.color.orchid;

	public static final int pager_sliding_tab_strip_bg_pressed = R.color.pager_sliding_tab_strip_bg_pressed;
	public static final int palegoldenrod = R.color.palegoldenrod;
	public static final int palegreen = R.color.palegreen;
	public static final int paleturquoise = R.color.paleturquoise;
	public static final int palevioletred = R.color.palevioletred;
	public static final int papayawhip = R.color.papayawhip;
	public static final int peachpuff = R.color.peachpuff;
	public static final int peru = R.color.peru;
	public static final int pink = R.color.pink;
	public static final int plugin_camera_black = R.color.plugin_camera_black;
	public static final int plum = R.color.plum;
	public static final int possible_result_points = R.color.possible_result_points;
	public static final int powderblue = R.color.powderblue;
	public static final int purple = R.color.purple;

	public static final int red = R.color.red;
	public static final int result_view = R.color.result_view;
	public static final int rosybrown = R.color.rosybrown;
	public static final int royalblue = R.color.royalblue;

	public static final int saddlebrown = R.color.saddlebrown;
	public static final int salmon = R.color.salmon;
	public static final int sandybrown = R.color.sandybrown;
	/**
	 * seaShell keeps its capital S because the R field is spelled that way, and it sits before
	 * seagreen, so the order here is not strictly sorted.
	 */
	public static final int seaShell = R.color.seaShell;
	public static final int seagreen = R.color.seagreen;
	public static final int sienna = R.color.sienna;
	public static final int silver = R.color.silver;
	public static final int skyblue = R.color.skyblue;
	public static final int slateblue = R.color.slateblue;
	public static final int slategray = R.color.slategray;
	public static final int slategrey = R.color.slategrey;
	public static final int snow = R.color.snow;
	public static final int springgreen = R.color.springgreen;
	public static final int steelblue = R.color.steelblue;
	public static final int style_divider_color = R.color.style_divider_color;
	public static final int style_red = R.color.style_red;

	public static final int tab_color_down = R.color.tab_color_down;
	public static final int tab_text_color = R.color.tab_text_color;
	public static final int tan = R.color.tan;
	public static final int tb_munion_item_force = R.color.tb_munion_item_force;
	public static final int teal = R.color.teal;
	public static final int text_color1 = R.color.text_color1;
	public static final int text_color2 = R.color.text_color2;
	public static final int text_color3 = R.color.text_color3;
	public static final int text_color4 = R.color.text_color4;
	public static final int text_color5 = R.color.text_color5;
	public static final int text_color6 = R.color.text_color6;
	public static final int thistle = R.color.thistle;
	public static final int title_bg_color = R.color.title_bg_color;
	public static final int title_text_color = R.color.title_text_color;
	public static final int tomato = R.color.tomato;
	public static final int top_color = R.color.top_color;
	public static final int topbar_btn_text_color = R.color.topbar_btn_text_color;
	public static final int touming = R.color.touming;
	/**
	 * The transparent-named fields carry no alpha themselves; any transparency is set in the
	 * colour resources.
	 */
	public static final int transparent = R.color.transparent;
	public static final int transparent2 = R.color.transparent2;
	public static final int transparent_black = R.color.transparent_black;
	public static final int transparent_black1 = R.color.transparent_black1;
	public static final int transparent_blue = R.color.transparent_blue;
	public static final int transparent_gray = R.color.transparent_gray;
	public static final int turquoise = R.color.turquoise;

	public static final int violet = R.color.violet;
	/**
	 * violet comes before viewfinder_mask, yet reordering is harmless because each field reads R
	 * directly and no field depends on another.
	 */
	public static final int viewfinder_mask = R.color.viewfinder_mask;

	public static final int whats_on_separator = R.color.whats_on_separator;
	public static final int wheat = R.color.wheat;
	public static final int whitesmoke = R.color.whitesmoke;

	/**
	 * Adding a colour means creating the resource first and then a line here in the same form; the
	 * reverse order does not compile.
	 */
	public static final int yellow = R.color.yellow;
}
