/*
 * Shows one level of the consultation guide menu as a list built from a JSON array string passed
 * in the fragment arguments under "data". onCreate parses each array element into a ChildrenBean,
 * and onCreateView binds that list to the adapter. Tapping a non-leaf item replaces the content
 * container with a new instance of this fragment for that item's children. Each level of nesting
 * pushes one back-stack entry, so Back walks up the levels again.
 */
package com.quanovik.gjj.ui.gjj;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.quanovik.gjj.adapter.YwzxydContentAdapter;
import com.quanovik.gjj.bean.gjj.ChildrenBean;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.hxyd.nbgjj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 业务咨询引导
 *
 * 显示下一级菜单的listview fragment
 *
 */
public class YwzxydContentFragment extends SherlockFragment {
	public static final String TAG = "YwzxydContentFragment";
	
	/**
	 * Storing the JSON in the arguments Bundle lets onCreate read it back even when the system
	 * re-creates the fragment.
	 */
	public static YwzxydContentFragment newInstance(String data) {
		YwzxydContentFragment f = new YwzxydContentFragment();
		Bundle args = new Bundle();
	    args.putString("data", data);
	    f.setArguments(args);
	    return f;
	}
	
	String data;
	List<ChildrenBean> mList;
	YwzxydContentAdapter mAdapter;
	ListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断网络是否可以
		new ConnectionChecker(getActivity()).Check();
		data = getArguments().getString("data");
		mList = new ArrayList<ChildrenBean>();
		try {
			ChildrenBean cbean;
			// A malformed string or a non-object element throws JSONException and stops the loop;
			// items parsed before that stay in mList and are still shown.
			JSONArray children = new JSONArray(data);
			for (int i = 0; i < children.length(); i++) {
				cbean = new ChildrenBean();
				if (children.getJSONObject(i).has("consultid"))
					cbean.setConsultid(children.getJSONObject(i).getString("consultid"));
				if (children.getJSONObject(i).has("detail"))
					cbean.setDetail(children.getJSONObject(i).getString("detail"));
				if (children.getJSONObject(i).has("parentid"))
					cbean.setParentid(children.getJSONObject(i).getString("parentid"));
				// Only items flagged "0" keep their nested "children" array, saved as a string so
				// it can become the next level's "data"; a "0" item without "children" throws and
				// ends parsing.
				if (children.getJSONObject(i).has("isleafflg")) {
					cbean.setIsleafflg(children.getJSONObject(i).getString("isleafflg"));
					if (children.getJSONObject(i).getString("isleafflg").equals("0")) {
						cbean.setChildrenArray(children.getJSONObject(i).getJSONArray("children").toString());
					}
				}
				mList.add(cbean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ywzxyd_content, container, false);
		mAdapter = new YwzxydContentAdapter(getSherlockActivity(),mList);
		mListView = (ListView) view.findViewById(R.id.lv_ywzxyd_content_fragment_list);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Items without "isleafflg" keep a null flag and open nothing, like leaves.
				if("0".equals(mList.get(position).getIsleafflg())){
					// Writes the tapped item's text into the activity's shared static title, which
					// the activity's onBackPressed applies to the action bar.
					YwzxydContentFragmentActivity.title = mList.get(position).getDetail();
					// 进入下一级详细菜单
					FragmentManager mFragmentManager = getSherlockActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
					fragmentTransaction.replace(android.R.id.content, YwzxydContentFragment.newInstance(mList.get(position).getChildrenArray()));
					// The back-stack entry makes Back undo this replacement and show the previous
					// level again instead of leaving the activity.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});
		return view;
	}
}
