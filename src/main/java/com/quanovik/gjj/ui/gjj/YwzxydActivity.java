/*
 * Fetches the guide steps for one consult item and shows one page per step in a ViewPager with an
 * icon page indicator. onCreate reads the intent extras, sets the header title and registers a
 * page-change listener. It then calls httpRequest with a URL built from consultitemid, titleid and
 * the raw condition string. On a success reply, httpRequest walks the result array with org.json
 * into YwzxydBean, GuiderelationBean and ChildrenBean objects and posts message 0, so the handler
 * binds a YwzxydFragmentAdapter over mList to the pager and indicator. httpRequest uses a Volley
 * queue of its own, which onDestroy stops.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectTwentyHoursRequest;
import com.android.volley.toolbox.Volley;
import com.quanovik.gjj.BaseFragmentActivity;
import com.quanovik.gjj.Constant;
import com.quanovik.gjj.GjjApplication;
import com.quanovik.gjj.MainActivity;
import com.quanovik.gjj.adapter.YwzxydFragmentAdapter;
import com.quanovik.gjj.bean.gjj.ChildrenBean;
import com.quanovik.gjj.bean.gjj.GuiderelationBean;
import com.quanovik.gjj.bean.gjj.YwzxydBean;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.DataCleanManager;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YwzxydActivity extends BaseFragmentActivity implements Constant,View.OnClickListener {

	public static final String TAG = "YwzxydActivity";
	
	private TextView titleheader;
	
	private String consultitemid;
	private String consultitem;
	/**
	 * Appended to the request URL right after titleid with no separator added, so it has to start
	 * with '&' already or be empty.
	 */
	private String condition;
	private String titleid;
	
	private List<YwzxydBean> mList;
	/**
	 * Working lists reassigned for every step and every guide relation during parsing; each
	 * finished list is handed to its bean, so these fields only keep the last one built.
	 */
	private List<GuiderelationBean> gList;
	private List<ChildrenBean> cList;
	
	YwzxydFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	/**
	 * Static, so the last selected page index is shared by every instance of this screen and
	 * outlives the activity; only the page-change listener writes it.
	 */
	static int position = 0;
	
	JsonObjectTwentyHoursRequest request;
	RequestQueue queue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_ywzxyd);
		
		
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
	    consultitemid = intent.getStringExtra("consultitemid");
	    consultitem = intent.getStringExtra("consultitem");
	    titleid = intent.getStringExtra("titleid");
	    condition = intent.getStringExtra("condition");
		
		titleheader = (TextView) findViewById(R.id.header_title);
		titleheader.setText(consultitem);
		
		getSupportActionBar().setTitle(consultitem);
		
		mIndicator = (IconPageIndicator)findViewById(R.id.indicator);
		
		mPager = (ViewPager)findViewById(R.id.pager);     
        
		// The listener is registered on the indicator, which the handler binds to the pager after
		// the reply arrives.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageSelected(int index) {
	            	Log.i(TAG, "position === " + index);
	            	position = index;
	                
	            }
	
	            @Override
	            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	            	
	            }
	
	            @Override
	            public void onPageScrollStateChanged(int state) {
	            }
	     });
		
		String url = "http://www.fundservice.example/YBMAP/appapi20103.json" + GjjApplication.getInstance().getPublicField("5201") + "&consultitemid=" + consultitemid + "&titleid=" + titleid + condition;
		httpRequest(url);
		
	}
	
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	// Runs once per successful reply. A new adapter over the parsed mList replaces any
            	// earlier one, and the indicator is rebound so its icons match the new page count.
            	mAdapter = new YwzxydFragmentAdapter(getSupportFragmentManager(), mList);
            	mPager.setAdapter(mAdapter);
                
                mIndicator.setViewPager(mPager);
                mAdapter.notifyDataSetChanged();
                mIndicator.notifyDataSetChanged();
                
                break;
                
            }
        };
    };
    
	private void httpRequest(String url){
		// With no connection no request is sent, and the pager keeps no adapter.
		if(new ConnectionChecker(this).Check()){
		    Log.i(TAG, "url === " + url);
		    mList = new ArrayList<YwzxydBean>();
		    // A new queue is created on every call and kept in the field, and onDestroy stops only
		    // the one stored last.
		    queue = Volley.newRequestQueue(this);  
		    request = new JsonObjectTwentyHoursRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					String recode = null;
					String msg = null;
					try {
						if(response.has("recode")){
							recode = response.getString("recode");
							if(response.has("msg")){
								msg = response.getString("msg");
							}
							if(recode.equals("000000")){
								if(response.has("result")){
									// A field missing from a step, relation or child leaves that
									// property unset on the bean instead of failing the parse.
									JSONArray result = response.getJSONArray("result");
									for (int i = 0; i < result.length(); i++) {
										YwzxydBean ydbean = new YwzxydBean();
										if(result.getJSONObject(i).has("stepid")){
											ydbean.setStepid(result.getJSONObject(i).getString("stepid"));
										}
										if(result.getJSONObject(i).has("stepname")){
											ydbean.setStepname(result.getJSONObject(i).getString("stepname"));
										}
										
										// A step without guiderelation gets no relation list at
										// all, not an empty one.
										if(result.getJSONObject(i).has("guiderelation")){
											gList = new ArrayList<GuiderelationBean>();
											JSONArray guiderelation = result.getJSONObject(i).getJSONArray("guiderelation");
											for (int j = 0; j < guiderelation.length(); j++) {
												GuiderelationBean gbean = new GuiderelationBean();
												if(guiderelation.getJSONObject(j).has("consultid")){
													gbean.setConsultid(guiderelation.getJSONObject(j).getString("consultid"));
												}
												
												if(guiderelation.getJSONObject(j).has("detail")){
													gbean.setDetail(guiderelation.getJSONObject(j).getString("detail"));
												}
												
												if(guiderelation.getJSONObject(j).has("parentid")){
													gbean.setParentid(guiderelation.getJSONObject(j).getString("parentid"));
												}
												
												if(guiderelation.getJSONObject(j).has("isleafflg")){
													gbean.setIsleafflg(guiderelation.getJSONObject(j).getString("isleafflg"));
												}
												
												if(guiderelation.getJSONObject(j).has("children")){
													cList = new ArrayList<ChildrenBean>();
													JSONArray children = guiderelation.getJSONObject(j).getJSONArray("children");
													for (int k = 0; k < children.length(); k++) {
														ChildrenBean cbean = new ChildrenBean();
														
														if(children.getJSONObject(k).has("consultid")){
															cbean.setConsultid(children.getJSONObject(k).getString("consultid"));
														}
														
														if(children.getJSONObject(k).has("detail")){
															cbean.setDetail(children.getJSONObject(k).getString("detail"));
														}
														
														if(children.getJSONObject(k).has("parentid")){
															cbean.setParentid(children.getJSONObject(k).getString("parentid"));
														}
														
														if(children.getJSONObject(k).has("isleafflg")){
															cbean.setIsleafflg(children.getJSONObject(k).getString("isleafflg"));
															// Only a non-leaf child (isleafflg "0") keeps its
															// nested children, stored as raw JSON array text
															// instead of parsed beans. A non-leaf child with no
															// children array makes getJSONArray throw, and the
															// catch below then treats the whole reply as failed.
															if(children.getJSONObject(k).getString("isleafflg").equals("0")){
																cbean.setChildrenArray(children.getJSONObject(k).getJSONArray("children").toString());
															}
															
														}
														
														cList.add(cbean);
													}
													gbean.setChildren(cList);
												}
												gList.add(gbean);
											}
											ydbean.setGuiderelation(gList);
										}
										mList.add(ydbean);
										
									}
								}
					            
								// Sent even when the reply had no result, in which case the pager
								// gets an adapter over an empty list.
								Message message = new Message();
				            	message.what = 0;
				            	handler.sendMessage(message);
								
								
							}else{
								// No refresh indicator exists on this screen, so failures only
								// show a toast and pass the request's cache key to
								// DataCleanManager.
								Toast.makeText(YwzxydActivity.this, msg, Toast.LENGTH_SHORT).show();
								DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
							}
						}else{
							Toast.makeText(YwzxydActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
							DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
						}
						
					
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(YwzxydActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
					} 
					
				}
    			
    		},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(YwzxydActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
				}
			});
    		queue.add(request);
		}
	}

	/**
	 * ViewUtils binds this to the header icons: back finishes this screen, and home starts
	 * MainActivity without closing it.
	 */
	@OnClick({R.id.header_icon_back, R.id.header_icon_home})
	@Override
	public void onClick(View view) {
		Log.i(TAG, "url = " + view.getId());
		switch (view.getId()) {
		case R.id.header_icon_back:
			finish();
			break;
			
		case R.id.header_icon_home:
			Intent i = new Intent(YwzxydActivity.this, MainActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's worker threads end with the screen.
		if (queue != null) {
			queue.stop();
		}
	}

}
