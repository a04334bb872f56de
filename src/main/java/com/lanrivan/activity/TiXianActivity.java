/*
 * Withdrawal screen. On creation it reads the balance from the "money" extra, fetches the user's
 * bank cards, preselects the card flagged as default and fills the amount with the balance.
 * Tapping the card row opens a card-picker popup, whose callback updates bankId and bankType.
 * Tapping confirm opens a password popup, whose callback submits the withdrawal signed with
 * bankId, the amount and a timestamp. The two PopupWindow fields, the dimmed window alpha and the
 * bankId/bankType pair are state shared across these callbacks. When the list is empty, or when
 * the card-adding screen returns result 11010, the user adds a card and the list is requested
 * again.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BankListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class TiXianActivity extends BaseActivity {

    private static final String TAG = TiXianActivity.class.getSimpleName();
    /**
     * Balance string from the launching intent, copied into the amount field on load and by the
     * all-amount button.
     */
    private String totalMoney;
    /**
     * Password popup; each showAddPop call replaces it, and onDestroy dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Card-picker popup; each choiceBank call replaces it, and item clicks, the cancel controls
     * and onDestroy dismiss it.
     */
    private PopupWindow bankWindow;
    /**
     * Id of the selected card, sent and signed in ggetMoneyData; it stays 0 until a default card
     * is found or the picker reports one.
     */
    private int bankId = 0;
    /**
     * Card list from the last successful request, passed directly to the picker adapter.
     */
    private List<BankListBean.DataBean> bankData;
    /**
     * Default card found in the list; setBankData reads it to fill the card row.
     */
    private BankListBean.DataBean bankBean;
    private String bankType;//卡类型:02-信用卡
    /**
     * Hidden hint, made visible when confirm is tapped while the selected card type is "02".
     */
    private TextView hint_info;
    /**
     * Amount field; its trimmed text is both the amount sent and part of the signed string.
     */
    TextView pcay_money;
    TextView pay_bank;
    ImageView bank_img;
    RelativeLayout pay_bank_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views looked up in initView must exist before getBankData,
        // because its callback writes to pcay_money, pay_bank and bank_img.
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(TiXianActivity.this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_tixian);
        baseView = findViewById(R.id.baseView);
        totalMoney = getIntent().getStringExtra("money");
        initView();
        getBankData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    finish();
                }
            }
        });
        // Confirm either shows the hint for a "02" card or opens the password popup, and the
        // withdrawal is sent only when both the password and the amount are non-empty.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    if ("02".equals(bankType)){
                        hint_info.setVisibility(View.VISIBLE);
                    }else {
                        // This popup always passes 1 and two empty strings besides the password,
                        // so only psw is used here.
                        showAddPop("" + pcay_money.getText().toString().trim(), (type, psw, img, bankType) -> {
                            if (psw != null && !"".equals(psw)){
                                if ("".equals(pcay_money.getText().toString().trim())){
                                    showToast("支付金额有误");
                                    return;
                                }
                                ggetMoneyData(psw,pcay_money.getText().toString().trim());
                            }
                        });
                    }
                }
            }
        });
        findViewById(R.id.money_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    pcay_money.setText(""+totalMoney);
                }
            }
        });
        ((TextView) findViewById(R.id.title)).setText("提现");
        // These lookups run after the listeners above are attached, but the listeners read the
        // views only on click, by which time they are assigned.
        hint_info = findViewById(R.id.hint_info);
        pcay_money = findViewById(R.id.pcay_money);
        pay_bank = findViewById(R.id.pay_bank);
        bank_img = findViewById(R.id.bank_img);
        pay_bank_lay = findViewById(R.id.pay_bank_lay);
        // The picker callback restores full alpha itself, because item clicks dismiss bankWindow
        // without doing so.
        pay_bank_lay.setOnClickListener(v -> {
            if (isCanClick(v)) {
                // type carries the card id and bankReallyName the row text, such as
                // "name(尾号1234)".
                choiceBank(bankData, (type, bankReallyName, img, bankType) -> {
                    if (bankReallyName != null && !"".equals(bankReallyName)) {
                        windowAlpha(1f);
                        pay_bank.setText(bankReallyName);
                        bankId = type;
                        TiXianActivity.this.bankType = bankType;
                        GlideUtils.loadImg(TiXianActivity.this,img,bank_img);
                    }
                });
            }
        });
    }

    private void setBankData() {
        // Needs bankBean to be set and a card number of at least four characters, otherwise
        // substring throws; "6222021234567890" gives "(尾号7890)".
        pcay_money.setText(""+totalMoney);
        String s = bankBean.getBankCardNo();
        String cardCode = s.substring(s.length()-4,s.length());
        pay_bank.setText(bankBean.getBankName() + "(尾号" +cardCode+ ")");
        GlideUtils.loadImg(this,bankBean.getIco(),bank_img);
    }

    /**
     * 支付密码输入窗口
     */
    private void showAddPop(String price, PopCallBack callBack) {
        // The content is a square of four fifths of the screen width, e.g. 864 by 864 px on a 1080
        // px wide screen.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_pay_psw, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);

        MyUtils.setLayoutWH(inflate.findViewById(R.id.pop_base), MyUtils.getScreenWidth(this) * 4 / 5, MyUtils.getScreenWidth(this) * 4 / 5);

        GridPasswordView pswView = inflate.findViewById(R.id.pswView);
        // The keyboard opens on the password grid; INPUT_METHOD_NEEDED and ADJUST_RESIZE keep it
        // usable over the popup.
        MyUtils.openKeybord(pswView, this);
        pswView.setFocusable(true);
        pswView.requestFocus();
        // Both close controls dismiss without calling the callback, so no request is made.
        inflate.findViewById(R.id.pop_finger).setOnClickListener(v -> {
            if (isCanClick(v)) {
                popupWindow.dismiss();
                windowAlpha(1f);
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            if (isCanClick(v)) {
                popupWindow.dismiss();
                windowAlpha(1f);
            }
        });
        ((TextView)inflate.findViewById(R.id.btn_ok)).setOnClickListener(v -> {
            if (isCanClick(v)) {
                // Dismissal and alpha restore happen before the callback, so the request starts
                // with the popup gone.
                popupWindow.dismiss();
                windowAlpha(1f);
                callBack.callBack(1, "" + pswView.getPassWord() , "","");
            }
        });

        // -1 is MATCH_PARENT for width and height; outside touches are off, so only the popup's
        // own controls close it.
        popupWindow = new PopupWindow(inflate, -1, -1);
        // Dims the activity to 80% while a popup is open; every close path calls windowAlpha(1f)
        // to undo it.
        windowAlpha(0.8f);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
    }

    /**
     * 选择要支付银行卡
     */
    private void choiceBank(List<BankListBean.DataBean> stringList, PopCallBack callBack) {
        // Lists the cards in a square popup; picking a row passes the card id, row text, icon and
        // card type to callBack.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_pay_banklist, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        RecyclerView recyclerView = inflate.findViewById(R.id.bank_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MyAdapter adapter = new MyAdapter(this, stringList, 2);
        recyclerView.setAdapter(adapter);
        // The adapter already refuses "02" rows, so this listener only sees other card types.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text, String icon) {
                if (stringList.get(position) != null) {
                    // This only dismisses; the caller's callback restores the alpha.
                    bankWindow.dismiss();
                    callBack.callBack(stringList.get(position).getId(), text,icon,stringList.get(position).getCardType());
                }
            }
        });
        inflate.findViewById(R.id.pop_finger).setOnClickListener(v -> {
            if (isCanClick(v)) {
                bankWindow.dismiss();
                windowAlpha(1f);
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener(v -> {
            if (isCanClick(v)) {
                bankWindow.dismiss();
                windowAlpha(1f);
            }
        });
        inflate.findViewById(R.id.add_bank).setOnClickListener(v -> {
            if (isCanClick(v)) {
                bankWindow.dismiss();
                windowAlpha(1f);
                // Request 1101 pairs with the 11010 check in onActivityResult, which reloads the
                // list.
                startActivityForResult(new Intent(this, BankChangeActivity.class), 1101);
            }
        });

        bankWindow = new PopupWindow(inflate, MyUtils.getScreenWidth(this) * 4 / 5, MyUtils.getScreenWidth(this) * 4 / 5);
        windowAlpha(0.8f);
        bankWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bankWindow.setFocusable(true);
        bankWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
    }

    /**
     * 窗口透明
     */
    private void windowAlpha(float alpha) {
        // The attributes must be set back on the window for the new alpha to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        //恢复不透明时关闭键盘
        if (alpha == 1) {
            // Reads pay_bank_lay, so initView must have run before any full-alpha restore.
            MyUtils.closeKeybord(pay_bank_lay, TiXianActivity.this);
        }
    }

    private void getBankData() {
        // Only code 000000 goes on to the list: an empty list sends the user to add a card, and
        // any other code toasts the server message. Parse errors are only printed.
        RequestParams paramsPost = new RequestParams(HTTP_URL.BANK_CARD_LIST);
        HttpUtils.getHttpRequest(paramsPost, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is parsed twice: first as Result for code and msg, then as
                    // BankListBean for the card list.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        BankListBean bank = gson.fromJson(result, BankListBean.class);
                        if (bank.getData() != null) {
                            bankData = bank.getData();
                            if (bankData == null || bankData.size() <= 0){
                                showToast("请先绑卡");
                                Intent intent = new Intent(TiXianActivity.this,BankChangeActivity.class);
                                startActivityForResult(intent,1101);
                                return;
                            }
                            // If several cards are flagged default the last one wins; if none is,
                            // bankBean keeps its earlier value.
                            for (int i = 0; i < bankData.size(); i++) {
                                if (bankData.get(i).isDefa()){//选择默认银行卡
                                    bankBean = bankData.get(i);
                                    bankId = bankBean.getId();
                                    bankType = bankBean.getCardType();
                                }

                            }
                            setBankData();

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

    private void ggetMoneyData(String psw,String extractPrice) {
        // The signature is the MD5 of bankId, amount and the millisecond stamp joined without
        // separators; bankId 7, amount "100.00" and stamp 123456 sign "7100.00123456". The
        // password is sent only as its MD5.
        RequestParams paramsPost = new RequestParams(HTTP_URL.GET_MONEY);
        Long stamp = System.currentTimeMillis();
        String sign = MyUtils.Md5("" + bankId + extractPrice + stamp);
        Log.d(TAG, "timestemp:" + stamp);
        Log.d(TAG, "secret:" + sign);
        paramsPost.addQueryStringParameter("bankId", "" + bankId);
        paramsPost.addQueryStringParameter("amount", "" + extractPrice);
        paramsPost.addQueryStringParameter("password", "" + MyUtils.Md5(psw));
        paramsPost.addQueryStringParameter("timestemp", "" + stamp);
        paramsPost.addQueryStringParameter("secret", "" + sign);
        HttpUtils.postHttpRequest(paramsPost, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Codes 000000 and 100206 both finish into DoneActivity, with fixed text or
                    // the server message. 888888 logs out, sets RESULT_LOGIN and opens
                    // LoginActivity. Other codes only toast.
                    Intent intent = new Intent(TiXianActivity.this,DoneActivity.class);
                    if ("000000".equals(result1.getCode())) {
                        intent.putExtra("data","提现已受理");
                        startActivity(intent);
                        finish();
                    } else if ("100206".equals(result1.getCode())) {
                        intent.putExtra("data",""+result1.getMsg());
                        startActivity(intent);
                        finish();
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent1 = new Intent(TiXianActivity.this, LoginActivity.class);
                        intent1.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent1);
                    }else {
                        showToast(""+result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every outcome, including a caught parse error, and on failure as
                // well.
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Both popups share this callback with different meanings: the picker passes id, row text,
     * icon and card type, and the password popup passes 1, the password and two empty strings.
     */
    public interface PopCallBack {
        void callBack(int type, String str, String img,String bankType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card-adding screen's 11010 result reloads; cancels and other results leave the
        // list as it is.
        if (requestCode == 1101 && resultCode == 11010) {//添加银行卡返回
            getBankData();
        }
    }

    //按键时恢复窗口透明度
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        windowAlpha(1f);
        // The key event still reaches the superclass, so back handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing popups are dismissed before the activity goes, so their windows are not left
        // attached to a destroyed activity.
        if (popupWindow != null){
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if (bankWindow != null){
            if (bankWindow.isShowing()){
                bankWindow.dismiss();
            }
            bankWindow = null;
        }
    }

    /**************银行卡选择适配器************************/
    public interface OnItemClickListener {
        void onItemClick(int position, String text, String icon);
    }

    /**
     * Binds one row per card with the icon, the bank name and the last four digits; clicks on "02"
     * cards only toast and never reach the listener.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<BankListBean.DataBean> data;
        private OnItemClickListener mOnItemClickListener;
        private View curView;
        private int curPos = 0,type;

        public MyAdapter(Context context, List<BankListBean.DataBean> data, int type) {
            this.context = context;
            this.data = data;
            this.type = type;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice_bank, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder tempHolder = (ViewHolder) viewHolder;
            // Each click listener captures the bind position i, so it acts on the row it was bound
            // for.
            if (data != null && data.size() > 0) {
                if (data.get(i) != null) {
                    GlideUtils.loadImg(context, data.get(i).getIco(), tempHolder.bank_img);
                    String s = data.get(i).getBankCardNo();
                    String cardCode = s.substring(s.length()-4,s.length());
                    tempHolder.pay_bank.setText(data.get(i).getBankName() + "(尾号" +cardCode+ ")");
                    tempHolder.itemView.setOnClickListener(v -> {
                        if (BaseActivity.isCanClick(v)) {
                            // A "02" card is refused here with a toast, before any listener call.
                            if ("02".equals(data.get(i).getCardType())){
                                Toast.makeText(context.getApplicationContext(), "不能选择信用卡", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (mOnItemClickListener != null) {
                                // Passes the displayed row text, so the caller shows the same
                                // "name(尾号xxxx)" string.
                                mOnItemClickListener.onItemClick(i,tempHolder.pay_bank.getText().toString(),data.get(i).getIco());
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both give 0 rows.
            if (null != data && data.size() > 0) {
                return data.size();
            } else {
                return 0;
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is only reused for the same row.
            return position;
        }

        //创建ViewHolder
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView good_img,bank_img;
            private TextView goods_price;
            private TextView goods_spec;
            private TextView delivery_address;
            private TextView delivery_time;
            private TextView order_title;
            private TextView trade_shop,pay_bank;

            public ViewHolder(View itemView) {
                super(itemView);
                // Looks up the name text and icon that onBindViewHolder fills.
                pay_bank = (TextView) itemView.findViewById(R.id.pay_bank);
                bank_img = (ImageView) itemView.findViewById(R.id.bank_img);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name and session are reported to analytics here and closed in onPause.
        MobclickAgent.onPageStart("TiXianActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TiXianActivity");
        MobclickAgent.onPause(this);
    }
}
