package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class PagerClickListener implements android.view.View.OnClickListener {
    PagerClickListener(Adapter_ChildViewPager adapter) {
        this.pager = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The third label decides the target. Text containing 文章, or none, opens ArticleView with the aid
        // label; any other text is sent as the thread tid.
        if (!this.pager.bbsidText3.getText().toString().contains("文章") && !this.pager.bbsidText3.getText().toString().equals("")){
        Intent intent = new Intent(this.pager.context, Viewthread.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the pager's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tid", this.pager.bbsidText3.getText().toString());
        intent.putExtra("subject", "");
      intent.putExtra("clickfrom", "pic");
        this.pager.context.startActivity(intent);
        }else{
        	Intent intent = new Intent(this.pager.context, ArticleView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("aid", this.pager.aidText3.getText().toString());
            this.pager.context.startActivity(intent);
        }
    }

    final Adapter_ChildViewPager pager;
}
