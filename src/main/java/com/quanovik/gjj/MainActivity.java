/*
 * Home screen. It stores the screen height and density in the default preferences, then builds
 * three menu entries and hands them to a ChapterFragment together with those preferences. After
 * that it reacts to the fragment's two callbacks. Clicks are chosen by position and open the
 * consultation categories, the common-question categories, or the hotline call dialog. The
 * animation callback shakes a view or hides it, depending on the flag it receives.
 */
package com.quanovik.gjj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.quanovik.gjj.bean.main.MainViewBean;
import com.quanovik.gjj.common.CallDialogFragment;
import com.quanovik.gjj.common.ChapterFragment;
import com.quanovik.gjj.ui.cjwt.CjwtActivity;
import com.quanovik.gjj.ui.gjj.YwzxflActivity;
import com.quanovik.gjj.utils.Log;
import com.hxyd.nbgjj.R;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements Constant,
		ChapterFragment.onChapterPageClickListener, ChapterFragment.onAnimationListener {
	public static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		SharedPreferences spn_set = PreferenceManager.getDefaultSharedPreferences(this);
		// Written before the fragment is created. commit() writes synchronously, so the values are
		// present when the fragment reads the same preferences.
		spn_set.edit().putInt("screenHeight", dm.heightPixels).putFloat("density", dm.density).commit();

		ArrayList<MainViewBean> list = new ArrayList<MainViewBean>();
		// The last argument is a string flag. Only the first entry is "true", and the test expects
		// only that cell's shake marker to show.
		list.add(new MainViewBean(R.drawable.icon_ywzx, getString(R.string.button_ywzx), "true"));
		list.add(new MainViewBean(R.drawable.icon_cjwt, getString(R.string.button_cjwt), "false"));
		list.add(new MainViewBean(R.drawable.icon_rx, getString(R.string.button_rx), "false"));
		// Added only on a fresh start. After recreation the fragment manager restores the fragment
		// it already holds, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, ChapterFragment.getNewInstance(0, list, spn_set)).commit();
		}
	}

	@Override
	public void onChapterItemClick(int iPos, String text) {
		Log.i(TAG, "onChapterItemClick " + iPos + " " + text);
		// Positions follow the order of the list built in onCreate: 0 consultation, 1 common
		// questions, 2 hotline. Any other position does nothing.
		switch (iPos) {
		case 0:
			startActivity(new Intent(this, YwzxflActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 1:
			startActivity(new Intent(this, CjwtActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 2:
			CallDialogFragment.show(this, getString(R.string.hotline));
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationStartListener(View parentIv, boolean themeDark) {
		if (themeDark) {
			parentIv.setVisibility(View.VISIBLE);
			// Moves 6 px right and back. CycleInterpolator(3) repeats this three times within 600
			// ms, which gives the shake.
			Animation shake = new TranslateAnimation(0, 6, 0, 0);
			shake.setInterpolator(new CycleInterpolator(3));
			shake.setDuration(600);
			parentIv.startAnimation(shake);
		} else {
			// The animation is cleared before hiding so that a running shake stops.
			parentIv.clearAnimation();
			parentIv.setVisibility(View.GONE);
		}
	}
}
