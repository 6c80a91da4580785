package com.zalnelix.phone.android.koudai.views.laucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.koudai.R;

import java.util.ArrayList;

/**
 * One page of the home grid: a cell per menu name of the caller's own list (the caller changes
 * that list and then calls notifyDataSetChanged). Each cell shows the menu's icon and name and
 * is tagged with the name; an empty place (null or "none") is tagged "none" and shows nothing.
 */
public class DateAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> lstDate;

	public DateAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.lstDate = list;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Moves the item at from to the place to; the items between shift by one. */
	public void exchange(int from, int to) {
		lstDate.add(to, lstDate.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.index_grid_item, parent, false);
		String name = lstDate.get(position);
		boolean empty = name == null || "none".equals(name);
		ImageView icon = (ImageView) cell.findViewById(R.id.grid_item_icon);
		TextView label = (TextView) cell.findViewById(R.id.grid_item_name);
		Integer img = empty || IndexConfig.menuNameImgid == null ? null : IndexConfig.menuNameImgid.get(name);
		if (img != null) {
			icon.setImageResource(img);
		} else {
			icon.setImageDrawable(null);
		}
		label.setText(empty ? "" : name);
		cell.setTag(empty ? "none" : name);
		return cell;
	}
}
