/*
 * Shows a fixed menu of four consultation categories, each opening YwzxActivity with its own title
 * and business type. getData builds the rows as maps holding a string resource id under "title",
 * and GjjlistAdapter draws them from the shared mList through a ViewHolder. The click listener
 * maps the tapped position to a business type, so the row order in getData and the cases of the
 * switch must stay in step.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.gjj.BaseActivity;
import com.quanovik.gjj.Constant;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 业务分类
 */
public class YwzxflActivity extends BaseActivity implements Constant,
		View.OnClickListener {
	public static final String TAG = "YwzxflActivity";
    /**
     * Filled by ViewUtils.inject, so the fields are null until after setContentView and the inject
     * call in onCreate.
     */
    @ViewInject(R.id.header_title)
	private TextView title;
    @ViewInject(R.id.lv_ywzxfl_list)
	private ListView lv_ywzxfl_list;
	private List<Map<String, Object>> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywzxfl);
		ViewUtils.inject(this);
		title.setText(R.string.button_ywzx);
		lv_ywzxfl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position to business type: 0 gives "20", 1 gives "30", 2 gives "10" and 3 gives
				// "40"; the title sent is the row's own resource id, so the next screen's header
				// matches the tapped row.
				switch(position) {
				case 0:
					Intent grtqintent = new Intent(
							YwzxflActivity.this,
							YwzxActivity.class);
					// The map value is an Object, so it is cast back to the Integer resource id
					// stored by getData.
					grtqintent.putExtra("titleId",(Integer) mList.get(position).get("title"));
					grtqintent.putExtra("bussinesstype","20");
					startActivity(grtqintent);
					
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					break;
				case 1:
					Intent grdkintent = new Intent(
							YwzxflActivity.this,
							YwzxActivity.class);
					grdkintent.putExtra("titleId",(Integer) mList.get(position).get("title"));
					grdkintent.putExtra("bussinesstype","30");
					startActivity(grdkintent);
					
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					break;
				case 2:
					Intent dwjcintent = new Intent(
							YwzxflActivity.this,
							YwzxActivity.class);
					dwjcintent.putExtra("titleId",(Integer) mList.get(position).get("title"));
					dwjcintent.putExtra("bussinesstype","10");
					startActivity(dwjcintent);
					
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					break;
				case 3:
					Intent ndysintent = new Intent(
							YwzxflActivity.this,
							YwzxActivity.class);
					ndysintent.putExtra("titleId",(Integer) mList.get(position).get("title"));
					ndysintent.putExtra("bussinesstype","40");
					startActivity(ndysintent);
					
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					break;
				default:
					break;
				}
			}
		});
		// Must be set before setAdapter, since getCount reads mList as soon as the list lays out.
		mList = getData();
		lv_ywzxfl_list.setAdapter(new GjjlistAdapter());
		Log.i(TAG, "YwzxflActivity");
	}

	/**
	 * Reads the activity's mList directly; the row count is its size, four with getData's rows.
	 */
	public class GjjlistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the map; nothing reads the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one only otherwise,
			// keeping the holder in the view's tag.
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				v = LayoutInflater.from(YwzxflActivity.this).inflate(
						R.layout.item_gjj_list, parent, false);

				holder = new ViewHolder();
				holder.title = (TextView) v.findViewById(R.id.title);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// setText(int) resolves the stored string resource id.
			holder.title.setText((Integer) mList.get(position).get("title"));

			return v;

		}

	}

	/**
	 * Caches a row's child views so a recycled row needs no findViewById; getView sets only title.
	 */
	public class ViewHolder {
		TextView title;
		ImageView img;

	}

	/**
	 * 初始化数据
	 */
	private List<Map<String, Object>> getData() {
		// The index of each map here is the position the click switch in onCreate uses to pick the
		// business type.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", R.string.ywzx_grtq);
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", R.string.ywzx_grdk);
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", R.string.ywzx_dwjc);
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", R.string.ywzx_ndys);
		list.add(map3);

		return list;
	}


	@OnClick({ R.id.header_icon_back, R.id.header_icon_home }) 
	@Override
	public void onClick(View view) {
		// Logs the id of the tapped header icon.
		Log.i(TAG, "url = " + view.getId());
		switch (view.getId()) {
		case R.id.header_icon_back:
			finish();
			break;
		case R.id.header_icon_home:
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;
		default:
			break;

		}
	}
}
