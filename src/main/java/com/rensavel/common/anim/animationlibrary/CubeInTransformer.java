/*
 * Turns each pager page about its Y axis like a cube face, pivoting on the edge that faces the
 * centered page.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class CubeInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position > 0 ? 0 : view.getWidth()); //修改项目枢轴的x坐标
		view.setPivotY(0); //修改项目枢轴的y坐标
		// Position 0.5 gives -45 degrees, and position -1 gives 90.
		view.setRotationY(-90f * position); //设置y轴旋转度;
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

}
