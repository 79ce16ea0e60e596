/*
 * Builds a two-button dialog that the user cannot close with back or an outside touch. Call
 * builder() first, then the setters and show(). The confirm button changes its own text to a
 * downloading label and disables itself before forwarding BUTTON_POSITIVE, so it fires at most
 * once per built dialog. The cancel button forwards BUTTON_NEGATIVE. Neither button dismisses the
 * dialog, so closing it is left to the listeners or other code holding the DialogInterface.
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

public class UpdateVersionDialog {

	protected Context mContext;
	protected TextView mTitle;
	protected TextView mContent;
	protected TextView mPositiveBtnText;
	protected TextView mNegativeBtnText;
	protected Dialog mDialog;

	/**
	 * Both listeners are read at click time, so the setters can be called before or after
	 * builder().
	 */
	protected DialogInterface.OnClickListener mPositiveBtnClickListener;
	protected DialogInterface.OnClickListener mNegativeBtnClickListener;

	public UpdateVersionDialog(Context context){
		mContext = context;
	}

	public UpdateVersionDialog builder(){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialog = new Dialog(mContext, R.style.custonDialog);
		// With both cancel paths off, a button listener is the only user-driven way to close the
		// dialog.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		View view = inflater.inflate(R.layout.dialog_normal_layout5, null);
		mDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTitle = (TextView) view.findViewById(com.authreal.R.id.tv_title);
		mContent = view.findViewById(R.id.tv_content);
		mPositiveBtnText = view.findViewById(R.id.txtSubmit);
		mNegativeBtnText = view.findViewById(R.id.txtCancel);

		mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text and clickable changes happen only when a listener is set, so tapping
				// with none set leaves the button usable.
				if (mPositiveBtnClickListener != null){
					mPositiveBtnText.setText("正在下载");
					// Disabled before the listener runs, so a second tap cannot start the action
					// twice; nothing here turns it back on.
					mPositiveBtnText.setClickable(false);
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null negative listener makes the cancel button do nothing, and because back is
				// blocked the dialog then stays open.
				if (mNegativeBtnClickListener != null){
					mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		mDialog.setContentView(view);
		return this;
	}

	/**
	 * After showing, sets the window to 70% of the display width, truncated, so a 1080-pixel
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

	public UpdateVersionDialog setTitle(String title){
		mTitle.setText(title);
		return this;
	}

	/**
	 * GONE removes the title from the layout. This class has no call that shows it again.
	 */
	public UpdateVersionDialog setTitleVisibity(){
		mTitle.setVisibility(View.GONE);
		return this;
	}

	public UpdateVersionDialog setContent(String content){
		mContent.setText(content);
		return this;
	}

	public UpdateVersionDialog setPositiveButton(DialogInterface.OnClickListener listener){
		mPositiveBtnClickListener = listener;
		return this;
	}

	public UpdateVersionDialog setNegativeButton(DialogInterface.OnClickListener listener){
		mNegativeBtnClickListener = listener;
		return this;
	}
}
