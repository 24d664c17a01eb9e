/*
 * Shows one page of menu items as a grid, built from a list of MainViewBean entries that
 * getNewInstance stores in the fragment arguments with a starting index. The host activity must
 * implement both listener interfaces, which onAttach checks by casting. onStart reads the
 * arguments and creates the adapter. Each cell reports taps to the host with the absolute item
 * index and label, and passes its icon view and flag to the host's animation callback.
 */
package com.quanovik.gjj.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.gjj.bean.main.MainViewBean;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;

import java.util.ArrayList;

public class ChapterFragment extends Fragment {
	private static final String TAG = "ChapterFragment";
	private ChapterGvAdapter chapterGvAdapter;
	private onChapterPageClickListener mClickListener;
	private onAnimationListener mAnimationListener;
	private ArrayList<MainViewBean> mViewList;
	private GridView gv;
	private int mStartPos;
	public static int screenHeight = 0;
	public static float density = 0;
	public SharedPreferences spn_set;
	public SharedPreferences.Editor editor_set;
	
	private static final String BUNDLE_KEY_START_POS = "key_cpt_start_pos";
	private static final String BUNDLE_KEY_NAME_LIST = "key_cpt_name_list";

	/**
	 * The list is stored as a Serializable, so its elements must be serializable too. Each call
	 * also overwrites the static screenHeight and density fields, which every instance shares,
	 * with values from the preferences, or 0 when a key is missing.
	 */
	public static ChapterFragment getNewInstance( int startPos , ArrayList<MainViewBean> list , SharedPreferences spn_set) {
		Log.i(TAG, "getNewInstance startPos: " + startPos + " list(" + list.size() + ") ");
		ChapterFragment fragment = new ChapterFragment();

		Bundle b = new Bundle();
		b.putSerializable(BUNDLE_KEY_NAME_LIST, list);
		b.putInt(BUNDLE_KEY_START_POS, startPos);
		fragment.setArguments(b);
		
		screenHeight = spn_set.getInt( "screenHeight", 0 );
		density = spn_set.getFloat( "density", 0 );
		Log.i(TAG, "getNewInstance screenHeight: "+screenHeight);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts share one catch block, so failing either cast gives a message that names only
		// the click listener.
		try {
			mClickListener = (onChapterPageClickListener) activity;
			mAnimationListener = (onAnimationListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName()
					+ " must implement onChapterPageClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.chapter_gridview_frg, container,
				false);
		gv = (GridView) view.findViewById(R.id.chapter_gridview);

		return view;
	}

	@Override
	public void onStart() {
		Bundle args = getArguments();

		// The arguments are read here rather than in onCreate, so the adapter is rebuilt on every
		// start. This depends on gv having been set in onCreateView.
		mViewList = (ArrayList<MainViewBean>) args
				.getSerializable(BUNDLE_KEY_NAME_LIST);
		mStartPos = args.getInt(BUNDLE_KEY_START_POS);
		Log.i(TAG, "onCreateView mStartPos: " + mStartPos + " mViewList("
				+ mViewList.size() + ") ");
		chapterGvAdapter = new ChapterGvAdapter(getActivity()
				.getApplicationContext());
		gv.setAdapter(chapterGvAdapter);
		super.onStart();
	}

	public interface onChapterPageClickListener {
		/**
		 * @param iPos
		 *            序号
		 */
		public void onChapterItemClick(int iPos, String text);
	}
	
	public interface onAnimationListener {
		public void onAnimationStartListener(View parentIv, boolean themeDark);
	}

	/**
	 * Backs the grid directly with mViewList, so the count and items follow whatever list onStart
	 * last read.
	 */
	private class ChapterGvAdapter extends BaseAdapter {

		private Context mContext;

		public ChapterGvAdapter(Context ct) {
			mContext = ct;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public Object getItem(int position) {
			return mViewList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A view-holder pattern: a new cell looks up its child views once and stores them in
			// its tag, and a recycled cell gets them back from that tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate( getActivity(),
						R.layout.chapter_gridview_item, null);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.cpt_gv_item_name);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.cpt_gv_item_img);
				viewHolder.shockView = (ImageView) convertView
						.findViewById(R.id.shock);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Null entries are not bound, so their cell keeps whatever the view already showed.
			if (mViewList.get(position) != null) {
				// The listener is set again on every bind because recycled cells may have shown
				// another position. It adds mStartPos to the position, so with a start of 8 the
				// third cell (position 2) reports 10.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mClickListener.onChapterItemClick(position+mStartPos, mViewList.get(position).getImgText());
					}
				});
				viewHolder.imageView.setBackgroundResource(mViewList.get(
						position).getImgId());
				
				// The flag is a string compared with "true", so null or any other value counts as
				// false. The host callback runs on every bind, not only when a cell is first
				// created.
				if("true".equals(mViewList.get(position).getShockFlg())){
					mAnimationListener.onAnimationStartListener(viewHolder.shockView,true);
				} else {
					mAnimationListener.onAnimationStartListener(viewHolder.shockView,false);
				}

				viewHolder.textView.setText(mViewList.get(position).getImgText());
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView shockView;
			ImageView imageView;
			TextView textView;
			LinearLayout mSelectRegion;
		}

	}

}
