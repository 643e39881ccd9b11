/*
 * Binds thread summaries to the rows of a thread list; each summary is a HashMap keyed
 * itemSubject, itemTid, itemAuthor, itemDateline, itemReplies and itemViews. getView reuses a
 * ThreadViewHolder cached in the row's tag. It then picks colors from the day or night style and
 * from whether BbsUtils.isInHistory reports the tid, appends a new-post icon to subjects dated
 * today, and writes a one-line summary of author, date, replies and views. setItems swaps in a new
 * list and triggers a redraw.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class ThreadListAdapter extends BaseAdapter {

    public ThreadListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps a reference to the given list and calls notifyDataSetChanged, so the ListView asks for
     * the count and the rows again.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        this.notifyDataSetChanged();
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

    public final View getView(int position, View convertview, ViewGroup viewgroup) {
        ImageSpan newPost;
        HashMap item = (HashMap) this.items.get(position);
        ThreadViewHolder holder;
        if (convertview == null) {
            convertview = LayoutInflater.from(this.context).inflate(R.layout.forumdisplay_item, null);
            holder = new ThreadViewHolder(this);
            holder.subjectView = (TextView) convertview
                    .findViewById(R.id.itemSubject);
            holder.tidView = (TextView) convertview.findViewById(R.id.itemTid);
            holder.pointView = (TextView) convertview.findViewById(R.id.listpoint);
            holder.dataView = (TextView) convertview
                    .findViewById(R.id.itemSubjectdata);
            holder.itemLayout = (LinearLayout) convertview
                    .findViewById(R.id.ll_list_item);
            convertview.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertview.getTag();
        }

        // App主题
        if (BbsUtils.isNightStyle(this.context)) {
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background_night);
            holder.dataView.setTextColor(Color.parseColor("#AA666666"));
            // When the history reports the tid, the marker and the subject get the same gray as
            // the data line; otherwise they get a different color.
            if (BbsUtils.isInHistory(this.context, "tid", (String) item.get("itemTid"))) {
                holder.pointView.setTextColor(Color.parseColor("#AA666666"));
                holder.subjectView.setTextColor(Color.parseColor("#AA666666"));
            } else {
                holder.pointView.setTextColor(Color.parseColor("#AA999999"));
                holder.subjectView.setTextColor(Color.parseColor("#AA999999"));
            }
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background);
            holder.dataView.setTextColor(Color.parseColor("#999999"));
            if (BbsUtils.isInHistory(this.context, "tid", (String) item.get("itemTid"))) {
                holder.pointView.setTextColor(Color.parseColor("#999999"));
                holder.subjectView.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.pointView.setTextColor(Color.parseColor("#444444"));
                holder.subjectView.setTextColor(Color.parseColor("#444444"));
            }
        }

        Date d1 = null;
        // parse reads only the yyyy-MM-dd prefix, so a dateline followed by a time still parses.
        // Text that does not parse leaves d1 null, and the subject is then shown without the icon.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()); // 转换成日期类型
        try {

            // 这里的d1就是时间类型
            d1 = sdf.parse(((String) item.get("itemDateline")).toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        // Both sides are formatted with the same pattern in the default time zone, so the check
        // compares calendar days, not instants.
        String today = sdf.format(cal.getTime());
        if (d1 != null && sdf.format(d1).equals(today)) {
            // 是今天更新的
            if (BbsUtils.isNightStyle(this.context)) {
                newPost = new ImageSpan(context, R.drawable.newpost_night);
            } else {
                newPost = new ImageSpan(context, R.drawable.newpost);
            }
            // Only this branch passes the subject through cleanText as well as toHalfWidth.
            SpannableString spannableString = new SpannableString(
                    BbsUtils.cleanText(BbsUtils.toHalfWidth((String) item.get("itemSubject")))
                            + " |");

            // The span covers the final "|", so the icon replaces it. For example, subject "abc"
            // becomes "abc |", which has length 5, and the span is [4, 5).
            spannableString
                    .setSpan(newPost, spannableString.length() - 1, spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.subjectView.setText(spannableString);
        } else {
            holder.subjectView.setText(BbsUtils.toHalfWidth((String) item.get("itemSubject")));
        }
        holder.tidView.setText((CharSequence) item.get("itemTid"));
        holder.dataView.setText(((String) item.get("itemAuthor")) + " "
                + ((String) item.get("itemDateline")) + " 回复:"
                + ((String) item.get("itemReplies")) + " 阅读:"
                + ((String) item.get("itemViews")));
        // Together with the END ellipsis and one line, this keeps a long summary on a single row
        // that is cut off with an ellipsis.
        holder.dataView.setHorizontallyScrolling(true);
        holder.dataView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        holder.dataView.setLines(1);

        return convertview;
    }

    private ArrayList items;
    private Context context;
}
