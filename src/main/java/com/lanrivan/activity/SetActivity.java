/*
 * Builds the settings screen: a RecyclerView of six fixed labels plus a logout button. On a tap,
 * MyAdapter picks an action by comparing the row's label text. It opens one of four screens,
 * confirms and clears the app cache directory, or opens the share panel through ShareUtil with the
 * activity's umShareListener, which turns the share outcome into a toast. Logout goes through a
 * confirmation dialog whose callback clears the login through MyApp and replaces this screen with
 * LoginActivity.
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

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.ShareBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.DataCleanManager;
import com.lanrivan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表
 */

public class SetActivity extends BaseActivity {
    private RecyclerView set_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_set);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
         findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {         // 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.set_exit)).setOnClickListener(v->{
            if (isCanClick(v)) {
                // The callback handed to showDiaPop performs the logout; finish() after starting
                // LoginActivity removes the settings screen from the back stack.
                showDiaPop("退出登录", "", new BaseActivity.PopDiaCallBack() {
                    @Override
                    public void callBack() {
                        MyApp.getInstance().loginOut();
                        startActivity(new Intent(SetActivity.this, LoginActivity.class));
                        finish();
                    }
                });
            }

        });

        set_list = (RecyclerView)findViewById(R.id.set_list);
        // Row order here is display order, and the click handler matches on these exact strings,
        // so renaming an entry means changing its comparison in onBindViewHolder too.
        List<String> mListData = new ArrayList<>();

        mListData.add("常见问题");
        mListData.add("意见反馈");
        mListData.add("关于我们");
        mListData.add("用户协议");
        mListData.add("清除缓存");
        mListData.add("推荐应用给朋友");

        set_list.setLayoutManager(new LinearLayoutManager(this));
        set_list.setAdapter(new MyAdapter(this,mListData));

    }

    private class MyAdapter extends RecyclerView.Adapter{
        private List<String> mListData;
        /**
         * Held weakly; onBindViewHolder and initShare return early when reference.get() is null.
         */
        private WeakReference<SetActivity> reference;

        public MyAdapter(SetActivity baseActivity,List<String> pmListData){
            mListData = pmListData;
            reference = new WeakReference<>(baseActivity);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is passed as MyViewHolder's position argument, which the holder does not
            // store; the holder looks up only the set_tv label.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set,parent,false),viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (reference.get() == null) {
                return;
            }

            // The click listener reads mListData.get(position) when tapped, using the position
            // captured at bind time, and picks the action by comparing that label with the fixed
            // strings.
            if(mListData!=null && mListData.size()>0){
                myViewHolder.set_tv.setText(mListData.get(position));

                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("常见问题".equals(mListData.get(position))){
                            reference.get().startActivity(new Intent(reference.get().getApplicationContext(), FAQActivity.class));
                        } else if("意见反馈".equals(mListData.get(position))){
                            reference.get().startActivity(new Intent(reference.get().getApplicationContext(), FeedBackActivity.class));
                        } else if("关于我们".equals(mListData.get(position))){
                            reference.get().startActivity(new Intent(reference.get().getApplicationContext(), AboutActivity.class));
                        } else if("用户协议".equals(mListData.get(position))){
                            reference.get().startActivity(new Intent(reference.get().getApplicationContext(), UseragreementActivity.class));
                        } else if("清除缓存".equals(mListData.get(position))){
                            reference.get().showDiaPop( "清楚缓存", "", new PopDiaCallBack() {
                                @Override
                                public void callBack() {
                                    try {
                                        // The size is read before deleting, so the toast reports
                                        // how much was freed. When it equals "0M" the delete is
                                        // skipped and the toast still shows that value. Any
                                        // exception from sizing or deleting is printed, and then
                                        // no toast appears.
                                        String cacheSize = DataCleanManager.getCacheSize(new File("/data/data/" + reference.get().getPackageName() + "/cache"));
                                        if(!"0M".equals(cacheSize)){
                                            DataCleanManager.deleteFolderFile("/data/data/" + reference.get().getPackageName() + "/cache", true);
                                            getCacheSize();
                                        }
                                        reference.get().showToast("已清除"+cacheSize);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }else if("推荐应用给朋友".equals(mListData.get(position))){
                            initShare();
                        }
                    }
                });
            }
        }

        public void initShare(){
            if (reference.get() == null) {
                return;
            }
            ShareBean shareBean = new ShareBean();
            // The share payload is a fixed title, message, download-page URL and the launcher
            // icon. ShareUtil.openShare receives this activity and its umShareListener, so the
            // result comes back here as a toast.
            shareBean.setTitle("【虾娃APP】617龙虾节，盛大开启");
            shareBean.setContent("请你免费吃虾！你消费，我免单，买得越多，免得越多。速来围观！");
            String local = "http://www.app-share.example/app_download/mapp.html";
            shareBean.setUrl(local);
            shareBean.setImgDrawable(R.mipmap.ic_launcher);

            ShareUtil.openShare(SetActivity.this,shareBean,reference.get().umShareListener);
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView set_tv;

        public MyViewHolder(View itemView, int position) {
            super(itemView);
            set_tv = (TextView) itemView.findViewById(R.id.set_tv);
        }
    }

    /**
     * Receives the share outcome: success, error and cancel each show their own toast. The error
     * also logs the throwable's message when one is given, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            showToast("分享成功");


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(" 分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消分享");
        }

        @Override
        public void onStart(final SHARE_MEDIA platform) {
        }

    };

    /**
     *计算缓存的大小
     */
    private void getCacheSize() {
        try {
            // Reads the size of the same cache directory that the clear action deletes; exceptions
            // are printed and ignored.
            File file = new File("/data/data/" + getPackageName() + "/cache");
            DataCleanManager.getCacheSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart matches the one given to onPageEnd in onPause, so
        // Umeng pairs them into one timed visit.
        MobclickAgent.onPageStart("SetActivity");
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetActivity");
        MobclickAgent.onPause(this);
    }

}
