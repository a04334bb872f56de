/*
 * Shows one order's details and runs whichever next step the server allows for it: pay, ship,
 * confirm receipt or review. onCreate takes the order key from the intent, then starts two
 * independent requests: the order detail, which setData spreads over the header, the sub-order
 * list, the cost rows and the bottom buttons, and the bank-card list, which picks the default
 * card. Paying starts in showPayPop and branches to the WeChat SDK, to Alipay, or to the bank-card
 * popup. Alipay goes server order, then PayTask on a worker thread, then MyHandler, then
 * zfbPayCallBack. The bank card goes password, then payOrder, then a code with the returned
 * flowNo, then payOrderCode. The confirming steps end in payFinish, which opens the success screen
 * and closes this one; the methods share orderDetail, bankBean/bankId/bankType, flowNo, payMoneys
 * and the popup fields.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.ZfbPay.PayResult;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BankListBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.OrderBean;
import com.lanrivan.bean.OrderDetailBean;
import com.lanrivan.bean.OrderListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyScrollView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Works as a single screen whose buttons change with the order state the server returns; every
 * request goes through HttpUtils and is handled in callbacks, so view updates depend on which
 * response arrives first.
 */
public class MyOrderDetialActivity extends BaseActivity {

    private static final String TAG = "MyOrderDetialActivity";
    /**
     * Order key (orderId or orderDetailId, plus type and needType) used to request the detail and
     * as the "type" parameter of both payment requests; it comes from the "data" parcel or is
     * rebuilt from separate extras in onCreate.
     */
    private OrderBean.DataBean dataBean;
    private String goodsId;
    /**
     * "1" labels the contact button for the seller, "2" for the buyer; any other value, including
     * null, uses the chat type text sent by the server.
     */
    private String buyOrSell;
    private TextView look_sell_step, pay_money, order_name, order_address, order_status;
    private RecyclerView myorder_list;
    private MyAdapter myAdapter;
    /**
     * Passed on to both logistics screens; when it is null the ship button is hidden, because the
     * shipping screen needs it.
     */
    private OrderListBean.DataBean.ListBean orderData;
    /**
     * Last detail that parsed with the success code; payOrder and zfbPayRequst read its ids and
     * first sub-order, so they need a detail to have loaded before the user pays.
     */
    private OrderDetailBean.DataBean orderDetail;
    /**
     * Default card chosen by getData; showAddPop reads its type and number to set up the card
     * popup, and while it is null the card option re-fetches the list instead of opening that
     * popup.
     */
    BankListBean.DataBean bankBean;
    /**
     * Full card list from getData, shown by choiceBank when the user changes cards in the card
     * popup.
     */
    private List<BankListBean.DataBean> bankData;
    private LinearLayout title_base, scroll_lay, btn_lay, unpay_lay, baozxhengjin_lay;
    private MyScrollView scrollview;
    /**
     * Each popup is stored so that close buttons, payFinish and onDestroy can dismiss it; a new
     * popup replaces the reference of the same kind.
     */
    private PopupWindow pswWindow, popupWindow, payChioceWindow;
    private TextView money_detail, money_baozheng, order_last_money, order_yunfei, order_zhijian, order_total_pay,
            order_no, order_time, order_num, order_remark, baozxhengjin_tate;
    /**
     * Payment flow number returned by payOrder; the code step of the card popup sends it back
     * through payOrderCode, so the code cannot be checked before payOrder succeeds.
     */
    private String flowNo = "";
    private TextView trade_pay, trade_detial, trade_road;
    /**
     * True while the title bar is transparent, so initTopView restyles the bar only when the
     * scroll position crosses the threshold, not on every scroll event.
     */
    boolean isGone = true;
    /**
     * Card id sent to the server by payOrder; it stays 0 until getData finds a default card or the
     * user picks a card in choiceBank.
     */
    private int bankId = 0;
    /**
     * Card type of the selected card; the value "02" makes the card popup add the fee and require
     * the fee checkbox before continuing.
     */
    private String bankType;
    /**
     * Method chosen in showPayPop: 1 WeChat, 2 Alipay, 3 bank card; reset to 2 each time the popup
     * opens.
     */
    private int payType = 0;
    /**
     * Amount the card popup shows and payOrder sends: the base amount, or the base plus the 1% fee
     * for card type "02".
     */
    BigDecimal payMoneys;
    /**
     * Value of Message.what that marks an Alipay result posted from the worker thread in payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the activity on the main thread, so its messages run there; it holds the
     * activity only through a weak reference.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: views are bound in initView before any request starts, so
        // the callbacks can write to them.
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_myorder_detial);
        baseView = findViewById(R.id.baseView);
        // The "data" parcel, when present, already holds the key fields; otherwise they are read
        // one by one from string extras below.
        dataBean = getIntent().getParcelableExtra("data");
        goodsId = getIntent().getStringExtra("goodsId");
        buyOrSell = getIntent().getStringExtra("buyOrSell");
        orderData = getIntent().getParcelableExtra("orderData");
        initView();
        // Fallback for callers that pass only ids: a missing extra becomes null, and
        // getOrderDetail turns null type and needType into empty strings.
        if (dataBean == null) {
            dataBean = new OrderBean.DataBean();
            dataBean.setOrderDetailId(getIntent().getStringExtra("orderDetailId"));
            dataBean.setType(getIntent().getStringExtra("type"));
            dataBean.setNeedType(getIntent().getStringExtra("needType"));
            dataBean.setOrderId(getIntent().getStringExtra("orderId"));
        }
        // Both requests run in parallel and neither waits for the other; the card list matters
        // only once the user chooses card payment.
        getOrderDetail(dataBean);
        getData();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        // isCanClick from BaseActivity filters repeated taps, so a quick double tap does not run
        // finish twice.
        back.setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(getResources().getString(R.string.order_detial));
        order_status = (TextView) findViewById(R.id.order_status);
        look_sell_step = (TextView) findViewById(R.id.look_sell_step);
        pay_money = (TextView) findViewById(R.id.pay_money);
        order_name = (TextView) findViewById(R.id.order_name);
        order_address = (TextView) findViewById(R.id.order_address);
        myorder_list = (RecyclerView) findViewById(R.id.myorder_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        myorder_list.setLayoutManager(linearLayoutManager);
        // Mode 1 shows sub-order rows; the card list argument is null because the rows come later
        // through setNewData when the detail arrives.
        myAdapter = new MyAdapter(this, null, 1);
        myorder_list.setAdapter(myAdapter);
        myorder_list.setHasFixedSize(true);
        // Turned off so the list scrolls with the outer MyScrollView instead of taking scroll
        // gestures itself.
        myorder_list.setNestedScrollingEnabled(false);
        title_base = (LinearLayout) findViewById(R.id.title_base);
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        scroll_lay = (LinearLayout) findViewById(R.id.scroll_lay);
        initOrderView();
        initBottomView();
    }

    private void initOrderView() {
        money_detail = (TextView) findViewById(R.id.money_detail);
        money_baozheng = (TextView) findViewById(R.id.money_baozheng);
        order_last_money = (TextView) findViewById(R.id.order_last_money);
        order_yunfei = (TextView) findViewById(R.id.order_yunfei);
        order_zhijian = (TextView) findViewById(R.id.order_zhijian);
        order_total_pay = (TextView) findViewById(R.id.order_total_pay);
        order_no = (TextView) findViewById(R.id.order_no);
        order_time = (TextView) findViewById(R.id.order_time);
        order_num = (TextView) findViewById(R.id.order_num);
        order_remark = (TextView) findViewById(R.id.order_remark);
        unpay_lay = (LinearLayout) findViewById(R.id.unpay_lay);
        baozxhengjin_lay = (LinearLayout) findViewById(R.id.baozxhengjin_lay);
        baozxhengjin_tate = (TextView) findViewById(R.id.baozxhengjin_tate);
        // Both start hidden; setOrderViewData shows the bond row only when the server sends a
        // rate.
        unpay_lay.setVisibility(View.GONE);
        baozxhengjin_lay.setVisibility(View.GONE);
    }

    private void initBottomView() {
        btn_lay = (LinearLayout) findViewById(R.id.btn_lay);
        // Kept hidden until a detail loads, so no action button appears before the order state is
        // known.
        btn_lay.setVisibility(View.GONE);
        trade_pay = (TextView) findViewById(R.id.trade_pay);
        trade_detial = (TextView) findViewById(R.id.trade_detial);
        trade_road = (TextView) findViewById(R.id.trade_road);
    }

    /**
     * Sets the labels and handlers of the bottom bar from the detail. A price-change status of "1"
     * takes priority over the button state. Otherwise the state picks the step: "001" pay, "002"
     * ship, "003" confirm receipt plus a logistics button, "004" review, and any other value hides
     * the bar. The click handler repeats the same branching, so the label and the action stay
     * matched.
     */
    private void setBottomViewData(OrderDetailBean.DataBean data) {
        // Reset at the start of every call so that a reload after an action does not keep the
        // logistics button from an earlier state.
        trade_road.setVisibility(View.GONE);
        btn_lay.setVisibility(View.VISIBLE);
        // With more than one sub-order there is no single counterpart to chat with, so the contact
        // button is hidden.
        if (data.getSubOrderInfos() != null && data.getSubOrderInfos().size() > 1) {
            trade_detial.setVisibility(View.GONE);
        }
        if ("1".equals(buyOrSell)) {
            trade_detial.setText("联系卖家");
        } else if ("2".equals(buyOrSell)) {
            trade_detial.setText("联系买家");
        } else {
            trade_detial.setText(data.getChatType() == null ? "联系对方" : data.getChatType());
        }
        if ("1".equals(data.getUpdatePriceStatus())) {
            trade_pay.setText("改价");
        } else {
            if ("001".equals(data.getButtonState())) {
                trade_pay.setText("去支付");
                pay_money.setVisibility(View.VISIBLE);
            } else if ("002".equals(data.getButtonState())) {
                trade_pay.setText("去发货");
                if (orderData == null) {
                    trade_pay.setVisibility(View.GONE);
                }
            } else if ("003".equals(data.getButtonState())) {
                trade_road.setVisibility(View.VISIBLE);
                trade_pay.setText("确认收货");
            } else if ("004".equals(data.getButtonState())) {
                trade_pay.setText("评论");
            } else {
                btn_lay.setVisibility(View.GONE);
            }
        }
        trade_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatUtils resolves the counterpart's id into user details first; an empty id, or
                // the id of the current user, is refused with a toast rather than opening the
                // chat.
                ChatUtils.getUserName(data.getChatTypeUserId() + "", "", new ChatUtils.ChatCallBack() {
                    @Override
                    public void callBack(String userId, String userNickName, String userIcon) {
                        if (userId == null || "".equals(userId) || userId.equals(getCurrentUsernName())) {
                            showToast("不能跟自己聊天");
                        } else {
                            Intent intent = new Intent(MyOrderDetialActivity.this, ChatActivity.class);
                            intent.putExtra("name", userNickName + "");
                            intent.putExtra("ico", userIcon + "");
                            intent.putExtra("userId", userId + "");
                            intent.putExtra("chatType", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void loginOut() {
                        Intent intent1 = new Intent(MyOrderDetialActivity.this, LoginActivity.class);
                        intent1.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent1);
                    }
                });
            }
        });
        trade_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderDetialActivity.this, WuliuLookInfoActivity.class);
                intent.putExtra("data", orderData);
                startActivity(intent);
            }
        });

        // Runs the action that matches the label set above; each branch reads the same detail
        // object captured when setBottomViewData was called.
        trade_pay.setOnClickListener(v -> {
            if (isCanClick(v)) {
                // In the price-change state the button only shows a toast; no request is sent.
                if ("1".equals(data.getUpdatePriceStatus())) {
                    showToast("改价");
                    return;
                }
                if ("001".equals(data.getButtonState())) {
                    // The amount is passed as text, and the chosen method comes back as 1, 2 or 3
                    // through PayCallBack.
                    showPayPop(data.getPayAmount() + "", new MyOrderDetialActivity.PayCallBack() {
                        @Override
                        public void callBack(int type) {
                            if (type == 1) {

                                try {
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(MyOrderDetialActivity.this, "YOUR_WX_APP_ID");
                                    msgApi.registerApp("YOUR_WX_APP_ID");
                                    int wxSdkVersion = msgApi.getWXAppSupportAPI();
                                    // Continues only when the installed app reports a supported
                                    // API level at or above this threshold; otherwise the user
                                    // sees a "not supported" toast.
                                    if (wxSdkVersion >= 620823808) {
                                        // The success and failure toasts in this callback depend
                                        // on ShowWeixinPayWin calling it back.
                                        ShowWeixinPayWin(msgApi, "", data.getPayAmount() + "", HTTP_URL.PAY_WULIU_CODE, new PayCallBack() {
                                            @Override
                                            public void callBack(int type) {
                                                if (type == 1) {
                                                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                                    EventBus.getDefault().post(new EventClick("刷新买卖"));
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    } else {
                                        Toast.makeText(getApplicationContext(), "not supported", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else if (type == 2) {

                                // The callback here is empty; the outcome of this path arrives
                                // through MyHandler and zfbPayCallBack, which end in payFinish.
                                zfbPayRequst(data.getOrderId(), data.getPayAmount() + "", new PayCallBack() {
                                    @Override
                                    public void callBack(int type) {

                                    }
                                });
                            } else if (type == 3) {
                                // Without a default card there is nothing to prefill, so the list
                                // is fetched again and the user is asked to add a card.
                                if (bankBean == null) {
                                    getData();
                                    showToast("请添加银行卡再支付");
                                    return;
                                }

                                // The callback posts the refresh event only when a non-empty card
                                // name comes back.
                                showAddPop(data.getPayAmount() + "", new PopCallBack() {
                                    @Override
                                    public void callBack(int bankId, String bankName, String cardType) {
                                        if (bankName != null && !"".equals(bankName)) {
                                            EventBus.getDefault().post(new EventClick("刷新买卖"));
                                        }
                                    }
                                });
                            }
                        }

                    });

                } else if ("002".equals(data.getButtonState())) {
                    // Shipping is entered on WuliuInfoActivity; this button is hidden when
                    // orderData is null, so the extra is always set when the button is reachable.
                    Intent intent = new Intent(MyOrderDetialActivity.this, WuliuInfoActivity.class);
                    intent.putExtra("data", orderData);
                    startActivity(intent);
                } else if ("003".equals(data.getButtonState())) {
                    // With exactly one sub-order its id, type and needType are all sent, and the
                    // id also serves as goodsId; for example, id "A" with type "1" and needType
                    // "buy" sends orderDetailId=A, needType=buy, goodsId=A and type=1. In the
                    // other branch only the first sub-order's id is sent, with an empty needType.
                    if (data.getSubOrderInfos() != null && data.getSubOrderInfos().size() > 0
                            && data.getSubOrderInfos().size() <= 1) {
                        String orderDetailId = data.getSubOrderInfos().get(0).getOrderDetailId();
                        String type = data.getSubOrderInfos().get(0).getType();
                        String needType = data.getSubOrderInfos().get(0).getNeedType();
                        VerifyRequast(data.getSubOrderInfos().get(0).getOrderDetailId(), orderDetailId, type, needType);
                    } else {
                        VerifyRequast(data.getSubOrderInfos().get(0).getOrderDetailId(), "", "", "");
                    }
                } else if ("004".equals(data.getButtonState())) {
                    // Review opens StoreReplyActivity for the first sub-order together with the
                    // order type.
                    Intent intent1 = new Intent(MyOrderDetialActivity.this, StoreReplyActivity.class);
                    intent1.putExtra("orderDetailId", "" + data.getSubOrderInfos().get(0).getOrderDetailId());
                    intent1.putExtra("type", data.getType() + "");
                    startActivity(intent1);
                }
            }
        });
        // The type check that follows decides the final visibility: for type "1" the view is shown
        // again, even when the status is "01".
        if ("01".equals(data.getStatus())) {
            look_sell_step.setVisibility(View.GONE);
        }
        if (!"1".equals(data.getType())) {
            look_sell_step.setVisibility(View.GONE);
        } else {
            look_sell_step.setVisibility(View.VISIBLE);
            look_sell_step.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCanClick(v)) {
                        // Passes the status and needType, so SellFlowActivity can show the steps
                        // for this order.
                        Intent intent = new Intent(MyOrderDetialActivity.this, SellFlowActivity.class);
                        intent.putExtra("status", data.getStatus());
                        intent.putExtra("type", data.getNeedType());
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Fills the number, time, remark and money rows. Numeric getters are concatenated with "", so
     * a null amount shows as the text "null".
     */
    private void setOrderViewData(OrderDetailBean.DataBean data) {
        order_no.setText(data.getOrderNo());
        // A null order time is shown as "随时" and a null remark as "无".
        order_time.setText(data.getOrderTime() == null ? "随时" : data.getOrderTime());
        order_num.setText("");
        order_remark.setText(data.getRemark() == null ? "无" : data.getRemark());
        order_total_pay.setText(data.getPayAmount() + "");
        order_zhijian.setText(data.getQualityAmt() + "");
        order_yunfei.setText(data.getLogisticsAmt());
        order_last_money.setText(data.getTailAmt() + "");
        money_baozheng.setText("￥" + data.getBuyBondAmt());

        // The bond row appears only when the server sends a non-empty rate; its label then carries
        // the rate in parentheses.
        if (data.getRate() != null && !"".equals(data.getRate())) {
            baozxhengjin_lay.setVisibility(View.VISIBLE);
            baozxhengjin_tate.setText("保证金金额(" + data.getRate() + ")");
        } else {
            baozxhengjin_lay.setVisibility(View.GONE);
        }
        // Like the contact button, the cost breakdown is offered only for a single sub-order,
        // because its click reads only the first sub-order.
        if (data.getSubOrderInfos() != null && data.getSubOrderInfos().size() > 1) {
            money_detail.setVisibility(View.GONE);
        }
        money_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderDetialActivity.this, MoneyDetailActivity.class);
                intent.putExtra("orderDetailId", data.getSubOrderInfos().get(0).getOrderDetailId() + "");
                intent.putExtra("type", data.getType() + "");
                startActivity(intent);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void setData(OrderDetailBean.DataBean data) {
        // The name, phone and address are written only when an address object exists; otherwise
        // the layout's texts stay as they are.
        if (data.getAddress() != null) {
            OrderDetailBean.DataBean.AddressBean addressBean = data.getAddress();
            order_name.setText(addressBean.getName() + "  " + addressBean.getPhone());
            String s = "收货地址：" + addressBean.getAddress();
            order_address.setText(s);
        }
        order_status.setText(data.getStatusName());
        pay_money.setText("需支付￥" + data.getPayAmount());
        // The adapter is given the detail only when it has at least one sub-order, so an empty
        // list leaves the rows already shown.
        if (data.getSubOrderInfos() != null && data.getSubOrderInfos().size() > 0) {
            myAdapter.setNewData(data);
        }
        setOrderViewData(data);
        setBottomViewData(data);
    }

    /**
     * Card payment popup with three stages in one view: card row, then password grid, then code
     * field. btn_ok moves between them by checking which layout is visible. The amount must parse
     * as a BigDecimal with at most two decimals, since setScale(2) without a rounding mode throws
     * ArithmeticException otherwise. The fee is 1% rounded up to the cent: "100" gives 1.00 and a
     * total of 101.00, and "33.33" gives 0.3333, rounded to 0.34, for a total of 33.67.
     */
    final void showAddPop(String totalMoney, PopCallBack callBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_pay_lay, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        View tv_title = view.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        // The dialog body takes four fifths of the screen width, for example 864 px on a 1080 px
        // screen.
        params.width = MyUtils.getScreenWidth(this) * 4 / 5;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        tv_title.setLayoutParams(params);
        TextView total_money = (TextView) view.findViewById(R.id.total_money);
        TextView pay_bank = (TextView) view.findViewById(R.id.pay_bank);
        RelativeLayout pay_bank_lay = (RelativeLayout) view.findViewById(R.id.pay_bank_lay);
        RelativeLayout pay_pwd_lay = (RelativeLayout) view.findViewById(R.id.pay_psw_lay);
        RelativeLayout pay_code_lay = (RelativeLayout) view.findViewById(R.id.pay_code_lay);
        EditText code_pay = (EditText) view.findViewById(R.id.pay_code);
        GridPasswordView pswView = (GridPasswordView) view.findViewById(R.id.pswView);
        LinearLayout visi_lay = (LinearLayout) view.findViewById(R.id.visi_lay);
        CheckBox visi_check = (CheckBox) view.findViewById(R.id.visi_check);
        TextView visi_money = (TextView) view.findViewById(R.id.visi_money1);
        BigDecimal decimal = new BigDecimal(totalMoney).setScale(2);
        BigDecimal visimoney = decimal.multiply(new BigDecimal("0.01")).setScale(2, BigDecimal.ROUND_UP);
        List<String> visiMoney = new ArrayList<>();
        // HTML label reading "agree to pay total (card amount + fee)": red amounts and a blue fee
        // word, rendered with Html.fromHtml below.
        visiMoney.add("同意支付<font color='red' size='15'>" + decimal.add(visimoney) + "</font>元(信用卡原付金额:<font color='red' size='15'>" + decimal + "</font>元+<font color='blue' size='15'>手续费</font><font color='red' size='15'>" + visimoney + "</font>元)");
        visi_money.setText(Html.fromHtml(visiMoney.get(0)));
        // The first mode follows the default card's type; choosing another card recomputes the
        // same two values in the listener below.
        if ("02".equals(bankBean.getCardType())) {
            visi_lay.setVisibility(View.VISIBLE);
            payMoneys = decimal.add(visimoney);
            total_money.requestLayout();
            visi_money.requestLayout();
        } else {
            visi_lay.setVisibility(View.GONE);
            payMoneys = decimal;
            total_money.requestLayout();
            visi_money.requestLayout();
        }
        total_money.setText("￥" + payMoneys);
        // Shows the last four characters of the card number, which needs a number at least four
        // characters long.
        String end = bankBean.getBankCardNo().substring(bankBean.getBankCardNo().length() - 4, bankBean.getBankCardNo().length());
        pay_bank.setText(bankBean.getBankName() + "(尾号" + end + ")");
        view.findViewById(R.id.pop_finger).setOnClickListener(v -> {
            if (isCanClick(v)) {
                if (pswWindow != null) {
                    pswWindow.dismiss();
                }
                windowAlpha(1);
            }
        });
        // Opens the card list on top; the chosen card replaces bankId and bankType, which payOrder
        // and the fee check read later.
        pay_bank_lay.setOnClickListener(v -> {
            if (isCanClick(v))
                choiceBank(bankData, (bankId, bankName, cardType) -> {
                    if (bankName != null && !"".equals(bankName)) {
                        // choiceBank dismisses its own popup without resetting the dim level, so
                        // it is set back to 0.8 here for the popup that is still open.
                        windowAlpha(0.8f);
                        pay_bank.setText(bankName);
                        this.bankId = bankId;
                        this.bankType = cardType;
                        if ("02".equals(cardType)) {
                            visi_lay.setVisibility(View.VISIBLE);
                            payMoneys = decimal.add(visimoney);
                            total_money.requestLayout();
                            visi_money.requestLayout();
                        } else {
                            visi_lay.setVisibility(View.GONE);
                            payMoneys = decimal;
                            total_money.requestLayout();
                            visi_money.requestLayout();
                        }
                        total_money.setText("￥" + payMoneys);
                    }

                });
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            if (isCanClick(v)) {
                if (pswWindow != null) {
                    pswWindow.dismiss();
                }
                windowAlpha(1);
            }
        });

        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(v -> {
            if (isCanClick(v)) {
                // The fee checkbox is enforced for card type "02", taken from bankType, which
                // holds either the default card or the last card picked.
                if ("02".equals(bankType) && !visi_check.isChecked()) {
                    showToast("请同意信用卡支付费率");
                    return;
                }
                // Stage one, card row visible: switch to the password grid and open the keyboard
                // on it.
                if (pay_bank_lay.getVisibility() == View.VISIBLE) {
                    pay_pwd_lay.setVisibility(View.VISIBLE);
                    pay_bank_lay.setVisibility(View.GONE);
                    MyUtils.openKeybord(pswView, this);
                    pswView.setFocusable(true);
                    pswView.requestFocus();
                } else if (pay_code_lay.getVisibility() == View.VISIBLE) {
                    if (code_pay.getText().toString() == null || code_pay.getText().toString().length() < 6) {
                        showToast("请输入验证码");
                        return;
                    } else {
                        payOrderCode(code_pay.getText().toString(), flowNo);
                    }

                } else {
                    // Stage two, password: at least six digits; payOrder's callback runs only on
                    // the success code and switches the view to the code stage.
                    if (pswView.getPassWord() != null && pswView.getPassWord().length() >= 6) {
                        MyUtils.closeKeybord(pswView, this);
                        payOrder(payMoneys, pswView.getPassWord(), new requstCallBack() {
                            @Override
                            public void callBack(String flowNo) {
                                pay_bank_lay.setVisibility(View.GONE);
                                pay_pwd_lay.setVisibility(View.GONE);
                                pay_code_lay.setVisibility(View.VISIBLE);

                            }
                        });

                    } else {
                        showToast("请输入密码");
                    }
                }
            }
        });

        // Full-window popup so that its layout can center the narrower dialog body over the whole
        // screen.
        pswWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // Dims the activity window behind the popup; the close buttons, onKeyDown and payFinish
        // set it back to 1.
        windowAlpha(0.8f);
        pswWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pswWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pswWindow.setFocusable(true); // 获取焦点
        pswWindow.setOutsideTouchable(false);
        pswWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Card list popup using the adapter in mode 2; a tap on a row closes it and passes on the card
     * id, the row's displayed text (name plus last four digits) and the card type.
     */
    private void choiceBank(List<BankListBean.DataBean> more, MyOrderDetialActivity.PopCallBack callBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_pay_banklist, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        View tv_title = view.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        params.width = MyUtils.getScreenWidth(this) * 4 / 5;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        tv_title.setLayoutParams(params);
        RecyclerView chioce_pay = (RecyclerView) view.findViewById(R.id.bank_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chioce_pay.setLayoutManager(linearLayoutManager);
        MyAdapter myAdapter = new MyAdapter(this, more, 2);
        chioce_pay.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int bankId, String bankName, String cardType) {
                // Dismissal here leaves the window alpha as it was; the caller's callback decides
                // the next dim level.
                popupWindow.dismiss();
                callBack.callBack(bankId, bankName, cardType);

            }
        });
        view.findViewById(R.id.pop_finger).setOnClickListener(v -> {
            if (isCanClick(v)) {
                popupWindow.dismiss();
                windowAlpha(1);
            }
        });
        view.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            if (isCanClick(v)) {
                popupWindow.dismiss();
                windowAlpha(1);
            }
        });
        View tv_add = view.findViewById(R.id.add_bank);
        // The add-card entry only closes the popup and restores full alpha; no other screen is
        // opened.
        tv_add.setOnClickListener(v -> {
            if (isCanClick(v)) {
                popupWindow.dismiss();
                windowAlpha(1);

            }
        });

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        windowAlpha(0.8f);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true); // 获取焦点
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Alpha applies to the activity's whole window, so 0.8 dims every view behind an open popup.
     */
    private void windowAlpha(float alphas) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alphas;
        getWindow().setAttributes(params);
    }

    /**
     * Switches the title bar to the my_bg drawable once the scroll offset passes the top of
     * scroll_lay, and back to transparent above it. The TranslateAnimation moves by zero, so the
     * bar changes its background without moving.
     */
    private void initTopView() {
        scrollview.setScrollChangedListener((x, y, oldx, oldy) -> {
            int lay_y = (int) scroll_lay.getY();
            if (y > lay_y) {
                if (isGone) {
                    TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, 0);
                    mHiddenAction.setDuration(200);
                    mHiddenAction.setFillAfter(true);
                    title_base.setAnimation(mHiddenAction);
                    title_base.setBackground(getResources().getDrawable(R.drawable.my_bg));
                    isGone = false;
                }
            } else if (y <= lay_y) {
                if (!isGone) {
                    TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, 0);
                    mHiddenAction.setDuration(200);
                    mHiddenAction.setFillAfter(true);
                    title_base.setAnimation(mHiddenAction);
                    title_base.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isGone = true;
                }

            }

        });
    }

    /**
     * Shared adapter with two modes fixed at construction: 1 binds sub-order rows from orderList
     * and 2 binds card rows from moreList. The list that is not used stays null.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context context;
        private int curPos = 0;
        private View curView;
        private List<BankListBean.DataBean> moreList;
        private int type;
        private OnItemClickListener mOnItemClickListener;
        private OrderDetailBean.DataBean orderList;

        /**
         * Replaces the whole order and redraws all rows; only mode 1 reads this object.
         */
        public void setNewData(OrderDetailBean.DataBean orderList) {
            this.orderList = orderList;
            notifyDataSetChanged();
        }

        public MyAdapter(Context context, List<BankListBean.DataBean> moreList, int type) {
            this.context = context;
            this.moreList = moreList;
            this.type = type;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (type == 1) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_nopay, parent, false), type);
            } else if (type == 2) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_bank, parent, false), type);
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_nopay, parent, false), type);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder holder1 = (ViewHolder) holder;
            if (type == 1) {
                if (orderList != null && orderList.getSubOrderInfos() != null && orderList.getSubOrderInfos().size() > 0) {
                    // Rows map one-to-one to sub-orders by position, matching the count from
                    // getItemCount.
                    OrderDetailBean.DataBean.SubOrderInfosBean data = orderList.getSubOrderInfos().get(position);
                    // A type "1" sub-order with needType "buy" is labeled as a pre-order merchant;
                    // every other case as a supplier.
                    if ("1".equals(data.getType()) && "buy".equals(data.getNeedType())) {
                        holder1.trade_shop.setText("预购商户:" + data.getStoreName());
                    } else {
                        holder1.trade_shop.setText("供应商:" + data.getStoreName());
                    }

                    if (data != null && data.getGoodsAttachments() != null && data.getGoodsAttachments().size() > 0) {
                        try {
                            // Prefers the thumbnail path and falls back to the full file path when
                            // the thumbnail path is null or empty.
                            String imagePath = data.getGoodsAttachments().get(0).getMinfilePath();
                            if (imagePath == null || "".equals(imagePath)) {
                                imagePath = data.getGoodsAttachments().get(0).getFilePath();
                            }

                            GlideApp.with(context)
                                    .load(imagePath)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg)
                                    .into(holder1.good_img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    MyUtils.appindDrawable(context, holder1.order_title, data.getTitle(), data.getTypeName());
                    // For example, price 12.5, bargain name "X" and quantity 3 show as "￥12.5(X)
                    // 数量x3".
                    holder1.goods_price.setText("￥" + data.getPrice() + "(" + data.getBarginName() + ")  数量x" + data.getQuantity());

                    // The row is hidden when the number is empty, but the text is still set, so a
                    // recycled row never keeps an old number.
                    if (TextUtils.isEmpty(data.getOrderNo())) {
                        holder1.order_no.setVisibility(View.GONE);
                    } else {
                        holder1.order_no.setVisibility(View.VISIBLE);
                    }
                    holder1.order_no.setText("订单号：" + data.getOrderNo());

                    if (!TextUtils.isEmpty(data.getGoodsSpec())) {
                        holder1.goods_spec.setText(data.getGoodsSpec());
                        holder1.goods_spec.setVisibility(View.VISIBLE);
                    } else {
                        holder1.goods_spec.setVisibility(View.GONE);
                    }
                    try {
                        // Delivery time and address come from the parent order, not the sub-order,
                        // so every row of a type "1" order shows the same values.
                        if ("1".equals(orderList.getType()) && !TextUtils.isEmpty(orderList.getTradeTime())) {
                            holder1.delivery_time.setText("交割时间:" + orderList.getTradeTime());
                            holder1.delivery_time.setVisibility(View.VISIBLE);
                        } else {
                            holder1.delivery_time.setVisibility(View.GONE);
                        }

                        // A null address object throws here; the catch logs it and leaves
                        // delivery_address with whatever visibility it had before.
                        if ("1".equals(orderList.getType()) && !TextUtils.isEmpty(orderList.getAddress().getAddress())) {
                            holder1.delivery_address.setVisibility(View.VISIBLE);
                            holder1.delivery_address.setText("交割地址:" + orderList.getAddress().getAddress());
                        } else {
                            holder1.delivery_address.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (type == 2) {
                if (moreList != null && moreList.size() > 0) {
                    GlideUtils.loadImg(context, moreList.get(position).getIco(), holder1.bank_img);
                    // Same four-digit tail as in showAddPop; this label text is also what the
                    // click reports as the card name.
                    String end = moreList.get(position).getBankCardNo().substring(moreList.get(position).getBankCardNo().length() - 4, moreList.get(position).getBankCardNo().length());
                    holder1.pay_bank.setText(moreList.get(position).getBankName() + "(尾号" + end + ")");
                    holder1.itemView.setOnClickListener(v -> {
                        if (isCanClick(v)) {
                            if (mOnItemClickListener != null) {
                                // Reports the card id and type of this row; the tap is dropped
                                // when no listener is set.
                                mOnItemClickListener.onItemClick(position, moreList.get(position).getId(), holder1.pay_bank.getText().toString(), moreList.get(position).getCardType());
                            }
                        }
                    });

                }
            }

        }

        @Override
        public int getItemCount() {
            if (type == 1) {
                return orderList == null || orderList.getSubOrderInfos() == null || orderList.getSubOrderInfos().size() <= 0 ? 0 : orderList.getSubOrderInfos().size();
            } else if (type == 2) {
                return moreList == null || moreList.size() <= 0 ? 0 : moreList.size();
            }
            return 0;
        }

        public void setOnItemClickListener(OnItemClickListener onItemLongClickListener) {
            this.mOnItemClickListener = onItemLongClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Binds only the views of its mode; the fields of the other mode stay null, so each holder
         * must be used in the mode that created it.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private TextView trade_shop, goods_price, order_no, goods_spec, order_title, pay_bank, delivery_address, delivery_time;
            private ImageView good_img, bank_img;

            public ViewHolder(View itemView, int type) {
                super(itemView);
                if (type == 1) {
                    trade_shop = (TextView) itemView.findViewById(R.id.trade_shop);
                    good_img = (ImageView) itemView.findViewById(R.id.good_img);
                    order_title = (TextView) itemView.findViewById(R.id.order_title);
                    order_no = (TextView) itemView.findViewById(R.id.order_no);
                    goods_spec = (TextView) itemView.findViewById(R.id.goods_spec);
                    goods_price = (TextView) itemView.findViewById(R.id.goods_price);
                    delivery_address = (TextView) itemView.findViewById(R.id.delivery_address);
                    delivery_time = (TextView) itemView.findViewById(R.id.delivery_time);
                } else if (type == 2) {
                    pay_bank = (TextView) itemView.findViewById(R.id.pay_bank);
                    bank_img = (ImageView) itemView.findViewById(R.id.bank_img);
                }
            }


        }
    }

    /**
     * Hands the flowNo from a successful payOrder to the card popup, which then shows the code
     * stage.
     */
    interface requstCallBack {
        void callBack(String flowNo);
    }

    /**
     * Result of a card choice: the id, the displayed name and the card type.
     */
    public interface PopCallBack {
        void callBack(int bankId, String bankName, String cardType);
    }

    /**
     * Row tap in the card list, with the same card values plus the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int bankId, String bankName, String cardType);
    }

    /**
     * Builds the detail URL by hand, preferring orderId and falling back to orderDetailId; when
     * neither is set it shows a toast and sends nothing. Null type and needType become empty: type
     * "1", no orderId, orderDetailId "D9" and needType null give ORDER_DETAIL +
     * "type=1&orderDetailId=D9&needType=". The response is parsed once as Result to check the
     * code, then again as OrderDetailBean.
     */
    private void getOrderDetail(OrderBean.DataBean dataBean) {
        String orderIdStr = "";

        if (dataBean.getOrderId() != null && !"".equals(dataBean.getOrderId())) {
            orderIdStr = "&orderId=" + dataBean.getOrderId();
        } else {
            if (dataBean.getOrderDetailId() == null || "".equals(dataBean.getOrderDetailId())) {
                showToast("订单异常");
                return;
            }
            orderIdStr = "&orderDetailId=" + dataBean.getOrderDetailId();
        }
        String url = HTTP_URL.ORDER_DETAIL + "type=" + (dataBean.getType() == null ? "" : dataBean.getType()) + orderIdStr + "&needType=" + (dataBean.getNeedType() == null ? "" : dataBean.getNeedType());

        RequestParams params = new RequestParams(url);
        Log.d(TAG, "orderDetailId=" + dataBean.getOrderDetailId() + "&type=" + dataBean.getType());
        HttpUtils.getHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Only the code "000000" counts as success; any other code shows the server's
                    // message and leaves the screen unchanged.
                    if ("000000".equals(result1.getCode())) {
                        OrderDetailBean orderDetailBean = gson.fromJson(result, OrderDetailBean.class);
                        orderDetail = orderDetailBean.getData();
                        if (orderDetail != null) {
                            setData(orderDetail);
                        }
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    // A malformed body is only logged, so the screen keeps its previous content.
                    e.printStackTrace();
                }
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Starts a card payment. The password is sent as its MD5, and the secret is the MD5 of the
     * amount text followed by the timestamp: 101.00 at time T hashes "101.00"+T, so the amount
     * must reach the server unchanged. The loading dialog is dismissed on every exit. On success
     * the flowNo is stored and handed to the callback.
     */
    private void payOrder(BigDecimal totalMon, String psw, MyOrderDetialActivity.requstCallBack callBack) {
        MyUtils.ShowDialog(this, "系统正在支付中...");
        RequestParams params = new RequestParams(HTTP_URL.ORDER_PAY);
        long timestemp = System.currentTimeMillis();
        String secret = "" + totalMon + timestemp;
        // Same id choice as getOrderDetail, but read from the loaded detail and trimmed, so an id
        // of only spaces counts as missing.
        if (orderDetail.getOrderId() != null && !"".equals(orderDetail.getOrderId().trim())) {
            params.addQueryStringParameter("orderId", "" + orderDetail.getOrderId());
        } else {
            if (orderDetail.getOrderDetailId() == null || "".equals(orderDetail.getOrderDetailId().trim())) {
                showToast("订单异常");
                MyUtils.dissDialog();
                return;
            }
            params.addQueryStringParameter("orderDetailId", "" + orderDetail.getOrderDetailId());
        }

        params.addQueryStringParameter("payAmount", totalMon + "");
        params.addQueryStringParameter("timestemp", timestemp + "");
        params.addQueryStringParameter("payPassword", MyUtils.Md5(psw) + "");
        params.addQueryStringParameter("secret", MyUtils.Md5(secret) + "");
        // type comes from the launch key, while needType comes from the first sub-order of the
        // loaded detail.
        params.addQueryStringParameter("type", dataBean.getType() + "");
        params.addQueryStringParameter("bankId", bankId + "");
        params.addQueryStringParameter("needType", orderDetail.getSubOrderInfos().get(0).getNeedType() + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.getJSONObject("data");
                        String flowNo = data.optString("flowNo");
                        MyOrderDetialActivity.this.flowNo = flowNo;
                        // The field is set before the callback, so a code typed right after the
                        // stage change already has a flowNo to send.
                        callBack.callBack(flowNo);

                        showToast("验证码已发送");
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtils.dissDialog();
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                showToast("支付失败");
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Confirms a card payment with the code. Every response ends in payFinish, which closes this
     * screen: a success passes the ids from the response, and a non-success code or a failed
     * request passes empty strings.
     */
    private void payOrderCode(String code, String flowNo) {
        MyUtils.ShowDialog(this, "系统正在支付中...");
        RequestParams params = new RequestParams(HTTP_URL.ORDER_PAY_CODE);

        params.addQueryStringParameter("code", code + "");
        params.addQueryStringParameter("flowNo", flowNo + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                // Parsed outside any try, unlike the other handlers, so a malformed body throws
                // out of onSucc before either branch runs.
                Result result1 = gson.fromJson(result, Result.class);
                if ("000000".equals(result1.getCode())) {
                    // type keeps "11" only when the data object cannot be read; when a key is
                    // simply missing, opt returns null and that null is passed on.
                    String type = "11";
                    String orderDetailId = "";
                    String orderId = "";
                    String needType = "";
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = (JSONObject) object.opt("data");
                        type = (String) data.opt("type");
                        orderDetailId = (String) data.opt("orderDetailId");
                        orderId = (String) data.opt("orderId");
                        needType = (String) data.opt("needType");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    EventBus.getDefault().post(new EventClick("刷新买卖"));
                    payFinish(MyOrderDetialActivity.this, type, orderDetailId, orderId, needType);
                } else {
                    payFinish(MyOrderDetialActivity.this, "", "", "", "");
                    EventBus.getDefault().post(new EventClick("刷新买卖"));
                }
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                payFinish(MyOrderDetialActivity.this, "", "", "", "");
                EventBus.getDefault().post(new EventClick("刷新买卖"));
            }
        });
    }

    /**
     * Shared ending of a payment: reloads the detail, opens PaySuccesActivity with the given ids,
     * dismisses the card list popup, restores the alpha, clears the loading dialog and finishes.
     * pswWindow is left to onDestroy, which runs after finish.
     */
    private void payFinish(MyOrderDetialActivity mContext, String type, String orderDetailId, String orderId, String needType) {
        getOrderDetail(dataBean);
        Intent intent = new Intent(mContext.getApplicationContext(), PaySuccesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderDetailId", orderDetailId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("needType", needType);
        // FLAG_ACTIVITY_NEW_TASK is set because the intent is built on the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (null != mContext.popupWindow) {
            mContext.popupWindow.dismiss();
        }
        mContext.windowAlpha(1);
        MyUtils.dissDialog();
        mContext.finish();
    }

    /**
     * Loads the user's cards and takes the one flagged as default; if several are flagged the last
     * one wins. When none is flagged, bankData is filled but bankBean stays as it was. Each run
     * replaces bankId and bankType with the default card's values, overriding a card picked
     * earlier.
     */
    final void getData() {
        RequestParams params = new RequestParams(HTTP_URL.BANK_CARD_LIST);
        HttpUtils.getHttpRequest(params, new HttpCallback() {

            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        BankListBean bankListBean = gson.fromJson(result, BankListBean.class);
                        if (bankListBean.getData() != null && bankListBean.getData().size() > 0) {
                            bankData = bankListBean.getData();
                            for (int i = 0; i < bankData.size(); i++) {
                                if (bankData.get(i).isDefa()) {
                                    bankBean = bankData.get(i);
                                    bankId = bankBean.getId();
                                    bankType = bankBean.getCardType();
                                }
                            }
                        }

                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Confirms receipt. The first argument is sent as orderDetailId; goodsId and type are added
     * only when goodsId is non-empty. On the success code it posts the refresh event and finishes
     * the screen, and a failed request is only logged.
     */
    private void VerifyRequast(String orderId, String goodsId, String type, String needType) {
        RequestParams params = new RequestParams(HTTP_URL.AFFIRM);
        params.addQueryStringParameter("orderDetailId", orderId + "");
        params.addQueryStringParameter("needType", needType + "");
        if (goodsId != null && !"".equals(goodsId)) {
            params.addQueryStringParameter("goodsId", goodsId + "");
            params.addQueryStringParameter("type", type + "");
        }

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        EventBus.getDefault().post(new EventClick("刷新买卖"));
                        finish();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Payment method chooser with Alipay checked in advance. A tap on any row or on its checkbox
     * selects that method, closes the popup and reports it at once. Cancel reports nothing.
     */
    private void showPayPop(String payMoney, PayCallBack callBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_chioce_pay, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        View tv_title = view.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        params.width = MyUtils.getScreenWidth(getApplicationContext()) * 4 / 5;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        tv_title.setLayoutParams(params);
        ((TextView) view.findViewById(R.id.total_money)).setText("￥" + payMoney);

        CheckBox wx_check = (CheckBox) view.findViewById(R.id.wx_check);
        CheckBox zfb_check = (CheckBox) view.findViewById(R.id.zfb_check);
        CheckBox bk_check = (CheckBox) view.findViewById(R.id.bk_check);
        RelativeLayout wx_lay = (RelativeLayout) view.findViewById(R.id.wx_lay);
        RelativeLayout zfb_lay = (RelativeLayout) view.findViewById(R.id.zfb_lay);
        RelativeLayout bk_lay = (RelativeLayout) view.findViewById(R.id.bk_lay);
        wx_check.setChecked(false);
        zfb_check.setChecked(true);
        bk_check.setChecked(false);
        // Because every other assignment is followed by dismiss, payType is still 2 whenever
        // btn_ok can be tapped, so confirming without a choice means Alipay.
        payType = 2;
        wx_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(true);
                zfb_check.setChecked(false);
                bk_check.setChecked(false);
                payType = 1;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        wx_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(true);
                zfb_check.setChecked(false);
                bk_check.setChecked(false);
                payType = 1;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        zfb_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(true);
                bk_check.setChecked(false);
                payType = 2;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        zfb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(true);
                bk_check.setChecked(false);
                payType = 2;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        bk_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(false);
                bk_check.setChecked(true);
                payType = 3;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });
        bk_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wx_check.setChecked(false);
                zfb_check.setChecked(false);
                bk_check.setChecked(true);
                payType = 3;
                windowAlpha(1);
                payChioceWindow.dismiss();
                callBack.callBack(payType);
            }
        });

        view.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            payChioceWindow.dismiss();
            windowAlpha(1);
        });

        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(v -> {
            windowAlpha(1);
            payChioceWindow.dismiss();
            callBack.callBack(payType);
        });
        payChioceWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        windowAlpha(0.8f);
        payChioceWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        payChioceWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payChioceWindow.setFocusable(true); // 获取焦点
        payChioceWindow.setOutsideTouchable(false);
        payChioceWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * In showPayPop, type means 1 WeChat, 2 Alipay, 3 bank card; the WeChat branch reuses it with
     * 1 as success and any other value as failure.
     */
    public interface PayCallBack {
        void callBack(int type);
    }

    /**
     * Gets the prepay fields with a GET to a fixed address. When the JSON has no "retcode", it
     * copies the fields into a PayReq and sends it through msgApi; otherwise it shows retmsg. A
     * missing field throws and is shown as an exception toast.
     */
    public void ShowWeixinPayWin(IWXAPI msgApi, String uid, String mark, String goodId, PayCallBack callBack) {
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        RequestParams params = new RequestParams("https://wxpay.wxutil.com/pub_v2/app/app_pay.php");
        HttpUtils.getHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        Toast.makeText(MyOrderDetialActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                        msgApi.sendReq(req);
                    } else {
                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                        Toast.makeText(MyOrderDetialActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(MyOrderDetialActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onfailed(String result) {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(MyOrderDetialActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests an Alipay order from the same endpoint as payOrder, with payType "alipay" and
     * without password or card id. The ids are chosen the same way, and any failure while building
     * them aborts with a toast. A success with data passes orderString, flowNo, payCode and
     * payType to payV2.
     */
    final void zfbPayRequst(String orderId, String payMoney, PayCallBack callBack) {
        RequestParams params = new RequestParams(HTTP_URL.ORDER_PAY);
        long timestemp = System.currentTimeMillis();
        String secret = "" + payMoney + timestemp;
        params.addQueryStringParameter("payAmount", payMoney + "");
        params.addQueryStringParameter("timestemp", timestemp + "");
        params.addQueryStringParameter("secret", MyUtils.Md5(secret) + "");
        params.addQueryStringParameter("payType", "alipay");
        try {
            if (orderDetail.getOrderId() != null && !"".equals(orderDetail.getOrderId().trim())) {
                params.addQueryStringParameter("orderId", "" + orderDetail.getOrderId());
            } else {
                if (orderDetail.getOrderDetailId() == null || "".equals(orderDetail.getOrderDetailId().trim())) {
                    showToast("订单异常");
                    MyUtils.dissDialog();
                    return;
                }
                params.addQueryStringParameter("orderDetailId", "" + orderDetail.getOrderDetailId());
            }
            params.addQueryStringParameter("type", dataBean.getType() + "");
            params.addQueryStringParameter("needType", orderDetail.getSubOrderInfos().get(0).getNeedType() + "");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("订单异常");
            MyUtils.dissDialog();
            return;
        }

        HttpUtils.postHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        // A success without a data object does nothing, so the user sees no
                        // message on that path.
                        if (result1.getData() != null) {
                            JSONObject object = new JSONObject(result);
                            JSONObject data = object.getJSONObject("data");
                            String flowNo = data.optString("flowNo");
                            String payCode = data.optString("payCode");
                            String orderString = data.optString("orderString");
                            String payType = data.optString("payType");
                            payV2(orderString, flowNo, payCode, payType);
                        }
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Reports the SDK status to the server with the flowNo and payCode from the order step. A
     * success closes the screen through payFinish with the returned ids, and a failed request
     * closes it with empty ids. A non-success code does nothing, so the screen stays open.
     */
    private void zfbPayCallBack(MyOrderDetialActivity mContext, String thirdPayStatus, String flowNo, String payCode, String payType) {
        RequestParams params = new RequestParams(HTTP_URL.ORDER_PAY_CODE);
        params.addQueryStringParameter("flowNo", flowNo);
        params.addQueryStringParameter("payCode", payCode);
        params.addQueryStringParameter("thirdPayStatus", thirdPayStatus);
        params.addQueryStringParameter("payType", payType);
        HttpUtils.postHttpRequest(params, new HttpCallback() {


            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                Result result1 = gson.fromJson(result, Result.class);
                if ("000000".equals(result1.getCode())) {
                    String type = "11";
                    String orderDetailId = "";
                    String orderId = "";
                    String needType = "";
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = (JSONObject) object.opt("data");
                        type = (String) data.opt("type");
                        orderDetailId = (String) data.opt("orderDetailId");
                        orderId = (String) data.opt("orderId");
                        needType = (String) data.opt("needType");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    mContext.payFinish(mContext, type, orderDetailId, orderId, needType);
                    EventBus.getDefault().post(new EventClick("刷新买卖"));
                }
            }


            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                EventBus.getDefault().post(new EventClick("刷新买卖"));
                mContext.payFinish(mContext, "", "", "", "");
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * travels in msg.obj and the order strings in the bundle, and mHandler delivers them on the
     * main thread.
     */
    public void payV2(Object orderInfo, String flowNo, String payCode, String payType) {
        String order = String.valueOf(orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderDetialActivity.this);
                Map<String, String> result = alipay.payV2(order, true);
                Log.i("msp", result.toString());

                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                Bundle bundle = new Bundle();
                bundle.putString("result", String.valueOf(result));
                bundle.putString("flowNo", flowNo);
                bundle.putString("payCode", payCode);
                bundle.putString("payType", payType);
                msg.obj = result;
                msg.setData(bundle);
                msg.sendToTarget();
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        windowAlpha(1);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pswWindow != null) {
            pswWindow.dismiss();
            pswWindow = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (payChioceWindow != null) {
            if(payChioceWindow.isShowing()){
                payChioceWindow.dismiss();
            }
            payChioceWindow = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Static, with a weak reference, so a pending message does not keep a destroyed activity in
     * memory; a cleared reference makes handleMessage return at once.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyOrderDetialActivity> activityRef;

        public MyHandler(MyOrderDetialActivity mContext) {
            activityRef = new WeakReference<>(mContext);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(@NonNull Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            // Maps the SDK status to a toast and then reports the status to the server in every
            // case, so the server decides whether the payment ends the screen.
            if (msg.what == SDK_PAY_FLAG) {
                Bundle data = msg.getData();
                data.getString("result");
                String flowNo = data.getString("flowNo");
                String payCode = data.getString("payCode");
                String payType = data.getString("payType");
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "重复请求", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "用户已取消", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "正在处理中", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(activityRef.get().getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
                // The raw result text is logged only in debug mode.
                if (MyApp.isDebugMode) {
                    Log.d(TAG, "resultInfo=" + resultInfo);
                }
                try {
                    // Reports through the activity from the weak reference; exceptions are caught
                    // so a failure here cannot crash the main thread.
                    activityRef.get().zfbPayCallBack(activityRef.get(), resultStatus, flowNo, payCode, payType);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyOrderDetialActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderDetialActivity");
        MobclickAgent.onPause(this);
    }


}
