/*
 * Lets pages on the left slide away normally, while pages on the right are held still by
 * translating them against their offset.
 */
package com.rensavel.common.anim.animationlibrary;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class StackTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View page, float position) {
		page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position); //修改item的x坐标
	}
}
