/*
 * Re-exports each animation resource id from R.anim under an identical field name, so other code
 * can reference AnimRes instead of R. Every field must name an existing R.anim entry or the class
 * fails to compile, so renaming or removing an animation resource means editing the matching line
 * here.
 */
package com.talratra.engine;

public final class AnimRes {
	/**
	 * Values are resource ids, not animation objects, and still have to be loaded through the
	 * framework.
	 */
	public static final int activity_translate_in = R.anim.activity_translate_in;
	public static final int activity_translate_out = R.anim.activity_translate_out;
	
	public static final int fade = R.anim.fade;
	public static final int hold = R.anim.hold;
	
	public static final int in_from_left = R.anim.in_from_left;
	public static final int in_from_right = R.anim.in_from_right;
	public static final int out_from_left = R.anim.out_from_left;
	public static final int out_from_right = R.anim.out_from_right;
	
	public static final int l2r_push_in_noalpha_anim = R.anim.l2r_push_in_noalpha_anim;
	public static final int l2r_push_out_noalpha_anim = R.anim.l2r_push_out_noalpha_anim;
	public static final int r2l_push_in_noalpha_anim = R.anim.r2l_push_in_noalpha_anim;
	public static final int r2l_push_out_noalpha_anim = R.anim.r2l_push_out_noalpha_anim;
	
	public static final int popup_enter = R.anim.popup_enter;
	public static final int popup_exit = R.anim.popup_exit;
	
	public static final int progress_round = R.anim.progress_round;
	public static final int update_loading_progressbar_anim = R.anim.update_loading_progressbar_anim;
}
