package com.pelsator.android.bbs;

import android.view.View;

/**
 * A click records that the guide was seen and then leaves it.
 */
final class GuideClickListener implements View.OnClickListener {

    /** Guidepager handle. */
    final Class_GuideViewPager pager;

    /** 
     * @param guidepager Guide pager.
     */
    GuideClickListener(final Class_GuideViewPager guidepager) {
        this.pager = guidepager;
    }

    @Override
    public final void onClick(final View v) {
        Class_GuideViewPager.saveGuideShown(pager);
        Class_GuideViewPager.leaveGuide(pager);
    }
}
