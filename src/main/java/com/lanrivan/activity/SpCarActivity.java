/*
 * Shows the user's shopping cart, keeps a selection of entry ids on the client, totals the
 * selected entries and sends them to order confirmation. getCarData runs on every onResume and
 * after each successful count change or delete in updateCar. It replaces carList, prunes selectIds
 * to the ids still present, then refreshes the adapter and the total. The adapter reads carList
 * and selectIds directly, and its check box toggles membership in selectIds and recomputes the
 * total through setTotal. Because both collections are shared by the activity and the adapter,
 * selectIds is only meaningful against the latest carList.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.ShopCarBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * 购物车: lists user/shopCart/userGoodShopCart, changes a count (update-shopcart) or deletes an entry
 * (delUserShopCart); 结算 hands the chosen entries to OrderConfirmActivity ("selectIds",
 * "sellectBeans").
 */
public class SpCarActivity extends BaseActivity {

	private static final String TAG = "SpCarActivity";
	private TextView car_total;
	private MyAdapter adapter;
	/**
	 * Entries from the last successful cart response, in server order; adapter positions index
	 * straight into this list.
	 */
	private List<ShopCarBean.DataBean.ListBean> carList = new ArrayList<>();
	/**
	 * Ids the user ticked, looked up by id; they survive reloads except for ids the reload no
	 * longer returns.
	 */
	private Set<String> selectIds = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_sp_car);
		baseView = findViewById(R.id.baseView);
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("购物车");
		car_total = (TextView) findViewById(R.id.car_total);
		RecyclerView car_list = (RecyclerView) findViewById(R.id.car_list);
		car_list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MyAdapter();
		car_list.setAdapter(adapter);
		// Walks carList rather than selectIds, so the ids and beans passed on keep the cart's
		// display order and skip any id that is no longer listed.
		findViewById(R.id.car_pay).setOnClickListener(v -> {
			if (isCanClick(v)) {
				ArrayList<String> ids = new ArrayList<>();
				ArrayList<ShopCarBean.DataBean.ListBean> beans = new ArrayList<>();
				for (ShopCarBean.DataBean.ListBean bean : carList) {
					if (selectIds.contains(bean.getId())) {
						ids.add(bean.getId());
						beans.add(bean);
					}
				}
				// With nothing ticked, checkout is refused before any screen opens.
				if (beans.size() == 0) {
					showToast("请选择商品");
					return;
				}
				Intent intent = new Intent(SpCarActivity.this, OrderConfirmActivity.class);
				intent.putStringArrayListExtra("selectIds", ids);
				intent.putParcelableArrayListExtra("sellectBeans", beans);
				startActivity(intent);
			}
		});
	}

	/**
	 * The cart is reloaded each time the screen shows, so entries bought through OrderConfirmActivity
	 * drop out.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		getCarData();
	}

	private void getCarData() {
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.SHOP_CAR), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				try {
					// Parses into the local CarBean rather than ShopCarBean, reading only code,
					// msg and data.list.
					CarBean bean = new Gson().fromJson(result, CarBean.class);
					if ("000000".equals(bean.code)) {
						carList.clear();
						// A missing data or list leaves the cart empty instead of failing; an
						// empty cart then shows the total 合计:￥0.
						if (bean.data != null && bean.data.list != null) {
							carList.addAll(bean.data.list);
						}
						Set<String> ids = new HashSet<>();
						for (ShopCarBean.DataBean.ListBean item : carList) {
							ids.add(item.getId());
						}
						// Keeps selectIds a subset of the ids just listed; for example, selection
						// {a, b} against a reload of [b, c] leaves {b}.
						selectIds.retainAll(ids);
						adapter.notifyDataSetChanged();
						setTotal();
					} else if ("888888".equals(bean.code)) {
						toLogin();
					} else {
						showToast("" + bean.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
			}
		});
	}

	/**
	 * 修改数量 (cnt) or 删除 (cnt == null) of one entry; the cart reloads on success.
	 */
	private void updateCar(String id, String cnt) {
		// A null cnt picks the delete endpoint and sends only id; otherwise the update endpoint
		// gets id and the new count as query parameters.
		RequestParams params = new RequestParams(cnt == null ? HTTP_URL.SHOP_CAR_delete : HTTP_URL.SHOP_CAR_add2dele);
		params.addQueryStringParameter("id", "" + id);
		if (cnt != null) {
			params.addQueryStringParameter("cnt", cnt);
		}
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				try {
					Result result1 = new Gson().fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						// Only a delete removes the id from the selection and toasts, while a
						// count change keeps the entry selected; either way the cart is reloaded
						// so counts and total come from the server.
						if (cnt == null) {
							selectIds.remove(id);
							showToast("删除成功");
						}
						getCarData();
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
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
			}
		});
	}

	/**
	 * Sums price × cnt over the selected entries with BigDecimal, so decimal prices add exactly:
	 * price "2.50" with cnt "3" adds 7.50, shown as 7.5. An entry whose price or count is null or
	 * does not parse throws, is caught and logged, and adds nothing.
	 */
	private void setTotal() {
		BigDecimal total = BigDecimal.ZERO;
		for (ShopCarBean.DataBean.ListBean bean : carList) {
			if (selectIds.contains(bean.getId())) {
				try {
					total = total.add(new BigDecimal(bean.getPrice()).multiply(new BigDecimal(bean.getCnt())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// toPlainString keeps stripTrailingZeros from producing exponent form: 100.00 strips to
		// 1E+2 but prints as 100.
		car_total.setText("合计:￥" + total.stripTrailingZeros().toPlainString());
	}

	/**
	 * Shared by the list and update callbacks for code 888888: it clears the session, sets
	 * RESULT_LOGIN and opens LoginActivity with from=result, leaving this screen open.
	 */
	private void toLogin() {
		MyApp.getInstance().loginOut();
		Intent intent = new Intent(SpCarActivity.this, LoginActivity.class);
		intent.putExtra("from", "result");
		setResult(Contants.RESULT_LOGIN);
		startActivity(intent);
	}

	/**
	 * Minimal Gson target for the cart response; Gson fills these private fields by reflection, so
	 * they need no setters.
	 */
	private static class CarBean {
		private String code;
		private String msg;
		private DataBean data;

		private static class DataBean {
			private List<ShopCarBean.DataBean.ListBean> list;
		}
	}

	private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sp_car, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
			ShopCarBean.DataBean.ListBean bean = carList.get(position);
			vh.trade_shop.setText("供应商:" + bean.getStoreName());
			vh.order_title.setText(bean.getTitle());
			vh.goods_spec.setText(bean.getName() + "  " + (bean.getLabel() != null ? bean.getLabel() : ""));
			vh.goods_price.setText("￥" + bean.getPrice() + (bean.getUnit() != null ? "/" + bean.getUnit() : ""));
			vh.car_count.setText(bean.getCnt());
			GlideUtils.loadImg(SpCarActivity.this, bean.getFilePath(), vh.good_img);
			vh.car_check.setImageResource(selectIds.contains(bean.getId()) ? R.drawable.check_on : R.drawable.check_off);
			vh.car_check.setOnClickListener(v -> {
				// Set.remove returns false when the id was absent, so one call both unticks a
				// selected entry and tells the code that an unticked one must be added.
				if (!selectIds.remove(bean.getId())) {
					selectIds.add(bean.getId());
				}
				// The position is read at click time, because the position passed to
				// onBindViewHolder can be out of date once other rows have changed.
				notifyItemChanged(vh.getAdapterPosition());
				setTotal();
			});
			vh.car_minus.setOnClickListener(v -> {
				if (isCanClick(v)) {
					// The count is the server's value; minus stops at 1 so no request ever asks
					// for zero, and removing an entry is the separate delete button.
					int cnt = toInt(bean.getCnt());
					if (cnt <= 1) {
						showToast("购买数量不能小于1");
						return;
					}
					updateCar(bean.getId(), "" + (cnt - 1));
				}
			});
			vh.car_plus.setOnClickListener(v -> {
				if (isCanClick(v)) {
					// A count that does not parse counts as 0, so plus then requests 1.
					updateCar(bean.getId(), "" + (toInt(bean.getCnt()) + 1));
				}
			});
			vh.car_delete.setOnClickListener(v -> {
				if (isCanClick(v)) {
					updateCar(bean.getId(), null);
				}
			});
		}

		/**
		 * Returns 0 for null or non-numeric text instead of throwing; the minus handler then sees
		 * 0 ≤ 1 and only shows the toast.
		 */
		private int toInt(String cnt) {
			try {
				return Integer.parseInt(cnt);
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public int getItemCount() {
			return carList.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			private ImageView car_check;
			private ImageView good_img;
			private TextView trade_shop;
			private TextView order_title;
			private TextView goods_spec;
			private TextView goods_price;
			private TextView car_minus;
			private TextView car_count;
			private TextView car_plus;
			private TextView car_delete;

			ViewHolder(View itemView) {
				super(itemView);
				car_check = (ImageView) itemView.findViewById(R.id.car_check);
				good_img = (ImageView) itemView.findViewById(R.id.good_img);
				trade_shop = (TextView) itemView.findViewById(R.id.trade_shop);
				order_title = (TextView) itemView.findViewById(R.id.order_title);
				goods_spec = (TextView) itemView.findViewById(R.id.goods_spec);
				goods_price = (TextView) itemView.findViewById(R.id.goods_price);
				car_minus = (TextView) itemView.findViewById(R.id.car_minus);
				car_count = (TextView) itemView.findViewById(R.id.car_count);
				car_plus = (TextView) itemView.findViewById(R.id.car_plus);
				car_delete = (TextView) itemView.findViewById(R.id.car_delete);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
