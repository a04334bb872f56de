/*
 * Lists the user's addresses in a slide-to-delete RecyclerView and lets the user add, edit and
 * delete them. When opened with the "type" extra "chioce", it returns the tapped address to the
 * caller instead. onCreate binds the views and calls getData, which loads the list from the server
 * and hands it to MyAdapter. Adding or editing goes to AddressNewActivity with request code 1090.
 * A delete removes the row at once and sends the request in deleteCollect, whose success reloads
 * the list. A server code of "888888" logs the user out and opens the login screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 用户地址管理
 */
public class AddressActivity extends BaseActivity{

    private static final String TAG = "AddressActivity";
    private boolean isAll = false;
    private TextView setting;
    /**
     * Mode read from the "type" extra; only "chioce" makes tapping a row return it to the caller.
     */
    private String joinType;

    private SlideRecyclerView car_list;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_bill);
        baseView = (View) findViewById(R.id.baseView);

        joinType = getIntent().getStringExtra("type");

        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });
        ((TextView)(findViewById(R.id.title))).setText(getResources().getString(R.string.address));

        setting = (TextView) findViewById(R.id.setting);
        setting.setVisibility(View.VISIBLE);
        setting.setText(getResources().getString(R.string.address_new));

        car_list = findViewById(R.id.bill_list);
        car_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, so it shows the single no-data row until getData
        // supplies addresses.
        myAdapter = new MyAdapter(AddressActivity.this, null);
        car_list.setAdapter(myAdapter);

        setting.setOnClickListener(view -> {
            if (isCanClick(view)) {
                // An empty "data" extra opens AddressNewActivity for a new address, while rows
                // pass their bean to edit it; both use 1090 so onActivityResult reloads the list.
                Intent intent = new Intent(AddressActivity.this, AddressNewActivity.class);
                intent.putExtra("data", "");
                startActivityForResult(intent, 1090);
            }
        });

        // The row is removed locally right after the delete request is sent, without waiting for
        // the reply; on success deleteCollect reloads the whole list from the server.
        myAdapter.setOnDeleteClickListener(new OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position, int id) {
                try {
                    deleteCollect(id);
                    myAdapter.removeItem(position);
                    car_list.closeMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Holds the row views; for the no-data type -1 the fields stay null, and onBindViewHolder
     * never reads them because it returns early for that type.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private View deleteView, itemview;
        private TextView add_edit, name, phone, address, default_add;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {

                deleteView = itemView.findViewById(R.id.tv_delete);
                itemview = itemView.findViewById(R.id.itemview);
                add_edit = (TextView) itemView.findViewById(R.id.add_edit);
                name = (TextView) itemView.findViewById(R.id.name);
                phone = (TextView) itemView.findViewById(R.id.phone);
                address = (TextView) itemView.findViewById(R.id.address);
                default_add = (TextView) itemView.findViewById(R.id.default_add);
            }
        }
    }

    /**
     * Shows one no-data row when the list is null or empty and otherwise one row per address. It
     * reaches the activity through a WeakReference and reads the activity's joinType when a row is
     * tapped.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<AddressBean.DataBean> mListData;
        private OnDeleteClickLister mDeleteClickListener;
        private WeakReference<AddressActivity> reference;

        public MyAdapter(AddressActivity activity, List<AddressBean.DataBean> mListData) {
            this.mListData = mListData;
            reference = new WeakReference<>(activity);
        }

        public void setOnDeleteClickListener(OnDeleteClickLister mListener) {
            this.mDeleteClickListener = mListener;
        }

        /**
         * Does nothing on a null or empty list; otherwise removes the entry at pos and refreshes
         * the rows.
         */
        public void removeItem(int pos) {
            if (mListData == null || mListData.size() <= 0){
                return;
            }
            mListData.remove(pos);
            notifyItemRemoved(pos);
            notifyDataSetChanged();
        }

        /**
         * 获取完整的数据列表
         */
        public List<AddressBean.DataBean> getData() {
            // A null list yields a new empty list that is not stored, so additions to it do not
            // reach the adapter.
            return mListData == null ? new ArrayList<>() : mListData;
        }

        /**
         * 设置数据列表
         */
        public void setNewData(List<AddressBean.DataBean> mListData) {
            // The previous list is cleared before the reference is replaced by the new one.
            if (this.mListData != null){
                this.mListData.clear();
            }
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type -1 comes from getItemViewType for an empty list and inflates the no-data
            // layout.
            if (viewType == -1){
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            }
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final AddressActivity activity = reference.get();
            // Binding stops when the activity has been collected or only the no-data row is shown.
            if (activity == null || getItemViewType(position) == -1 || mListData == null || mListData.size() <= 0) {
                return;
            }

            final AddressBean.DataBean dataBean = mListData.get(position);
            if (null == dataBean) {
                return;
            }

            // Edit starts AddressNewActivity through the activity, so the result comes back to
            // AddressActivity.onActivityResult with 1090.
            myViewHolder.add_edit.setOnClickListener(v -> {
                if (isCanClick(v)) {
                    Intent intent = new Intent(activity.getApplicationContext(), AddressNewActivity.class);
                    intent.putExtra("data", dataBean);
                    activity.startActivityForResult(intent, 1090);
                }
            });

            myViewHolder.name.setText(dataBean.getUserName());
            myViewHolder.phone.setText(dataBean.getPhone());
            if (dataBean.isDefa()){
                myViewHolder.default_add.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.default_add.setVisibility(View.GONE);
            }
            // Null parts are skipped and each present part gets a trailing space, e.g. province
            // "A", null city, district "C", address "D" gives "A C D ".
            StringBuffer stringBuffer = new StringBuffer()
                    .append(dataBean.getProvince() == null ? "" : dataBean.getProvince() + " ")
                    .append(dataBean.getCity() == null ? "" : dataBean.getCity() + " ")
                    .append(dataBean.getDistrict() == null ? "" : dataBean.getDistrict() + " ")
                    .append(dataBean.getAddress() == null ? "" : dataBean.getAddress() + " ");
            myViewHolder.address.setText(stringBuffer);

            // Tapping a row has an effect only in selection mode, where it returns the bean under
            // "resultData" with result code 2020 and closes the list.
            myViewHolder.itemview.setOnClickListener(v -> {
                if (isCanClick(v)) {
                    if (activity.joinType != null && "chioce".equals(activity.joinType)) {
                        Intent intent = new Intent();
                        intent.putExtra("resultData", dataBean);
                        activity.setResult(2020, intent);
                        activity.finish();
                    }
                }
            });

            // The delete listener is attached only on a holder's first bind, and it keeps the
            // position from that bind.
            if (!myViewHolder.deleteView.hasOnClickListeners()) {
                myViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeleteClickListener != null) {
                            mDeleteClickListener.onDeleteClick(v, position, mListData.get(position).getId());
                        }
                    }
                });
            }
        }

        /**
         * Returns 1 for a null or empty list so the no-data row appears.
         */
        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0){
                return 1;
            }
            return mListData.size();
        }

        /**
         * Each real row gets its own view type equal to its position; -1 marks the no-data row.
         */
        @Override
        public int getItemViewType(int position) {
            if (mListData == null || mListData.size() <= 0){
                return -1;
            }
            return position;
        }
    }

    /**
     * Callback from the adapter's delete button, carrying the row position and the address id
     * taken from the list.
     */
    public interface OnDeleteClickLister {
        public void onDeleteClick(View view, int pos, int id);
    }

    /**
     * Sends the address id to the delete endpoint; code "000000" reloads the list through getData,
     * other codes show the server message, and failures are only logged.
     */
    private void deleteCollect(int id) {

        String url = HTTP_URL.DEL_ADDRESS;

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("id", id + "");

        HttpUtils.postHttpRequest(params, new HttpCallback() {

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result results = gson.fromJson(result, Result.class);
                    if ("000000".equals(results.getCode())) {
                        getData();
                    } else {
                        showToast("" + results.getMsg());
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
     * Loads the address list. The body is first parsed as Result to read the code and, on
     * "000000", parsed again as AddressBean; a null data list leaves the current rows in place.
     */
    private void getData() {
        String url = HTTP_URL.ADDRESS_MANAGE;
        RequestParams params = new RequestParams(url);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result results = gson.fromJson(result, Result.class);
                    if ("000000".equals(results.getCode())) {
                        AddressBean addressBean = gson.fromJson(result, AddressBean.class);
                        if (addressBean.getData() != null) {
                            myAdapter.setNewData(addressBean.getData());
                            myAdapter.notifyDataSetChanged();
                            car_list.requestLayout();
                        }
                    } else if("888888".equals(results.getCode())){
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(AddressActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        AddressActivity.this.setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), results.getMsg(), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list when requestCode is 1090 (add or edit) or equals Contants.RESULT_LOGIN,
        // whatever the result code.
        if (requestCode == 1090 || requestCode == Contants.RESULT_LOGIN){
            getData();
        }
    }

    /**
     * Analytics page start and resume under TAG, paired with the page end and pause in onPause.
     */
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
