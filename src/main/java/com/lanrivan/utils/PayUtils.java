/*
 * Runs an in-app bank-card payment flow and a WeChat payment call for an Android activity. The
 * bank-card flow first fetches the user's cards and picks the default one, then shows a
 * dimmed-background popup where the user can switch cards, enter a six-digit password and then a
 * six-character SMS code. The password step posts the order and returns a flow number and pay
 * code, which the code step sends back to confirm the payment. Instance fields carry the chosen
 * card, the amount to pay and the flow identifiers between these steps. The result reaches the
 * caller through PayCallBack.
 */
package com.lanrivan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.BankChangeActivity;
import com.lanrivan.activity.SafeGuardActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.BankListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.util.GlideUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds state for one payment at a time, so each instance should drive one popup flow.
 */
public class PayUtils {
    private static final String TAG = "PayUtils";
    /**
     * Host activity; its window is dimmed while a popup is open and it launches the add-card
     * screen.
     */
    private Activity context;
    /**
     * popupWindow is the payment dialog and bankWindow the card picker shown on top of it; each is
     * created only when its dialog is first shown.
     */
    private PopupWindow popupWindow, bankWindow;
    /**
     * Card id sent with the order; it stays 0 until a default card is found or the user picks
     * another card.
     */
    private int bankId = 0;
    private String bankType;//02 是信用卡
    /**
     * Default card found by getBankData; showAddPop reads its number, name and icon, so it must be
     * set before the popup opens.
     */
    private BankListBean.DataBean bankBean;
    private List<BankListBean.DataBean> bankData;
    /**
     * Amount actually charged: the base amount, plus the 1% fee when the selected card is a credit
     * card.
     */
    private BigDecimal payMoneys;//实际支付金额

    public PayUtils(Activity context) {
        this.context = context;
    }

    /**
     * Starts the card payment by loading the card list; the popup opens only after that request
     * succeeds.
     */
    public void ShowPayWin(String id, String payMoney, String payUrl, PayCallBack payCallBack) {
        getBankData(1, id, payMoney, payUrl, payCallBack);
    }

    public void ShowZFBPayWin(IWXAPI api, String id, String payMoney, String payUrl, PayCallBack payCallBack) {

    }

    /**
     * Fetches a prepay order as JSON and turns it into a WeChat PayReq sent through the given api;
     * payUrl, id, payMoney and payCallBack are not used here.
     */
    public void ShowWeixinPayWin(IWXAPI api, String id, String payMoney, String payUrl, PayCallBack payCallBack) {//从微信支付演示接口获取预支付订单
        Toast.makeText(context.getApplicationContext(), "获取订单中...", Toast.LENGTH_SHORT).show();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://wxpay.wxutil.com/pub_v2/app/app_pay.php");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply with a "retcode" key is an error carrying "retmsg"; any other reply
                    // is read as a full order.
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        // extData is a fixed marker string; the other fields come from the reply,
                        // and a missing one throws JSONException into the catch below.
                        req.extData = "app data"; // optional
                        Toast.makeText(context.getApplicationContext(), "正常调起支付", Toast.LENGTH_SHORT).show();
                        api.sendReq(req);
                    } else {
                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                        Toast.makeText(context.getApplicationContext(), "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    // Any parse or send error is logged and shown as a toast, and no payment is
                    // started.
                    e.printStackTrace();
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(context.getApplicationContext(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure only shows a generic server-error toast.
            @Override
            public void onfailed(String error) {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(context.getApplicationContext(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Flow number and pay code returned by payOrder; the verification-code step sends them back in
     * payOrderCode.
     */
    String flowNo = "";
    String payCode = "";

    /**
     * Builds and shows the payment popup, which moves through three panels in one window: card
     * choice, password, then SMS code. Requires bankBean to be set and payMoney to be a decimal
     * string with at most two decimal places. callBack receives 1 or 0 from payOrderCode.
     */
    private void showAddPop(String id, String payMoney, String payUrl, PopCallBack callBack) {

        View contentView = null;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.item_pay_lay, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        //设置宽高
        View basepanel = contentView.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) basepanel
                .getLayoutParams();
        // The dialog panel takes four fifths of the screen width and wraps its content height.
        lp.width = MyUtils.getScreenWidth(context.getApplicationContext())
                * 4 / 5;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        basepanel.setLayoutParams(lp);
        TextView total_money = contentView.findViewById(R.id.total_money);
        TextView pay_bank = contentView.findViewById(R.id.pay_bank);
        ImageView bank_img = contentView.findViewById(R.id.bank_img);
        RelativeLayout pay_bank_lay = contentView.findViewById(R.id.pay_bank_lay), pay_psw_lay = contentView.findViewById(R.id.pay_psw_lay), pay_code_lay = contentView.findViewById(R.id.pay_code_lay);
        EditText pay_code = contentView.findViewById(R.id.pay_code);
        GridPasswordView pswView = contentView.findViewById(R.id.pswView);
        LinearLayout visi_lay = contentView.findViewById(R.id.visi_lay);//信用卡费率显示布局
        CheckBox visi_check = contentView.findViewById(R.id.visi_check);//信用卡费率是否同意费率
        TextView visi_money = contentView.findViewById(R.id.visi_money1);
        // setScale(2) without a rounding mode throws ArithmeticException if the amount has more
        // than two decimals; "100" becomes 100.00.
        BigDecimal big = new BigDecimal(payMoney).setScale(2);
        // Fee is 1% rounded away from zero to cents: 100.00 gives 1.00, and 12.34 gives 0.1234,
        // rounded up to 0.13.
        BigDecimal big2 = big.multiply(new BigDecimal("0.01")).setScale(2, BigDecimal.ROUND_UP);
        List<String> contensList = new ArrayList<>();
        // Builds the fee-consent text once for both card types: for 12.34 it reads 12.47 total,
        // 12.34 base and 0.13 fee. It is only visible for credit cards.
        contensList.add("同意支付" + "<font color='red' size='15'>" + big.add(big2) + "</font>" + "元(信用卡原付金额:" + "<font color='red' size='15'>" + big + "</font>" + "元+" + "<font color='blue' size='15'>" + "手续费" + "</font>" + "<font color='red' size='15'>" + big2 + "</font>" + "元)");
        visi_money.setText(Html.fromHtml(contensList.get(0)));
        // The first card type comes from the default card, while later choices use the type
        // returned by the card picker.
        if ("02".equals(bankBean.getCardType())) {//当前是信用卡
            visi_lay.setVisibility(View.VISIBLE);
            payMoneys = big.add(big2);//信用卡原付金额加 1% 手续费
            total_money.requestLayout();
            visi_money.requestLayout();
        } else {
            visi_lay.setVisibility(View.GONE);
            payMoneys = big;//储蓄卡
            total_money.requestLayout();
            visi_money.requestLayout();
        }

        // Shows the amount that will be charged, for example ￥101.00 for a 100 credit-card
        // payment.
        total_money.setText("￥" + payMoneys);
        String bankCardNo = bankBean.getBankCardNo();
        // Shows only the last four characters of the card number, so the number must be at least
        // four characters long.
        String bankno = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
        pay_bank.setText(bankBean.getBankName() + "(尾号" + bankno + ")");
        GlideUtils.loadImg(context.getApplicationContext(), bankBean.getIco(), bank_img);

        // Tapping the backdrop closes the popup and restores full window brightness.
        contentView.findViewById(R.id.pop_finger).setOnClickListener(v -> {

            popupWindow.dismiss();
            windowAlpha(1.0f);
        });

        // Opens the card picker. On a selection it updates the card label, id, type, fee panel and
        // total in the same way as the initial setup.
        pay_bank_lay.setOnClickListener(v -> {
            try {
                choiceBank(bankData, (id1, text, bankType) -> {
                    // An empty label means nothing usable was chosen, and the current card stays.
                    if (text != null && !"".equals(text)) {
                        // Keeps the background dimmed, since the payment popup is still open after
                        // the picker closes.
                        windowAlpha(0.8f);
                        pay_bank.setText(text);
                        bankId = id1;
                        this.bankType = bankType;
                        if ("02".equals(bankType)) {//当前是信用卡
                            visi_lay.setVisibility(View.VISIBLE);
                            payMoneys = big.add(big2);//信用卡原付金额加 1% 手续费
                            total_money.requestLayout();
                            visi_money.requestLayout();
                        } else {
                            visi_lay.setVisibility(View.GONE);
                            payMoneys = big;//储蓄卡
                            total_money.requestLayout();
                            visi_money.requestLayout();
                        }
                        total_money.setText("￥" + payMoneys);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Cancel closes the payment popup without calling callBack.
        contentView.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            popupWindow.dismiss();
            windowAlpha(1.0f);
        });

        // One button drives all three panels; which action runs depends on which panel is visible.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // A credit card needs the fee checkbox ticked before any step can go on.
            if ("02".equals(bankType) && !visi_check.isChecked()) {//当前是信用卡且不同意费率
                Toast.makeText(context.getApplicationContext(), "请同意信用卡支付费率", Toast.LENGTH_SHORT).show();
                return;
            }
            // Card panel visible: switch to the password panel and open the keyboard on the
            // password grid.
            if (pay_bank_lay.getVisibility() == View.VISIBLE) {
                pay_psw_lay.setVisibility(View.VISIBLE);
                pay_bank_lay.setVisibility(View.GONE);
                MyUtils.openKeybord(pswView, context.getApplicationContext());
                pswView.setFocusable(true);
                pswView.requestFocus();
            } else if (pay_code_lay.getVisibility() == View.VISIBLE) {
                // Code panel visible: fewer than six characters stops here; otherwise the code is
                // sent with the stored flowNo and payCode.
                if (pay_code.getText().toString() == null || pay_code.getText().toString().length() < 6) {
                    Toast.makeText(context.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    payOrderCode(pay_code.getText().toString(), flowNo, payCode, callBack);
                }
            } else {
                // Password panel: the fee check is repeated here before the order is sent.
                if ("02".equals(bankType) && !visi_check.isChecked()) {//当前是信用卡且不同意费率
                    Toast.makeText(context.getApplicationContext(), "请同意信用卡支付费率", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password grid must hold at least six characters before the order is sent.
                if (pswView.getPassWord() == null || pswView.getPassWord().length() < 6) {
                    Toast.makeText(context.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    MyUtils.closeKeybord(pswView, context.getApplicationContext());
                    // Sends payMoneys as the amount, so the charged total includes any credit-card
                    // fee.
                    payOrder(id, pswView.getPassWord(), payMoneys + "", payUrl, new requstCallBack() {
                        @Override
                        public void callBack(String flowNo1, String payCode1) {
                            flowNo = flowNo1;
                            payCode = payCode1;
                            pay_bank_lay.setVisibility(View.GONE);
                            pay_psw_lay.setVisibility(View.GONE);
                            pay_code_lay.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //显示PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dims the activity to 80% opacity while the popup is shown; each close path resets it to
        // 1.0.
        windowAlpha(0.8f);
        // The input method and resize settings let the keyboard push the panel up instead of
        // covering the password and code fields.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // Touches outside the popup do not dismiss it, so it closes only through the backdrop,
        // cancel or success handlers.
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(contentView, Gravity.CENTER,
                0, 0);

    }

    /**
     * Posts the order with the hashed password and a signature of the amount. On code "000000" it
     * passes flowNo and payCode to callBack and reports that a verification code was sent; any
     * other code shows the server message.
     */
    private void payOrder(String id, String password, String payMoney, String paUrl, requstCallBack callBack) {
        MyUtils.ShowDialog(context.getApplicationContext(), "系统正在支付中...");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(paUrl);
        // The same millisecond timestamp goes into both the timestemp parameter and the signed
        // string, so the server can rebuild the signature.
        long times = System.currentTimeMillis();
        // The signature input is the amount text followed by the timestamp digits, for example
        // "101.00" and 1234 give "101.001234", which is then passed through MyUtils.Md5.
        String secret = payMoney + times;
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("payAmount", "" + payMoney);
        params.addQueryStringParameter("timestemp", "" + times);
        // The password is sent only after MyUtils.Md5.
        params.addQueryStringParameter("payPassword", "" + MyUtils.Md5(password));
        params.addQueryStringParameter("secret", "" + MyUtils.Md5(secret));
        params.addQueryStringParameter("bankId", "" + bankId);
        // The card sent is the bankId field: the default card or the last one picked.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Parses the reply twice: Gson for the status code, then JSONObject for the
                    // fields inside data.
                    if ("000000".equals(result1.getCode())) {
                        JSONObject json = new JSONObject(result);
                        JSONObject user = json.getJSONObject("data");
                        // optString yields an empty string rather than throwing when a key is
                        // missing.
                        String flowNo = user.optString("flowNo");
                        String payCode = user.optString("payCode");
                        callBack.callBack(flowNo, payCode);
                        Toast.makeText(context.getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context.getApplicationContext(), result1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the progress dialog closes even when parsing
                // fails.
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                Toast.makeText(context.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Confirms the payment with the SMS code and the identifiers from payOrder. Code "000000"
     * reports 1 and closes the popup; any other server code reports 0 and keeps the popup open for
     * another try.
     */
    private void payOrderCode(String code, String flowNo, String payCode, PopCallBack callBack) {
        MyUtils.ShowDialog(context.getApplicationContext(), "系统正在支付中...");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(HTTP_URL.PAY_WULIU);
        params.addQueryStringParameter("code", "" + code);
        params.addQueryStringParameter("flowNo", "" + flowNo);
        params.addQueryStringParameter("payCode", "" + payCode);
        // A fresh timestamp is sent here; this request carries no signature.
        params.addQueryStringParameter("timestemp", "" + System.currentTimeMillis());
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultInfo = gson.fromJson(result, Result.class);
                    // callBack gets 1 before the popup is dismissed, so the caller runs while the
                    // window still exists.
                    if ("000000".equals(resultInfo.getCode())) {
                        JSONObject json = new JSONObject(result);
                        Toast.makeText(context.getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        callBack.callBack(1);
                        popupWindow.dismiss();
                        windowAlpha(1.0f);
                    } else {
                        // A rejected code reports 0 but leaves the code panel open, so the user
                        // can enter the code again.
                        callBack.callBack(0);
                        Toast.makeText(context.getApplicationContext(), resultInfo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the progress dialog on every success-path outcome, including parse
                // errors.
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                // A network failure calls neither 1 nor 0 on callBack.
                Log.d(TAG, "error: " + error);
                Toast.makeText(context.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Passes the flow number and pay code from the password step to the code step.
     */
    interface requstCallBack {
        void callBack(String flowNo, String payCode);
    }

    /**
     * Gets 1 for a confirmed payment and 0 for a rejected code.
     */
    public interface PopCallBack {
        void callBack(int status);
    }

    /**
     * Shows the card picker over the payment popup. Picking a row closes the picker and returns
     * that card's id, its displayed label and its card type. Other buttons close it, and the
     * add-card button also opens BankChangeActivity.
     */
    private void choiceBank(List<BankListBean.DataBean> list, SafeGuardActivity.PopCallBack callBack) {

        View contentView = null;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.item_pay_banklist, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        //设置宽高
        View basepanel = contentView.findViewById(R.id.pop_base);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) basepanel
                .getLayoutParams();
        lp.width = MyUtils.getScreenWidth(context.getApplicationContext())
                * 4 / 5;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        basepanel.setLayoutParams(lp);

        RecyclerView bankList = contentView.findViewById(R.id.bank_list);
        LinearLayoutManager manager = new LinearLayoutManager(context.getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bankList.setLayoutManager(manager);
        // Type 2 makes the adapter use the bank-row layout and bind card data.
        MyAdapter myAdapter = new MyAdapter(context, list, 2);
        bankList.setAdapter(myAdapter);
        // position indexes list directly, so the adapter and the callback must see the same list.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                bankWindow.dismiss();
                // The label passed back is the row text, such as "<bank name>(尾号1234)".
                callBack.callBack(list.get(position).getId(), text, list.get(position).getCardType());
            }
        });

        contentView.findViewById(R.id.pop_finger).setOnClickListener(v -> {

            bankWindow.dismiss();
            windowAlpha(1.0f);
        });

        contentView.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            bankWindow.dismiss();
            windowAlpha(1.0f);
        });

        // Adding a card closes only the picker; the payment popup stays, and the newly added card
        // is not added to bankData by this code.
        contentView.findViewById(R.id.add_bank).setOnClickListener(v -> {
            bankWindow.dismiss();
            windowAlpha(1.0f);
            Intent intent = new Intent(context.getApplicationContext(), BankChangeActivity.class);
            context.startActivity(intent);
        });
        //显示PopupWindow
        int width = (MyUtils.getScreenWidth(context.getApplicationContext()) * 4 / 5);
        // Width and height both use the screen width, so the picker is a square four fifths of the
        // screen wide.
        int height = MyUtils.getScreenWidth(context.getApplicationContext()) * 4 / 5;
        // Setting focusable lets the picker take touches and back presses ahead of the payment
        // popup below it.
        bankWindow = new PopupWindow(contentView, width, height);
        windowAlpha(0.8f);
        bankWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bankWindow.setFocusable(true);
        bankWindow.showAtLocation(contentView, Gravity.CENTER,
                0, 0);

    }

    /**
     * Lists bank cards when type is 2; for any other type it reports zero items, so nothing is
     * shown.
     */
    private static class MyAdapter extends RecyclerView.Adapter {

        private List<BankListBean.DataBean> moreList;
        private Context context;
        private OnItemClickListener mOnItemClickListener;
        private int type;//2 表示银行卡列表

        public MyAdapter(Context context, List<BankListBean.DataBean> moreList, int type) {
            this.context = context;
            this.moreList = moreList;
            this.type = type;
        }

        /**
         * Giving each position its own view type means a holder is never reused for another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Picks the row layout by the adapter's type and ignores viewType.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (type == 2) {//银行卡列表
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_bank, parent, false);
                ViewHolder viewHolder = new ViewHolder(view, type);
                return viewHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_nopay, parent, false);
                ViewHolder viewHolder = new ViewHolder(view, type);
                return viewHolder;
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns this ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;
            if (type == 2) {//银行卡列表
                if (moreList != null && moreList.size() > 0) {
                    GlideUtils.loadImg(context, moreList.get(position).getIco(), viewHolder.bank_img);
                    String bankCardNo = moreList.get(position).getBankCardNo();
                    // Each card number must be at least four characters long, as in the popup
                    // label.
                    String bankno = bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
                    viewHolder.pay_bank.setText(moreList.get(position).getBankName() + "(尾号" + bankno + ")");
                    // The listener captures the bound position and reads the label at click time,
                    // so the label passed on matches what the row shows.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, viewHolder.pay_bank.getText().toString());
                            }
                        }
                    });
                }
            }

        }


        /**
         * A null or empty list gives zero rows.
         */
        @Override
        public int getItemCount() {
            if (type == 2) {//银行卡列表
                return (moreList != null && moreList.size() > 0) ? moreList.size() : 0;
            } else {
                return 0;
            }

        }

        /**
         * Without a listener, row taps do nothing.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

    }

    /**
     * Only pay_bank and bank_img are looked up, and only for type 2; the other fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView delivery_address;
        private TextView delivery_time;
        private ImageView good_img;
        private TextView goods_price;
        private TextView goods_spec;
        private TextView order_title;
        private TextView trade_shop;
        private TextView pay_bank;
        private ImageView bank_img;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 2) {//银行卡列表
                pay_bank = itemView.findViewById(R.id.pay_bank);
                bank_img = itemView.findViewById(R.id.bank_img);
            }
        }


    }

    //列表项点击事件
    public interface OnItemClickListener {
        /**
         * position is the tapped row index and text is that row's card label.
         */
        void onItemClick(int position, String text);
    }

    /**
     * Receives the status from PopCallBack unchanged: 1 for paid, 0 for a rejected code.
     */
    public interface PayCallBack {
        void callBack(int status);
    }

    /**
     * Sets the opacity of the host activity's whole window: 0.8 to dim it behind a popup, 1.0 to
     * restore it.
     */
    private void windowAlpha(float f) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Loads the user's cards, stores them for the picker and picks the default card. It then opens
     * the payment popup, or with type 1 and no default card it shows a bind-a-card toast instead.
     */
    private void getBankData(int type, String id, String payMoney, String payUrl, PayCallBack payCallBack) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(HTTP_URL.BANK_CARD_LIST);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Reads the status with the generic Result first, then parses the same text
                    // again as BankListBean for the card list.
                    if ("000000".equals(result1.getCode())) {
                        BankListBean bean = gson.fromJson(result, BankListBean.class);
                        if (bean.getData() != null) {
                            bankData = bean.getData();
                            // If several cards are marked default, the last one in the list wins.
                            for (int i = 0; i < bankData.size(); i++) {
                                if (bankData.get(i).isDefa()) {
                                    bankBean = bankData.get(i);
                                    bankId = bankBean.getId();
                                    bankType = bankBean.getCardType();
                                }
                            }
                        }
                        // Only type 1 stops when no default card was found; ShowPayWin always
                        // passes 1.
                        if (type == 1 && bankBean == null) {
                            Toast.makeText(context.getApplicationContext(), "您还没有绑定银行卡", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Passes the popup's 1 or 0 status through to the caller's
                                // PayCallBack.
                                showAddPop(id, payMoney, payUrl, new PopCallBack() {
                                    @Override
                                    public void callBack(int type) {
                                        payCallBack.callBack(type);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context.getApplicationContext(), result1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed card-list request is only logged, so no popup or toast appears.
            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }
}
