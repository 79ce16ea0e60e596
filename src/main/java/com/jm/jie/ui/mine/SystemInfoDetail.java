/*
 * Shows one message in detail: it reads the message id from the launching intent, shows a loading
 * dialog and posts that id to the server. On success, code 200 fills the title, content and time
 * views from the response's data object; code 4000 clears stored preferences, closes all
 * activities and opens the login screen; any other code shows the server's message as a toast. The
 * loading dialog is closed in both the success and the error callback.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoDetail extends BaseActivity {
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.tv_content)
	TextView tv_content;
	@BindView(com.authreal.R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_time)
	TextView tv_time;

	/**
	 * Replaced in onCreate by the intent's "id" extra, which is null if the launcher did not
	 * supply one.
	 */
	String id="";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullScreen(this,false);
		setContentView(R.layout.system_detail);
		ButterKnife.bind(this);
		// Sizes the status-bar spacer view to the status bar's height.
		findViewById(R.id.view_state_bar).getLayoutParams().height =
				getStatusBarHeight();
		title.setText("消息详情");
		id=getIntent().getStringExtra("id");
		// Closed in onSuccess and onError, so every finished request hides it.
		LoadingDialog.getInstance(this).showLoadDialog("");
		getInfo();
	}

	@OnClick(R.id.back)
	public void Onclick(){
		finish();
	}


	private void  getInfo(){
		Map<String,Object> request=new HashMap<String, Object>();
		request.put("id",id);
		RequestSever.post(this, "https://www.app.example:3688/Member/GetMessageInfo", request, new MyStringCallback<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				LoadingDialog.closeLoadDialog();
				JSONObject jsonObject = JSON.parseObject(s);
				// The response code is read from the raw body by Paser, separately from the parsed
				// object above.
				int code = Paser.getKey(s);
				switch (code) {
					case 200:
						JSONObject data = jsonObject.getJSONObject("data");
						// A 200 without a data object leaves the views unfilled; the dialog is
						// already closed at this point.
						if (data == null)
							return;
						if (data.getString("MessageTitle")!=null){
							tv_title.setText(data.getString("MessageTitle"));
						}
						if (data.getString("MessageContent")!=null){
							tv_content.setText(data.getString("MessageContent"));
						}
						// The server time is parsed with a literal T and milliseconds, then shown
						// without seconds or milliseconds and with a space in place of the T.
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
						try {
							if (data.getString("MessageDate")!=null){
								Date date = sf.parse(data.getString("MessageDate"));
								String dd = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
								tv_time.setText(dd);
							}
						} catch (ParseException e) {
							// A time that does not match the pattern is only logged; tv_time keeps
							// its previous text.
							e.printStackTrace();
						}

						break;
					case 4000:
						SharedPreferencesUtils.removeAll();
						ActivityCollector.removeAllActivity();
						startActivity(new Intent(SystemInfoDetail.this, LoginActivity.class));
						finish();
						break;
					default:
						// A missing or empty message shows no toast.
						if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
							UIHelper.showToast(SystemInfoDetail.this, jsonObject.getString("message"));
						}
						break;
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				// This override itself shows no error message; it only ends the loading state.
				LoadingDialog.closeLoadDialog();
			}
		});
	}

}
