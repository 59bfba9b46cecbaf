/*
 * Builds and shows a modal alert with up to two buttons from the custom_alert_dialog layout. The
 * two shorter showAlert overloads fill in defaults and pass everything on to the full one. Those
 * defaults turn the close icon on and set both button colours to Constants.VALUE_NOT_PROVIDED, so
 * the layout's backgrounds stay. The full overload creates a fresh Dialog on each call and hides
 * every text or button whose string is null or empty. It then shows the dialog and returns.
 * Nothing is kept between calls, so the caller reaches the dialog only through a button's tag.
 */
package com.in.musicringtone.player.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.in.musicringtone.player.R;

public class CustomAlertDialogue {

	public static void showAlert(Context context, String title, String message1, String message2, String button1Text, String button2Text, OnClickListener listener1, OnClickListener listener2){
		showAlert(context, title, message1, message2, button1Text, button2Text, listener1, listener2, true);
	}
	
	public static void showAlert(Context context, String title, String message1, String message2, String button1Text, String button2Text, OnClickListener listener1, OnClickListener listener2, boolean showCloseIcon){
		showAlert(context, title, message1, message2, button1Text, button2Text, Constants.VALUE_NOT_PROVIDED, Constants.VALUE_NOT_PROVIDED, listener1, listener2, showCloseIcon);
	}
	
	public static void showAlert(Context context, String title, String message1, String message2, String button1Text, String button2Text, int button1Color, int button2Color, OnClickListener listener1, OnClickListener listener2, boolean showCloseIcon){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.custom_alert_dialog);
		// A window as wide as its content would be only as wide as the close icon.
		dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 9 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
		// Back and outside touches never close the dialog. showCloseIcon only decides whether the
		// close icon is shown and wired.
		dialog.setCancelable(false);
		
		// The close icon is null-checked but the other views are not. The layout must therefore
		// contain every other id looked up here, or a NullPointerException follows.
		ImageView iv_cancle = (ImageView) dialog.findViewById(R.id.cancel);
		TextView tv_title=(TextView) dialog.findViewById(R.id.title);
		TextView tv_message1=(TextView) dialog.findViewById(R.id.message1);
		TextView tv_message2=(TextView) dialog.findViewById(R.id.message2);
		// Bold and italic are applied to the default typeface, so the two messages look different
		// whatever the layout sets.
		tv_message1.setTypeface(null, Typeface.BOLD);
		tv_message2.setTypeface(null, Typeface.ITALIC);
		LinearLayout ll_btn1=(LinearLayout) dialog.findViewById(R.id.ll_btn1);
		LinearLayout ll_btn2=(LinearLayout) dialog.findViewById(R.id.ll_btn2);
		Button btn1=(Button) dialog.findViewById(R.id.btn1);
		Button btn2=(Button) dialog.findViewById(R.id.btn2);

		// With showCloseIcon false, the icon keeps whatever visibility the layout gives it and
		// gets no click handler.
		if (iv_cancle!=null && showCloseIcon){
			iv_cancle.setVisibility(View.VISIBLE);
			iv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Only null or zero-length text hides a view; a string of spaces still shows.
		if (title==null || "".equalsIgnoreCase(title))
			tv_title.setVisibility(View.GONE);
		else
			tv_title.setText(title);

		if (message1 == null || "".equalsIgnoreCase(message1))
			tv_message1.setVisibility(View.GONE);
		else
			tv_message1.setText(message1);

		if (message2 == null || "".equalsIgnoreCase(message2))
			tv_message2.setVisibility(View.GONE);
		else
			tv_message2.setText(message2);

		// Every colour but VALUE_NOT_PROVIDED (-1) is applied; that value leaves the layout's
		// background.
		if(button1Color!=Constants.VALUE_NOT_PROVIDED)
			btn1.setBackgroundColor(button1Color);
		
		if(button2Color!=Constants.VALUE_NOT_PROVIDED)
			btn2.setBackgroundColor(button2Color);
		
		// Both the button and its wrapping layout are hidden, so the empty slot takes no space.
		if (button1Text == null || "".equalsIgnoreCase(button1Text)){
			ll_btn1.setVisibility(View.GONE);
			btn1.setVisibility(View.GONE);
		}
		else{
			btn1.setText(button1Text);
			// A caller's listener replaces the default click, so the dialog is no longer dismissed
			// automatically. The dialog is stored as the button's tag, so the listener can get it
			// from the clicked view and dismiss it.
			if(listener1 != null){
				btn1.setOnClickListener(listener1);
				btn1.setTag(dialog);
			}
			else {
				// With no listener, the button only closes the dialog.
				btn1.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
		}

		if (button2Text == null || "".equalsIgnoreCase(button2Text)){
			ll_btn2.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
		}
		else{
			btn2.setText(button2Text);
			if(listener2 != null){
				btn2.setOnClickListener(listener2);
				btn2.setTag(dialog);
			}
			else{
				btn2.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
		}
		// Shown only after every view is set up. The call does not block, so results arrive only
		// through the listeners.
		dialog.show();
	}
}
