/*
 * Shows the detail of one record chosen by the "id" intent extra: after a 500 ms delay it queries
 * the detail endpoint, parses the JSON with Gson and hands the data object to the adapter. The
 * adapter draws one header row at position 0 with the record's text fields, then one row per
 * attachment image. Tapping an image row opens ShowImgVideoActivity with every attachment path and
 * the tapped index. Page analytics are started in onResume and ended in onPause.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.IllegalDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 违规详情
 */
public class IllegalDetailActivity extends BaseActivity {
    private static final String TAG = IllegalDetailActivity.class.getSimpleName();
    private SlideRecyclerView bill_list;
    private MyAdapter myAdapter;
    /**
     * Both are read from the launching intent in onCreate, and id is sent as the defensiveCheatId
     * query parameter.
     */
    private String id, phone;

    /**
     * One holder class serves both row types, but only the views of its own type are looked up, so
     * the other type's fields stay null and binding must only touch fields that match
     * getItemViewType.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, phone, time, tool, spec_type, account, price, address, carid, idcard, remark;
        private LinearLayout base_imgs;
        private ImageView img;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            // Type 1 is the header layout with the text fields, and any other type is an
            // attachment row with an image container.
            if (viewType == 1) {
                name = itemView.findViewById(R.id.name);
                phone = itemView.findViewById(R.id.phone);
                tool = itemView.findViewById(R.id.tool);
                account = itemView.findViewById(R.id.account);
                price = itemView.findViewById(R.id.price);
                time = itemView.findViewById(R.id.time);
                address = itemView.findViewById(R.id.address);
                spec_type = itemView.findViewById(R.id.spec_type);
                carid = itemView.findViewById(R.id.carid);
                idcard = itemView.findViewById(R.id.idcard);
                remark = itemView.findViewById(R.id.remark);
            } else {
                base_imgs = itemView.findViewById(R.id.base_imgs);
                img = itemView.findViewById(R.id.img);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_illegal_detail);
        baseView = findViewById(R.id.baseView);

        // A missing extra gives null here, and getData's id+"" then sends the text "null".
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        initView();

        // The request runs on the UI thread 500 ms after onCreate, once initView has already
        // attached the adapter.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 500);
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }

        });
        ((TextView) findViewById(R.id.title)).setText("违规详情");

        bill_list = findViewById(R.id.bill_list);
        bill_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, so getItemCount returns 1 and a blank header row is
        // shown until setNewData arrives.
        myAdapter = new MyAdapter(IllegalDetailActivity.this, null);
        bill_list.setAdapter(myAdapter);
        bill_list.setHasFixedSize(true);
        bill_list.setNestedScrollingEnabled(false);

    }

    /**
     * Issues the detail request, and on success replaces the adapter's data, which triggers a full
     * rebind of the header and the attachment rows.
     */
    private void getData() {
        RequestParams params = new RequestParams(HTTP_URL.Illegal_detail);
        params.addQueryStringParameter("defensiveCheatId",id+"");
        params.addQueryStringParameter("phone","");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                // The body is parsed twice: first as a generic Result to read code and msg, then
                // as IllegalDetailBean only when the code is "000000". Any parse or null error is
                // caught and printed, and the list stays as it was.
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        IllegalDetailBean bean = gson.fromJson(result, IllegalDetailBean.class);

                        // A null data field leaves the previous contents in place.
                        if (bean.getData() != null) {
                            myAdapter.setNewData(bean.getData());
                        }

                    }else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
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

    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * The activity is held weakly, and binding checks that it is still reachable before using
         * its context.
         */
        private WeakReference<IllegalDetailActivity> reference;
        private IllegalDetailBean.DataBean mListData;

        public MyAdapter(IllegalDetailActivity activity, IllegalDetailBean.DataBean listData) {
            this.mListData = listData;
            reference = new WeakReference<>(activity);
        }

        /**
         * Swaps in the whole record and redraws every row, because the row count depends on the
         * attachment list size.
         */
        public void setNewData(IllegalDetailBean.DataBean data) {
            this.mListData = data;
            notifyDataSetChanged();
        }

        public IllegalDetailBean.DataBean getData() {
            return mListData;
        }


        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_illegal_detail_head, parent, false), viewType);
            } else {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_illegal_detail, parent, false), viewType);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Binding stops here once the weakly held activity has been collected.
            if (reference.get() == null) return;
            if (mListData != null) {
                if (getItemViewType(position) == 1) {
                    holder.name.setText(mListData.getName());
                    holder.phone.setText(mListData.getPhone());
                    holder.time.setText(mListData.getEventTime());
                    holder.tool.setText(mListData.getTool());
                    holder.account.setText(mListData.getAccount());
                    // The amount is shown after a yuan sign, with no formatting of its own.
                    holder.price.setText("￥"+mListData.getAmt());
                    holder.address.setText(mListData.getEventAddress());
                    holder.spec_type.setText(mListData.getLable());
                    holder.carid.setText(mListData.getCarCode());
                    holder.idcard.setText(mListData.getIdCard());
                    holder.remark.setText(mListData.getEventRemark());

                } else {
                    // The attachment index is the position minus one because the header takes
                    // position 0, so position 3 shows attachment 2.
                    int min = position - 1;

                    // With an empty or null list getItemCount returns 1, so this branch is only
                    // reached when attachments exist.
                    if(mListData.getSysDefensiveCheatAttachmentInfoList()!=null && mListData.getSysDefensiveCheatAttachmentInfoList().size()>0){
                        List<IllegalDetailBean.DataBean.SysDefensiveCheatAttachmentInfoListBean> imgs = mListData.getSysDefensiveCheatAttachmentInfoList();
                        try {
                            // The container height is set to wrap content so it follows the image
                            // as it is loaded to fit the width.
                            ViewGroup.LayoutParams layoutParams = holder.base_imgs.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.base_imgs.setLayoutParams(layoutParams);
                            GlideUtils.loadIntoUseFitWidth(reference.get().getApplicationContext(),imgs.get(min).getFilePath(), holder.img);
                            // The listener rebuilds the path list from the current data on each
                            // tap, so the viewer gets every attachment in order, together with
                            // this row's index.
                            holder.itemView.setOnClickListener((v) -> {
                                Intent intent = new Intent(reference.get().getApplicationContext(),ShowImgVideoActivity.class);

                                ArrayList<String> imgList = new ArrayList<>();
                                for(int i = 0;i<mListData.getSysDefensiveCheatAttachmentInfoList().size();i++){
                                    imgList.add(mListData.getSysDefensiveCheatAttachmentInfoList().get(i).getFilePath());
                                }
                                intent.putExtra("urls",imgList);
                                intent.putExtra("index",min);
                                // A fixed tag is passed to the viewer under this key, and this
                                // class uses it in no other way.
                                intent.putExtra("news_id","htnxImg");
                                IllegalDetailActivity.this.startActivity(intent);
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }

        @Override
        public int getItemCount() {
            // The header row is always counted, so with null data or no attachments the count is
            // 1, and with 3 attachments it is 4.
            if (mListData == null) return 1;
            else if (mListData.getSysDefensiveCheatAttachmentInfoList() == null || mListData.getSysDefensiveCheatAttachmentInfoList().size() <= 0)
                return 1;
            else {
                return mListData.getSysDefensiveCheatAttachmentInfoList().size() + 1;
            }
        }

        //第一项为头部信息，其余为附件图片
        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header (type 1), and every later position is an image row
            // (type 2).
            if (position == 0) {
                return 1;
            } else return 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IllegalDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session timing begun in onResume, using the same page name.
        MobclickAgent.onPageEnd("IllegalDetailActivity");
        MobclickAgent.onPause(this);
    }
}
