/*
 * Turns pages outward like a cube about a vertical line at mid-height, on the edge shared with the
 * centered page.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class CubeOutTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0f ? view.getWidth() : 0f); //修改项目枢轴的x坐标
		view.setPivotY(view.getHeight() * 0.5f);
		// Position -0.5 gives -45 degrees, and a page at position 1 reaches 90.
		view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

}
