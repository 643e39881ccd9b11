package com.pelsator.android.bbs;

import android.view.View;

/**
 * A click stops the pager's timer task and then calls goStart.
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
        pager.cancelTimerTask();
        pager.goStart();
    }
}
