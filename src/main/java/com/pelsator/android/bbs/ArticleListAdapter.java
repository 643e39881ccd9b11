/*
 * Binds a list whose first row is a three-page picture pager and whose other rows are single
 * article entries, each backed by a HashMap of string fields from the shared items list. Row 0
 * uses the first three entries, so each later row p shows entry p + 2 and the row count is two
 * less than the list size. getView works out the row type, inflates or recycles a view, then fills
 * it. The per-row state (holder, currentItem, item1 to item3, the page views) lives in adapter
 * fields that every call overwrites. Night style, read history and the photo-download preference
 * choose colours and images at bind time.
 */
package com.pelsator.android.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleListAdapter extends BaseAdapter {
    /**
     * Application context taken from the activity; used for inflation, resources, preferences and
     * history lookups.
     */
    private Context context;
    private Activity activity;
    private boolean paused = false;

    /**
     * Entries are HashMaps keyed by title, summary, aid, id and pic; the list is held by
     * reference, not copied, so changes the caller makes show on the next bind.
     */
    private ArrayList items;
    /**
     * Entry bound by the latest getView call, always items[position + 2].
     */
    private HashMap currentItem;

    /**
     * The three entries shown on the pager pages; set only while row 0 is being bound.
     */
    private HashMap item1;
    private HashMap item2;
    private HashMap item3;

    /**
     * Name of the SharedPreferences file read for the photo download setting.
     */
    private static String prefsName = "gxskysetup";
    /**
     * Page views handed to the pager adapter; refilled with three new views on each bind of row 0.
     */
    private ArrayList pageViews;

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    private TextView aidPic1;
    private TextView aidPic2;
    private TextView aidPic3;
    private TextView bbsidPic1;
    private TextView bbsidPic2;
    private TextView bbsidPic3;
    private TextView articlePic1;
    private TextView articlePic2;
    private TextView articlePic3;

    private View tabLine1;
    private View tabLine2;
    private View tabLine3;

    /**
     * Pager from the latest inflation of a row 0 layout; reused when that row view comes back
     * recycled.
     */
    private Class_ChildViewPager viewPager;
    private Adapter_ChildViewPager pagerAdapter;

    private View pageView1;
    private View pageView2;
    private View pageView3;

    /**
     * Static, so constructing another adapter replaces the loader that every instance uses.
     */
    private static PictureLoader imageLoader;

    Class_MyListView listView;
    /**
     * Holder of the row being bound; for row 0 it carries no views and only serves as the view
     * tag.
     */
    private ListItemHolder holder;

    /**
     * Keeps the list and ListView by reference and creates the shared image loader from the
     * application context.
     */
    public ArticleListAdapter(Activity activity, ArrayList items, Class_MyListView listView) {
        this.context = activity.getApplicationContext();

        this.activity = activity;
        this.items = items;
        this.pageViews = new ArrayList();
        imageLoader = new PictureLoader(context, true, "list", false);

        this.listView = listView;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public int getCount() {
        // Row 0 shows entries 0 to 2 and every other row p shows entry p + 2, so ten entries give
        // eight rows: the pager plus entries 3 to 9.
        return this.items.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        // Indexes items directly by position, while getView reads entry position + 2 for rows
        // after 0.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the pager row (type 1); every other position is an article row (type 0).
        return position > 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 and 1 so the ListView keeps a separate recycle pool for the pager
        // row.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Row 0 needs entries 0, 1 and 2, so the list must hold at least three whenever the count
        // is positive.
        if (type == 1) {
            this.item1 = (HashMap) this.items.get(position);
            this.item2 = (HashMap) this.items.get(position + 1);
            this.item3 = (HashMap) this.items.get(position + 2);
        }

        // Worked out for both types but only read by the article branch; for example row 4 binds
        // entry 6.
        currentItem = (HashMap) items.get(position + 2);

        // ListView recycles a view only within its own type, so a non-null convertView already has
        // the layout for this type.
        if (convertView == null) {
            holder = new ListItemHolder(this);
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.article_list_item_pic, null);

                    // Article rows cache their title, summary, aid and id views, the row layout
                    // and the picture icon.
                    holder.title = (TextView) convertView.findViewById(R.id.textmessage);
                    holder.summaryView = (TextView) convertView.findViewById(R.id.dateline);
                    holder.aidView = (TextView) convertView.findViewById(R.id.aid);
                    holder.tidView = (TextView) convertView.findViewById(R.id.bbsid);

                    holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_list_item);
                    holder.icon = (ImageView) convertView.findViewById(R.id.titlepic);

                    break;
                case 1:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.article_list_item_viewpager, null);

                    // The pager row stores its pager in the adapter field, not in the holder.
                    viewPager = (Class_ChildViewPager) convertView.findViewById(R.id.myviewpager);
                    break;
            }

            // Tagging the holder lets a recycled article row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // A new scroll listener is attached on every bind and replaces the one set before.
        listView.setOnScrollListener(new ListScrollListener(this));

        switch (type) {
            case 0:
                holder.title.setText(BbsUtils.toHalfWidth((String) this.currentItem.get("title")));
                holder.summaryView.setText((String) this.currentItem.get("summary"));
                holder.aidView.setText((String) this.currentItem.get("aid"));
                holder.tidView.setText((String) this.currentItem.get("id"));

                // The title is held to one line and the summary to two, both cut with an ellipsis
                // at the end.
                holder.title.setHorizontallyScrolling(true);
                holder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                holder.title.setLines(1);

                holder.summaryView.setLines(2);
                holder.summaryView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                // Entries found in history by thread id or by aid get their title in the summary's
                // grey, so read entries look dimmer than unread ones; the AA prefix in the night
                // colours gives them partial alpha.
                if (BbsUtils.isNightStyle(context)) {
                    holder.layout.setBackgroundResource(R.drawable.list_selector_background_night);

                    holder.summaryView.setTextColor(Color.parseColor("#AA666666"));

                    if (BbsUtils.isInHistory(context, "tid", (String) currentItem.get("id"))
                            || BbsUtils.isInHistory(context, "aid", (String) currentItem.get("aid"))) {
                        holder.title.setTextColor(Color.parseColor("#AA666666"));
                    } else {
                        holder.title.setTextColor(Color.parseColor("#AA999999"));
                    }
                } else {
                    holder.layout.setBackgroundResource(R.drawable.list_selector_background);
                    holder.summaryView.setTextColor(Color.parseColor("#999999"));
                    if (BbsUtils.isInHistory(context, "tid", (String) this.currentItem.get("id"))
                            || BbsUtils.isInHistory(context, "aid", (String) this.currentItem.get("aid"))) {
                        holder.title.setTextColor(Color.parseColor("#999999"));
                    } else {
                        holder.title.setTextColor(Color.parseColor("#444444"));
                    }
                }

                // Every entry must carry a pic string; a null one throws NullPointerException
                // here.
                String pic = ((String) this.currentItem.get("pic")).toString();
                // The picture value is set as the icon's tag before the loader is asked for it.
                holder.icon.setTag(pic);
                SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
                // A photodownload setting of "1" turns on no-photo mode and shows a placeholder;
                // the default "0" lets pictures load.
                boolean noPhotoMode = prefs.getString("photodownload", "0").equals("1");
                Drawable drawable = null;
                if (!noPhotoMode) {
                    // The drawable returned now is set on the icon below; an
                    // ImageViewDrawableSetter bound to this adapter goes with the request.
                    drawable = imageLoader.getDrawable(pic, new ImageViewDrawableSetter(this));
                } else {
                    if (BbsUtils.isNightStyle(context)) {
                        drawable = this.context.getResources().getDrawable(R.drawable.list_picture_bg_night);
                    } else {
                        drawable = this.context.getResources().getDrawable(R.drawable.list_picture_bg);
                    }
                }

                holder.icon.setImageDrawable(drawable);

                // Night style dims the icon to alpha 150 of 255; setting it in both branches stops
                // a recycled icon from keeping the earlier alpha.
                if (BbsUtils.isNightStyle(context)) {
                    holder.icon.setAlpha(150);
                } else {
                    holder.icon.setAlpha(255);
                }

                break;
            case 1:
                // Three new page views are inflated on every bind of row 0, so each rebind builds
                // the pages and their child lookups from scratch.
                pageView1 = LayoutInflater.from(context).inflate(R.layout.article_list_item_viewpager_layout1, null);
                pageView2 = LayoutInflater.from(context).inflate(R.layout.article_list_item_viewpager_layout2, null);
                pageView3 = LayoutInflater.from(context).inflate(R.layout.article_list_item_viewpager_layout3, null);

                title1 = (TextView) pageView1.findViewById(R.id.viewpager_text1);
                title2 = (TextView) pageView2.findViewById(R.id.viewpager_text2);
                title3 = (TextView) pageView3.findViewById(R.id.viewpager_text3);

                image1 = (ImageView) pageView1.findViewById(R.id.viewpager_image1);
                image2 = (ImageView) pageView2.findViewById(R.id.viewpager_image2);
                image3 = (ImageView) pageView3.findViewById(R.id.viewpager_image3);

                layout1 = (LinearLayout) pageView1.findViewById(R.id.ll_viewpager_layout1);
                layout2 = (LinearLayout) pageView2.findViewById(R.id.ll_viewpager_layout2);
                layout3 = (LinearLayout) pageView3.findViewById(R.id.ll_viewpager_layout3);

                aidPic1 = (TextView) pageView1.findViewById(R.id.aid_pic1);
                aidPic2 = (TextView) pageView2.findViewById(R.id.aid_pic2);
                aidPic3 = (TextView) pageView3.findViewById(R.id.aid_pic3);

                bbsidPic1 = (TextView) pageView1.findViewById(R.id.bbsid_pic1);
                bbsidPic2 = (TextView) pageView2.findViewById(R.id.bbsid_pic2);
                bbsidPic3 = (TextView) pageView3.findViewById(R.id.bbsid_pic3);

                articlePic1 = (TextView) pageView1.findViewById(R.id.article_pic1);
                articlePic2 = (TextView) pageView2.findViewById(R.id.article_pic2);
                articlePic3 = (TextView) pageView3.findViewById(R.id.article_pic3);

                tabLine1 = pageView1.findViewById(R.id.viewpager_tabline1);
                tabLine2 = pageView2.findViewById(R.id.viewpager_tabline2);
                tabLine3 = pageView3.findViewById(R.id.viewpager_tabline3);

                // Alphas, title colours and tab lines are set for both styles each time, since
                // these views are new and start from layout defaults.
                if (BbsUtils.isNightStyle(context)) {
                    image1.setAlpha(150);
                    image2.setAlpha(150);
                    image3.setAlpha(150);

                    title1.setTextColor(Color.parseColor("#AA999999"));
                    title2.setTextColor(Color.parseColor("#AA999999"));
                    title3.setTextColor(Color.parseColor("#AA999999"));

                    tabLine1.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline_night));
                    tabLine2.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline_night));
                    tabLine3.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline_night));
                } else {
                    image1.setAlpha(255);
                    image2.setAlpha(255);
                    image3.setAlpha(255);

                    title1.setTextColor(Color.parseColor("#FFFFFF"));
                    title2.setTextColor(Color.parseColor("#FFFFFF"));
                    title3.setTextColor(Color.parseColor("#FFFFFF"));

                    tabLine1.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline));
                    tabLine2.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline));
                    tabLine3.setBackgroundColor(context.getResources().getColor(R.color.color_viewpager_tabline));
                }

                // Page n takes the aid, id, title and pic of item n into its text views.
                aidPic1.setText((String) item1.get("aid"));
                aidPic2.setText((String) item2.get("aid"));
                aidPic3.setText((String) item3.get("aid"));

                bbsidPic1.setText((String) item1.get("id"));
                bbsidPic2.setText((String) item2.get("id"));
                bbsidPic3.setText((String) item3.get("id"));

                title1.setText((String) item1.get("title"));
                title2.setText((String) item2.get("title"));
                title3.setText((String) item3.get("title"));

                articlePic1.setText((String) item1.get("pic"));
                articlePic2.setText((String) item2.get("pic"));
                articlePic3.setText((String) item3.get("pic"));

                // Image backgrounds and text-panel backgrounds also follow the night or day style.
                if (BbsUtils.isNightStyle(context)) {
                    image1.setBackgroundColor(Color.parseColor("#292c31"));
                    image2.setBackgroundColor(Color.parseColor("#292c31"));
                    image3.setBackgroundColor(Color.parseColor("#292c31"));
                } else {
                    image1.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    image2.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    image3.setBackgroundColor(Color.parseColor("#FAFAFA"));
                }

                if (BbsUtils.isNightStyle(context)) {
                    layout1.setBackgroundResource(R.drawable.viewpager_textview_bg_night_xml);
                    layout2.setBackgroundResource(R.drawable.viewpager_textview_bg_night_xml);
                    layout3.setBackgroundResource(R.drawable.viewpager_textview_bg_night_xml);
                } else {
                    layout1.setBackgroundResource(R.drawable.viewpager_textview_bg_xml);
                    layout2.setBackgroundResource(R.drawable.viewpager_textview_bg_xml);
                    layout3.setBackgroundResource(R.drawable.viewpager_textview_bg_xml);
                }


                // A rebind of row 0 starts the pager's pages afresh.
                pageViews.clear();
                pageViews.add(pageView1);
                pageViews.add(pageView2);
                pageViews.add(pageView3);

                // A new pager adapter wraps the refilled list on each bind.
                pagerAdapter = new Adapter_ChildViewPager(context, pageViews);
                viewPager.setAdapter(pagerAdapter);

                Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // The pager is as tall as half the display width, for example 540 px on a 1080 px
                // wide display, and fills the parent's width.
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, currentDisplay.getWidth() / 2));

                break;
        }
        return convertView;
    }
}
