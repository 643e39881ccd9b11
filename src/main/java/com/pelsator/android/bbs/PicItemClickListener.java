/*
 * Click handler for an image in Adapter_ChildViewPager that opens either a thread or an article.
 * Non-empty bbsidText2 text without 文章 goes as tid to Viewthread with clickfrom "pic". Otherwise,
 * aidText2's text goes as aid to ArticleView.
 */
package com.pelsator.android.bbs;

import android.content.Intent;
import android.view.View;

final class PicItemClickListener implements View.OnClickListener 
{
   final Adapter_ChildViewPager adapter;
	PicItemClickListener(Adapter_ChildViewPager pagerAdapter)
	{
		super();
		adapter=pagerAdapter;
	}
	@Override
	public void onClick(View v) {
		
		// Text containing 文章, or none, opens an article by aid; anything else is taken as a thread id.
		if(!adapter.bbsidText2.getText().toString().contains("文章") && !adapter.bbsidText2.getText().toString().equals(""))
		{
			Intent intent=new Intent(adapter.context, Viewthread.class);
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, so the flag lets any context in adapter.context be used.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tid",adapter.bbsidText2.getText().toString());
			intent.putExtra("subject","");
			intent.putExtra("clickfrom","pic");
			adapter.context.startActivity(intent);
		}
		else
		{
			Intent intent=new Intent(adapter.context,ArticleView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("aid", adapter.aidText2.getText().toString());
			adapter.context.startActivity(intent);			
		}
	}
}
