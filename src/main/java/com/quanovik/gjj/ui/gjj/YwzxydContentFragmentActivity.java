/*
 * Shows the second level of the consultation guide in a dimmed, dialog-sized window, taking the
 * JSON children array and the title from the launching Intent. onCreate sizes the window from the
 * screen, parses the array into ChildrenBean items, and posts a message whose handler binds the
 * list to the adapter. Tapping a non-leaf item places a YwzxydContentFragment for its children in
 * the content container, on the back stack. The static title is shared with that fragment and
 * reapplied on Back. The close menu item and the header back icon finish the activity, and the
 * home icon starts MainActivity.
 */
package com.quanovik.gjj.ui.gjj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quanovik.gjj.Constant;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.adapter.YwzxydContentAdapter;
import com.quanovik.gjj.bean.gjj.ChildrenBean;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 业务咨询引导
 * 
 * 显示详细信息
 * 
 * 数据由YwzxydFragment传来
 * 
 */
public class YwzxydContentFragmentActivity extends SherlockFragmentActivity  implements Constant,View.OnClickListener{
	public static final String TAG = "YwzxydContentFragmentActivity";
	private TextView titleheader;
	
	/**
	 * Screen size in pixels, measured in onCreate and used there only to size the window.
	 */
	int width ,height;
	String childrenArray;// 上一步传过来的json数据数组
	List<ChildrenBean> mList;
	YwzxydContentAdapter mAdapter;
	ListView mListView;
	/**
	 * Static, so YwzxydContentFragment can set it directly; one value is shared by every instance
	 * of this activity.
	 */
	static String title;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取屏幕尺寸
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize exists only from API 13 (HONEYCOMB_MR2), so older devices use the
        // deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
        	width = display.getWidth();
    		height = display.getHeight();
        }else{
        	Point size = new Point();
        	display.getSize(size);
        	width = size.x;
        	height = size.y;
        }
		// 设置窗口样式
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();// 设置无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;// 置透明度
		lp.dimAmount = 0.5f;// 设置背景陪暗
		// The window is 64 px narrower and 288 px shorter than the screen; on a 720x1280 screen it
		// becomes 656x992, leaving a dimmed margin around it.
		lp.width = width-64;
		lp.height = height-288;
		getWindow().setAttributes(lp);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywzxyd_content);
		ViewUtils.inject(this);
		// 判断网络是否可以
		new ConnectionChecker(this).Check();
		Intent intent = getIntent();
		childrenArray = intent.getStringExtra("childrenArray");
		title = intent.getStringExtra("title");
		// titleHeader
		titleheader = (TextView) findViewById(R.id.header_title);
		titleheader.setText(title);

		header_icon_home = (ImageView) findViewById(R.id.header_icon_home);
		header_icon_home.setVisibility(View.GONE);
		
		mListView = (ListView) findViewById(R.id.lv_ywzxyd_content_list);
		
		mList = new ArrayList<ChildrenBean>();
		try {
			ChildrenBean cbean;
			// Same parsing as YwzxydContentFragment.onCreate; a JSONException skips the message
			// below, so the list never gets an adapter and stays empty.
			JSONArray children = new JSONArray(childrenArray);
			for (int i = 0; i < children.length(); i++) {
				cbean = new ChildrenBean();
				if (children.getJSONObject(i).has("consultid"))
					cbean.setConsultid(children.getJSONObject(i).getString("consultid"));
				if (children.getJSONObject(i).has("detail"))
					cbean.setDetail(children.getJSONObject(i).getString("detail"));
				if (children.getJSONObject(i).has("parentid"))
					cbean.setParentid(children.getJSONObject(i).getString("parentid"));
				if (children.getJSONObject(i).has("isleafflg")) {
					cbean.setIsleafflg(children.getJSONObject(i).getString("isleafflg"));
					if (children.getJSONObject(i).getString("isleafflg").equals("0")) {
						cbean.setChildrenArray(children.getJSONObject(i).getJSONArray("children").toString());
					}
				}
				mList.add(cbean);
			}
			// The message is handled on the main thread after onCreate returns, and the handler
			// then creates the adapter over mList.
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only non-leaf items open a further level; a null isleafflg (key absent) opens
				// nothing.
				if("0".equals(mList.get(position).getIsleafflg())){
					
					// Sets the action bar title directly and leaves the static title at the
					// Intent's value, which onBackPressed reapplies.
					getSupportActionBar().setTitle(mList.get(position).getDetail());
					FragmentManager mFragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
					// The fragment goes into android.R.id.content, the container that also holds
					// the layout from setContentView; the back-stack entry lets Back remove it
					// again.
					fragmentTransaction.replace(android.R.id.content, YwzxydContentFragment.newInstance(mList.get(position).getChildrenArray()));
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Menu.NONE is the id given to the close item in onCreateOptionsMenu, so that item
		// finishes the activity.
		case Menu.NONE:// 自定义的id 设置对话框的关闭按钮了
			finish();
			break;
		case android.R.id.home:// 系统的home键添加back事件
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Fragment改变title
		getSupportActionBar().setTitle(title);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 对话框顶部的关闭按钮
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.close)
				.setIcon(R.drawable.dialog_close)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	private ImageView header_icon_home;
	
	@Override
	@OnClick({ R.id.header_icon_back, R.id.header_icon_home })
	public void onClick(View v) {
		Log.i(TAG, "url = " + v.getId());
		switch (v.getId()) {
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
	
	/**
	 * Created as a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity, the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter = new YwzxydContentAdapter(YwzxydContentFragmentActivity.this,mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
}
