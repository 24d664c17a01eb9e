/*
 * Shows a dialog that asks whether to call a given phone number and places the call if the user
 * confirms. show() puts the number in the fragment arguments, and the library's dialog builder
 * then calls build(). build() reads the number back, shows it in an inflated text view, and adds a
 * call button and a cancel button.
 */
package com.quanovik.gjj.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanovik.gjj.Constant;
import com.hxyd.nbgjj.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class CallDialogFragment extends SimpleDialogFragment implements Constant{
	public final static String TAG = "CallDialogFragment";
	/**
	 * Static, so every instance shares it; build() sets it from the arguments that show() gives,
	 * which a restored dialog gets back, and the button reads it when tapped.
	 */
	static String num ;
	TextView tv_number ;
	
	public static void show( FragmentActivity activity,String number ) {
		num = number ;
		CallDialogFragment callFrg = new CallDialogFragment() ;
		Bundle args = new Bundle();
		args.putString("num", number);
		callFrg.setArguments(args);
		callFrg.show( activity.getSupportFragmentManager(), TAG );
	}
	
	@Override
	protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
		builder.setTitle("拨打电话");
		// The number is re-read from the arguments because they survive a recreated fragment,
		// while the static value may hold whatever the last show() call stored.
		num = getArguments().getString("num");
		// The view is inflated with no parent because builder.setView attaches it to the dialog
		// later.
		View view = LayoutInflater.from( getActivity() ).inflate( R.layout.tv_number, null );
		tv_number = (TextView)view.findViewById( R.id.tv_number );
		tv_number.setText( num );
		builder.setPositiveButton("拨打", new android.view.View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// The dialog is dismissed before the call starts, so it is already gone when the
				// user returns from the call.
				dismiss();
				// ACTION_CALL dials straight away without opening the dialer, and Android requires
				// the CALL_PHONE permission for it.
				Intent intent_tel = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + num ) );
				startActivity( intent_tel );
			}
		}) ;
		builder.setNegativeButton("取消", new android.view.View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				dismiss();
			}
		});
		builder.setView( view );
		return builder;
	}

}
