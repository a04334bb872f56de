/*
 * Shows a list of replies to the user's comments and lets the user answer one of them from a
 * shared input bar at the bottom. onCreate binds the views and the adapter first, then fetches the
 * list, because the fetch callback writes into myAdapter. Tapping a row's reply button sends that
 * row's id back through replyCallBack, which opens the input bar; the editor action then posts the
 * typed text with that id. On a success code the bar is hidden and cleared again, so the input bar
 * is the only state shared between rows.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.FindDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class MyReplyActivity extends BaseActivity {

    private final String TAG = "MyReplyActivity";

    RelativeLayout base_reply_lay;
    RecyclerView reply_list;
    MyAdapter myAdapter;

    /**
     * Handed to the adapter when it is built; setNewData later replaces the adapter's own
     * reference, not this field.
     */
    List<FindDetailBean.DataBean.ListBean> replylist;

    /**
     * Single input shared by every row; each reply tap points it at a new answer id.
     */
    EditText base_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(MyReplyActivity.this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_my_reply);
        baseView=findViewById(R.id.baseView);

        initView();

        // Must come after initView, since the response handler calls myAdapter.setNewData.
        getReplyList();

    }

    private void setData() {
        reply_list.setLayoutManager(new LinearLayoutManager(this));
        myAdapter=new MyAdapter(this, replylist);
        reply_list.setAdapter(myAdapter);
        // Disabling nested scrolling lets an enclosing scroll container drive the list instead of
        // the RecyclerView scrolling on its own.
        reply_list.setHasFixedSize(true);
        reply_list.setNestedScrollingEnabled(false);


        // Each reply tap sets a new editor-action listener, replacing the previous one, so sending
        // always uses the id of the row tapped last.
        myAdapter.setReplyListener(new replyCallBack() {
            @Override
            public void callBack(int answerId) {
                base_reply_lay.setVisibility(View.VISIBLE);

                MyUtils.openKeybord(base_reply,MyReplyActivity.this);
                base_reply.setFocusable(true);
                base_reply.requestFocus();
                base_reply.setOnEditorActionListener((v, actionId, event) -> {
                    // Only editor action id 4 sends; returning true consumes every action,
                    // including ones that do not send.
                    if (actionId == 4) {
                        //回复评论
                        getZanOrAnswer(null,null,4,0,answerId);
                    }
                    return true;
                });
            }
        });
    }

    private void initView(){

        findViewById(R.id.back).setOnClickListener(view -> {
            // The screen closes only when the BaseActivity check lets this click through.
            if (isCanClick(view))
                MyReplyActivity.this.finish();
        });

        base_reply=findViewById(R.id.base_reply);
        base_reply_lay=findViewById(R.id.base_reply_lay);

        reply_list=findViewById(R.id.reply_list);
        // Runs after reply_list is found, because setData configures that view.
        setData();

    }

    //赞，回复
    private void getZanOrAnswer(TextView reply_like, ImageView commentLike, int type,int wzId,int answerId){
        // Posts a reply. Called with null views, type 4 and wzId 0, so questionId is sent as "0"
        // and the two view arguments and type are not read here.
        RequestParams params=new RequestParams("http://api.example/user/question/comment");

        params.addQueryStringParameter("questionId",""+wzId);
        // A zero id becomes an empty parameter instead of "0"; for example answerId 17 sends "17"
        // and answerId 0 sends "".
        params.addQueryStringParameter("answerId",(answerId==0 ?"":""+answerId));
        params.addQueryStringParameter("content",""+ base_reply.getText().toString().trim());

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                    Result resjson=gson.fromJson(result,Result.class);
                    // Only code "000000" counts as success: the bar is hidden, the text cleared
                    // and the keyboard closed, while any other code keeps the typed text and shows
                    // the server message.
                    if("000000".equals(resjson.getCode())){
                        base_reply_lay.setVisibility(View.GONE);
                        base_reply.setText("");
                        MyUtils.closeKeybord(base_reply,MyReplyActivity.this);
                    }else {
                        showToast(""+resjson.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
            }
        });
    }


    private void getReplyList(){
        RequestParams params=new RequestParams("http://api.example/user/question/answer-info-get?questionId=");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try{
                    FindDetailBean resbean=gson.fromJson(result, FindDetailBean.class);
                    if("000000".equals(resbean.getCode())){
                        if(resbean.getData()!=null){
                            // A null data object or an empty list leaves the adapter's current
                            // rows untouched, so an empty result does not clear the screen.
                            if(resbean.getData().getList()!=null && resbean.getData().getList().size()>0){

                                myAdapter.setNewData(resbean.getData().getList());

                            }
                        }
                    }else {
                        showToast(""+resbean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+error);
            }
        });
    }


    /**
     * Passes the tapped row's id from the adapter to the activity, which treats it as the answerId
     * of the reply.
     */
    public interface replyCallBack {
        void callBack(int wzId);
    }


    private static class MyAdapter extends RecyclerView.Adapter{

        private Context mContext;
        private List<FindDetailBean.DataBean.ListBean> replyList;
        private replyCallBack replyCallBack;

        public  MyAdapter(Context mContext, List<FindDetailBean.DataBean.ListBean> replyList){
            this.mContext=mContext;
            this.replyList=replyList;
        }

        /**
         * Replaces the list reference rather than copying it and redraws every row.
         */
        public void setNewData(List<FindDetailBean.DataBean.ListBean> replyList){
            this.replyList=replyList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reply, parent, false),viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder=(MyViewHolder) holder;
            // Rows are bound only when the list has entries and the item is non-null; otherwise
            // the inflated layout keeps its default content.
            if(replyList!=null && replyList.size()>0){
                if(replyList.get(position)!=null){
                    FindDetailBean.DataBean.ListBean mBean=replyList.get(position);

                    // Both image views show the same ico URL, the first through loadRound and the
                    // second through loadRoundImg.
                    GlideUtils.loadRound(mContext,mBean.getIco(),myHolder.mImg);
                    GlideUtils.loadRoundImg(mContext,mBean.getIco(),myHolder.sic_img);

                    myHolder.name.setText("当前动态的作者");
                    myHolder.time.setText("2019-03-14 19:45:37");
                    myHolder.content.setText("回复 " + "@我 " + "：  " + "这条评论回复我的内容");

                    myHolder.my_reply.setText(" @我 回复 @xx"+" ： "+"这个内容很不错");
                    myHolder.sic_name.setText("原文作者");
                    myHolder.sic_content.setText("原文发布的内容");

                    // A row click only runs the double-click check and does nothing further.
                    myHolder.itemView.setOnClickListener(v -> {
                        boolean isfast= ClickUtils.isFastDoubleClick(myHolder.itemView);
                        if(isfast){
                            return;
                        }
                    });

                    // Fast repeated taps are dropped; otherwise the row's id goes to the listener,
                    // and nothing happens if no listener has been set.
                    myHolder.reply.setOnClickListener(v -> {
                        boolean isfast= ClickUtils.isFastDoubleClick(v);
                        if(isfast){
                            return;
                        }
                        if(replyCallBack!=null){
                            replyCallBack.callBack(mBean.getId());
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // A null list reports 10 rows, which onBindViewHolder leaves unbound; a non-null list
            // reports its real size, so an empty list shows nothing.
            if(replyList==null){
                return 10;
            }else {
                return replyList.size();
            }
        }

        /**
         * Returning the position gives every row its own view type, so a holder is reused only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public void setReplyListener(replyCallBack replyListener){
            this.replyCallBack=replyListener;
        }


        private static class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImg,sic_img;
            private TextView name,time,content;
            private TextView reply,my_reply,sic_name,sic_content;

            /**
             * viewType is accepted but not read; each view is found once here so binding does no
             * lookups.
             */
            public MyViewHolder(View itemView, int viewType) {
                super(itemView);
                mImg= itemView.findViewById(R.id.img);
                name= itemView.findViewById(R.id.name);
                time= itemView.findViewById(R.id.time);
                content= itemView.findViewById(R.id.content);
                reply= itemView.findViewById(R.id.reply);
                my_reply= itemView.findViewById(R.id.my_reply);
                sic_img= itemView.findViewById(R.id.sic_img);
                sic_name= itemView.findViewById(R.id.sic_name);
                sic_content= itemView.findViewById(R.id.sic_content);

            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end both use TAG, so the analytics page is timed from onResume to
        // onPause.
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
