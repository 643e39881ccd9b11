/*
 * Feeds an expandable list with forum data. The constructor splits a flat list of forum maps into
 * category groups and per-category child lists once, and the adapter callbacks then read those two
 * lists by index. Group rows inflate forum_item_sep with an expander icon, while child rows
 * inflate forum_item and show thread and post counts plus a marker colored by BbsUtils history.
 * Both row kinds pick night or day drawables and colors on every bind, and recycle views through a
 * ViewHolder stored as the view tag. Later changes to forumData are not picked up, since
 * buildGroups runs only in the constructor.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class AllForumListAdapter extends BaseExpandableListAdapter {
	/**
	 * Flat input list of HashMaps whose forumname, forumfid, forumcat, forumthreads, forumposts
	 * and forumtodayposts values are cast to String and copied; a missing key makes buildGroups
	 * throw NullPointerException on toString.
	 */
	private ArrayList forumData;
	private Context context = null;
	/**
	 * Category maps in input order; the map at index i pairs with children.get(i).
	 */
	private ArrayList groups;
	/**
	 * One ArrayList of forum maps per group, so after buildGroups it has as many entries as
	 * groups.
	 */
	private ArrayList children;
	/**
	 * These three selectors are rebuilt in getChildView on each bind from the night setting, so
	 * they are shared by all rows and hold only the latest bind's values.
	 */
	private ColorSelectorView titleColor;
	private ColorSelectorView summaryColor;
	private ColorSelectorView highlightColor;

	public AllForumListAdapter(Context context,
			ArrayList forumData) {
		this.context = context;
		this.forumData = forumData;
		this.groups = new ArrayList();
		this.children = new ArrayList();
		buildGroups();
	}

	// Splits the flat forum list into categories (forumcat "1") and the forums listed under each
	private void buildGroups() {
		// Collects forums seen since the last category; it is copied into a fresh list before
		// clear so the stored child list is not emptied with it.
		ArrayList childList = new ArrayList();
		for (int i = 0; i < this.forumData.size(); i++) {
			// Fresh maps on each pass, and only one of them is filled; forumfavid is set to "0" in
			// both branches.
			HashMap item = new HashMap();
			HashMap group = new HashMap();
			// Calling equals on the constant keeps a missing forumcat from throwing here; such an
			// entry is treated as a forum.
			if ("1".equals(((HashMap) this.forumData.get(i)).get("forumcat"))) {
				group.put("forumname",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumname")).toString());
				group.put("forumfid",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumfid")).toString());
				group.put("forumcat",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumcat")).toString());
				group.put("forumfavid", "0");
				group.put("forumthreads",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumthreads")).toString());
				group.put("forumposts",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumposts")).toString());
				group.put("forumtodayposts",
						((String) ((HashMap) this.forumData.get(i))
								.get("forumtodayposts")).toString());
				this.groups.add(group);
				// A category closes the forums collected for the category before it. Example: A,
				// f1, f2, B, f3 gives groups [A, B] and children [[f1, f2], [f3]]. A category with
				// no forums gets an empty child list, and forums listed before the first category
				// go to it, so children line up with groups by index.
				if (this.groups.size() > 1) {
					ArrayList temp = new ArrayList();
					for (int j = 0; j < childList.size(); j++) {
						temp.add(childList.get(j));
					}
					this.children.add(temp);
					childList.clear();
				}
			} else {
				item
						.put("forumname",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumname")).toString());
				item
						.put("forumfid",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumfid")).toString());
				item
						.put("forumcat",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumcat")).toString());
				item.put("forumfavid", "0");
				item
						.put("forumthreads",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumthreads")).toString());
				item
						.put("forumposts",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumposts")).toString());
				item
						.put("forumtodayposts",
								((String) ((HashMap) this.forumData.get(i))
										.get("forumtodayposts")).toString());
				childList.add(item);
			}
			// The last category has no later category to close it, so its forums are flushed at
			// the final entry. An empty forumData gives no groups and no children.
			if (i == (this.forumData.size() - 1) && this.groups.size() > 0) {
				ArrayList temp = new ArrayList();
				for (int j = 0; j < childList.size(); j++) {
					temp.add(childList.get(j));
				}
				this.children.add(temp);
				childList.clear();
			}
		}
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) this.children.get(groupPosition))
				.get(childPosition);
	}

	/**
	 * Child and group ids are just positions, not forum ids, which is why hasStableIds returns
	 * false.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HashMap item = (HashMap) ((ArrayList) this.children
				.get(groupPosition)).get(childPosition);
		// A null convertView means a fresh row, so the layout is inflated and its views cached in
		// a tag; otherwise the tag is reused, which assumes the recycled view is a child row built
		// here.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.forum_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.forumname);
			holder.fidView = (TextView) convertView.findViewById(R.id.forumfid);
			holder.catView = (TextView) convertView.findViewById(R.id.forumcat);
			holder.threadsView = (TextView) convertView
					.findViewById(R.id.forumthreads);
			holder.postsView = (TextView) convertView
					.findViewById(R.id.forumposts);
			holder.todayPostsView = (TextView) convertView
					.findViewById(R.id.forumtodayposts);
			holder.pointView = (TextView) convertView.findViewById(R.id.listpoint);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText((CharSequence) item.get("forumname"));
		holder.fidView.setText((CharSequence) item.get("forumfid"));
		holder.catView.setText((CharSequence) item.get("forumcat"));
		holder.threadsView.setText("主题:" + (String) item.get("forumthreads"));
		holder.postsView.setText("帖子:" + (String) item.get("forumposts"));
		
		// Night mode uses fixed semi-transparent grays, and day mode reads the color strings from
		// resources; in both modes the highlight selector uses the title colors and differs only
		// in its boolean flag.
		if (BbsUtils.isNightStyle(context)){
			titleColor = new ColorSelectorView(context,false, "#AA999999", "#AA999999", "#AA999999");
	    	summaryColor = new ColorSelectorView(context,false, "#AA666666", "#AA666666", "#AA666666");
	    	highlightColor=new ColorSelectorView(context,true, "#AA999999", "#AA999999", "#AA999999");
	    	holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background_night);
		}
		else{
			titleColor = new ColorSelectorView(context,false, context.getResources().getText(
					R.string.color_comm_title).toString(), context.getResources().getText(
					R.string.color_comm_title).toString(), context.getResources().getText(
					R.string.color_comm_title).toString());
			summaryColor = new ColorSelectorView(context, false,context.getResources().getText(
					R.string.color_comm_summary).toString(), context.getResources().getText(
					R.string.color_comm_summary).toString(), context.getResources().getText(
					R.string.color_comm_summary).toString());
			highlightColor=new ColorSelectorView(context,true,context.getResources().getText(
					R.string.color_comm_title).toString(), context.getResources().getText(
					R.string.color_comm_title).toString(), context.getResources().getText(
					R.string.color_comm_title).toString());
			holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background);
		}

		holder.nameView.setTextColor(titleColor.buildColorStateList());
		holder.threadsView.setTextColor(summaryColor.buildColorStateList());
		holder.postsView.setTextColor(summaryColor.buildColorStateList());
		holder.todayPostsView.setTextColor(summaryColor.buildColorStateList());
		
		// Both branches set the marker color, so a recycled row never keeps the previous forum's
		// color. Example: a forum whose fid is in the "fid" history gets the highlight selector;
		// any other forum gets the title selector.
		if (BbsUtils.isInHistory(context, "fid", (String) item.get("forumfid"))){
			holder.pointView.setTextColor(highlightColor.buildColorStateList());
		}
		else{
			holder.pointView.setTextColor(titleColor.buildColorStateList());
		}
		
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Relies on children holding an entry for every group index, which buildGroups guarantees
		// whenever groups is non-empty.
		return ((ArrayList) this.children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HashMap group = (HashMap) this.groups.get(groupPosition);
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.forum_item_sep, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.forumname);
			holder.fidView = (TextView) convertView.findViewById(R.id.forumfid);
			holder.catView = (TextView) convertView.findViewById(R.id.forumcat);

			holder.sepLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_forum_sep);

			holder.expanderView = (ImageView) convertView
					.findViewById(R.id.sep_image_expander);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText((CharSequence) group.get("forumname"));
		holder.fidView.setText((CharSequence) group.get("forumfid"));
		holder.catView.setText((CharSequence) group.get("forumcat"));

		// The expander icon follows isExpanded, choosing the night pair or the day pair of
		// drawables, and the name color is set in both modes so recycled rows stay consistent.
		if (BbsUtils.isNightStyle(this.context)) {
			holder.sepLayout
					.setBackgroundResource(R.drawable.list_sep_selector_background_night);
			holder.nameView.setTextColor(Color.parseColor("#AA999999"));
			if (isExpanded)
				holder.expanderView
						.setImageResource(R.drawable.expander_open_night);
			else
				holder.expanderView
						.setImageResource(R.drawable.expander_close_night);
		}

		else {
			holder.sepLayout
					.setBackgroundResource(R.drawable.list_sep_selector_background);
			holder.nameView.setTextColor(Color.parseColor("#444444"));
			if (isExpanded) {
				holder.expanderView.setImageResource(R.drawable.expander_open);
			} else {
				holder.expanderView.setImageResource(R.drawable.expander_close);
			}
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reports non-empty even when forumData produced no groups.
	 */
	@Override
	public final boolean isEmpty() {
		return false;
	}

	/**
	 * Empty overrides; expansion state reaches the rows only through isExpanded in getGroupView.
	 */
	@Override
	public final void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
	}
}
