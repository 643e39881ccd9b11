/*
 * Pager adapter that builds one zoomable page per string in resources and starts its image load
 * through the overridable loadImage. setPrimaryItem tells the GalleryViewPager container which
 * page is current and reports position changes to the listener. Subclasses change only where the
 * image comes from.
 */
package com.pelsator.android.bbs.gallerywidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelsator.android.bbs.zoom.ZoomState;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 每个地址一页可缩放的图片。当前页交给 GalleryViewPager 作为缩放判断的对象，换页时通知 OnItemChangeListener。
 */
public class GalleryAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final Context context;
	protected final List<String> resources;
	/**
	 * Starts at -1, so the first setPrimaryItem call, including one for position 0, notifies the
	 * listener.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener itemChangeListener;
	private PhotoViewAttacher.OnViewTapListener itemClickListener;

	public GalleryAdapter(Context context, List<String> resources) {
		this.context = context;
		this.resources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		itemChangeListener = listener;
	}

	public void setItemClickListener(PhotoViewAttacher.OnViewTapListener listener) {
		itemClickListener = listener;
	}

	/** 第 position 页的地址 */
	public String getUrl(int position) {
		return resources.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return resources == null ? 0 : resources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is itself the key object returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomState page = new ZoomState(context);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The tap listener is copied into each page when the page is created, so it must be set
		// before pages are built.
		page.setOnViewTapListener(itemClickListener);
		container.addView(page, 0);
		// The page is added to the container before its image is requested; the network loader
		// fills it in later.
		loadImage(page, resources.get(position));
		return page;
	}

	/** 网络图片：先读缓存 <名>.cache，没有时下载后写入缓存（后台线程） */
	protected void loadImage(ZoomState page, String url) {
		new Thread(new GalleryImageLoader(page, url)).start();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem returned.
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).currentPage = (ZoomState) object;
		// ViewPager calls setPrimaryItem again and again for the same page, so the listener fires
		// only when the position actually changes.
		if (currentPosition != position) {
			currentPosition = position;
			if (itemChangeListener != null) {
				itemChangeListener.onItemChange(position);
			}
		}
	}
}
