/*
 * Lists the common questions of one category. The title comes from the intent's titleId. The URL
 * is built from the shared query prefix plus the intent's classifications. The request goes
 * through the activity's queue with the twenty-hour cache. On recode "000000", each result entry
 * becomes a question/answer row in a two-line list. Every other outcome (server error code,
 * malformed JSON, network error) shows a toast and removes the request's cached entry, so the next
 * visit asks the server again.
 */
package com.quanovik.gjj.ui.cjwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.quanovik.gjj.BaseActivity;
import com.quanovik.gjj.Constant;
import com.quanovik.gjj.GjjApplication;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.DataCleanManager;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题列表
 */
public class CjwtflActivity extends BaseActivity implements Constant, View.OnClickListener {
	public final static String TAG = "CjwtflActivity";
	@ViewInject(R.id.lv_ywzxfl_list)
	private ListView lv_ywzxfl_list;

	@ViewInject(R.id.header_title)
	private TextView title;

	/**
	 * Kept in a field so that fail can read its cache key. It is assigned before the request is
	 * queued, so it is set by the time any callback runs.
	 */
	JsonObjectTwentyHoursRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ywzxfl);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		// titleId is a string resource id, for example R.string.cjwt_nsl in the tests.
		title.setText(intent.getIntExtra("titleId", 0));
		String url = "http://www.gjj-app.example/YBMAP/appapi20104.json"
				+ GjjApplication.getInstance().getPublicField("5201")
				+ "&classifications=" + intent.getStringExtra("classifications");
		httpRequest(url);
	}

	private void httpRequest(String url) {
		// When offline, the checker has already shown its own toast. No request is made and the
		// list keeps no adapter.
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		Log.i(TAG, "url = " + url);
		request = new JsonObjectTwentyHoursRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// A missing or different recode counts as a server-side failure. Its msg is
					// shown when present; an unknown classification such as "99" toasts the
					// server's text.
					if (response.has("recode") && response.getString("recode").equals("000000")) {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						JSONArray result = response.getJSONArray("result");
						// Each entry needs both keys. A missing one throws JSONException, which
						// drops the whole list in favour of the generic toast.
						for (int i = 0; i < result.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("question", result.getJSONObject(i).getString("question"));
							map.put("answer", result.getJSONObject(i).getString("answer"));
							list.add(map);
						}
						// The keys map in order onto simple_list_item_2's views: question to
						// text1, answer to text2.
						lv_ywzxfl_list.setAdapter(new SimpleAdapter(CjwtflActivity.this, list,
								android.R.layout.simple_list_item_2, new String[] { "question", "answer" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
					} else {
						fail(response.has("msg") ? response.getString("msg") : "网络请求失败！");
					}
				} catch (JSONException e) {
					fail("网络请求失败！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fail("网络请求失败！");
			}
		});
		queue.add(request);
	}

	private void fail(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// The twenty-hour request caches any reply that parses. Without this removal, a failed
		// answer would be replayed from disk for twenty hours.
		DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
	}

	@Override
	@OnClick({ R.id.header_icon_home, R.id.header_icon_back })
	public void onClick(View v) {
		// Home starts MainActivity without finishing this screen. Back just finishes it.
		switch (v.getId()) {
		case R.id.header_icon_home:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.header_icon_back:
			finish();
			break;
		default:
			break;
		}
	}
}
