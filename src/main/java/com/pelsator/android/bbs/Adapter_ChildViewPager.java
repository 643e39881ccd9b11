/*
 * Backs a three-page image carousel. Each page's view comes from the caller's list and already
 * carries its image address and ids as text. When a page is created, instantiateItem finds that
 * page's image, address, id and title views, then loads the image through a shared PictureLoader
 * with a per-page callback. If the "photodownload" setting is "1" it shows a day or night
 * placeholder instead. It then adds the view to the ViewPager and returns the view itself as the
 * page key.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_ChildViewPager extends PagerAdapter {
    Context context;
    /**
     * Static, so every new adapter replaces the loader that all instances share.
     */
    private static PictureLoader imageLoader = null;//图片加载器
    private ArrayList pageViews = null;//页内容视图
	/**
	 * Preferences file that instantiateItem reads for the no-photo setting.
	 */
	private static String prefsName = "gxskysetup";
    private SparseArray cacheOne = new SparseArray();
    private SparseArray cacheTwo = new SparseArray();
    private SparseArray cacheThree = new SparseArray();
    private SparseArray cacheFour = new SparseArray();
    private SparseArray cacheFive = new SparseArray();
    private ImageView pageImage1;//轮播大图控件1
    private ImageView pageImage2;//轮播大图控件2
    private ImageView pageImage3;//轮播大图控件3
    private TextView picUrlText1;//文章图片1文本控件
    private TextView picUrlText2;//文章图片2文本控件
    private TextView picUrlText3;//文章图片3文本控件
    /**
     * The id and title views are overwritten each time their page is created, so they always refer
     * to the latest view found for that slot.
     */
    TextView aidText1;//文章ID1文本控件
    TextView aidText2;//文章ID2文本控件
    TextView aidText3;//文章ID3文本控件
    TextView bbsidText1;//BBSID1文本控件
    TextView bbsidText2;//BBSID2文本控件
    TextView bbsidText3;//BBSID3文本控件
    private TextView pageText1;//图片标题1
    private TextView pageText2;//图片标题2
    private TextView pageText3;//图片标题3
    
    public Adapter_ChildViewPager(Context context, ArrayList pages) {
    	// Keeps the application context, not the caller's, for preferences, resources and the
    	// image loader.
    	this.context = context.getApplicationContext();//上下文
    	this.pageViews = pages;//内容视图
        imageLoader = new PictureLoader(this.context, true, "", false);
    }

	@Override
	public void destroyItem(View container, int position, Object object) {//销毁Item
		((ViewPager) container).removeView((View) pageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {}

	@Override
	public int getCount() {//获取Item数量
		// Fixed at three whatever the list holds; pageViews needs at least three views or
		// get(position) throws.
		return 3;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as gone after notifyDataSetChanged,
		// so each one is built again and its image reloaded.
		return POSITION_NONE;//当调用notifyDataSetChanged后，告知getItemPosition
	}
    
	@Override
	public Object instantiateItem(View container, int position) {//创建Item
		
		// 加载图片无图设置
		boolean noPhotoMode = false;
		// Read on every page creation, so a changed setting applies the next time a page is built.
		// A stored "1" gives the placeholder; any other value, including the default "0", loads
		// the real image.
		SharedPreferences pelsatorSetup = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String pDownloadSetting = pelsatorSetup.getString("photodownload", "0");
		if (pDownloadSetting.equals("1")) {
			noPhotoMode = true;
		}
		
		// All three cases do the same steps with their own view ids, callback class and click
		// listener. A position outside 0 to 2 binds nothing but is still added and returned.
		switch (position) {//根据位置Item，装载不同的数据并绑定到内容视图
		
			case 0:
				this.pageImage1 = ((ImageView) ((View) this.pageViews.get(position))
		 		.findViewById(R.id.viewpager_image1));
		        this.picUrlText1 = ((TextView) ((View) this.pageViews.get(position))
		        .findViewById(R.id.article_pic1));
		        
				Drawable d1;
		        if(noPhotoMode == false){
			        // The image address is whatever text is already in article_pic1, so the caller
			        // must fill it before the page is built. Whatever drawable comes back is shown
			        // at once, and the listener gets this adapter.
			        d1 = imageLoader.getDrawable(this.picUrlText1.getText().toString(),
		        			new ChildPagerImageListener(this));//根据图片地址加载轮播pic1图片Drawable对象
		        } else {
		        	// The placeholder matches the current day or night style.
		        	Boolean isNightStyle = BbsUtils.isNightStyle(this.context);
		        	if(isNightStyle){
		        		d1 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto_night);
		        	} else {
		        		d1 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto);
		        	}
		        }
		        this.pageImage1.setImageDrawable(d1);//设置Drawable对象

		        this.aidText1 = ((TextView) ((View) this.pageViews.get(position))
				 		.findViewById(R.id.aid_pic1));

		        this.bbsidText1 = ((TextView) ((View) this.pageViews.get(position))
	            .findViewById(R.id.bbsid_pic1));

		        this.pageText1 = (TextView) ((View) this.pageViews.get(position))
		        .findViewById(R.id.viewpager_text1);
		        // Only the title text gets a click listener here, not the image.
		        this.pageText1.setOnClickListener(new ArticlePagerClickListener(this));
		        break;
		        
		    case 1:
		    	this.pageImage2 = ((ImageView) ((View) this.pageViews.get(position))
		    			 		.findViewById(R.id.viewpager_image2));
				this.picUrlText2 = ((TextView) ((View) this.pageViews.get(position))
				.findViewById(R.id.article_pic2));
				
				Drawable d2;
				if(noPhotoMode == false){
					// Same as page 0, with the address from article_pic2 and a different callback
					// class.
					d2 = imageLoader.getDrawable(this.picUrlText2.getText().toString(),
			        					new ChildPagerImageCallback(this));//根据图片地址加载轮播pic2图片Drawable对象
				} else {
					Boolean isNightStyle2 = BbsUtils.isNightStyle(this.context);
					if(isNightStyle2){
						d2 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto_night);
					} else {
						d2 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto);
					}
				}
			    this.pageImage2.setImageDrawable(d2);
			        
			    this.aidText2 = ((TextView) ((View) this.pageViews.get(position))
					 		.findViewById(R.id.aid_pic2));

			    this.bbsidText2 = ((TextView) ((View) this.pageViews.get(position))
		        .findViewById(R.id.bbsid_pic2));
			        
			    this.pageText2 = (TextView) ((View) this.pageViews.get(position))
			    .findViewById(R.id.viewpager_text2);
			    this.pageText2.setOnClickListener(new PicItemClickListener(this));
			    break;
		        
		    case 2:
		    	this.pageImage3 = ((ImageView) ((View) this.pageViews.get(position))
				 		.findViewById(R.id.viewpager_image3));
		        this.picUrlText3 = ((TextView) ((View) this.pageViews.get(position))
		        .findViewById(R.id.article_pic3));
		        
				Drawable d3;
				if(noPhotoMode == false){
					// Same as page 0, with the address from article_pic3 and a different callback
					// class.
					d3 = imageLoader.getDrawable(this.picUrlText3.getText().toString(),
		    	        		new PagerRefreshCallback(this));//根据图片地址加载轮播pic3图片Drawable对象
				} else {
					Boolean isNightStyle3 = BbsUtils.isNightStyle(this.context);
					if(isNightStyle3){
						d3 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto_night);
					}else {
						d3 = this.context.getResources().getDrawable(R.drawable.flash_loadphoto);
					}
				}
				this.pageImage3.setImageDrawable(d3);

				this.aidText3 = ((TextView) ((View) this.pageViews.get(position))
						 		.findViewById(R.id.aid_pic3));
      			
		        this.bbsidText3 = ((TextView) ((View) this.pageViews.get(position))
			    .findViewById(R.id.bbsid_pic3));

			    this.pageText3 = (TextView) ((View) this.pageViews.get(position))
			    .findViewById(R.id.viewpager_text3);
			    this.pageText3.setOnClickListener(new PagerClickListener(this));
				break;
		}//end switch 
		
		// Inserted at index 0. Any exception from addView is discarded, so the view is still
		// returned as the page key.
		try{
        	((ViewPager) container).addView((View) this.pageViews.get(position), 0);//将内容视图视图加入ViewPager(内容视图管理器）
        }catch (Exception e) {}
		// The view itself is the page key, which is what isViewFromObject compares against.
		return (View) this.pageViews.get(position);
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {//判断内容视图是否来自于该对象
		// Identity check that pairs with instantiateItem returning the page view itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Parcelable saveState() {
		// No state is kept across recreation, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {}

}
