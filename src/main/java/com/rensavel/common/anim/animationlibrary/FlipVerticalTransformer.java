/*
 * Flips each page about its horizontal center line, turning 180 degrees per page of offset, and
 * hides the page once it has turned past edge-on.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class FlipVerticalTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		final float rotation = -180f * position; //旋转角度

		// Position 0.6 gives -108 degrees, which is past -90, so the alpha is 0 and the page's
		// reverse side is never drawn.
		view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f); // 当播放长度大于90度 或者小于 -90设置透明度为0，其他为不透明
		view.setPivotX(view.getWidth() * 0.5f); //view中心点坐标的修改
		view.setPivotY(view.getHeight() * 0.5f); //view中心点坐标的修改
		view.setRotationX(rotation); //view沿X轴的旋转角度的修改
	}
}
