/*
 * Feeds a list with pinned headers. Each GuiderelationBean is one section: its header shows the
 * entry's detail on the line colour, and each of its children is a row showing the child's detail.
 * Headers and rows both come from item_gjj_list through inflate, which reuses a recycled view when
 * one is passed in.
 */
package com.quanovik.gjj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.gjj.bean.gjj.GuiderelationBean;
import com.hxyd.nbgjj.R;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 办理引导：每项引导内容为一节，节头为其内容，下列其下级
 */
public class YwzxydAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private List<GuiderelationBean> mList;

	public YwzxydAdapter(Context context, List<GuiderelationBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getSectionCount() {
		// A null list counts as zero sections.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section whose children are null has no rows. getItem and getItemView rely on children
		// being non-null for any position counted here.
		return mList.get(section).getChildren() == null ? 0 : mList.get(section).getChildren().size();
	}

	@Override
	public Object getItem(int section, int position) {
		return mList.get(section).getChildren().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position within its section, so it is unique only inside one section.
		return position;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		TextView title = inflate(convertView, parent);
		title.setText(mList.get(section).getChildren().get(position).getDetail());
		return title;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		TextView title = inflate(convertView, parent);
		title.setBackgroundResource(R.color.line);
		title.setText(mList.get(section).getDetail());
		return title;
	}

	/**
	 * Returns the recycled view as it is, or inflates item_gjj_list without attaching it to
	 * parent. In both cases the root is cast to TextView.
	 */
	private TextView inflate(View convertView, ViewGroup parent) {
		if (convertView != null) {
			return (TextView) convertView;
		}
		return (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_gjj_list, parent, false);
	}
}
