/*
 * Scales each page about its center by one minus the absolute offset, so the centered page is full
 * size, and makes pages more than one page away transparent.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class ZoomInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Positions -0.4 and 0.4 both give 0.6, and the abs keeps the scale positive for positions
		// above 1.
		final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale); // 修改控件的 y缩放宽度
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f)); // 修改透明度
	}
}
