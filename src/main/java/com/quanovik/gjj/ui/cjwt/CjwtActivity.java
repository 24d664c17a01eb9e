package com.quanovik.gjj.ui.cjwt;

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
 * Lists four categories of common questions. Tapping a category opens CjwtflActivity with that
 * category's title resource and a comma-separated list of classification codes. The list rows come
 * from getData and are drawn by GjjlistAdapter. The header's home and back buttons are wired to
 * onClick through xUtils annotations.
 */
public class CjwtActivity extends BaseActivity implements Constant,View.OnClickListener{
	public final static String TAG = "CjwtActivity";
	@ViewInject(R.id.lv_ywzxfl_list)
	private ListView lv_ywzxfl_list;
	
	@ViewInject(R.id.header_title)
	private TextView title;
	
	private List<Map<String, Object>> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywzxfl);
		ViewUtils.inject(this);
		
		title.setText(R.string.button_cjwt);
		
		// The listener is registered before mList is assigned, but it only runs on a tap after the
		// adapter is set, so mList is filled by then.
		lv_ywzxfl_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view,
					int position, long id) {
				// Positions must match the order in getData. For example, position 2 is the third
				// map (cjwt_dkl) and sends the codes "18,19,20,21,22,23,24,25,26". Any position
				// past 3 does nothing.
				switch (position) {
				case 0:
					Intent jcintent = new Intent(CjwtActivity.this,CjwtflActivity.class);
					// The map stores the resource id as a boxed Integer, so it is cast back before
					// being put in the extra.
					jcintent.putExtra("titleId", (Integer)mList.get(position).get("title"));
					jcintent.putExtra("classifications", "8,9,10,11");
					CjwtActivity.this.startActivity(jcintent);
					// Called right after startActivity so that the slide animation applies to this
					// transition.
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 1:
					Intent tqintent = new Intent(CjwtActivity.this,CjwtflActivity.class);
					tqintent.putExtra("titleId", (Integer)mList.get(position).get("title"));
					tqintent.putExtra("classifications", "12,13,14,15,16,17");
					CjwtActivity.this.startActivity(tqintent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 2:
					Intent dkintent = new Intent(CjwtActivity.this,CjwtflActivity.class);
					dkintent.putExtra("titleId", (Integer)mList.get(position).get("title"));
					dkintent.putExtra("classifications", "18,19,20,21,22,23,24,25,26");
					CjwtActivity.this.startActivity(dkintent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 3:
					Intent nsintent = new Intent(CjwtActivity.this,CjwtflActivity.class);
					nsintent.putExtra("titleId", (Integer)mList.get(position).get("title"));
					nsintent.putExtra("classifications", "7");
					CjwtActivity.this.startActivity(nsintent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;

				default:
					break;
				}
				
			}
		});
		
		mList = getData();
		lv_ywzxfl_list.setAdapter(new GjjlistAdapter());
		
		Log.i(TAG, TAG);
	}
	
	/**
	 * A new map is made for each row, so rows never share the same map even though one variable is
	 * reused.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", R.string.cjwt_jcl);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", R.string.cjwt_tql);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", R.string.cjwt_dkl);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", R.string.cjwt_nsl);
		list.add(map);

		return list;
	}
	
	public class ViewHolder {
		TextView title;
		ImageView img;
	}

	public class GjjlistAdapter extends BaseAdapter {
		public int getCount() {
			return mList.size();
		}

		/**
		 * Returns the position, not the row's map, so callers cannot get row data through getItem.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflating with the parent but with attach set to false applies the list's layout
				// params without adding the view to the list twice.
				convertView = LayoutInflater.from( CjwtActivity.this ).inflate(R.layout.item_gjj_list,
						parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Unboxing to int picks setText(int), which loads the string resource rather than
			// showing the number.
			holder.title.setText((Integer) mList.get(position).get("title"));
			return convertView;
		}
	}

	/**
	 * The annotation makes xUtils route taps on both header icons here during ViewUtils.inject.
	 */
	@Override
	@OnClick({R.id.header_icon_home,R.id.header_icon_back})
	public void onClick(View v) {
		Log.i(TAG, "url = " + v.getId());
		Intent i = null;
		switch (v.getId()) {
		// 主页
		case R.id.header_icon_home:

			// MainActivity is started with no intent flags, so this activity stays on the back
			// stack beneath it.
			i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;
		case R.id.header_icon_back:

			finish();
			break;

		default:
			break;
		}

	}
}
