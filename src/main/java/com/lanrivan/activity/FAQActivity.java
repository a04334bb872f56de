/*
 * Loads the common questions once in onCreate and shows them as a numbered list, with a
 * placeholder text when there are none. The adapter reads list directly, so getData clears and
 * refills list and then notifies the adapter. The private FaqBean classes mirror the response, and
 * Gson fills title and content into their private fields by reflection.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 常见问题: the common questions with their answers (user/Issue/selectCommonIssue,
 * data [{title, content}]).
 */
public class FAQActivity extends BaseActivity {
	private final String TAG = "FAQActivity";
	/**
	 * Final, so the adapter always reads the same list object; getData changes its contents in
	 * place.
	 */
	private final List<FaqBean.DataBean> list = new ArrayList<>();
	private BaseAdapter adapter;
	private TextView nomsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_faq);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("常见问题");
		nomsg = findViewById(R.id.nomsg);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
				}
				FaqBean.DataBean item = list.get(position);
				((TextView) convertView.findViewById(R.id.faq_title)).setText((position + 1) + "、" + (item.title == null ? "" : item.title));
				((TextView) convertView.findViewById(R.id.faq_content)).setText(item.content == null ? "" : item.content);
				return convertView;
			}
		};
		((ListView) findViewById(R.id.faq_list)).setAdapter(adapter);
		getData();
	}

	private void getData() {
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.FAQ_URL), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					Result result1 = gson.fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						FaqBean bean = gson.fromJson(result, FaqBean.class);
						// Clearing first makes a reload replace the list instead of appending to
						// it. A null data leaves the list empty, which brings up nomsg.
						list.clear();
						if (bean.data != null) {
							list.addAll(bean.data);
						}
						adapter.notifyDataSetChanged();
						nomsg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					} else if ("888888".equals(result1.getCode())) {
						// A lost login opens the login screen but leaves this screen open
						// underneath.
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(FAQActivity.this, LoginActivity.class);
						intent.putExtra("from", "result");
						startActivity(intent);
					} else {
						showToast("" + result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String result) {
				// A failed request only logs; the list and nomsg are left unchanged.
				Log.d(TAG, "error: " + result);
			}
		});
	}

	/**
	 * The field names title, content and data must match the response keys, because Gson maps by
	 * field name here.
	 */
	private static class FaqBean {
		private List<DataBean> data;

		private static class DataBean {
			private String title;
			private String content;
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
