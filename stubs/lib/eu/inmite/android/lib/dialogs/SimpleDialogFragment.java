/* Stand-in for android-styled-dialogs' SimpleDialogFragment (the library is not served by any
 * registry): a dialog whose content a subclass gives by overriding build(Builder). */
package eu.inmite.android.lib.dialogs;

public class SimpleDialogFragment extends BaseDialogFragment {

	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		// Unlike the library's version, this adds nothing from the fragment's arguments.
		return builder;
	}
}
