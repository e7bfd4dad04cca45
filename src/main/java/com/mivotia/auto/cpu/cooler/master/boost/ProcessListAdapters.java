/*
 * Binds a list of ProcessDetails to rows inflated from activity_ignore_list_adapter. Each row
 * keeps a ListViewItem holder as its tag, so a recycled row skips the view lookups. The holder
 * also carries the bound entry, which lets click handlers reach the process and its checkbox from
 * the clicked row alone.
 */
package com.mivotia.auto.cpu.cooler.master.boost;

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

import java.util.ArrayList;

/**
 * Outer holder for the row-holder type and the adapter of the running-apps list.
 */
public class ProcessListAdapters {
	/** Each row's tag: the list's click handlers read the process and its checkbox from it. */
	public static class ListViewItem {
		ImageView icon;
		TextView text_name;
		public CheckBox iconCheck;
		public ProcessDetails detailProcess;
	}

	/**
	 * Adapter over the list it was given, used by reference with no copy. Each row shows an icon,
	 * a label and a checkbox with the process's selection.
	 */
	public static final class ProcessListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Changes to this list show on screen only after notifyDataSetChanged is called on the
		 * adapter.
		 */
		private ArrayList<ProcessDetails> mList;

		public ProcessListAdapter(Context context, ArrayList<ProcessDetails> list) {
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
		 * Ids are positions, so an entry's id shifts when earlier entries are removed.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holder;
			ProcessDetails processDetails = mList.get(position);

			// Only a new row is inflated and searched for its views. A recycled row already
			// carries its holder as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_ignore_list_adapter, parent, false);
				holder = new ListViewItem();
				holder.icon = convertView.findViewById(R.id.icon);
				holder.text_name = convertView.findViewById(R.id.title);
				holder.iconCheck = convertView.findViewById(R.id.kill_check);
				convertView.setTag(holder);
			} else {
				holder = (ListViewItem) convertView.getTag();
			}

			// Set on every bind, because a recycled row may have shown a different process before.
			holder.detailProcess = processDetails;
			Drawable icon = processDetails.getIcon();
			// A null icon comes from a package that could not be found. The platform's info
			// drawable is shown instead.
			if (icon == null) {
				holder.icon.setImageResource(android.R.drawable.ic_menu_info_details);
			} else {
				holder.icon.setImageDrawable(icon);
			}
			holder.text_name.setText(processDetails.getLabel());
			// The checkbox only mirrors the selection. After an entry's tick changes, the row has
			// to be bound again to show it.
			holder.iconCheck.setChecked(processDetails.getSelected());
			return convertView;
		}
	}
}
