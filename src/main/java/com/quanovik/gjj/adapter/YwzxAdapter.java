/*
 * Shows consultation items, one row each in item_gjj_list, with each Consult's consultitem as the
 * row text.
 */
package com.quanovik.gjj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanovik.gjj.bean.gjj.Consult;
import com.hxyd.nbgjj.R;

import java.util.List;

/**
 * 咨询项目列表
 */
public class YwzxAdapter extends ArrayAdapter<Consult> {

	public YwzxAdapter(Context context, List<Consult> list) {
		super(context, R.layout.item_gjj_list, R.id.title, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and binds toString(). The cast requires the
		// layout root to be the TextView, and setText then replaces the default text.
		TextView title = (TextView) super.getView(position, convertView, parent);
		title.setText(getItem(position).getConsultitem());
		return title;
	}
}
