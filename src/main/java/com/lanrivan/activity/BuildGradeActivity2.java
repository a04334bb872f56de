/*
 * Lists entries from the barn-page endpoint for the category chosen on the previous screen, whose
 * name and id arrive as the "goodsType" and "goodTypeId" extras. onCreate reads the extras,
 * initView builds an empty list and puts the name in the heading, and getTypeData then loads the
 * rows. Tapping a row forwards both category extras, together with that row's code as "barn_id",
 * to BuildGradeActivity3.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BarnMoreListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.VareityBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class BuildGradeActivity2 extends BaseActivity {
    private static final String TAG = BuildGradeActivity2.class.getSimpleName();
    private RecyclerView changetype_right;
    private MyAdapter myAdapter;
    private List<VareityBean.DataBean> typeData;
    private String goodsType;
    /**
     * Category id from the "goodTypeId" extra, or 0 when it is missing. It is forwarded unchanged
     * to BuildGradeActivity3.
     */
    private int selectId;

    /**
     * Set in onCreate, so getInstance returns the most recently created activity, or null before
     * the first onCreate.
     */
    public static BuildGradeActivity2 instance;

    public static BuildGradeActivity2 getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), true);
        setContentView(R.layout.activity_build_grade2);
        baseView = findViewById(R.id.baseView);
        instance = this;
        // Both extras are read before initView, because initView puts goodsType into the heading.
        selectId = getIntent().getIntExtra("goodTypeId", 0);
        goodsType = getIntent().getStringExtra("goodsType");
        initView();
        getTypeData();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener((view) -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.build_grade));
        TextView title_view = findViewById(R.id.title_view);
        title_view.setText("您要分拣" + goodsType);
        initChangeView();
    }

    private void initChangeView() {
        changetype_right = (RecyclerView) findViewById(R.id.changetype_right);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changetype_right.setLayoutManager(linearLayoutManager);
        // The list starts empty. Rows appear only after getTypeData's success callback calls
        // setNewData.
        myAdapter = new MyAdapter(this, null);
        changetype_right.setAdapter(myAdapter);
    }

    /**
     * One row per entry, showing the name, the joined address and the phone number. A tap opens
     * BuildGradeActivity3 for that entry.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private int width;
        private int height;
        private Context mContext;
        private List<BarnMoreListBean.DataBean.ListBean> mListData;

        public MyAdapter(Context mContext, List<BarnMoreListBean.DataBean.ListBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }

        public void setNewData(List<BarnMoreListBean.DataBean.ListBean> mListData) {
            this.mListData = mListData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barn_more, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            if (null != mListData && mListData.size() > 0) {
                BarnMoreListBean.DataBean.ListBean listBean = mListData.get(position);
                holder1.name.setText(listBean.getNcName());
                // Address parts are joined with no separator, and null or empty parts are skipped.
                // Example: province "P", city "C", an empty area and address "X" give "PCX".
                StringBuffer buffer = new StringBuffer();
                if (null != listBean.getProvince() && !"".equals(listBean.getProvince())) {
                    buffer.append(listBean.getProvince());
                }
                if (null != listBean.getCity() && !"".equals(listBean.getCity())) {
                    buffer.append(listBean.getCity());
                }
                if (null != listBean.getArea() && !"".equals(listBean.getArea())) {
                    buffer.append(listBean.getArea());
                }
                if (null != listBean.getAddress() && !"".equals(listBean.getAddress())) {
                    buffer.append(listBean.getAddress());
                }
                holder1.address.setText(buffer);
                holder1.phone.setText(listBean.getPrincipalmobile());
                holder1.itemView.setOnClickListener((view) -> {
                    // The tap is ignored when ClickUtils reports a fast double click on this row.
                    if (!ClickUtils.isFastDoubleClick(holder1.itemView)) {
                        Intent intent = new Intent(BuildGradeActivity2.this, BuildGradeActivity3.class);
                        intent.putExtra("goodsType", goodsType);
                        intent.putExtra("goodTypeId", selectId);
                        // Appending "" turns the code into a String, so it travels as a string
                        // extra.
                        intent.putExtra("barn_id", listBean.getNcCode() + "");
                        startActivity(intent);
                    }
                });
                holder1.barn_look.setOnClickListener((view) -> ClickUtils.isFastDoubleClick(holder1.itemView));
            }
        }

        @Override
        public int getItemCount() {
            return null != mListData && mListData.size() > 0 ? mListData.size() : 0;
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView barn_look, name, address, phone;

            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                barn_look = itemView.findViewById(R.id.barn_look);
                name = itemView.findViewById(R.id.name);
                address = itemView.findViewById(R.id.address);
                phone = itemView.findViewById(R.id.phone);
            }
        }
    }

    /**
     * Loads the first page of up to 50 entries with empty province, city and area filters. The
     * reply is read first as a plain Result for its code, and only on "000000" parsed again as
     * BarnMoreListBean.
     */
    private void getTypeData() {
        String url = "http://www.api-host.example/goods/barn/barn-page?pageNum=1&pageSize=50&province=&city=&area=";
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result r = gson.fromJson(result, Result.class);
                    String code = r.getCode();
                    if ("000000".equals(code)) {
                        BarnMoreListBean bp = gson.fromJson(result, BarnMoreListBean.class);
                        // A null data or list, or an empty list, leaves the adapter as it was.
                        if (null != bp.getData() && null != bp.getData().getList() && bp.getData().getList().size() > 0) {
                            myAdapter.setNewData(bp.getData().getList());
                        }
                    } else if ("888888".equals(code)) {
                        // For code "888888" the app logs out, LoginActivity opens with "from" set
                        // to "result", and this activity's result code is set to
                        // Contants.RESULT_LOGIN for the activity that started it.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(BuildGradeActivity2.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast("" + r.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, and the list stays as it was.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list when a RESULT_LOGIN request comes back with RESULT_OK.
        if (RESULT_OK == resultCode && Contants.RESULT_LOGIN == requestCode) {
            getTypeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("BuildGradeActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuildGradeActivity2");
        MobclickAgent.onPause(this);
    }
}
