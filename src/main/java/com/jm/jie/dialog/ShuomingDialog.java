/*
 * Wraps a Dialog that shows a title, a message and one confirm button, configured through chained
 * calls. Call builder() before any setter and before show(), because the setters and show() use
 * the views and the dialog it creates. The dialog can be closed by an outside touch and, under the
 * Dialog default, by back. The confirm button only forwards the click with BUTTON_POSITIVE and
 * does not dismiss, so the listener must close the dialog.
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

public class ShuomingDialog {

	protected Context mContext;
	protected TextView mTitle;
	protected TextView mContent;
	protected TextView mPositiveBtnText;
	protected Dialog mDialog;

	/**
	 * Read when the button is clicked, so setPositiveButton works before or after builder().
	 */
	protected DialogInterface.OnClickListener mPositiveBtnClickListener;

	public ShuomingDialog(Context context){
		mContext = context;
	}

	public ShuomingDialog builder(){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each builder() call makes a new Dialog and views; any dialog from an earlier call is
		// dropped.
		mDialog = new Dialog(mContext, R.style.custonDialog);
		mDialog.setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.dialog_normal_layout3, null);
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
	 * Sets the width after show(): 70% of the display width, truncated, so 720 pixels gives 504.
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

	public ShuomingDialog setTitle(String title){
		mTitle.setText(title);
		return this;
	}

	public  ShuomingDialog setContent(String content){
		mContent.setText(content);
		return this;
	}

	public ShuomingDialog setPositiveButton(DialogInterface.OnClickListener listener){
		mPositiveBtnClickListener = listener;
		return this;
	}
}
