/*
 * Lists the stores the user follows and lets the user unfollow a store or open it. getData fetches
 * the list at creation. It runs again from onActivityResult when requestCode is
 * Contants.RESULT_LOGIN and the result is RESULT_OK. The inner MyAdapter starts with null data,
 * which shows one no-data row, until a successful getData hands it the list through setNewData.
 * Unfollowing asks for confirmation, then calls cancelAttention on the activity. On success,
 * cancelAttention removes the row.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.AttentionStorBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

public class AttentionStorActivity extends BaseActivity {
    private static final String TAG = AttentionStorActivity.class.getSimpleName();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), true);
        setContentView(R.layout.activity_bill);
        baseView =findViewById(R.id.baseView);
        initView();
        getData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.attention_stor));

        RecyclerView recyclerView = findViewById(R.id.bill_list);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        recyclerView.setLayoutManager(new LinearLayoutManager(AttentionStorActivity.this));
        myAdapter = new MyAdapter(this, null);
        recyclerView.setAdapter(myAdapter);
    }

    /**
     * For viewType -1, the no-data row, none of the child views are looked up, so every field
     * stays null.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView cancel, attention_num; // 取消按钮，关注人数
        private TextView name, ac_1, ac_2;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                ac_1 = itemView.findViewById(R.id.ac_1);
                ac_2 = itemView.findViewById(R.id.ac_2);
                cancel = itemView.findViewById(R.id.cancel);
                attention_num = itemView.findViewById(R.id.attention_num);
            }

        }
    }

    /**
     * An inner class, so it calls the activity's isCanClick and showDiaPop directly. Network calls
     * and contexts go through the weak reference.
     */
    class MyAdapter extends RecyclerView.Adapter {
        List<AttentionStorBean.DataBean> mListData;
        WeakReference<AttentionStorActivity> reference;

        public MyAdapter(AttentionStorActivity activity, List<AttentionStorBean.DataBean> dataList) {
            mListData = dataList;
            reference = new WeakReference<>(activity);
        }

        //加载新数据
        public void setNewData(List<AttentionStorBean.DataBean> dataBeans) {
            mListData = dataBeans;
            notifyDataSetChanged();
        }

        // 删除这条数据
        private void removeItem(int position) {
            if (mListData != null && mListData.size() > 0) {
                mListData.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_stor, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            if (reference.get() == null) {
                return;
            }
            // The placeholder row has no child views to fill.
            if (getItemViewType(position) == -1) {
                return;
            }
            if (mListData != null && mListData.size() > 0 && mListData.get(position) != null) {
                // 取消关注
                holder1.cancel.setOnClickListener(v -> {
                    if (isCanClick(v)) {
                        showDiaPop("取消收藏", "", new PopDiaCallBack() {
                            @Override
                            public void callBack() {
                                // Uses the position captured at bind time to pick the id and later
                                // the row to remove.
                                reference.get().cancelAttention(mListData.get(position).getId(), position);
                            }
                        });
                    }
                });

                //进入店铺
                holder1.itemView.setOnClickListener(v -> {
                    if (isCanClick(v)) {
                        Intent intent = new Intent(reference.get().getApplicationContext(), StoreActivity.class);
                        intent.putExtra("id", "" + mListData.get(position).getStoreId());
                        intent.putExtra("from", "other");
                        reference.get().startActivity(intent);
                    }
                });

                GlideUtils.loadImg(reference.get().getApplicationContext(), mListData.get(position).getImg(), holder1.img);

                holder1.name.setText(mListData.get(position).getStoreName());
                // 关注人数
                holder1.attention_num.setText("关注人数:" + mListData.get(position).getCountPerson());

                if (mListData.get(position).isAuthorCompany()) {
                    holder1.ac_1.setVisibility(View.VISIBLE);
                } else {
                    holder1.ac_1.setVisibility(View.GONE);
                }

                if (mListData.get(position).isAuthorPerson()) {
                    holder1.ac_2.setVisibility(View.VISIBLE);
                } else {
                    holder1.ac_2.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns 1 for a null or empty list, so the placeholder row is always shown then.
         */
        @Override
        public int getItemCount() {
            if (mListData != null && mListData.size() > 0) {
                return mListData.size();
            }
            return 1;
        }

        /**
         * Returns the position itself as the type, so each data row has its own view type. A
         * holder is therefore reused only for the same position. -1 marks the empty state.
         */
        @Override
        public int getItemViewType(int position) {
            if (mListData != null && mListData.size() > 0) {
                return position;
            } else {
                return -1;
            }
        }

    }


    // 取消关注
    final void cancelAttention(Long id, int position) {
        String url = HTTP_URL.ATTENTION_STOR_CANCEL;
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("id", "" + id);

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String response) {
                Log.d(TAG, "result: " + response);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(response, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        // Removes the row whose cancel button started this call.
                        myAdapter.removeItem(position);
                    } else if ("888888".equals(bean.getCode())) {
                        // Unlike getData, this only logs out and shows a toast. It does not open
                        // the login screen.
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String response) {
                Log.d(TAG, "error: " + response);

            }
        });
    }

    // 获取数据
    private void getData() {
        String url = HTTP_URL.ATTENTION_STOR;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String response) {
                Log.d(TAG, "result: " + response);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(response, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        // The body is parsed twice: first as Result to read the code, then as
                        // AttentionStorBean for the list. Null data leaves the adapter unchanged,
                        // so the placeholder stays.
                        AttentionStorBean bean1 = gson.fromJson(response, AttentionStorBean.class);
                        if (bean1.getData() != null) {
                            myAdapter.setNewData(bean1.getData());
                        }
                    } else if ("888888".equals(bean.getCode())) {
                        MyApp.getInstance().loginOut();
                        // Reports Contants.RESULT_LOGIN to the caller and opens the login screen.
                        // This screen stays open underneath.
                        Intent intent = new Intent(AttentionStorActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String response) {
                Log.d(TAG, "error: " + response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only for this request and result pair. Other results are ignored.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so MobclickAgent pairs the page
        // visit.
        MobclickAgent.onPageStart("AttentionStorActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AttentionStorActivity");
        MobclickAgent.onPause(this);
    }
}
