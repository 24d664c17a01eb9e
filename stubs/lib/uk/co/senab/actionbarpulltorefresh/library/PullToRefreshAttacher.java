/* Stand-in for ActionBar-PullToRefresh's attacher (the version with get(Activity) and
 * addRefreshableView is not served by any registry): pulling a refreshable view down while it is
 * scrolled to its top starts a refresh, and a progress bar at the top of the screen shows it
 * until setRefreshComplete. */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshAttacher {
	private final Activity mActivity;
	private ProgressBar mProgress;
	private boolean mRefreshing;
	private float mDownY = -1;

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	protected PullToRefreshAttacher(Activity activity) {
		mActivity = activity;
	}

	public void addRefreshableView(final View view, final OnRefreshListener listener) {
		// A fixed pull of 48dp starts a refresh here, while the library's distance is a fraction
		// of the view's height.
		final int threshold = (int) (view.getResources().getDisplayMetrics().density * 48);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownY = v.canScrollVertically(-1) ? -1 : event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (mDownY >= 0 && !mRefreshing && event.getY() - mDownY > threshold) {
						mDownY = -1;
						setRefreshing(true);
						listener.onRefreshStarted(view);
					}
					break;
				default:
					mDownY = -1;
					break;
				}
				return false;
			}
		});
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (mProgress == null) {
			mProgress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
			mProgress.setIndeterminate(true);
			ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
			decor.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}
}
