/*
 * Feeds category rows into a ListView, each row a HashMap holding catname and catid strings, and
 * marks each row whose catid appears in the given array of selected ids. getView inflates a row
 * only when no recycled view is offered and caches its child views in a CategoryViewHolder stored
 * as the view's tag. On every call it then rebinds the texts, the day or night colors and the
 * selection icon, so nothing from the row a view showed before survives.
 */
package com.pelsator.android.bbs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategoryAdapter extends BaseAdapter {

    /**
     * items must hold HashMaps with catname and catid, and catIds must be a non-null array with no
     * null entries, because equals is called on each entry.
     */
    public CategoryAdapter(Context context, ArrayList items,String[] catNames,String[] catIds) {
        this.context = context;
        this.items = items;
        this.catNames = catNames;
        this.selectedCatIds = catIds;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever items are inserted or removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position,View convertview,ViewGroup viewgroup){
        HashMap catMap = (HashMap)this.items.get(position);
        CategoryViewHolder catHolder;
        if(convertview == null){
            convertview = LayoutInflater.from(this.context).inflate(R.layout.customize_listview_item, null);
            catHolder = new CategoryViewHolder(this);
            catHolder.nameView = (TextView)convertview.findViewById(R.id.catname);
            catHolder.idView = (TextView)convertview.findViewById(R.id.catid);
            catHolder.imageView = (ImageView)convertview.findViewById(R.id.catimage);
            catHolder.container = (LinearLayout)convertview.findViewById(R.id.ll_customize_item);
            convertview.setTag(catHolder);
        }else{
            catHolder = (CategoryViewHolder) convertview.getTag();
        }
        // Bound on every call, reuse included, because a recycled view still shows the previous
        // row's values.
        catHolder.nameView.setText((CharSequence)catMap.get("catname"));
        catHolder.idView.setText((CharSequence)catMap.get("catid"));
        //App换肤
        if(BbsUtils.isNightStyle(this.context)){
            catHolder.container.setBackgroundResource(R.drawable.list_selector_background_night);
            catHolder.nameView.setTextColor(Color.parseColor("#AA999999"));
        }else{
            catHolder.container.setBackgroundResource(R.drawable.list_selector_background);
            catHolder.nameView.setTextColor(Color.parseColor("#444444"));
        }
        //判断是已经选择了的设置为勾勾图片
        Boolean selected = false;
        // The row counts as selected when any entry of selectedCatIds equals its catid; for
        // example, ids {"3","7"} mark the row whose catid is "7".
        for(int i = 0 ; i < this.selectedCatIds.length;i ++){
            if(this.selectedCatIds[i].equals(catMap.get("catid"))){
                selected = true;
            }
        }
        if(selected){
            if(BbsUtils.isNightStyle(this.context)){
                catHolder.imageView.setImageResource(R.drawable.customize_add_pressed_night);
            }else{
                catHolder.imageView.setImageResource(R.drawable.customize_add_pressed);
            }
        }else{
            if(BbsUtils.isNightStyle(this.context)){
                catHolder.imageView.setImageResource(R.drawable.customize_add_normal_night);
            }else{
                catHolder.imageView.setImageResource(R.drawable.customize_add_normal);
            }
        }
        return convertview;
    }

    private Context context;

    private ArrayList items;
    private String[] selectedCatIds;
    private String[] catNames;
}
