/*
 * Shows a screen of single-choice condition groups fetched from the server for one consult item,
 * then forwards the chosen condition ids to YwzxsubActivity. onCreate reads the intent extras,
 * sets up pull-to-refresh and the submit button, and starts the first httpRequest; pulling the
 * scroll view repeats the same request. httpRequest replaces mList and, on a success reply, fills
 * it with YwzxtjBean objects decoded by Gson. It then posts message 1, so the handler calls
 * buildView, stops the refresh indicator and shows the button. buildView and the button listener
 * share one view-id scheme: the RadioGroup for the i-th entry of mList has id i + 10.
 */
package com.quanovik.gjj.ui.gjj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Request;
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
import com.quanovik.gjj.bean.gjj.ConditiongroupsBean;
import com.quanovik.gjj.bean.gjj.Consultsub;
import com.quanovik.gjj.bean.gjj.GroupBean;
import com.quanovik.gjj.bean.gjj.YwzxtjBean;
import com.quanovik.gjj.utils.ConnectionChecker;
import com.quanovik.gjj.utils.DataCleanManager;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshAttacher;

public class YwzxtjActivity extends BaseActivity implements Constant,
	View.OnClickListener {
	
    public static final String TAG = "YwzxtjActivity";
    
	private TextView titleheader;
	
	private ScrollView scrollview_ywzxtj;
	private LinearLayout layout_ywzxtj;
	private Button btn_ywzxtj;
	
	/**
	 * Copies of the layout-size constants, assigned in onCreate before buildView reads them; they
	 * hold 0 until then.
	 */
	private int MATCH_PARENT;
    private int WRAP_CONTENT;
    
    /**
     * Reused for every child that buildView adds, but each addView gets a freshly built params
     * object, so earlier children keep their own margins.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    
    
	/**
	 * Copied from the launching intent; consultitemid is appended to every request URL and, with
	 * consultitem and consultsub, is passed on unchanged to YwzxsubActivity.
	 */
	private String consultitemid;
	private String consultitem;
	private String conditionTitle;
	
	/**
	 * Replaced by an empty list at the start of each request and filled by onResponse; its size
	 * decides how many RadioGroups buildView creates and how many the submit button reads back.
	 */
	private List<YwzxtjBean> mList;
	private List<Consultsub> consultsub;
	
	private PullToRefreshAttacher mPullToRefreshAttacher;
	
	/**
	 * Message 1 is the only case handled, and it is sent only after mList has been filled, so the
	 * view is rebuilt from the complete list in one pass.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	buildView();
            	mPullToRefreshAttacher.setRefreshComplete();
            	btn_ywzxtj.setVisibility(View.VISIBLE);
                break;
            }
        };
    };
	
    
    /**
     * Recreated on each button press, so condition ids from an earlier press never carry over.
     */
    private StringBuffer sb;
    JsonObjectTwentyHoursRequest request;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		setContentView(R.layout.activity_ywzxtj);
		ViewUtils.inject(this);
		
		titleheader = (TextView) findViewById(R.id.header_title);
	    

	    Intent intent = getIntent();
	    consultitemid = intent.getStringExtra("consultitemid");
	    consultitem = intent.getStringExtra("consultitem");
	    conditionTitle = intent.getStringExtra("conditionTitle");
	    consultsub = (List<Consultsub>) intent.getSerializableExtra("consultsub");
	    
	    // An empty conditionTitle makes the header fall back to the consult item name.
	    if(conditionTitle.equals("")){
	    	titleheader.setText(consultitem);
	    }else{
	    	titleheader.setText(conditionTitle);
	    }
	    
	    MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
        WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	    
		scrollview_ywzxtj = (ScrollView) findViewById(R.id.scrollview_ywzxtj);
		layout_ywzxtj = (LinearLayout) findViewById(R.id.layout_ywzxtj);
		// Create a PullToRefreshAttacher to manage the 'pull' interactions
        mPullToRefreshAttacher = PullToRefreshAttacher.get(this);
        // Shows the refresh indicator at once for the initial load started at the end of onCreate;
        // each reply path and the no-connection path call setRefreshComplete to clear it.
        mPullToRefreshAttacher.setRefreshing(true);
        
        mPullToRefreshAttacher.addRefreshableView(scrollview_ywzxtj,
                new PullToRefreshAttacher.OnRefreshListener() {
                    @Override
                    public void onRefreshStarted(View view) {
                    	// Same URL as the initial load, so a pull simply refetches the condition
                    	// list and rebuilds the groups.
                    	String url = "http://www.fundservice.example/YBMAP/appapi20102.json" + GjjApplication.getInstance().getPublicField("5201") + "&consultitemid=" + consultitemid;
                    	httpRequest(url);
                    }
                });
		btn_ywzxtj = (Button) findViewById(R.id.btn_ywzxtj);
		btn_ywzxtj.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sb = new StringBuffer();
				// Walks the groups in the order buildView created them: group i is looked up by id
				// i + 10, and its choice becomes parameter conditionid(i+1).
				for (int i = 0; i < mList.size(); i++) {
					RadioGroup group = (RadioGroup) layout_ywzxtj.findViewById(i + 10);
					Log.i(TAG, "group.getCheckedRadioButtonId() === " + group.getCheckedRadioButtonId());
					// A group is skipped when nothing is checked or when the checked button's tag
					// (its condition id) is null or empty. For example, if group 0 has a button
					// tagged 7 checked and group 1 has nothing checked, sb ends as
					// &conditionid1=7.
					if(group.getCheckedRadioButtonId() != View.NO_ID &&
					   group.findViewById(group.getCheckedRadioButtonId()).getTag() != null && 
					   !group.findViewById(group.getCheckedRadioButtonId()).getTag().equals("")){
						sb.append("&conditionid"+(i+1)+"="+group.findViewById(group.getCheckedRadioButtonId()).getTag());
					}
					
		        }
				Intent intent = new Intent(YwzxtjActivity.this, YwzxsubActivity.class);
				intent.putExtra("consultitemid", consultitemid);
        	    intent.putExtra("consultitem", consultitem);
				intent.putExtra("consultsub", (Serializable)consultsub);
				// The joined string is passed as it is: it starts with '&' when any group
				// contributed, and it is empty when none did.
				intent.putExtra("condition", sb.toString());
				startActivity(intent);
	        	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		String url = "http://www.fundservice.example/YBMAP/appapi20102.json" + GjjApplication.getInstance().getPublicField("5201") + "&consultitemid=" + consultitemid;
		httpRequest(url);
		
	}
	
	private void buildView(){
		// Clearing first keeps a refresh from stacking a second copy of every group under the old
		// one.
		layout_ywzxtj.removeAllViews();
		
		RadioGroup mRadioGroup = null;
		// Each mList entry becomes one RadioGroup. For each sub-group it holds a bold title
		// TextView followed by that sub-group's radio buttons, and a divider image is added after
		// the group.
		for (int i = 0; i < mList.size(); i++) {
			mRadioGroup = new RadioGroup(YwzxtjActivity.this);
            mRadioGroup.setOrientation(LinearLayout.VERTICAL);
            // The +10 offset here is the same one the submit button adds when it looks groups up
            // by index.
            mRadioGroup.setId(i + 10);
            
			for (int j = 0; j < mList.get(i).getGroup().size(); j++) {
				
				TextView mTextView = new TextView(YwzxtjActivity.this);
				mTextView.setTextSize(16);
				mTextView.setText(mList.get(i).getGroup().get(j).getGroupname());
				mTextView.getPaint().setFakeBoldText(true);
				mLayoutParams = new RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		        mRadioGroup.addView(mTextView, mLayoutParams);
				for (int k = 0; k < mList.get(i).getGroup().get(j).getConditiongroups().size(); k++) {
					
					RadioButton mRadioButton = new RadioButton(YwzxtjActivity.this);
					 //默认选中第一个
			        if (j==0 && k==0){
			        	mRadioButton.setChecked(true);
			        }
			        mRadioButton.setTextSize(16);
			        mRadioButton.setButtonDrawable(R.drawable.selector_radio);
			        mRadioButton.setText(mList.get(i).getGroup().get(j).getConditiongroups().get(k).getConditiondetail());
			        
			        // Gives each button in the group its own id so the RadioGroup can track which
			        // one is checked; for i=0, j=1, k=2 the id is 1*100 + 1*10 + 1 + 2 = 113.
			        mRadioButton.setId((i+1) * 100 + j*10 + 1 + k);
			        
			        // The tag carries the condition id that the submit button sends, while the
			        // visible text is the condition detail.
			        mRadioButton.setTag(mList.get(i).getGroup().get(j).getConditiongroups().get(k).getConditionid());
			        
			        mLayoutParams = new RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			        mLayoutParams.setMargins(4, 4, 4, 4);
			        
			        mRadioGroup.addView(mRadioButton, mLayoutParams);
				}
			
			
		    }	
			// The left and top margins indent each group and separate it from the divider above
			// it.
			mLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
			mLayoutParams.setMargins(16, 24, 0, 0);
			layout_ywzxtj.addView(mRadioGroup, mLayoutParams);
			
			ImageView line = new ImageView(this);
			line.setBackgroundResource(R.drawable.line_radio_repeat);
			
			mLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
			mLayoutParams.setMargins(16, 0, 16, 0);
			layout_ywzxtj.addView(line, mLayoutParams);
			
		}
		
		
	}
	
	private void httpRequest(String url){
    	// With no connection no request is sent and only the refresh indicator is cleared, so the
    	// current mList and views stay in place.
    	if(new ConnectionChecker(this).Check()){
    		Log.i(TAG, "url === " + url);
    		// Replaced before the request goes out, so the reply fills a fresh list instead of
    		// adding to the one buildView last used.
    		mList = new ArrayList<YwzxtjBean>();
    		request = new JsonObjectTwentyHoursRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.i(TAG, "response === " + response.toString());
	        		String recode = null;
					String msg = null;
					try {
						// Four cases end the same way: a reply without recode, a recode other than
						// 000000, an exception while parsing, and a Volley error. Each stops the
						// indicator, shows a toast and passes the request's cache key to
						// DataCleanManager.cleanActivityHttpCache.
						if(response.has("recode")){
							recode = response.getString("recode");
							if(response.has("msg")){
								msg = response.getString("msg");
							}
							// A success reply with no result field still sends message 1, so
							// buildView runs over an empty mList and only clears the layout.
							if(recode.equals("000000")){
								if(response.has("result")){
									JsonParser parser = new JsonParser();  //创建JSON解析器
									// result is read as a string and parsed again with Gson's
									// parser, so it must hold a JSON array; anything else makes
									// getAsJsonArray throw into the catch below.
									JsonElement el = parser.parse(response.getString("result"));
									JsonArray ja = el.getAsJsonArray();
									
									Gson gson = new GsonBuilder().create();
									Iterator<JsonElement> it = ja.iterator();
									while (it.hasNext()) {
										JsonElement je = it.next();
										YwzxtjBean ybean = gson.fromJson(je,  YwzxtjBean.class);
										mList.add(ybean);
									}
								}
								// Passing through the handler defers buildView to a later turn of
								// the main looper, after mList is complete.
								Message message = new Message();
				            	message.what = 1;
				            	handler.sendMessage(message);
							}else{
								mPullToRefreshAttacher.setRefreshComplete();
								// msg is the server's own text and stays null when the reply had
								// no msg field.
								Toast.makeText(YwzxtjActivity.this, msg, Toast.LENGTH_SHORT).show();
								DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
							}
						}else{
							mPullToRefreshAttacher.setRefreshComplete();
							Toast.makeText(YwzxtjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
							DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
						}
						
					} catch (Exception e) {
						mPullToRefreshAttacher.setRefreshComplete();
						Toast.makeText(YwzxtjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
					}
					
				}
    			
    		},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mPullToRefreshAttacher.setRefreshComplete();
					Toast.makeText(YwzxtjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					DataCleanManager.cleanActivityHttpCache(getApplicationContext(), request.getCacheKey());
				}
			});
    		queue.add(request);
    	}else{
    		mPullToRefreshAttacher.setRefreshComplete();
    	}
		
	}

	/**
	 * ViewUtils binds this to the two header icons: back closes this screen, and home starts
	 * MainActivity without closing it.
	 */
	@OnClick({R.id.header_icon_back, R.id.header_icon_home})
	@Override
	public void onClick(View view) {
		Log.i(TAG, "view.getId = " + view.getId());
		switch (view.getId()) {
		case R.id.header_icon_back:
			finish();
			break;
			
		case R.id.header_icon_home:
			Intent i = new Intent(YwzxtjActivity.this, MainActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
		
	}
}
