/*
 * Shows a forum index that mixes two row kinds in one ListView: separator rows, whose forumcat is
 * "1", and forum rows with any other value. getItemViewType picks the kind, and getViewTypeCount
 * declares both, so a recycled view is only handed back for the same kind. getView inflates the
 * matching layout, caches its views in a ForumViewHolder tag, and rebinds the text and the day or
 * night colors on each call. Items are HashMaps of strings keyed forumname, forumfid and forumcat,
 * plus forumthreads and forumposts for forum rows.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ForumListAdapter extends BaseAdapter {

    public ForumListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A forumcat of "1" gives type 1, the separator. Any other value, including a missing key,
     * gives type 0. Returned values must stay below getViewTypeCount.
     */
    public final int getItemViewType(int position) {
        HashMap map = (HashMap) this.items.get(position);
        if ("1".equals(map.get("forumcat"))) {
            return 1;
        } else {
            return 0;
        }
    }

    public final View getView(int position, View convertview, ViewGroup viewgroup) {

        // These must match getItemViewType's return values, and they must be compile-time
        // constants to serve as case labels.
        final int iForum = 0;
        final int iCat = 1;

        HashMap hashmap = (HashMap) this.items.get(position);
        int viewtype = this.getItemViewType(position);
        ForumViewHolder holder;
        if (convertview == null) {
            holder = new ForumViewHolder(this);
            // A separator holder fills only the name, fid and cat views and leaves the other
            // fields null, which is why the code below touches them only for forum rows.
            switch (viewtype) {
            // 版块
            case iForum:
                convertview =  LayoutInflater.from(this.context).inflate(R.layout.forum_item, null);
                holder.nameView = (TextView) convertview.findViewById(R.id.forumname);
                holder.fidView = (TextView) convertview.findViewById(R.id.forumfid);
                holder.catView = (TextView) convertview.findViewById(R.id.forumcat);
                holder.threadsView = (TextView) convertview.findViewById(R.id.forumthreads);
                holder.postsView = (TextView) convertview.findViewById(R.id.forumposts);
                holder.todayPostsView = (TextView) convertview.findViewById(R.id.forumtodayposts);
                holder.pointView = (TextView) convertview.findViewById(R.id.listpoint);
                holder.itemLayout = (LinearLayout) convertview.findViewById(R.id.ll_list_item);
                break;
            // 分类
            case iCat:
                convertview = LayoutInflater.from(context).inflate(R.layout.forum_item_sep, null);
                holder.nameView = (TextView) convertview.findViewById(R.id.forumname);
                holder.fidView = (TextView) convertview.findViewById(R.id.forumfid);
                holder.catView = (TextView) convertview.findViewById(R.id.forumcat);
                break;
            default:
                break;
            }
            convertview.setTag(holder);
        } else {
            holder = (ForumViewHolder) convertview.getTag();
        }
        // Both layouts have these three views, so they are bound for every row.
        holder.nameView.setText((CharSequence) hashmap.get("forumname"));
        holder.fidView.setText((CharSequence) hashmap.get("forumfid"));
        holder.catView.setText((CharSequence) hashmap.get("forumcat"));
        if (viewtype == iCat) {
            // The separator strip is looked up again on each call; it is not cached in the holder.
            separator = (LinearLayout) convertview.findViewById(R.id.ll_forum_sep);
            if (BbsUtils.isNightStyle(context)) {
                this.separator.setBackgroundColor(Color.parseColor("#414141"));
                holder.nameView.setTextColor(Color.parseColor("#AA999999"));
            } else {
                this.separator.setBackgroundColor(Color.parseColor("#E4E4E4"));
                holder.nameView.setTextColor(Color.parseColor("#444444"));
            }
        }

        if (viewtype == iForum) {
            // The label is prefixed here, so a value "12" shows as 主题:12.
            holder.threadsView.setText("主题:" + (String) hashmap.get("forumthreads"));
            holder.postsView.setText("帖子:" + (String) hashmap.get("forumposts"));
            if (BbsUtils.isNightStyle(context)) {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background_night);
                holder.pointView.setTextColor(Color.parseColor("#AA999999"));
                holder.nameView.setTextColor(Color.parseColor("#AA999999"));
                holder.threadsView.setTextColor(Color.parseColor("#AA666666"));
                holder.postsView.setTextColor(Color.parseColor("#AA666666"));
                holder.todayPostsView.setTextColor(Color.parseColor("#AA666666"));

            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background);
                holder.pointView.setTextColor(Color.parseColor("#444444"));
                holder.nameView.setTextColor(Color.parseColor("#444444"));
                holder.threadsView.setTextColor(Color.parseColor("#999999"));
                holder.postsView.setTextColor(Color.parseColor("#999999"));
                holder.todayPostsView.setTextColor(Color.parseColor("#999999"));
            }
        }
        return convertview;
    }

    /**
     * Two kinds, matching types 0 and 1 from getItemViewType; the ListView keeps a separate
     * recycle pool for each.
     */
    public final int getViewTypeCount() {
        return 2;
    }

    private Context context;
    private ArrayList items;
    private LinearLayout separator;
}
