/*
 * Binds a list of string maps to list rows, each row showing up to three text lines read from its
 * map under the keys in fields, plus a numbered badge for the first five positions. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, so the child lookups run only when a
 * row is first inflated.
 */
package com.zalnelix.phone.android.plugin.globalsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.globalsearch.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalSearchListAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Map keys by line: index 0 fills the title, 1 the dateline and 2 the address; keys past index
	 * 2 are not used.
	 */
	private String[] fields;
	/**
	 * Badges by position, so positions 0 to 4 get one each and later rows get none.
	 */
	private int[] flags = new int[]{R.drawable.num_one, R.drawable.num_two, R.drawable.num_three, R.drawable.num_four, R.drawable.num_five};
	
	public GlobalSearchListAdapter(Context context, ArrayList<HashMap<String, String>> data, String[] fields){
		this.context = context;
		this.data = data;
		this.fields = fields;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View object = null;
		HashMap<String,String> nowData = this.data.get(position);
		// A row whose map is null or empty gets an empty placeholder view instead of a bound row.
		if (nowData!=null&&nowData.size()!=0) {
			ViewHolder viewHolder = null;
			// A recycled view with no tag is a placeholder from an empty row and has none of the
			// row's children, so a fresh row is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.list_item_globalsearch, null);
				viewHolder.list_gs_image = (ImageView) convertView.findViewById(R.id.list_gs_image);
				viewHolder.list_gs_title = (TextView) convertView.findViewById(R.id.list_gs_title);
				viewHolder.list_gs_dateline = (TextView) convertView.findViewById(R.id.list_gs_dateline);
				viewHolder.list_gs_address = (TextView) convertView.findViewById(R.id.list_gs_address);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The lines cascade, and each branch sets all three visibilities because a recycled
			// row keeps what it last showed. With an empty title, for example, the dateline and
			// address are hidden too, even if their keys hold text.
			if (fields.length>0&&!nowData.get(fields[0]).equals("")) {
				viewHolder.list_gs_title.setVisibility(View.VISIBLE);
				viewHolder.list_gs_title.setText(nowData.get(fields[0]));
				if (fields.length>1&&!nowData.get(fields[1]).equals("")) {
					viewHolder.list_gs_dateline.setVisibility(View.VISIBLE);
					viewHolder.list_gs_dateline.setText(nowData.get(fields[1]));
					if (fields.length>2&&!nowData.get(fields[2]).equals("")) {
						viewHolder.list_gs_address.setVisibility(View.VISIBLE);
						viewHolder.list_gs_address.setText(nowData.get(fields[2]));
					}else{
						viewHolder.list_gs_address.setVisibility(View.GONE);
					}
				}else{
					viewHolder.list_gs_dateline.setVisibility(View.GONE);
					viewHolder.list_gs_address.setVisibility(View.GONE);
				}
			}else{
				viewHolder.list_gs_title.setVisibility(View.GONE);
				viewHolder.list_gs_dateline.setVisibility(View.GONE);
				viewHolder.list_gs_address.setVisibility(View.GONE);
			}
			// Position 3 gets flags[3]; past the array the image is cleared so a recycled row
			// drops its old badge.
			if (position < flags.length) {
				viewHolder.list_gs_image.setImageDrawable(context.getResources().getDrawable(flags[position]));
			} else {
				viewHolder.list_gs_image.setImageDrawable(null);
			}
			object = convertView;
		} else {
			object = new View(context);
		}
		return object;
	}
	
	private class ViewHolder{
		private ImageView list_gs_image;
		private TextView list_gs_title;
		private TextView list_gs_dateline;
		private TextView list_gs_address;
	}
}
