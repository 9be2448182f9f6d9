/*
 * No-op implementation of the letter bar touch listener, so subclasses override just the callbacks
 * they need.
 */
package cn.velmeria.lmkit.text;

import cn.velmeria.lmkit.widget.QuickLocateListView;

/**
 * 字母栏点击监听空实现，可以selectively 选择需要实现的方法
 */
public class LetterListViewListener implements QuickLocateListView.OnTouchingLetterChangedListener {
    @Override
    public void onTouchingLetterChanged(String s) {

    }

    @Override
    public void onTouchingLetterOver() {

    }

    @Override
    public void onTouchingActionDown() {

    }
}
