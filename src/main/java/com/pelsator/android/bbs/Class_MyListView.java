/*
 * A ListView with pull-to-refresh. The XML constructor inflates a header row, measures it, hides
 * it above the list with a negative top padding, and registers the list as its own scroll listener
 * to track the first visible row. Once setRefreshListener has been called, onTouchEvent drives a
 * state machine from DONE to PULL_To_REFRESH to RELEASE_To_REFRESH, based on the vertical drag
 * divided by 3. Releasing in RELEASE_To_REFRESH enters REFRESHING and calls the listener's
 * onComplete; the owner must then call onRefreshComplete to return to DONE and hide the header.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Class_MyListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Set by onScroll. A value of 0 means the header row, which is list position 0, is at the top;
	 * this is the condition for starting a pull.
	 */
	public int firstVisibleItem;
	public int lastVisibleItem;
	
	//header的控件
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	
	// header的背景颜色
	private LinearLayout headLayout;
	
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	
	private LinearLayout headView;
	private int headHeight;
	private LayoutInflater inflater;
	private Context context;
	
	private float downX, downY;
	private float totalX, totalY;
	
	
	//下拉刷新
	private final static int RELEASE_To_REFRESH = 0;  // 松开可以刷新
	private final static int PULL_To_REFRESH = 1; // 下拉可以刷新
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;
	
	/**
	 * False until setRefreshListener is called; until then onTouchEvent defers straight to
	 * ListView and no pull is tracked.
	 */
	private boolean hasListener;

	private boolean recording;	// 记录是否是在第一行
	/**
	 * Set on entering RELEASE_To_REFRESH so that dropping back to PULL_To_REFRESH plays
	 * flipDownAnim; a pull that starts from DONE shows the arrow without animating.
	 */
	private boolean needArrowFlip;
	/**
	 * Y where recording began, on DOWN or on the first MOVE after the list reaches its top; every
	 * drag distance is measured from here.
	 */
	private int startY;
	private int state;
	public ActionListener refreshListener;
	

	/**
	 * Applies the header look for the current state, re-reading the night setting for colours on
	 * each call. It touches views, so it must run on the UI thread.
	 */
	private void updateHeaderState() {
      //根据情况改变背景色
	  if(BbsUtils.isNightStyle(context)){
	  	 headLayout.setBackgroundColor(Color.parseColor("#414141"));
	  	 tipsText.setTextColor(Color.parseColor("#AA999999"));
	  }else{
	     headLayout.setBackgroundColor(Color.parseColor("#E4E4E4"));
	     tipsText.setTextColor(Color.parseColor("#444444"));
	  }

		switch (state) {
		// 松开下拉
		case RELEASE_To_REFRESH:
			// 箭头向上
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			tipsText.setText("松开可以刷新...");
			
			Log.d("abc", "MyListView 当前状态，松开刷新...");

			break;
		// 下拉刷新
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);// 菊花隐藏
			tipsText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// 是由松开刷新状态转变而来
			if (needArrowFlip) {
				needArrowFlip = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
			}
			tipsText.setText("下拉可以刷新...");
			Log.d("abc", "MyListView 当前状态，下拉刷新");

			break;

		// 刷新
		case REFRESHING:
			// Padding 0 shows the whole header with no extra space, holding it in view while the
			// refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新中...");
			Log.d("abc", "MyListView 当前状态,正在刷新...");

			break;
			
			//刷新完毕
		case DONE:
			// A negative padding equal to the measured height moves the header fully above the
			// list.
			headView.setPadding(0, headHeight * -1, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsText.setText("下拉可以刷新...");
			Log.d("abc", "MyListView 当前状态，done");

			break;	
		}
	}

	
	/**
	 * The owner's call to end a refresh: it returns to DONE, hides the header and shows a toast.
	 * It changes views, so it must be called on the UI thread; until it is called, moves and
	 * releases leave the REFRESHING state alone.
	 */
	public final void onRefreshComplete() {
		state = DONE;
		
		BbsUtils.showToast(getContext(), "刷新成功");
		updateHeaderState();
	}
	
	public final void setBaseAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	//下拉刷新
	public final void setRefreshListener(ActionListener listener){
		this.refreshListener = listener;
		hasListener = true;
	}
	
	public Class_MyListView(Context context) {
		super(context);
	}
	
	public Class_MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this constructor builds the header and the animations; the layout inflater uses it for
	 * lists declared in XML.
	 */
	public Class_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		inflater = LayoutInflater.from(context);
				
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		headLayout = (LinearLayout) headView.findViewById(R.id.head_refleshLayout);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(50);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);

		// The header is not laid out yet, so it is measured by hand to get headHeight, which sets
		// both the hide offset and the pull threshold.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		
		// Added as a non-selectable header, so it occupies list position 0.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);

		// Turns the arrow from 0 to -180 degrees about its centre over 250 ms; fillAfter keeps it
		// turned until clearAnimation resets it.
		flipUpAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		flipUpAnim.setFillAfter(true);

		flipDownAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(250);
		flipDownAnim.setFillAfter(true);

		state = DONE;
		hasListener = false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		int action = ev.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "MyListView onIntercept DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "MyListView onIntercept MOVE");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("abc", "MyListView onIntercept UP");
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getAction();
		
		return super.dispatchTouchEvent(ev);
	}
	
	//测量header的大小
	private void measureView(View child) {
		// Inflating with a null root leaves no layout params, so a MATCH_PARENT width and
		// WRAP_CONTENT height are assumed.
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	//获取第一个可见的item
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		Log.d("abc", "Class_MyListView onScroll firstItemIndex = " + firstVisibleItem);
		Log.d("abc", "Class_MyListView onScroll lastItemIndex = " + lastVisibleItem);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("abc", "Class_MyListView onScrollStateChanged");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!hasListener){
			return super.onTouchEvent(ev);
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("abc", "MyListView onTouch DOWN");
			this.downX = ev.getX();
			this.downY = ev.getY();
			
			// Pull tracking starts here only if the list is already at its top when the finger
			// goes down.
			if (firstVisibleItem == 0 && !recording) {
				recording = true;
				startY = (int)ev.getY();
				Log.d("abc", "MyListView 在down时候记录当前位置‘");
			}
			
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_DOWN firstItemIndex = " + firstVisibleItem);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_DOWN onScroll lastItemIndex = " + lastVisibleItem);
			break;
			
		case MotionEvent.ACTION_UP:
			Log.d("abc", "MyListView onTouch UP");
			
			// On release, PULL_To_REFRESH falls back to DONE and RELEASE_To_REFRESH starts the
			// refresh. The first check leaves the state at DONE, so at most one of the two fires.
			if (state != REFRESHING && state != LOADING) {
				if (state == PULL_To_REFRESH) {
					state = DONE;
					updateHeaderState();
					Log.d("abc", "MyListView 由下拉刷新状态，到done状态");
				}
				if (state == RELEASE_To_REFRESH) {
					state = REFRESHING;
					updateHeaderState();
					
					if(refreshListener != null){
						refreshListener.onComplete();
					}
					
					Log.d("abc", "MyListView 由松开刷新状态，到done状态");
				}
			}

			this.totalX = 0;
			this.totalY = 0;
			recording = false;
			needArrowFlip = false;
			Log.d("abc", "MyListView UP isRecored = " + recording);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_UP firstItemIndex = " + firstVisibleItem);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_UP onScroll lastItemIndex = " + lastVisibleItem);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("abc", "MyListView onTouch MOVE");
			float nextX = ev.getX();
			float nextY = ev.getY();
			this.totalX += Math.abs(nextX - this.downX);
			this.totalY += Math.abs(nextY - this.downY);
			int currentY = (int) ev.getY();
			
			// If the list reaches its top during the gesture, startY is taken here, so the pull
			// distance counts only from that point.
			if (!recording && firstVisibleItem == 0) {
				Log.d("abc", "MyListView 在move时候记录下位置");
				recording = true;
				startY = currentY;
			}

			if (state != REFRESHING && recording && state != LOADING) {

				if (state == RELEASE_To_REFRESH) {
					// 往下滑
					setSelection(0);

					// Example with headHeight 60: a 150 px drag gives 150/3 = 50, which is under
					// 60, so the state drops back to PULL_To_REFRESH. A zero or upward drag
					// returns to DONE, and a drag of 180 px or more stays in RELEASE_To_REFRESH.
					if (((currentY - startY) / 3 < headHeight) && (currentY - startY > 0)) {
						state = PULL_To_REFRESH;
						updateHeaderState();
						Log.d("abc", "MyListView 由松开刷新状态转变到下拉刷新状态");
					} else if (currentY - startY <= 0) {
						state = DONE;
						updateHeaderState();
						Log.d("abc", "MyListView 由松开刷新状态转变到done状态");
					} else {
						// 不用进行特别的操作，只用更新paddingTop的值就行了
						Log.d("abc", " MyListView 不用进行特别的操作");
					}
				}
				// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
				if (state == PULL_To_REFRESH) {
					// These checks are plain ifs, so one MOVE can pass through several of them. A
					// move that turns DONE into PULL_To_REFRESH is only tested against the release
					// threshold on the next MOVE, because this block runs before the DONE block.
					setSelection(0);
					// 下拉到可以进入RELEASE_TO_REFRESH的状态
					if ((currentY - startY) / 3 >= headHeight) {
						state = RELEASE_To_REFRESH;
						needArrowFlip = true;
						updateHeaderState();
						Log.d("abc", "MyListView 由done或者下拉刷新状态转变到松开刷新");
					}
					// 上推到顶了
					else if (currentY - startY <= 0) {
						state = DONE;
						updateHeaderState();
						Log.d("abc", "MyListView 由DOne或者下拉刷新状态转变到done状态");
					}

				}
				// done状态下
				if (state == DONE) {
					if (currentY - startY > 0) {
						state = PULL_To_REFRESH;
						updateHeaderState();
						Log.d("abc", "MyListView done状态下");
					}
				}
				// 更新headView的size
				if (state == PULL_To_REFRESH) {
					// The drag is scaled down by 3 with integer division: with headHeight 60 and a
					// 90 px drag, the padding is -60 + 30 = -30, so half the header shows.
					updateHeadPadding((currentY - startY) / 3);
				}
				// 更新headView的paddingTop
				if (state == RELEASE_To_REFRESH) {
					// Past the threshold the header moves down by drag/3 minus its height: a 240
					// px drag gives 80 - 60 = 20 px of space above it.
					updateHeadPadding((currentY - startY) / 3);
				}

			}

			Log.d("abc", "Class_MyListView onTouchEvent ACTION_MOVE firstItemIndex = " + firstVisibleItem);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_MOVE onScroll lastItemIndex = " + lastVisibleItem);
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d("abc", "MyListView onTouch CANCEL");
			recording = false;
			needArrowFlip = false;

			this.totalX = 0;
			this.totalY = 0;
			Log.d("abc", "MyListView CANCEL isRecored = " + recording);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_CANCEL firstItemIndex = " + firstVisibleItem);
			Log.d("abc", "Class_MyListView onTouchEvent ACTION_CANCEL onScroll lastItemIndex = " + lastVisibleItem);
			break;
		}
		// The event always reaches ListView too, so normal scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}
	
	//更新header的padding
	private void updateHeadPadding(int paddingTop) {
		// Both states use the same offset, paddingTop minus headHeight; in any other state the
		// padding is left as it is.
		if (state == PULL_To_REFRESH) {			
			headView.setPadding(0, -1 * headHeight + paddingTop, 0, 0);
		}
		if (state == RELEASE_To_REFRESH) {
			headView.setPadding(0, paddingTop - headHeight, 0, 0);
		}

	}
}
