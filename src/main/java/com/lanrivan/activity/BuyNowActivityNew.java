/*
 * Shows a buy form for one goods item whose id, type and starting quantity arrive as intent
 * extras. onCreate binds the views, then requests the item detail and the user's address list; the
 * detail response drives setViewData, which sets visibility rules, the quantity field and its
 * watcher, and every handler that needs the item. Coupon, shipping and address choices come back
 * through popups or onActivityResult and are kept in fields (selectBeans, logisticsType,
 * logisticsValue, addressCode) that submitOrder reads when it posts the order. A successful submit
 * opens the order detail screen and finishes this one. The quality-check choice lives in
 * qualityType, which setViewData and the radio group set and the quantity handlers read to price
 * the check.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.BarnListBean;
import com.lanrivan.bean.DiscountBean;
import com.lanrivan.bean.OrderBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TradeDetailBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import org.xutils.http.RequestParams;

public class BuyNowActivityNew extends BaseActivity {
	private static final String TAG = BuyNowActivityNew.class.getSimpleName();
	private PopupWindow popupWindow;
	private TextView title, send_wuliu, wuliu_price;
	/**
	 * The "type" extra; it is sent with the detail request, while the order itself uses the type
	 * returned in the item data.
	 */
	private String type;
	private TextView addressView;//地址
	private TextView delivery_address;//可交割地点
	private TextView trade_title;//商品标题
	private TextView trade_ac;//供应商
	private TextView trade_time;
	private ImageView img;
	private TextView goods_spec, spec;//商品规格
	private TextView price;//商品价格
	private TextView minus, add;//减，加
	private EditText count;//数量
	private TextView cash_money;//保证金
	private TextView delivery_data;//期望交割日期
	private EditText delivery_content;//交割内容
	private RelativeLayout address_lay, wuliu_lay;
	private LinearLayout jiaoge_lay;
	private TextView quality_price, qua_price;
	private PopupWindow disPopWin;
	/**
	 * The coupon confirmed in the picker. It is null until the first confirm, and submitOrder adds
	 * a couponId only when it is set.
	 */
	private DiscountBean.DataBean selectBeans;
	private TextView get_dis, dis_card, delivery_data_tv;
	private LinearLayout quality_lay, quality_lay2, remark_lay;
	private RelativeLayout wuliu_price_lay;
	/**
	 * Shipping price string from the shipping screen; it is assigned only when the returned choice
	 * is not "baoyou" = "1".
	 */
	private String logisticsValue;
	private EditText remark;
	private RelativeLayout dis_lay;
	/**
	 * Shipping mode from onActivityResult: 1, 2 or 3. It stays 0 until the shipping screen
	 * returns, and is sent only for type "1" items with needType "buy".
	 */
	private int logisticsType;
	private String baoyou;
	private String unit_type;
	private String sendPrice;

	/**
	 * Receives the coupon confirmed in the picker, which may be null when nothing was ever tapped.
	 */
	public interface PopWinCallBack {
		void callBack(DiscountBean.DataBean selectBean);
	}

	/**
	 * The extras are read before initView runs. Both requests start only when the "id" extra is
	 * present, so without it the form stays unfilled and the pay button never gets a listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_nowbuy);
		barTintManager = new SystemBarTintManager(this);
		barTintManager.setStatusBarTintEnabled(true);
		baseView = findViewById(R.id.baseView);
		View titleBase = findViewById(R.id.title_base);
		barTintManager.setTintColor(getResources().getColor(R.color.white));
		baseView.setBackgroundColor(getResources().getColor(R.color.white));
		titleBase.setBackgroundColor(getResources().getColor(R.color.white));
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// Starting quantity as a string; setViewData parses it, and a missing or non-numeric value
		// falls into its catch, which uses minTrand or "1".
		num = getIntent().getStringExtra("num");
		initView();
		try {
			if (id != null) {
				getFitData(id, type);
				getAddress();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	private String id, num;

	/**
	 * GET for the item detail. Code "000000" with non-null data stores it in the data field and
	 * fills the view, "888888" logs the user out, any other code toasts the message. Parse errors
	 * and network failures are only logged, so the form stays unfilled.
	 */
	private void getFitData(String id, String type) {
		RequestParams params = new RequestParams("http://www.shop.example/goods/goods/goods-info-get?id=" + id + "&type=" + type);
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					TradeDetailBean tradeBeans = gson.fromJson(result, TradeDetailBean.class);
					if ("000000".equals(tradeBeans.getCode())) {
						if (tradeBeans.getData() != null) {
							data = tradeBeans.getData();
							if (data != null) {
								setViewData(data);
							}
						}
					} else if ("888888".equals(tradeBeans.getCode())) {
						MyApp.getInstance().loginOut();
					} else {
						showToast("" + tradeBeans.getMsg());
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
	 * Kept in a field so that onTextChanged can detach and reattach this same instance around its
	 * own setText calls.
	 */
	private TextWatcher textWatcher;
	/**
	 * Item detail from getFitData; null until that request succeeds, which is why the shipping
	 * click checks it.
	 */
	private TradeDetailBean.DataBean data;

	/**
	 * Binds the views and wires the handlers that work without item data: back, shipping and
	 * coupons. Handlers that read the item are attached later in setViewData.
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.buy_now));
		trade_title = (TextView) findViewById(R.id.trade_title);
		trade_ac = (TextView) findViewById(R.id.trade_ac);
		trade_time = (TextView) findViewById(R.id.trade_time);
		img = (ImageView) findViewById(R.id.bill_img);
		goods_spec = (TextView) findViewById(R.id.goods_spec);
		price = (TextView) findViewById(R.id.price);
		minus = (TextView) findViewById(R.id.minus);
		add = (TextView) findViewById(R.id.add);
		count = (EditText) findViewById(R.id.count);
		spec = (TextView) findViewById(R.id.spec);
		address_lay = (RelativeLayout) findViewById(R.id.address_lay);
		addressView = (TextView) findViewById(R.id.address);
		cash_money = (TextView) findViewById(R.id.cash_money);
		delivery_address = (TextView) findViewById(R.id.delivery_address);
		delivery_data = (TextView) findViewById(R.id.delivery_data);
		delivery_data_tv = (TextView) findViewById(R.id.delivery_data_tv);
		delivery_content = (EditText) findViewById(R.id.delivery_content);
		quality_price = (TextView) findViewById(R.id.quality_price);
		quality_lay = (LinearLayout) findViewById(R.id.quality_lay);
		quality_lay2 = (LinearLayout) findViewById(R.id.quality_lay2);
		qua_price = (TextView) findViewById(R.id.qua_price);
		jiaoge_lay = (LinearLayout) findViewById(R.id.delivery_lay);
		remark_lay = (LinearLayout) findViewById(R.id.remark_lay);
		remark = (EditText) findViewById(R.id.remark);
		wuliu_lay = (RelativeLayout) findViewById(R.id.wuliu_lay);
		send_wuliu = (TextView) findViewById(R.id.send_wuliu);
		wuliu_price = (TextView) findViewById(R.id.wuliu_price);
		wuliu_price_lay = (RelativeLayout) findViewById(R.id.wuliu_price_lay);

		wuliu_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent wuIntent = new Intent(BuyNowActivityNew.this, WuliuActivity.class);
				// The unit is forwarded to the shipping screen, falling back to "斤" when the item
				// has not loaded or its unit is null or empty.
				if (data != null && data.getUnit() != null && !"".equals(data.getUnit())) {
					wuIntent.putExtra("unit", data.getUnit());
				} else {
					wuIntent.putExtra("unit", "斤");
				}
				// Request code 5001 is matched in onActivityResult, which also requires result
				// code 50010.
				BuyNowActivityNew.this.startActivityForResult(wuIntent, 5001);
			}
		});
		dis_lay = (RelativeLayout) findViewById(R.id.dis_lay);
		get_dis = (TextView) findViewById(R.id.get_dis);
		dis_card = (TextView) findViewById(R.id.dis_card);
		// Each tap fetches a fresh coupon list before the picker opens.
		dis_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanClick(v)) {
					getAllDisData();
				}
			}
		});
	}

	/**
	 * Requests coupons with status "0". A non-empty list opens the picker; the confirmed coupon's
	 * name (hidden when empty) and remark are shown, and its amount goes to selectCouponPrice. An
	 * empty list only toasts, and "888888" logs out.
	 */
	private void getAllDisData() {
		RequestParams params = new RequestParams(HTTP_URL.DISCOUNT_STATUS + "0");
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					DiscountBean beans = gson.fromJson(result, DiscountBean.class);
					if ("000000".equals(beans.getCode())) {
						if (beans.getData() != null && beans.getData().size() > 0) {
							choiceCoupon(beans.getData(), new PopWinCallBack() {
								@Override
								public void callBack(DiscountBean.DataBean selectBean) {
									if (selectBean != null) {
										if (TextUtils.isEmpty(selectBean.getName())) {
											get_dis.setVisibility(View.GONE);
										} else {
											get_dis.setVisibility(View.VISIBLE);
										}
										get_dis.setText(selectBean.getName());
										dis_card.setText(selectBean.getRemark());
										selectCouponPrice = selectBean.getAmount();
									}
								}
							});
						} else {
							showToast("没有可用优惠券");
						}
					} else if ("888888".equals(beans.getCode())) {
						MyApp.getInstance().loginOut();
					} else {
						showToast("" + beans.getMsg());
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
	 * Shows the coupon picker as a full-screen popup over a dimmed window. A tap on a row only
	 * records the pick. The confirm button stores it in selectBeans and hands it to the callback,
	 * so confirming without a tap passes the earlier selection, or null.
	 */
	private void choiceCoupon(List<DiscountBean.DataBean> coupons, BuyNowActivityNew.PopWinCallBack callBack) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_choice_dis, null);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		RecyclerView disList = (RecyclerView) contentView.findViewById(R.id.dis_list);
		TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
		// A one-element array because the row listener can capture only effectively final locals
		// yet must replace the pick.
		final DiscountBean.DataBean[] picked = {selectBeans};
		try {
			LinearLayoutManager manager = new LinearLayoutManager(BuyNowActivityNew.this);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			disList.setLayoutManager(manager);
			disList.setHasFixedSize(true);
			disList.setNestedScrollingEnabled(false);
			((DefaultItemAnimator) disList.getItemAnimator()).setSupportsChangeAnimations(false);
			PopAdapter adapter = new PopAdapter(this, coupons);
			disList.setAdapter(adapter);
			adapter.setOnItemClickListener(new OnItemClickr() {
				@Override
				public void onItemClick(DiscountBean.DataBean selectBean) {
					try {
						picked[0] = selectBean;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentView.findViewById(R.id.pop_cancle).setOnClickListener(view -> {
			//关闭
			disPopWin.dismiss();
			windowAlpha(1f);
		});
		btn_ok.setOnClickListener(view -> {
			//确定
			disPopWin.dismiss();
			windowAlpha(1f);
			selectBeans = picked[0];
			try {
				callBack.callBack(selectBeans);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// An earlier picker still open is dismissed before the field is replaced, so only one is
		// on screen.
		if (disPopWin != null) {
			disPopWin.dismiss();
			disPopWin = null;
		}
		disPopWin = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The window is dimmed to 0.8 while the picker shows; cancel, confirm and the dismiss
		// listener each restore it to 1.
		windowAlpha(0.8f);
		disPopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		disPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		disPopWin.setFocusable(true);
		// With MATCH_PARENT on both sides and zero offsets the popup covers the whole window.
		disPopWin.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		disPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//恢复窗口透明度
				windowAlpha(1f);
			}
		});
	}

	//设置window的透明度
	private void windowAlpha(float alpha) {
		// Window attributes are read, changed and written back, since a change to the returned
		// object takes effect only through setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Fills the form from the item detail and attaches each handler that reads it. Type "1" shows
	 * the delivery section and hides the remark; other types do the opposite. needType "buy" locks
	 * address, date and content and retitles the screen. The quantity is clamped by the watcher
	 * and the plus and minus buttons, and quality-check visibility and qualityType are set in
	 * several steps where later steps override earlier ones.
	 */
	@SuppressLint("SetTextI18n")
	private void setViewData(TradeDetailBean.DataBean data) {
		if (data == null) {
			return;
		}
		if (data != null && "1".equals(data.getType())) {
			jiaoge_lay.setVisibility(View.VISIBLE);
			remark_lay.setVisibility(View.GONE);
			if ("buy".equals(data.getNeedType())) {
				wuliu_lay.setVisibility(View.VISIBLE);
				findViewById(R.id.wuliu_line).setVisibility(View.VISIBLE);
			}
		} else {
			jiaoge_lay.setVisibility(View.GONE);
			remark_lay.setVisibility(View.VISIBLE);
		}

		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int changed) {
				// With stock of 0 or less the watcher leaves the typed text alone.
				if (data.getStock() <= 0) {
					return;
				}
				// The watcher detaches itself while it rewrites the text, because the setText
				// calls below would otherwise re-enter onTextChanged. It attaches itself again
				// when the rewrite is done.
				count.removeTextChangedListener(textWatcher);
				try {
					// Empty or non-numeric text throws here and jumps to the outer catch, so the
					// field keeps that text; the finally still reattaches the watcher.
					int num = Integer.valueOf(count.getText().toString().trim());

					// Example: stock 50 and the user types 80, so a toast shows, the text becomes
					// "50" and num becomes 50.
					if (num > data.getStock()) {
						showToast("不能大于库存量");
						count.setText(data.getStock() + "");
						num = (int) data.getStock();
					}

					// A typed 0 is replaced by "1" with a toast.
					if (num == 0) {
						count.setText("1");
						showToast("最小数量1");
					}
					if ("".equals(count.getText().toString().trim())) {
						count.setText("1");
					}
					if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
						try {
							String realprice = data.getLogisticsValue();
							Double money = Double.valueOf(realprice);
							BigDecimal value = new BigDecimal(money);
							BigDecimal total_q = value.multiply(new BigDecimal(num)).setScale(2);
							String wlValue = total_q.toPlainString();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The quality price is the quantity times 1 at scale 2, so a quantity of 12
					// shows "￥12.00". It is only updated while qualityType is 1.
					try {
						//质检
						if (qualityType == 1) {
							String realprice = "1";
							BigDecimal value = new BigDecimal(Double.parseDouble(realprice));
							BigDecimal total_q = value.multiply(new BigDecimal(num)).setScale(2);
							String stringProduceDate = total_q.toPlainString();
							quality_price.setText("￥" + stringProduceDate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including exceptions, so the watcher is never left
					// detached.
					count.addTextChangedListener(textWatcher);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		// Attached before the starting quantity is set below, so that setText passes through the
		// stock clamp and the quality price update.
		count.addTextChangedListener(textWatcher);
		// The title gets a tag drawable built from goodsTypeName when present, else from the
		// typeName field.
		if (data.getGoodsTypeName() == null || "".equals(data.getGoodsTypeName())) {
			if (typeName != null && !"".equals(typeName)) {
				trade_title.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(this, typeName, R.drawable.shape_rect_sold_red, R.color.white)));
			} else {
				trade_title.setText(data.getTitle());
			}
		} else {
			trade_title.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(this, data.getGoodsTypeName(), R.drawable.shape_rect_sold_red, R.color.white)));
		}

		// The span range 0 to 2 covers the two-character prefix ahead of the store name, which
		// MyUtils.VerSpan pairs with the join_red drawable.
		String storeText = "替换 认证企业：" + data.getStoreName();
		SpannableString spanable = MyUtils.VerSpan(this, storeText, R.drawable.join_red, 0, 2);
		trade_ac.setText(spanable);
		// The pay handler is attached only here, so submitOrder cannot run before data is set;
		// fast double clicks are ignored.
		findViewById(R.id.buy_pay).setOnClickListener(v -> {
			if (!ClickUtils.isFastDoubleClick(v)) {
				submitOrder();
			}
		});
		// Builds "name spec1 spec2 ". The text is set even when there are no specs, but the view
		// is hidden then.
		StringBuffer spbuf = new StringBuffer();
		spbuf.append(data.getName() + " ");
		if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
			for (int j = 0; j < data.getGoodsSpecBeanList().size(); j++) {
				spbuf.append(data.getGoodsSpecBeanList().get(j).getValue() + " ");
			}
			goods_spec.setVisibility(View.VISIBLE);
		} else {
			goods_spec.setVisibility(View.GONE);
		}
		goods_spec.setText(spbuf);

		String unit = data.getUnit();
		price.setText("￥" + data.getPrice() + "/" + unit);
		if ("1".equals(data.getType())) {
			if ("buy".equals(data.getNeedType())) {
				// Both needType branches give the same text, with a null startTime shown as empty.
				String times = (data.getStartTime() == null ? "" : data.getStartTime());
				trade_time.setText("交割时间:" + times);
			} else {
				String times = (data.getStartTime() == null ? "" : data.getStartTime());
				trade_time.setText("交割时间:" + times);
			}
		} else {
			trade_time.setText("交割时间:随时");
		}
		if (data.getGoodsAttachments() != null && data.getGoodsAttachments().size() > 0) {
			img.setVisibility(View.VISIBLE);
			GlideUtils.loadImg(this, data.getGoodsAttachments().get(0).getFilePath(), img);
		} else {
			img.setVisibility(View.GONE);
		}
		// Example for a type other than "1" with minTrand "10": num "3" gives "10", num "15" gives
		// "15", and the field stays editable. With no minTrand, or for type "1", the quantity is
		// raised to the stock (stock 40, num "5" gives "40"), a larger num is clamped to stock by
		// the watcher, and the field is locked.
		try {
			int n_num = Integer.valueOf(num);
			if (!"1".equals(data.getType())) {
				if (!TextUtils.isEmpty(data.getMinTrand())) {
					if (n_num < Integer.valueOf(data.getMinTrand())) {
						count.setText(data.getMinTrand() == null ? "1" : data.getMinTrand());
					} else {
						count.setText(num);
					}
					count.setFocusable(true);
					count.setFocusableInTouchMode(true);
				} else {
					if (data.getStock() == 0) {
						count.setText("0");
					} else if (n_num < data.getStock()) {
						count.setText("" + data.getStock());
					} else {
						count.setText(num);
					}
					count.setFocusable(false);
					count.setFocusableInTouchMode(false);
					count.setOnClickListener(null);
				}
			} else {
				if (data.getStock() == 0) {
					count.setText("0");
				} else if (n_num < data.getStock()) {
					count.setText("" + data.getStock());
				} else {
					count.setText(num);
				}
				count.setFocusable(false);
				count.setFocusableInTouchMode(false);
				count.setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			count.setFocusable(true);
			count.setFocusableInTouchMode(true);
			count.setText(data.getMinTrand() == null ? "1" : data.getMinTrand());
		}

		// Same spec values as above, here with a leading space before each one.
		StringBuffer specbuf = new StringBuffer();

		if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
			for (int j = 0; j < data.getGoodsSpecBeanList().size(); j++) {
				specbuf.append(" " + data.getGoodsSpecBeanList().get(j).getValue());
			}
			spec.setVisibility(View.VISIBLE);
		} else {
			spec.setVisibility(View.GONE);
		}
		spec.setText(specbuf);
		// Type "1" quantities cannot change. Text that does not parse is ignored, and the count
		// only goes down while above 1, so it stops at 1; the setText also runs through the
		// watcher.
		minus.setOnClickListener(view -> {
			if ("1".equals(data.getType())) {
				showToast("不可调整数量");
				return;
			}
			String trim = count.getText().toString().trim();
			Integer integer;
			try {
				integer = Integer.valueOf(trim);
			} catch (NumberFormatException e) {
				return;
			}
			if (integer > 1) {
				integer = integer - 1;
				count.setText(integer + "");
				try {
					//质检
					if (qualityType == 1) {
						String realprice = "1";
						BigDecimal value = new BigDecimal(Double.parseDouble(realprice));
						BigDecimal total_q = value.multiply(new BigDecimal(integer)).setScale(2);
						String stringProduceDate = total_q.toPlainString();
						quality_price.setText("￥" + stringProduceDate);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
					try {
						String realprice = data.getLogisticsValue();
						Double money = Double.valueOf(realprice);
						BigDecimal value = new BigDecimal(money);
						BigDecimal total_q = value.multiply(new BigDecimal(integer)).setScale(2);
						String wlValue = total_q.toPlainString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		// Increments only while the count is below the stock, so the count cannot pass the stock
		// by this button.
		add.setOnClickListener(view -> {
			//加
			if ("1".equals(data.getType())) {
				showToast("不可调整数量");
				return;
			}
			String trim = count.getText().toString().trim();
			Integer integer;
			try {
				integer = Integer.valueOf(trim);
			} catch (NumberFormatException e) {
				return;
			}
			if (integer < data.getStock()) {
				integer = integer + 1;
				count.setText(integer + "");
				try {
					//质检
					if (qualityType == 1) {
						String realprice = "1";
						BigDecimal value = new BigDecimal(Double.parseDouble(realprice));
						BigDecimal total_q = value.multiply(new BigDecimal(integer)).setScale(2);
						String stringProduceDate = total_q.toPlainString();
						quality_price.setText("￥" + stringProduceDate);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
					try {
						String realprice = data.getLogisticsValue();
						Double money = Double.valueOf(realprice);
						BigDecimal value = new BigDecimal(money);
						BigDecimal total_q = value.multiply(new BigDecimal(integer)).setScale(2);
						String wlValue = total_q.toPlainString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// For needType "buy" the address, date and content come from the item and are locked, the
		// quality section and shipping price row are hidden, and the title changes.
		if ("buy".equals(data.getNeedType())) {
			String address = data.getAddress() != null ? data.getAddress() : "";
			addressView.setText(address);
			delivery_data.setText(data.getStartTime());
			delivery_content.setText(data.getRemark());
			delivery_content.setEnabled(false);//立即供应备注不可编辑
			delivery_data.setEnabled(false);
			quality_lay.setVisibility(View.GONE);//立即供应隐藏质检
			title.setText("立即供应");
			trade_ac.setVisibility(View.GONE);
			wuliu_price_lay.setVisibility(View.GONE);
		}
		// Type "3" hides the quality section and the shipping price row and clears qualityType.
		if ("3".equals(data.getType())) {
			//撮合大宗隐藏质检
			quality_lay.setVisibility(View.GONE);
			wuliu_price_lay.setVisibility(View.GONE);
			qualityType = 0;//隐藏代表不做质检
		}

		//名字不包含“龙虾”隐藏质检
		if (!data.getName().contains("龙虾")) {
			quality_lay.setVisibility(View.GONE);
			qualityType = 0;
		}
		//小龙虾且是批发显示质检
		if ("小龙虾".equals(data.getClass3()) && data.getTags() != null && data.getTags().size() > 0 && data.getTags().contains("批发")) {
			quality_lay.setVisibility(View.VISIBLE);
			qualityType = 1;//显示默认质检
		} else {
			quality_lay.setVisibility(View.GONE);
			qualityType = 0;
			if ("1".equals(data.getIsInspection())) {
				quality_lay.setVisibility(View.VISIBLE);
				qualityType = 1;//显示默认质检
			}
		}
		// Type "1" relabels the date row and disables it.
		if ("1".equals(data.getType())) {
			delivery_data_tv.setText("发车日期");
			delivery_data.setText(data.getStartTime());
			delivery_data.setEnabled(false);
			delivery_data.setFocusable(false);
			delivery_data.setFocusableInTouchMode(false);
			delivery_data.setOnClickListener(null);

		}

		// A null logisticsValue hides the price row. Otherwise logisticsType "1" shows free
		// shipping, "3" a fixed price, and any other value a price per 斤.
		if (data.getLogisticsValue() == null) {
			wuliu_price_lay.setVisibility(View.GONE);
		} else {
			if ("1".equals(data.getLogisticsType())) {
				//免运费
				wuliu_price.setText("免运费");
			} else if ("3".equals(data.getLogisticsType())) {
				//一口价
				wuliu_price.setText("一口价￥" + data.getLogisticsValue() + "元/斤");
			} else {
				wuliu_price.setText("￥" + data.getLogisticsValue() + "元/斤");
			}
		}

		// Address choice is skipped for needType "buy"; otherwise the address list opens in choice
		// mode with request code 2020.
		address_lay.setOnClickListener(view -> {
			if (isCanClick(view)) {
				if ("buy".equals(data.getNeedType())) {
					//立即需求
					return;
				}
				Intent intent = new Intent(BuyNowActivityNew.this, AddressActivity.class);
				intent.putExtra("type", "chioce");
				startActivityForResult(intent, 2020);
			}
		});
		// Only depositStatus "1" counts as paid; any other value, null included, shows unpaid.
		String status = "1".equals(data.getDepositStatus()) ? "已支付" : "未支付";
		cash_money.setText(status);
		// Attached after the type "1" and needType "buy" steps disabled the field; a disabled view
		// fires no clicks, so the picker opens only for an enabled date.
		delivery_data.setOnClickListener(view -> {
			//期望交割日期
			if (isCanClick(view)) {
				MyUtils.ShowTimePicker(BuyNowActivityNew.this, date -> delivery_data.setText(date));
			}
		});
		RadioGroup rg_quality = (RadioGroup) findViewById(R.id.quality_rg);
		// Off sets qualityType to 0 and the price to "￥0". On sets it to 1 and prices the current
		// count; a count that does not parse is treated as 0, and then the price text is left
		// unchanged.
		rg_quality.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				case R.id.quality_off:
					//关闭
					qualityType = 0;
					quality_price.setText("￥0");
					break;
				case R.id.quality_on:
					// 开启
					qualityType = 1;
					String c_Num_string = count.getText().toString().trim();
					Integer c_Num;
					try {
						c_Num = Integer.valueOf(c_Num_string);
					} catch (NumberFormatException e) {
						c_Num = 0;
					}
					if (c_Num > 0) {
						try {
							String realprice = "1";
							BigDecimal value = new BigDecimal(Double.parseDouble(realprice));
							BigDecimal total_q = value.multiply(new BigDecimal(c_Num)).setScale(2);
							String stringProduceDate = total_q.toPlainString();
							quality_price.setText("￥" + stringProduceDate);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
		});

		findViewById(R.id.zhijian_agreement).setOnClickListener(v -> {
			if (isCanClick(v)) {
				Intent intent = new Intent(this, UseragreementActivity.class);
				intent.putExtra("from", "质检服务");
				startActivity(intent);
			}
		});
		findViewById(R.id.quality_look).setOnClickListener(v -> isCanClick(v));
	}

	/**
	 * Requests the delivery point list. A non-empty list opens the grid picker, and a pick with a
	 * non-empty name fills delivery_address and barnCode; an empty list does nothing.
	 */
	private void getDeliveryAddress() {
		RequestParams params = new RequestParams(HTTP_URL.BARN_CHOICE);
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					BarnListBean beans = gson.fromJson(result, BarnListBean.class);
					if ("000000".equals(beans.getCode())) {
						if (beans.getData() != null && beans.getData().size() > 0) {
							List<BarnListBean.DataBean> data = beans.getData();
							showAddPop(beans.getData(), new PopCallBack() {
								@Override
								public void callBack(int position, String name, String addressId) {
									if (name != null && !"".equals(name)) {
										delivery_address.setText(name);
										barnCode = addressId;
									}
								}
							});
						}
					} else {
						showToast("" + beans.getMsg());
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
	 * Receives the coupon row the user tapped.
	 */
	public interface OnItemClickr {
		void onItemClick(DiscountBean.DataBean selectBean);
	}

	/**
	 * Coupon rows for the picker. The activity is held through a WeakReference, and binding is
	 * skipped once it is gone. lastView tracks the checked icon so that tapping another row
	 * switches the previous icon off.
	 */
	private static class PopAdapter extends RecyclerView.Adapter {
		private List<DiscountBean.DataBean> moreList;
		private ImageView lastView;
		private OnItemClickr mOnItemClick;
		private DiscountBean.DataBean selectBean;
		private WeakReference<BuyNowActivityNew> reference;

		public PopAdapter(BuyNowActivityNew myActivity, List<DiscountBean.DataBean> list) {
			moreList = list;
			this.reference = new WeakReference<>(myActivity);
		}

		public void setNewData(List<DiscountBean.DataBean> coupons) {
			moreList = coupons;
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_choice_dis_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			ViewHolder mHolder = (ViewHolder) holder;
			if (reference.get() != null) {
				if (moreList != null && moreList.size() > 0) {
					DiscountBean.DataBean data = moreList.get(position);
					if (data != null) {
						mHolder.name.setText("" + data.getName());
						mHolder.remark.setText(data.getRemark());
						mHolder.price.setText("" + data.getAmount());
						mHolder.start_time.setText(data.getCreatTime());
						mHolder.end_time.setText(data.getValidTime());
						// Coupons in their valid period get the red background; others get the
						// gray one plus the lose_img marker.
						if (data.isVaild()) {
							//在期限内
							mHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_red));
							mHolder.lose_img.setVisibility(View.GONE);
						} else {
							mHolder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_gray));
							mHolder.lose_img.setVisibility(View.VISIBLE);
						}
						mHolder.choice_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (lastView != null && lastView != mHolder.choice_img) {
									lastView.setImageResource(R.drawable.ac_off);
								}
								mHolder.choice_img.setImageResource(R.drawable.ac_on);
								lastView = mHolder.choice_img;
								selectBean = data;
								if (mOnItemClick != null) {
									mOnItemClick.onItemClick(selectBean);
								}
							}
						});
					}
				}
			}
		}

		public ImageView getSelectorItem() {
			return lastView;
		}

		public DiscountBean.DataBean getSelectorItemData() {
			return selectBean;
		}


		@Override
		public int getItemCount() {
			if (moreList != null && moreList.size() > 0) {
				return moreList.size();
			}
			return 0;
		}

		public void setOnItemClickListener(OnItemClickr onItemClick) {
			this.mOnItemClick = onItemClick;
		}

		/**
		 * View holders are pooled per view type, so returning the position keeps each row's
		 * holders to that row and a checked icon does not carry over to another coupon.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	/**
	 * Views of one coupon row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView choice_img, lose_img;
		private LinearLayout left_lay, right_lay;
		private TextView name, remark, price, start_time, end_time;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			choice_img = (ImageView) itemView.findViewById(R.id.choice_img);
			left_lay = (LinearLayout) itemView.findViewById(R.id.left_lay);
			right_lay = (LinearLayout) itemView.findViewById(R.id.right_lay);
			name = (TextView) itemView.findViewById(R.id.name);
			remark = (TextView) itemView.findViewById(R.id.remark);
			price = (TextView) itemView.findViewById(R.id.price);
			start_time = (TextView) itemView.findViewById(R.id.start_time);
			end_time = (TextView) itemView.findViewById(R.id.end_time);
			lose_img = (ImageView) itemView.findViewById(R.id.lose_img);
		}
	}

	/**
	 * Code 5001 is handled only with result 50010: baoyou "1" gives type 1, otherwise unit_type
	 * "1" gives type 3 and any other gives type 2. Example: baoyou "0", unit_type "2", price "0.5"
	 * gives type 2, text "按斤算 0.5元/斤" and logisticsValue "0.5". Code 2020 takes any result with an
	 * intent and stores the address id in addressCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		switch (requestCode) {
			case 5001:
				if (resultCode == 50010) {
					if (data != null) {
						baoyou = data.getStringExtra("baoyou");//1 包全国
						unit_type = data.getStringExtra("unit_type");//1 一口价，其他按斤算
						sendPrice = data.getStringExtra("price");//运费
						if ("1".equals(baoyou)) {
							send_wuliu.setText("包全国");
							logisticsType = 1;
						} else {
							if ("1".equals(unit_type)) {
								//一口价
								logisticsType = 3;
								send_wuliu.setText("一口价 " + sendPrice + "元");
							} else {
								//按斤算
								logisticsType = 2;
								send_wuliu.setText("按斤算 " + sendPrice + "元/斤");
							}
							logisticsValue = sendPrice;
						}
						Log.d(TAG, "物流：" +
								"baoyou：" + baoyou + "," +
								"unit_type：" + unit_type + "," +
								"sendPrice:" + sendPrice);
					}
				}
				break;
			case 2020:
				if (data != null) {
					AddressBean.DataBean address_data = data.getParcelableExtra("resultData");
					if (address_data != null) {
						addressView.setText(address_data.getProvince() + address_data.getCity() + address_data.getDistrict() + " " + address_data.getAddress());
						addressCode = address_data.getId() + "";
					}
				}
				break;
		}
		// The base class still receives every result after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the picked delivery point's position, name and id.
	 */
	public interface PopCallBack {
		void callBack(int position, String name, String addressId);
	}

	/**
	 * Shows the delivery points in a three-column grid with 10 dp spacing. A tap dismisses the
	 * popup, restores full window alpha and passes the name and id on. The popup is kept in
	 * popupWindow so that onDestroy can dismiss it.
	 */
	private void showAddPop(List<BarnListBean.DataBean> datas, BuyNowActivityNew.PopCallBack callBack) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);

		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		((TextView) (contentView.findViewById(R.id.title))).setText("交割地点");
		RecyclerView list = (RecyclerView) contentView.findViewById(R.id.list);
		list.setLayoutManager(new GridLayoutManager(BuyNowActivityNew.this, 3));
		list.addItemDecoration(new SpaceItemDecoration(MyUtils.dp2px(BuyNowActivityNew.this, 10)));
		MyListAdapter adapter = new MyListAdapter(this, datas);
		list.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, String text, String addressId) {
				popupWindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				callBack.callBack(position, text, addressId);
			}
		});
		contentView.findViewById(R.id.pop_cancle).setOnClickListener(view -> {
			popupWindow.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1.0f;
			getWindow().setAttributes(lp);
		});
		popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Address id for the order: the first address from getAddress, replaced by a pick from the
	 * address screen; sent as an empty string while null.
	 */
	private String addressCode;
	private String barnCode, typeName = "现货";
	/**
	 * Amount of the last confirmed coupon.
	 */
	private BigDecimal selectCouponPrice;
	/**
	 * 1 asks for a quality check and 0 declines it; sent as "quality". It starts at 1 until
	 * setViewData or the radio group changes it.
	 */
	private int qualityType = 1;

	/**
	 * Receives the position, name and id of the delivery point tapped.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, String addressName, String addressId);
	}

	/**
	 * Delivery point labels for the grid picker; a tap passes the row's position, name and id to
	 * the listener.
	 */
	private static class MyListAdapter extends RecyclerView.Adapter {
		private Context context;
		private List<BarnListBean.DataBean> moreList;
		private OnItemClickListener mOnItemClickListener;

		public MyListAdapter(Context context, List<BarnListBean.DataBean> addressList) {
			this.context = context;
			moreList = addressList;
		}

		@NonNull
		@Override
		public MyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_lable, parent, false);
			return new MyListAdapter.ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			MyListAdapter.ViewHolder mHolder = (MyListAdapter.ViewHolder) holder;
			if (moreList != null && moreList.size() > 0) {
				mHolder.textView.setText(moreList.get(position).getName());
				mHolder.itemView.setOnClickListener(view -> {
					if (isCanClick(view)) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(position, moreList.get(position).getName(), moreList.get(position).getId());
						}
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			if (moreList != null && moreList.size() > 0) {
				return moreList.size();
			}
			return 0;
		}

		public void setOnItemClickListener(OnItemClickListener onItemClick) {
			this.mOnItemClickListener = onItemClick;
		}

		@Override
		public int getItemViewType(int position) {
			// Each position gets its own view type, the same way as in the coupon adapter.
			return position;
		}

		public static class ViewHolder extends RecyclerView.ViewHolder {

			private TextView textView;

			public ViewHolder(View itemView) {
				super(itemView);
				textView = (TextView) itemView.findViewById(R.id.tv);
			}
		}
	}

	/**
	 * A quantity below 1 stops the submit with a toast; a parse failure is caught here and does
	 * not stop it.
	 */
	private void submitOrder() {
		try {
			if (Integer.valueOf(count.getText().toString().trim()) < 1) {
				showToast("购买数量不能小于1");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The progress dialog is dismissed in both the success and the failure callbacks.
		MyUtils.ShowDialog(getApplicationContext(), "提交中...");
		RequestParams params = new RequestParams(HTTP_URL.SUBMIT_ORDER);
		params.addQueryStringParameter("addressId", addressCode == null ? "" : addressCode);//选中地址id
		params.addQueryStringParameter("goodsId", data.getId() + "");//商品id
		params.addQueryStringParameter("number", count.getText().toString() + "");//数量
		params.addQueryStringParameter("type", data.getType() + "");//类型
		params.addQueryStringParameter("needType", data.getNeedType() + "");//类型
		params.addQueryStringParameter("shoppingIds", "");

		String delivery_date = "";
		String trim = delivery_data.getText().toString();
		// The placeholder "请选择" means no date was chosen, so an empty value is sent.
		delivery_date = "请选择".equals(trim) ? "" : trim;
		params.addQueryStringParameter("quality", qualityType + "");//质检：1：需要，0：不需要
		params.addQueryStringParameter("deliveryTime", delivery_date + "");//期望交割时间
		// Type "1" sends the delivery content; other types send the trimmed remark.
		if ("1".equals(data.getType())) {
			params.addQueryStringParameter("deliveryContent", delivery_content.getText().toString() + "");//交割内容
		} else {
			params.addQueryStringParameter("remark", remark.getText().toString() != null ? remark.getText().toString().trim() : "");//备注
		}
		// Shipping fields go only with type "1" and needType "buy"; logisticsType is still 0 if
		// the shipping screen never returned.
		if ("1".equals(data.getType()) && "buy".equals(data.getNeedType())) {
			params.addQueryStringParameter("logisticsType", logisticsType + "");//物流情况
			params.addQueryStringParameter("logisticsValue", logisticsValue==null?"":logisticsValue);//物流情况
		}
		// The coupon id is sent only after a coupon was confirmed in the picker.
		if (selectBeans != null) {
			//优惠券
			params.addQueryStringParameter("couponId", selectBeans.getCouponId() != null ? selectBeans.getCouponId() + "" : "");
		}
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					OrderBean beans = gson.fromJson(result, OrderBean.class);
					// A success with data opens the order detail and finishes this screen; a
					// success without data leaves it open with the dialog dismissed.
					if ("000000".equals(beans.getCode())) {
						if (beans.getData() != null) {
							Intent intent = new Intent(BuyNowActivityNew.this, MyOrderDetialActivity.class);
							intent.putExtra("data", beans.getData());
							startActivity(intent);
							finish();
						}
					} else {
						showToast("" + beans.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyUtils.dissDialog();
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
				MyUtils.dissDialog();
			}
		});
	}

	/**
	 * Loads the user's addresses and shows the first one as the default, storing its id in
	 * addressCode. Code "888888" logs out, and other codes toast the message.
	 */
	private void getAddress() {
		String shohuo_address = HTTP_URL.ADDRESS_MANAGE;
		RequestParams params = new RequestParams(shohuo_address);
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					Result res = gson.fromJson(result, Result.class);
					if ("000000".equals(res.getCode())) {
						AddressBean response = gson.fromJson(result, AddressBean.class);
						if (response.getData() != null && response.getData().size() > 0) {
							addressView.setText(response.getData().get(0).getProvince() + response.getData().get(0).getCity() + response.getData().get(0).getDistrict() + " " + response.getData().get(0).getAddress());
							addressCode = response.getData().get(0).getId() + "";
						}
					} else if ("888888".equals(res.getCode())) {
						MyApp.getInstance().loginOut();
					} else {
						Toast.makeText(getApplicationContext(), res.getMsg(), Toast.LENGTH_SHORT).show();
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
	 * The delivery point popup is dismissed if showing and the field cleared when the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
	}


	/**
	 * Starts page analytics under "BuyNowActivity"; onPause ends it, so the two calls stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计页面
		MobclickAgent.onPageStart("BuyNowActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计页面
		MobclickAgent.onPageEnd("BuyNowActivity");
		MobclickAgent.onPause(this);
	}
}
