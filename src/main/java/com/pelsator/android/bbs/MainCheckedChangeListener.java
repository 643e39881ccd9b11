/*
 * Reacts to a tab radio button being checked in Main. It slides the underline indicator from the
 * old tab position to the new one, switches the pager page, then scrolls the tab strip.
 */
package com.pelsator.android.bbs;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

/**
 * 选中改变事件
 * 
 */
final class MainCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final Main main;

	MainCheckedChangeListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet anim = new AnimationSet(true);
		for (int i = 0; i <= group.getChildCount() - 1; i++) {
			if (checkedId == group.getChildAt(i).getId()) {
				// Offsets are the child position times tabWidth; for example, with tabWidth 120
				// the third child (i = 2) targets 240.
				int newTabOffset = main.tabWidth * i;
				anim.addAnimation(new TranslateAnimation(main.tabOffset,
						newTabOffset, 0, 0));
				anim.setFillAfter(true);
				anim.setDuration(100);
				main.tabLine.startAnimation(anim);
				main.mainPager.setCurrentItem(i, true);
			}
		}

		// tabOffset is refreshed so the next animation starts from here. The strip then scrolls so
		// the selected tab sits about two tab widths from the left edge.
		main.tabOffset = main.currentTabOffset();
		main.tabScroller.smoothScrollTo(
				(int) main.tabOffset - main.tabWidth * 2, 0);
	}
}
