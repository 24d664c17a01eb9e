/* Stand-in for PinnedHeaderListView's scroll variant (the library is not served by any registry):
 * a PinnedHeaderListView placed inside a ScrollView, so it measures tall enough to show all its rows. */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedHeaderScrollListView extends PinnedHeaderListView {

	public PinnedHeaderScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
