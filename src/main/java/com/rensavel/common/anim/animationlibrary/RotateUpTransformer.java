/*
 * Tilts each page about its top-center point by 15 degrees per page of offset and clears its
 * horizontal translation before rotating.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class RotateUpTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		// Position 1 gives -15 degrees (counterclockwise), and position -0.5 gives 7.5.
		final float rotation = ROT_MOD * position;

		view.setPivotX(width * 0.5f);
		view.setPivotY(0f);
		view.setTranslationX(0f); // 让 TranslationX始终为0    即让item移动的时候,view中心点的x修正为0,达到不动
		view.setRotation(rotation); //修改角度
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}
