/*
 * Adds the tapped category to the user's custom tab set on the Customize screen, or removes it.
 * The tab ids and names are parallel string arrays on Customize and are saved as comma-joined
 * strings through BbsUtils. After a change, both arrays are split again from the new strings and
 * the tab radio group is rebuilt from the names.
 */
package com.pelsator.android.bbs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

final class CategoryItemClickListener
        implements AdapterView.OnItemClickListener
{
	final Customize customize;

	CategoryItemClickListener(Customize customize)
	{
		this.customize = customize;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String text_catname = (String) ((TextView) view.findViewById(R.id.catname)).getText();
		String text_catid = (String) ((TextView) view.findViewById(R.id.catid)).getText();
		ImageView image_catimage = (ImageView) view.findViewById(R.id.catimage);
		// Whether the category is already a tab is decided by its id only.
		Boolean alreadySelected = Boolean.valueOf(false);
		String allNames = "";
		String allIds = "";
		// The row at position 1 can't be toggled; a tap there only shows a toast.
		if (position != 1)
		{
			for (int i = 0; i < customize.tabIds.length; i++)
			{
				if (text_catid.equals(customize.tabIds[i]))
					alreadySelected = Boolean.valueOf(true);
			}
			String newIds;
			String newNames;
			if (alreadySelected.booleanValue())
			{
				// already selected: drop the category from the tabs
				newIds = "";
				// Rebuilds the list without the tapped id; an empty newIds means nothing has been
				// kept yet, so no leading comma is written. For ids 1,5,9 and a tap on 5 the
				// result is 1,9.
				for (int i = 0; i < customize.tabIds.length; i++)
				{
					if (newIds.equals(""))
					{
						if (!text_catid.equals(customize.tabIds[i]))
							newIds = customize.tabIds[i];
					}
					else if (!text_catid.equals(customize.tabIds[i]))
						newIds = newIds + "," + customize.tabIds[i];
				}
				newNames = "";
				// Names are filtered by their text on their own, so every tab whose name equals
				// the tapped name is dropped.
				for (int i = 0; i < customize.tabNames.length; i++)
				{
					if (newNames.equals(""))
					{
						if (!text_catname.equals(customize.tabNames[i]))
							newNames = customize.tabNames[i];
					}
					else if (!text_catname.equals(customize.tabNames[i]))
						newNames = newNames + "," + customize.tabNames[i];
				}
				// The icon goes back to the add image, in its night variant under night style.
				if (BbsUtils.isNightStyle(customize))
					image_catimage.setImageResource(R.drawable.customize_add_normal_night);
				else
					image_catimage.setImageResource(R.drawable.customize_add_normal);
			}
			else
			{
				// not selected yet: append the category to the tabs
				for (int i = 0; i < customize.tabIds.length; i++)
				{
					if (allIds.equals(""))
						allIds = customize.tabIds[i];
					else
						allIds = allIds + "," + customize.tabIds[i];
				}
				// The new category is appended last, so ids 1,5,9 plus 7 give 1,5,9,7.
				newIds = allIds + "," + text_catid;
				for (int i = 0; i < customize.tabNames.length; i++)
				{
					if (allNames.equals(""))
						allNames = customize.tabNames[i];
					else
						allNames = allNames + "," + customize.tabNames[i];
				}
				newNames = allNames + "," + text_catname;
				if (BbsUtils.isNightStyle(customize))
					image_catimage.setImageResource(R.drawable.customize_add_pressed_night);
				else
					image_catimage.setImageResource(R.drawable.customize_add_pressed);
			}
			// Saving first and then splitting again keeps the arrays equal to what was stored.
			BbsUtils.setNowTabIds(customize, newIds);
			BbsUtils.setNowTabNames(customize, newNames);
			customize.tabIds = newIds.split(",");
			customize.tabNames = newNames.split(",");
			customize.radioGroup.removeAllViews();
			customize.showTabs(customize.tabNames);
			return;
		}
		BbsUtils.showToast(customize.getApplicationContext(), "\u5934\u6761\u680f\u76ee\u4e0d\u80fd\u53d6\u6d88\u5b9a\u5236");
	}
}
