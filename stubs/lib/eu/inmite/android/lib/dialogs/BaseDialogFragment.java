/* Stand-in for android-styled-dialogs' BaseDialogFragment (the library is not served by any
 * registry): a subclass fills a Builder with a title, a view and two buttons, and the dialog
 * shows them; a button runs its listener. */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		Builder builder = build(new Builder(getActivity()));
		dialog.setTitle(builder.title);
		dialog.setContentView(builder.create());
		return dialog;
	}

	protected abstract Builder build(Builder initialBuilder);

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private View view;
		private final LinearLayout buttons;

		public Builder(Context context) {
			this.context = context;
			buttons = new LinearLayout(context);
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			return addButton(text, listener);
		}

		/**
		 * Unlike the library, which puts the positive and negative buttons in fixed places with
		 * their own styles, this stub treats both alike and adds them in the order of the calls.
		 */
		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			return addButton(text, listener);
		}

		private Builder addButton(CharSequence text, View.OnClickListener listener) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(listener);
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			return this;
		}

		View create() {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (view != null) {
				layout.addView(view);
			}
			layout.addView(buttons);
			return layout;
		}
	}
}
