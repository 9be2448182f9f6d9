/*
 * Tilts each page about its bottom-center point in proportion to its offset, so sliding pages fan
 * out from below.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class RotateDownTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		final float height = view.getHeight();
		// The two factors give 18.75 degrees per page: position 1 turns the page 18.75 degrees
		// clockwise, and position -1 turns it the same amount counterclockwise.
		final float rotation = ROT_MOD * position * -1.25f;

		view.setPivotX(width * 0.5f); //修改枢轴的x坐标
		view.setPivotY(height);
		view.setRotation(rotation); //修改角度
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}
}
