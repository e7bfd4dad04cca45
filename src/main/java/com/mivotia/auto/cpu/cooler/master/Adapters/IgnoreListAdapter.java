/*
 * Feeds a list view with one row per ProcessDetails, showing its icon, its label and, when
 * enabled, a check box that mirrors its selected flag. IgnoreListAdapters reads the caller's list
 * directly for count, items and rows. getView recycles row views by tagging each one with a
 * ListViewItem_ignore holder that caches its child views and points at the row's current
 * ProcessDetails.
 */
package com.mivotia.auto.cpu.cooler.master.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotia.auto.cpu.cooler.master.R;
import com.mivotia.auto.cpu.cooler.master.boost.ProcessDetails;

import java.util.ArrayList;

public class IgnoreListAdapter {
	/**
	 * Row holder kept as the view tag; the icon and title are found once per inflated view, while
	 * the check box and process fields are reassigned on every getView.
	 */
	public static class ListViewItem_ignore {
		ImageView icon_ignore;
		TextView  text_name_ignore;
		public CheckBox iconCheck_ignore;
		public ProcessDetails detailProcess_ignore;


	}

	public static final class IgnoreListAdapters extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * The caller's list itself, not a copy, so later changes to it change what getCount and
		 * getView return.
		 */
		private ArrayList<ProcessDetails> mList;
		private boolean mIsCheckBoxEnable = true;

		public IgnoreListAdapters(Context context, ArrayList<ProcessDetails> list) {
			mInflater = LayoutInflater.from(context);
			mList = list;
		}




		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		/**
		 * Ids are just positions, so they do not follow an item when the list is reordered.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem_ignore holder;
			ProcessDetails processDetails = mList.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_ignore_list_adapter, null);
				holder = new ListViewItem_ignore();
				holder.icon_ignore = convertView.findViewById(R.id.icon);
				holder.text_name_ignore = convertView.findViewById(R.id.title);

				convertView.setTag(holder);

			} else {
				holder = (ListViewItem_ignore) convertView.getTag();
			}

			holder.detailProcess_ignore = processDetails;
			if (mIsCheckBoxEnable) {
				// The check box is looked up on every call rather than cached at inflation, and
				// the lookup is skipped when check boxes are off.
				holder.iconCheck_ignore = convertView.findViewById(R.id.kill_check);
			}

			convertView.setVisibility(View.VISIBLE);

			Drawable icon = processDetails.getIcon();
			if (icon == null) {
				// Fall back to a default icon when the process has none
				holder.icon_ignore.setImageResource(android.R.drawable.ic_menu_info_details);
			} else {
				// Set the icon for the view
				holder.icon_ignore.setImageDrawable(icon);
			}

			holder.text_name_ignore.setText(processDetails.getLabel());


			if (mIsCheckBoxEnable) {
				holder.iconCheck_ignore.setVisibility(View.VISIBLE);
				if (processDetails.getSelected() == false) {
					holder.iconCheck_ignore.setChecked(false);
				} else {
					holder.iconCheck_ignore.setChecked(true);
				}
			}

			return convertView;
		}

		public void setCheckBoxEnable(boolean value) {
			mIsCheckBoxEnable = value;
		}
	}
}
