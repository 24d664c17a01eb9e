/*
 * Shows the consultation items for one business type, fetched as JSON from a fixed endpoint, and
 * opens a detail screen for a tapped item. onCreate reads a title resource id and a business type
 * from the intent, wires pull-to-refresh and item taps, then starts a first load; every pull sends
 * the same request again. httpRequest sends a Volley GET whose listener turns the "result" array
 * into Consult objects on success and posts them to the handler, which binds a new adapter and
 * stops the spinner. Each failure path stops the spinner, shows a toast and passes the request's
 * cache key to DataCleanManager.cleanActivityHttpCache.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanovik.gjj.BaseActivity;
import com.quanovik.gjj.Constant;
import com.quanovik.gjj.GjjApplication;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.adapter.YwzxAdapter;
import com.quanovik.gjj.bean.gjj.Consult;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.DataCleanManager;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

/**
 * 
 * 业务咨询
 */
public class YwzxActivity extends BaseActivity implements Constant,
		View.OnClickListener {
	public static final String TAG = "YwzxActivity";
	private TextView titleheader;
	private ListView mListView;
	private YwzxAdapter mAdapter;
	private List<Consult> mList = null;
	private PullToRefreshAttacher mPullToRefreshAttacher;
	/**
	 * The listeners read getCacheKey() from this field, and it holds whichever request httpRequest
	 * created most recently.
	 */
	JsonObjectTwentyHoursRequest request;
	/**
	 * Passed to TextView.setText(int), so the caller must supply a valid string resource id; a
	 * missing extra gives 0.
	 */
	private int titleId;
	/**
	 * Appended unescaped to the request URL; YwzxflActivity sends "10", "20", "30" or "40".
	 */
	private String bussinesstype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
		setContentView(R.layout.activity_ywzx);
		// Binds the @OnClick-annotated onClick below to the back and home icons in the layout.
		ViewUtils.inject(this);
		Intent intent = this.getIntent();
		titleId = intent.getIntExtra("titleId", 0);
		bussinesstype = intent.getStringExtra("bussinesstype");
		titleheader = (TextView) findViewById(R.id.header_title);
		titleheader.setText(titleId);
		// The attacher is tied to this activity, and the list view becomes its pull target below.
		mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
		mListView = (ListView) findViewById(R.id.lv_ywzx_list);

		mPullToRefreshAttacher.addRefreshableView(mListView,
				new PullToRefreshAttacher.OnRefreshListener() {
					@Override
					public void onRefreshStarted(View view) {
						// 下载数据
						String url = "http://www.gjj-app.example/YBMAP/appapi20101.json"
								+ GjjApplication.getInstance().getPublicField("5201")
								+"&bussinesstype="+bussinesstype;
						// Builds the same URL as the first load in onCreate, so a pull fetches the
						// whole list again rather than a next page.
						httpRequest(url);
					}
				}
		);
		// Shows the refresh indicator for the first load below; only the handler or a failure path
		// hides it again.
		mPullToRefreshAttacher.setRefreshing(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A guide of "10" opens YwzxsubActivity with an empty condition, and "20" opens
				// YwzxtjActivity with the item's condition title as well; any other guide value
				// does nothing on tap.
				if (mList.get(position).getGuide().equals("10")) {
					Intent intent = new Intent(YwzxActivity.this,
							YwzxsubActivity.class);
					intent.putExtra("consultitemid", mList.get(position)
							.getConsultitemid());
					intent.putExtra("consultitem", mList.get(position)
							.getConsultitem());
					intent.putExtra("consultsub",
							(Serializable) mList.get(position).getConsultsubitem());
					intent.putExtra("condition", "");
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else if (mList.get(position).getGuide().equals("20")) {
					Intent intent = new Intent(YwzxActivity.this,
							YwzxtjActivity.class);
					intent.putExtra("consultitemid", mList.get(position)
							.getConsultitemid());
					intent.putExtra("consultitem", mList.get(position)
							.getConsultitem());
					intent.putExtra("conditionTitle", mList.get(position)
							.getConditionTitle());
					intent.putExtra("consultsub",
							(Serializable) mList.get(position).getConsultsubitem());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});
		// First load; the refresh listener above builds this same URL.
		String url = "http://www.gjj-app.example/YBMAP/appapi20101.json"
				+ GjjApplication.getInstance().getPublicField("5201")
				+"&bussinesstype="+bussinesstype;
		httpRequest(url);
	}
	
	private void httpRequest(String url){
		ConnectionChecker checker = new ConnectionChecker(YwzxActivity.this);
		 // Without a connection no request is sent, and the spinner started in onCreate is simply
		 // stopped.
		 if (!checker.Check()) {
			 mPullToRefreshAttacher.setRefreshComplete();
			 } else {
				 Log.i(TAG, "url = " + url);
					// The answer fills a list of its own, which becomes mList only when the handler
					// rebinds the adapter, so taps until then index the list that is shown.
					final List<Consult> list = new ArrayList<Consult>();
					// Volley delivers both listeners on the main thread, which is why they can
					// show toasts and touch the attacher directly.
					request = new JsonObjectTwentyHoursRequest(
							Method.GET, url, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Log.i(TAG, "response === "
											+ response.toString());
									try {
										 // A response without "recode" is handled like a network
										 // error.
										 if (response.has("recode")) {
											String msg = null;
											String recode = response
													.getString("recode");
											if (response.has("msg")) {
												msg = response.getString("msg");
											}
	
											// On success with no "result" key, nothing is posted
											// and only the spinner is stopped.
											if (recode.equals("000000")) {
												if (response.has("result")) {
													JsonParser jsonParser = new JsonParser();
													// "result" is read as a string and parsed again with
													// Gson, so the server may send it either as a JSON
													// array or as a string holding one.
													JsonElement jsonElement = jsonParser
															.parse(response.getString("result"));
													JsonArray jsonArray = jsonElement
															.getAsJsonArray();
													Gson gson = new GsonBuilder()
															.create();
													// Gson maps each array element onto Consult by field
													// name; keys that do not match any field are
													// dropped.
													for (JsonElement je : jsonArray) {
														Consult consult = gson
																.fromJson(
																		je,
																		Consult.class);
														list.add(consult);
													} // 添回调数据
	
													Message message = new Message();
													// Only what == 1 is handled; the handler replaces
													// the shown list with message.obj.
													message.what = 1;
													message.obj = list;
													YwzxActivity.this.handler
															.sendMessage(message);
	
												} else {
													mPullToRefreshAttacher.setRefreshComplete();
												}
	
											} else {
												mPullToRefreshAttacher.setRefreshComplete();
												// A null msg (no "msg" key) is passed to makeText as
												// is.
												Toast.makeText(YwzxActivity.this,
														msg,
														Toast.LENGTH_SHORT)
														.show();
												DataCleanManager.cleanActivityHttpCache(
														getApplicationContext(),
														request.getCacheKey());
	
											}
	
										} else{
											mPullToRefreshAttacher.setRefreshComplete();
											Toast.makeText(YwzxActivity.this,
													"网络请求失败！",
													Toast.LENGTH_SHORT)
													.show();
											DataCleanManager.cleanActivityHttpCache(
													getApplicationContext(),
													request.getCacheKey());
	
										}
	
									} catch (JSONException e) {
										e.printStackTrace();
										mPullToRefreshAttacher.setRefreshComplete();
										Toast.makeText(YwzxActivity.this,
												"网络请求失败！",
												Toast.LENGTH_SHORT)
												.show();
										DataCleanManager.cleanActivityHttpCache(
												getApplicationContext(),
												request.getCacheKey());
									}
								}
	
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(
										VolleyError error) {
									mPullToRefreshAttacher.setRefreshComplete();
									Toast.makeText(YwzxActivity.this, "网络请求失败！",
											Toast.LENGTH_SHORT).show();
									DataCleanManager.cleanActivityHttpCache(
											getApplicationContext(),
											request.getCacheKey());
								}
							});
					// add() queues the request and returns at once; the result arrives later
					// through the listeners above.
					queue.add(request);
	
			 }
       }

	/**
	 * Created while the activity is constructed on the main thread, so the handler runs on the
	 * main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mList = (List<Consult>) msg.obj;
				// A fresh adapter is built for each successful load instead of updating the old
				// one in place.
				mAdapter = new YwzxAdapter(YwzxActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshAttacher.setRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	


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
			// Opens MainActivity on top; this screen stays in the back stack.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;
		default:
			break;

		}
	}
}
