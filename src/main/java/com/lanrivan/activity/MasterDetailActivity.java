/*
 * Loads one master's profile for the mechanicUserId and mechanicTypeId extras, then fills the
 * photo, name, job, tags, fee and description. getData sends a GET and parses the reply twice:
 * first as a generic Result for code and msg, then as MasterDetailBean for the data. On success
 * the data goes to setData. The link button starts a chat: ChatUtils resolves the master's chat
 * identity, and ChatActivity opens unless that identity is the signed-in user. Code 888888 from
 * the detail request and ChatUtils' loginOut callback both run toLogin.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * One master (随身师傅) from MasterFrg: extras mechanicUserId, mechanicTypeId; shows
 * user/mechanic/mechanic-get-detail and contacts the master by chat.
 */
public class MasterDetailActivity extends BaseActivity {
	/**
	 * Used both as the log tag and as the analytics page name.
	 */
	private final String TAG = "MasterDetailActivity";
	private String mechanicUserId;
	private String mechanicTypeId;
	private ImageView img;
	private TextView name, job, ac_tag, price, content, link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_master_detail);
		baseView = findViewById(R.id.baseView);
		mechanicUserId = getIntent().getStringExtra("mechanicUserId");
		mechanicTypeId = getIntent().getStringExtra("mechanicTypeId");
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("师傅详情");
		img = findViewById(R.id.img);
		name = findViewById(R.id.name);
		job = findViewById(R.id.job);
		ac_tag = findViewById(R.id.ac_tag);
		price = findViewById(R.id.price);
		content = findViewById(R.id.content);
		link = findViewById(R.id.link);
		link.setOnClickListener(v -> {
			if (isCanClick(v)) {
				chat();
			}
		});
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams(HTTP_URL.MASTER_DETAIL);
		// "" + null gives the text "null", so a missing extra is sent as that literal string, not
		// omitted.
		params.addQueryStringParameter("mechanicUserId", "" + mechanicUserId);
		params.addQueryStringParameter("mechanicTypeId", "" + mechanicTypeId);
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					// The first parse reads only code and msg, so an error reply still shows its
					// message. A JSON error in either parse lands in the catch and leaves the
					// views as laid out.
					Result result1 = gson.fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						// The second parse of the same text fills the typed data. A null data
						// leaves every view untouched.
						MasterDetailBean bean = gson.fromJson(result, MasterDetailBean.class);
						if (bean.data != null) {
							setData(bean.data);
						}
					} else if ("888888".equals(result1.getCode())) {
						toLogin();
					} else {
						showToast("" + result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String result) {
				// A network failure is only logged; nothing is shown to the user.
				Log.d(TAG, "error: " + result);
			}
		});
	}

	private void setData(MasterDetailBean.DataBean data) {
		GlideUtils.loadImg(getApplicationContext(), data.picture, img);
		name.setText(data.name == null ? "" : data.name);
		job.setText(data.mechanicName == null ? "" : data.mechanicName);
		// Joins the non-empty labels with two spaces. For example, ["A", "", null, "B"] becomes "A
		// B". An empty result hides the tag view.
		StringBuilder tags = new StringBuilder();
		if (data.mechanicLabels != null) {
			for (String label : data.mechanicLabels) {
				if (label != null && !"".equals(label)) {
					tags.append(tags.length() > 0 ? "  " : "").append(label);
				}
			}
		}
		ac_tag.setText(tags);
		ac_tag.setVisibility(tags.length() > 0 ? View.VISIBLE : View.GONE);
		// The fee counts as set only if MyUtils.getStringNum(price) contains a digit 1–9 anywhere.
		// A result of "0.00" has none and shows 面议. A price of "50" shows 服务费：50元/次 and relabels
		// the button 立即沟通(50元/次).
		if (MyUtils.getStringNum(data.price).matches(".*[1-9].*")) {
			price.setText("服务费：" + data.price + "元/次");
			link.setText("立即沟通(" + data.price + "元/次)");
		} else {
			// In this case the link button keeps its layout text.
			price.setText("服务费：面议");
		}
		content.setText(data.content == null ? "" : data.content);
	}

	private void chat() {
		// The master's id is what gets looked up. The callback's userId is the resolved chat id,
		// and that is what is compared with the signed-in user.
		ChatUtils.getUserName("" + mechanicUserId, "", new ChatUtils.ChatCallBack() {
			@Override
			public void callBack(String userId, String userName, String ico) {
				// Stops users from opening a chat with themselves when viewing their own master
				// profile.
				if (userId.equals(getCurrentUsernName())) {
					showToast("不能跟自己聊天");
				} else {
					Intent intent = new Intent(MasterDetailActivity.this, ChatActivity.class);
					intent.putExtra("name", "" + userName);
					intent.putExtra("ico", "" + ico);
					intent.putExtra("userId", "" + userId);
					intent.putExtra("chatType", 1);
					startActivity(intent);
				}
			}

			@Override
			public void loginOut() {
				toLogin();
			}
		});
	}

	/**
	 * Clears the session, opens LoginActivity with from=result and sets Contants.RESULT_LOGIN for
	 * a caller that started this screen for a result. This screen itself is not finished.
	 */
	private void toLogin() {
		MyApp.getInstance().loginOut();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("from", "result");
		setResult(Contants.RESULT_LOGIN);
		startActivity(intent);
	}

	/** Answer of mechanic-get-detail: the master's fields as in the MasterFrg list rows. */
	private static class MasterDetailBean {
		/**
		 * Gson fills these fields by reflection, so their names must match the JSON keys. A field
		 * stays null when its key is absent.
		 */
		private DataBean data;

		private static class DataBean {
			private String name;
			private String mechanicName;
			private String picture;
			private String content;
			private String price;
			private List<String> mechanicLabels;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
