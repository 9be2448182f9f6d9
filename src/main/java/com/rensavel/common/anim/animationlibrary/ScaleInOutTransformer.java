/*
 * Shrinks pages toward their outer edge as they leave the center, scaling both axes by one minus
 * the absolute offset.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class ScaleInOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0f ? 0f : view.getWidth()); // 当动画滚动小于0  设置枢轴的x坐标为最左边,否则设置x位置为最右边
		view.setPivotY(view.getHeight() / 2.0f);              // view的y设置为中心点
		// Positions -0.25 and 0.25 both give 0.75, and at plus or minus 1 the scale reaches 0.
		float scale = position < 0f ? position + 1f : 1f - position;

		view.setScaleX(scale);
		view.setScaleY(scale);
	}

}
