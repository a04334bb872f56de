/*
 * Loads the user's bank cards from the card-list endpoint and shows them in a SlideRecyclerView.
 * Each row's delete action unbinds the card on the server and then removes the row locally. The
 * list reloads on creation, when an EventUploadData "banklist" arrives on the main thread, when
 * the add-card flow started with request 1101 returns 11010, and when a login request returns
 * RESULT_OK. Server code "888888" logs out and opens login. EventBus registration in onCreate is
 * undone in onDestroy.
 */
package com.lanrivan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.lanrivan.bean.BankListBean;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.RoundAngleLinearlayout;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 描述 银行卡列表
 */

public class BankListActivity extends BaseActivity {
    private static final String TAG = "BankListActivity";

    /**
     * Created with a null list, so getItemCount returns 0 until the first successful load calls
     * setNewData.
     */
    private MyAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_banklist);
        baseView = findViewById(R.id.baseView);
        // The isRegistered check prevents a second registration of the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Runs after initView because the response callback writes into myAdapter.
        getData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.account));

        TextView addbank = (TextView) findViewById(R.id.psw_ok);
        addbank.setVisibility(View.GONE);
        TextView addBankCard = (TextView) findViewById(R.id.add_bank_card);

        addbank.setOnClickListener(v -> {
            if (isCanClick(v)) {

            }
        });
        addBankCard.setOnClickListener(v -> {
            if (isCanClick(v)) {
                // 1101 is matched in onActivityResult, where result 11010 triggers a reload.
                startActivityForResult(new Intent(BankListActivity.this, BankChangeActivity.class), 1101);

            }
        });
        SlideRecyclerView bank_list = findViewById(R.id.bank_list);
        bank_list.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter(this, null);
        bank_list.setAdapter(myAdapter);
        myAdapter.setOnDeleteClickListener(new OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position, int id, String type) {
                // The row is removed only after the server confirms the unbind. A rejection leaves
                // it in place and shows the server message.
                deleteBank(id, type, new deleteCollectCallBack() {
                    @Override
                    public void succse() {
                        myAdapter.removeItem(position);
                    }
                });
                // The slide menu closes right after the request is sent, without waiting for its
                // outcome.
                bank_list.closeMenu(); //删除时调用关闭Menu
            }
        });
    }

    /**
     * 解绑银行卡
     */
    private void deleteBank(int id, String type, deleteCollectCallBack callBack) {
        // id and type go as query-string parameters on a POST. The callback runs only on "000000";
        // other codes show the server message, and a network failure is only logged.
        RequestParams requestParams = new RequestParams(HTTP_URL.BANK_CARD_DELETE);
        requestParams.addQueryStringParameter("id", id + "");
        requestParams.addQueryStringParameter("type", type + "");
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultBean.getCode())) {
                        callBack.succse();
                        showToast("解绑成功");
                    } else {
                        showToast(resultBean.getMsg() + "");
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
     * The body is parsed twice: first as Result to read the code, then as BankListBean for the
     * cards. A null data field keeps the rows already shown, while an empty list clears them.
     */
    private void getData() {
        RequestParams requestParams = new RequestParams(HTTP_URL.BANK_CARD_LIST);
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result resultBean = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultBean.getCode())) {
                        BankListBean bankListBean = gson.fromJson(result, BankListBean.class);
                        if (bankListBean.getData() != null) {
                            myAdapter.setNewData(bankListBean.getData());
                        }
                    } else if ("888888".equals(resultBean.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(BankListActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        // Same handling as in the add-card screen: clear the session and open
                        // login, with this screen left in place.
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(resultBean.getMsg() + "");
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


    private static class MyAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<BankListBean.DataBean> mListData;
        private OnDeleteClickLister mDeleteClickListener;

        public MyAdapter(Context mContext, List<BankListBean.DataBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }

        /**
         * Keeps the given list object itself, so removeItem later changes that same list. The full
         * rebind redraws every row.
         */
        public void setNewData(List<BankListBean.DataBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        public void setOnDeleteClickListener(OnDeleteClickLister mDeleteClickListener) {
            this.mDeleteClickListener = mDeleteClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false);
            return new MyViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            // Skips binding while there is no data; getItemCount returns 0 in that state anyway.
            if (mListData != null && mListData.size() > 0) {
                BankListBean.DataBean bean = mListData.get(position);
                if (bean != null) {
                    mHolder.name.setText(bean.getBankName());
                    // The default badge shows only for cards whose isDefa is true.
                    if (bean.isDefa()) {
                        mHolder.detault.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.detault.setVisibility(View.GONE);
                    }
                    mHolder.type.setText(bean.getType());
                    mHolder.bank_no.setText(bean.getBankCardNo());
                    GlideUtils.loadLayImg(mContext, bean.getImg(), mHolder.bank_bg);
                    GlideUtils.loadImg(mContext, bean.getIco(), mHolder.bank_img);
                    // Holders are recycled and rebound many times; hasOnClickListeners keeps one
                    // delete listener per holder instead of adding one on every bind.
                    if (!mHolder.deleteView.hasOnClickListeners()) {
                        mHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // the listener is set once per holder, so read the current position
                                int currentPosition = mHolder.getAdapterPosition();
                                // NO_POSITION means the holder is no longer tied to a row, for
                                // example while it is being removed, so the click is ignored.
                                if (mDeleteClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                                    mDeleteClickListener.onDeleteClick(v, currentPosition, mListData.get(currentPosition).getId(), mListData.get(currentPosition).getType());
                                }
                            }
                        });
                    }
                }
                mHolder.itemView.setOnClickListener(v -> {
                    if (ClickUtils.isFastDoubleClick(mHolder.itemView)) {
                        return;
                    }

                });
            }
        }

        /**
         * Needs a non-null list and a position inside it. The whole list is rebound rather than
         * only the removed row.
         */
        public void removeItem(int position) {
            mListData.remove(position);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            if (mListData != null && mListData.size() > 0) {
                return mListData.size();
            }
            return 0;
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, deleteView, detault, type, bank_no;
        private ImageView bank_img;
        private RoundAngleLinearlayout bank_bg;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            bank_no = (TextView) itemView.findViewById(R.id.bank_no);
            type = (TextView) itemView.findViewById(R.id.type);
            detault = (TextView) itemView.findViewById(R.id.detault);
            bank_img = itemView.findViewById(R.id.bank_img);
            bank_bg = itemView.findViewById(R.id.bank_bg);

            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);

        }
    }

    public interface OnDeleteClickLister {
        /**
         * position is the row's current adapter position. id and type come from that row's card
         * and are passed on to deleteBank.
         */
        void onDeleteClick(View v, int position, int id, String type);
    }


    /**
     * Called only when the server accepts the unbind.
     */
    private interface deleteCollectCallBack {
        void succse();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from a login request with RESULT_OK reloads the list.
        if(resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN){
            getData();
        }
        if (requestCode == 1101) {
            if (resultCode == 11010) {
                getData();
            }
        }
    }

    /**
     * Only the "banklist" message triggers a reload; any other EventUploadData message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //在主线程接收刷新事件
    public void onEventGet(EventUploadData eventBusData) {
        if (eventBusData.getmMsg() != null && "banklist".equals(eventBusData.getmMsg())) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause, matching the add-card screen.
        MobclickAgent.onPageStart("BankListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BankListActivity");
        MobclickAgent.onPause(this);
    }
}
