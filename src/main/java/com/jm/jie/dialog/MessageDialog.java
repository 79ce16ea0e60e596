/*
 * Wraps a Dialog that shows a title, a message and one confirm button, configured through chained
 * calls. The calls must come in order: construct it, call builder() to inflate the layout and fill
 * the view fields, then use the setters, then call show(). The setters use those views, so calling
 * them before builder() throws a NullPointerException. The dialog can be closed with back or an
 * outside touch. The confirm button only forwards the click, so the listener must dismiss the
 * dialog through the DialogInterface it receives.
 */
package com.jm.jie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jm.jie.R;

public class MessageDialog {

	protected Context mContext;
	protected TextView mTitle;
	protected TextView mContent;
	protected TextView mPositiveBtnText;
	protected Dialog mDialog;

	/**
	 * Read when the button is clicked, not when builder() runs, so it can be set before or after
	 * builder().
	 */
	protected DialogInterface.OnClickListener mPositiveBtnClickListener;

	public MessageDialog(Context context){
		mContext = context;
	}

	public MessageDialog builder(){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call builds a new Dialog and replaces the view fields, so a dialog built earlier
		// is no longer reachable.
		mDialog = new Dialog(mContext, R.style.custonDialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		View view = inflater.inflate(R.layout.dialog_normal_layout4, null);
		mDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTitle = (TextView) view.findViewById(com.authreal.R.id.tv_title);
		mContent = view.findViewById(R.id.tv_content);
		mPositiveBtnText = view.findViewById(R.id.txtSubmit);
		mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping the button does nothing.
				if (mPositiveBtnClickListener != null){
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		mDialog.setContentView(view);
		return this;
	}

	/**
	 * Sizes the window after showing it: 70% of the display width, truncated, so a 1080-pixel-wide
	 * screen gives 756.
	 */
	public void show(){
		mDialog.show();
		int width1 = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		Window window = mDialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.NO_GRAVITY;
		lp.width = (int) (width1 * 0.7);
		window.setAttributes(lp);
	}

	public MessageDialog setTitle(String title){
		mTitle.setText(title);
		return this;
	}

	/**
	 * GONE removes the title from the layout. This class has no way to make it visible again.
	 */
	public MessageDialog setTitleVisibity(){
		mTitle.setVisibility(View.GONE);
		return this;
	}

	public  MessageDialog setContent(String content){
		mContent.setText(content);
		return this;
	}

	public MessageDialog setPositiveButton(DialogInterface.OnClickListener listener){
		mPositiveBtnClickListener = listener;
		return this;
	}
}
