/*
 * Shows one step of the consultation guide: the step's name as a heading and its grouped entries
 * in a sectioned list. newInstance packs the whole step list and the chosen index into the
 * arguments; onCreate reads them back, and onCreateView displays mList.get(index). Tapping a
 * non-leaf entry starts YwzxydContentFragmentActivity with that entry's children JSON and its text
 * as the title.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.quanovik.gjj.adapter.YwzxydAdapter;
import com.quanovik.gjj.bean.gjj.YwzxydBean;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;

import java.io.Serializable;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.PinnedHeaderScrollListView;

/**
 * 业务咨询引导
 *
 * 显示主要信息
 *
 */
public class YwzxydFragment extends SherlockFragment {
	public static final String TAG = "YwzxydFragment";
	private static final String KEY_BEAN = "YwzxydBean";

	/**
	 * The list must be a Serializable implementation such as ArrayList, or the cast below throws
	 * ClassCastException; index must lie inside the list, or onCreateView throws.
	 */
	public static YwzxydFragment newInstance(List<YwzxydBean> list, int index) {
		YwzxydFragment f = new YwzxydFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putSerializable(KEY_BEAN, (Serializable) list);
		f.setArguments(args);
		return f;
	}

	int index;
	private TextView tvTitle;
	private PinnedHeaderScrollListView mListView;
	List<YwzxydBean> mList;
	private YwzxydAdapter mAdapter;
	static YwzxydBean mBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断网络是否可以
		new ConnectionChecker(getActivity()).Check();
		
		index = getArguments().getInt("index");
		// Unchecked cast back to the list stored by newInstance.
		mList = (List<YwzxydBean>)getArguments().getSerializable(KEY_BEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ywzxyd, container, false);
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText(mList.get(index).getStepname());// 设置大标题

		// The click handler assumes the adapter's sections follow getGuiderelation() and its rows
		// follow each element's getChildren().
		mAdapter = new YwzxydAdapter(getSherlockActivity(), mList.get(index).getGuiderelation());
		mListView = (PinnedHeaderScrollListView) view.findViewById(R.id.lv_ywzxyd_list);
		mListView.setPinHeaders(false);
		mListView.setAdapter(mAdapter);
		mListView.setFocusable(false);
		mAdapter.notifyDataSetChanged();

		mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {	
			}
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section,int position, long id) {
				// Section and position index into getGuiderelation() and then getChildren(). Leaf
				// items ("isleafflg" other than "0" or missing) ignore the click.
				if("0".equals(mList.get(index).getGuiderelation().get(section).getChildren().get(position).getIsleafflg())){
					Log.i(TAG, "YwzxydFragmentclick === " + mList.get(index).getGuiderelation().get(section).getChildren().get(position).getDetail());
					
					// 进入详细信息
					Intent intent = new Intent();
					intent.setClass(getSherlockActivity(), YwzxydContentFragmentActivity.class);
					// The activity reads this string as its childrenArray extra and shows the
					// entry's text as its title.
					intent.putExtra("childrenArray", mList.get(index).getGuiderelation().get(section).getChildren().get(position).getChildrenArray());
					intent.putExtra("title", mList.get(index).getGuiderelation().get(section).getChildren().get(position).getDetail());
					startActivity(intent);
				}
			}
		});
		return view;
	}
}
