/*
 * Lists the sub-items of one consultation item, taken from the intent rather than fetched, and
 * opens YwzxydActivity for a tapped sub-item. onCreate reads the item id, item name, a serialized
 * Consultsub list and a condition string, binds the list to YwzxsubAdapter and wires taps. Each
 * tap forwards the item id and condition unchanged together with the tapped sub-item's title and
 * titleid.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.gjj.BaseActivity;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.adapter.YwzxsubAdapter;
import com.quanovik.gjj.bean.gjj.Consultsub;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 
 * 业务咨询
 */
public class YwzxsubActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "YwzxsubActivity";
	/**
	 * Not shown on screen; consultitemid and condition are only passed on to the next screen.
	 */
	private String consultitemid;
	private String consultitem;
	private String condition;
	private TextView titleheader;
	private ListView mListView;
	private YwzxsubAdapter mAdapter;
	private List<Consultsub> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywzxsub);
		ViewUtils.inject(this);
		ConnectionChecker checker = new ConnectionChecker(YwzxsubActivity.this);
		// The result of the check is not used; the screen is built either way.
		checker.Check();

		Intent intent = this.getIntent();
		consultitemid = intent.getStringExtra("consultitemid");
		consultitem = intent.getStringExtra("consultitem");
		// YwzxActivity sends the item's sub-item list here and "" as the condition.
		mList = (List<Consultsub>) intent.getSerializableExtra("consultsub");
		condition = intent.getStringExtra("condition");
		titleheader = (TextView) findViewById(R.id.header_title);
		// Unlike YwzxActivity, the header is set from a plain string, not from a resource id.
		titleheader.setText(consultitem);
		// An empty list still gets an adapter, so the screen shows no rows and only the toast.
		if (mList.size() <= 0) {
			Toast.makeText(this, "未找到符合的数据", Toast.LENGTH_SHORT).show();
		}
		mListView = (ListView) findViewById(R.id.lv_ywzxsub_list);
		mAdapter = new YwzxsubAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YwzxsubActivity.this,
						YwzxydActivity.class);
				intent.putExtra("consultitemid", consultitemid);
				// The next screen's consultitem is the tapped sub-item's title, not this screen's
				// item name.
				intent.putExtra("consultitem", mList.get(position).getTitle());
				intent.putExtra("titleid", mList.get(position).getTitleid());
				intent.putExtra("condition", condition);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}


	@OnClick({ R.id.header_icon_back, R.id.header_icon_home }) 
	@Override
	public void onClick(View view) {
		// Logs the id of the tapped header icon.
		Log.i(TAG, "view.getId = " + view.getId());
		switch (view.getId()) {
		case R.id.header_icon_back:
			finish();
			break;
		case R.id.header_icon_home:
			// Opens MainActivity on top; this screen stays in the back stack.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;
		default:
			break;

		}
	}
}
