/* Stand-in for PinnedHeaderListView's SectionedBaseAdapter (the library is not served by any
 * registry): sections, each a header row followed by its item rows, laid out as one flat list. */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		return headerPosition(getSectionCount());
	}

	/** The flat row of a section's header (for the count of sections, the row after the last). */
	private int headerPosition(int section) {
		int position = 0;
		for (int s = 0; s < section; s++) {
			position += getCountForSection(s) + 1;
		}
		return position;
	}

	/** The section of a flat row. */
	public final int getSectionForPosition(int position) {
		int end = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			end += getCountForSection(section) + 1;
			if (position < end) {
				return section;
			}
		}
		return -1;
	}

	/** The row's place within its section, or -1 for the section's header. */
	public final int getPositionInSectionForPosition(int position) {
		int section = getSectionForPosition(position);
		return section == -1 ? -1 : position - headerPosition(section) - 1;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? section : getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		// This is fixed at one header type and one item type. The library lets subclasses add more
		// through getItemViewTypeCount and getSectionHeaderViewTypeCount.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}
}
