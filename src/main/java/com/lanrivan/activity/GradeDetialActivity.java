/*
 * Shows the details of one grading record and its list of grading results. onCreate reads
 * gradingId and status from the launching Intent, initView binds the text views and attaches an
 * empty list adapter, and getData requests the record from the URL built by
 * HTTP_URL.getGradeDetailList. A reply with code "000000" is parsed again into GradeDetailBean and
 * written to the views by setData, which also passes the results to MyAdapter. Code "888888" logs
 * the user out and opens LoginActivity, and onActivityResult repeats the request when a login
 * request returns RESULT_OK.
 */
package com.lanrivan.activity;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.GradeDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.RoundAngleImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

public class GradeDetialActivity extends BaseActivity {

    private static final String TAG = "GradeDetialActivity";
    private int gradingId;
    private MyAdapter myAdapter;
    private int status;
    private TextView name;
    private TextView price;
    private TextView type;
    private TextView price_type;
    private TextView total;
    private TextView dataTime;
    private TextView grade_name;
    private TextView phone;
    private TextView now_address;
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_grade_detial);
        baseView = findViewById(R.id.baseView);
        // Missing extras default to 0, and that 0 is sent in the request unchanged.
        gradingId = getIntent().getIntExtra("gradingId", 0);
        status = getIntent().getIntExtra("status", 0);
        initView();
        // initView has to run first because setData writes into the view fields and myAdapter that
        // initView assigns.
        getData(gradingId, status);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        String titleString = getResources().getString(R.string.grade_detial);
        title.setText(titleString);

        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        type = (TextView) findViewById(R.id.type);
        price_type = (TextView) findViewById(R.id.price_type);
        total = (TextView) findViewById(R.id.total);
        dataTime = (TextView) findViewById(R.id.data);
        grade_name = (TextView) findViewById(R.id.grade_name);
        phone = (TextView) findViewById(R.id.phone);
        now_address = (TextView) findViewById(R.id.now_address);
        address = (TextView) findViewById(R.id.address);

        RecyclerView grade_resule_list = (RecyclerView) findViewById(R.id.grade_resule_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        grade_resule_list.setLayoutManager(layoutManager);
        // The adapter starts with a null list, so getItemCount reports 0 and the list stays empty
        // until setData supplies results.
        myAdapter = new MyAdapter(GradeDetialActivity.this, null);
        grade_resule_list.setAdapter(myAdapter);
    }

    private void setData(GradeDetailBean.DataBean data) {
        name.setText(data.getNcName());
        // The total is computed here as unit price times weight, because * binds tighter than the
        // string +, so the product is appended after "￥".
        price.setText("￥" + data.getPrice() * data.getWeight());
        type.setText(data.getGoodsType());
        price_type.setText("￥" + data.getPrice() + "/" + data.getUnit());
        // The leading "" makes the expression a String from the start, so weight and unit are
        // joined as text, e.g. weight 4 and unit "kg" give "4kg".
        total.setText("" + data.getWeight() + data.getUnit());
        dataTime.setText(data.getReserTime());
        grade_name.setText(data.getPrincipal());
        phone.setText(data.getPrincipalmobile());
        // This field is filled from getNcName, the same value shown in name.
        now_address.setText(data.getNcName());
        address.setText(data.getDetailAddress());
        // A null or empty result list leaves the adapter's current list in place, so nothing is
        // cleared.
        if (data.getGradingResults() != null && data.getGradingResults().size() > 0) {
            myAdapter.setNewData(data.getGradingResults());
        }
    }

    private void getData(int gradingId, int status) {
        String gradeDetailList = HTTP_URL.getGradeDetailList(gradingId, status);
        HttpUtils.getHttpRequest(new RequestParams(gradeDetailList), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The reply is first parsed only into the generic Result to read code and msg,
                    // and the full bean is parsed only when the code is "000000".
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        GradeDetailBean gradeDetailBean = gson.fromJson(result, GradeDetailBean.class);
                        if (gradeDetailBean.getData() != null) {
                            setData(gradeDetailBean.getData());
                        }
                    } else if("888888".equals(result1.getCode())){
                        // Logs the session out locally, sets RESULT_LOGIN as this activity's
                        // result for its caller, and starts LoginActivity in a new task with
                        // "from" set to "result".
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(GradeDetialActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }else {
                        // Any other code shows the reply's msg, and the leading "" shows "null"
                        // rather than failing when msg is missing.
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged, with no retry and no message for the user.
                Log.d(TAG, "error: " + error);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail is fetched again only when both the result code is RESULT_OK and the request
        // code equals Contants.RESULT_LOGIN.
        if (resultCode == RESULT_OK){
            if (requestCode == Contants.RESULT_LOGIN){
                getData(gradingId, status);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    /**
     * Holds the row views of item_grade_detial, so binding does not have to search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView img;
        private TextView type;
        private TextView spec;
        private TextView total;
        private TextView release;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            type = itemView.findViewById(R.id.type);
            spec = itemView.findViewById(R.id.spec);
            total = itemView.findViewById(R.id.total);
            release = itemView.findViewById(R.id.release);
        }
    }

    /**
     * Binds the grading results to rows. It reaches the activity through a WeakReference and skips
     * binding once the activity is no longer reachable.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<GradeDetailBean.DataBean.GradingResultsBean> moreList;
        private WeakReference<GradeDetialActivity> reference;
        private OnItemClickListener mOnItemClickListener;

        public MyAdapter(GradeDetialActivity context, List<GradeDetailBean.DataBean.GradingResultsBean> moreList) {
            this.moreList = moreList;
            reference = new WeakReference<>(context);
        }

        public void setNewData(List<GradeDetailBean.DataBean.GradingResultsBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_detial, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            // When the activity is gone or the list is empty, nothing is bound, and a recycled row
            // keeps its old contents and listeners.
            if (reference.get() != null && moreList != null && moreList.size() > 0) {
                mViewHolder.itemView.setOnClickListener(view -> {
                    // A row click is forwarded only when isCanClick accepts it and a listener has
                    // been set through setOnItemClickListener.
                    if (isCanClick(view) && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                mViewHolder.release.setOnClickListener(view -> {
                    if (!ClickUtils.isFastDoubleClick(view)) {
                        // The release button only shows a fixed toast, and only when
                        // ClickUtils.isFastDoubleClick does not report a repeated tap.
                        reference.get().showToast("立即发布");
                    }
                });
                mViewHolder.type.setText(moreList.get(position).getGoodsTypeName());
                mViewHolder.spec.setText(moreList.get(position).getSpecDetailName());
                mViewHolder.total.setText("" + moreList.get(position).getWeight() + moreList.get(position).getUnit());
                GlideUtils.loadImg(reference.get().getApplicationContext(), moreList.get(position).getFile(), mViewHolder.img);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as 0 rows, so getItemCount is safe before setNewData is first
            // called.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 0;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so RecyclerView never reuses a holder made
            // for one position at another position.
            return position;
        }

    }

    /**
     * Receives the adapter position of the row that was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
