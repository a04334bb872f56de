/*
 * Shows one question passed in through the intent, with its attachments in a three-column grid and
 * a list of replies, each of which can carry a collapsible set of nested answers. onCreate reads
 * the question and wires the views in initView. It then fills the header and listeners in setData
 * and fetches replies with getReplyList, which pushes them into the reply adapter. Likes and new
 * comments all go through getZanOrAnswer, which posts a request; on a success code it either hands
 * back to a CallBack that flips the local like state or clears the input and reloads replies. Like
 * and reply counts on screen are adjusted locally from the displayed text rather than re-read from
 * the server.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.EssayBean;
import com.lanrivan.bean.FindDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Shared state is the question in listBean and the reply adapter in myAdapter. The reply adapter
 * is created in setData, so getReplyList must not run before it.
 */
public class FindDetailActivity extends BaseActivity {

    private static final String TAG = FindDetailActivity.class.getSimpleName();
    private EditText base_reply;
    private ImageView img;
    private ImageView reply_img;
    ImageView zan_img;
    private RecyclerView reply_list;
    private RecyclerView reply_imgs_list;
    private TextView name;
    private TextView time;
    private TextView content;
    private TextView titleView;
    private TextView reply_num;
    TextView zan_num;
    private EditText et_reply;
    private List<FindDetailBean.DataBean.ListBean> replylist;
    private MyAdapter myAdapter;
    private RelativeLayout base_reply_lay;
    private RelativeLayout bottom_lay;
    /**
     * Question shown by this screen, read from the "listBean" parcelable extra. Its liked flag is
     * flipped locally after each successful like request, so the next tap moves the count the
     * other way.
     */
    EssayBean.DataBean.ListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set first, then the tint manager, base view and title bar are
        // all painted white.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor (R.color.theme_bg), 1);
        setContentView(R.layout.activity_find_detail);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View viewById = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        viewById.setBackgroundColor(getResources().getColor(R.color.white));
        listBean = getIntent().getParcelableExtra("listBean");
        initView();
        // With no question in the intent, nothing is filled or fetched and no like or reply
        // listeners are attached.
        if(listBean != null){
            setData(listBean);
            // Must follow setData, because getReplyList's success path writes into myAdapter,
            // which setData creates.
            getReplyList(listBean.getId());
        }
    }

    /**
     * Fills the header from the question and installs every like and reply listener for the
     * question. It also creates myAdapter, so it must run before any reply data arrives.
     */
    private void setData(EssayBean.DataBean.ListBean listBean) {
        GlideUtils.loadImg(this,listBean.getIco() , img);
        name.setText(listBean.getUserName());
        titleView.setText(listBean.getTitle());
        time.setText(listBean.getCreateTime());
        content.setText(listBean.getContent());
        reply_num.setText(""+listBean.getAnswerCnt());
        zan_num.setText(""+listBean.getLikeCnt());
        // The initial like look comes from the question's liked flag: red text and a filled icon
        // when liked, grey and an outline otherwise.
        if(listBean.isLiked()){
            zan_num.setTextColor(getResources().getColor(R.color.red));
            zan_img.setImageResource(R.drawable.zan_list_on);
        } else {
            zan_num.setTextColor(getResources().getColor(R.color.tvc75));
            zan_img.setImageResource(R.drawable.zan_list);
        }

        reply_list.setLayoutManager(new LinearLayoutManager(this));
        // The reply adapter starts in mode 2 with no data; rows arrive later through setNewData.
        myAdapter = new MyAdapter(this, null, null,2);
        reply_list.setAdapter(myAdapter);
        reply_list.setHasFixedSize(true);
        reply_list.setNestedScrollingEnabled(false);

        // Fired when a reply or a nested answer is tapped, with that item's id. The bottom bar is
        // swapped for the reply box and the keyboard opened. Each tap installs a fresh editor
        // listener, so the send action posts a type 4 comment tied to the most recently tapped id.
        myAdapter.setReplyListener(new replyCallBack() {
            @Override
            public void callBack(int id) {
                bottom_lay.setVisibility(View.GONE);
                base_reply_lay.setVisibility(View.VISIBLE);
                MyUtils.openKeybord(base_reply,FindDetailActivity.this);
                base_reply.setFocusable(true);
                base_reply.requestFocus();
                base_reply.setOnEditorActionListener((v, actionId, event) -> {
                    // 4 is the value of EditorInfo.IME_ACTION_SEND. Returning true consumes every
                    // editor action, not only send.
                    if (actionId == 4) {
                        getZanOrAnswer(reply_num,reply_img,4,listBean.getId(), id,null);
                    }
                    return true;
                });

            }
        });

        // Tapping the heart sends a type 1 like request, and only a success response runs the
        // callback that flips the local state. Example: a count of 5 while liked becomes 4 and
        // grey; 0 while not liked becomes 1 and red; a decrement reaching 0 or below is pinned to
        // "0".
        zan_img.setOnClickListener(v -> {
            getZanOrAnswer(zan_num,zan_img,1,listBean.getId(),0,new CallBack(){
                @Override
                public void callBack(int type) {
                    if(type == 1){
                        // The liked flag decides the direction, so it must change in step with the
                        // label, or the next tap would move the count the wrong way.
                        if(listBean != null && listBean.isLiked()){
                            if(Integer.valueOf(zan_num.getText().toString().trim()) - 1 <= 0){
                                zan_num.setText("0");
                            } else
                                zan_num.setText(""+(Integer.valueOf(zan_num.getText().toString().trim()) - 1));
                            zan_num.setTextColor(getResources().getColor(R.color.tvc75));
                            zan_img.setImageResource(R.drawable.zan_list);
                            listBean.setLiked(false);
                        } else {
                            listBean.setLiked(true);
                            if(Integer.valueOf(zan_num.getText().toString().trim()) + 1  <= 0){
                                zan_num.setText("0");
                            } else
                                zan_num.setText(""+(Integer.valueOf(zan_num.getText().toString().trim()) + 1));
                            zan_num.setTextColor(getResources().getColor(R.color.red));
                            zan_img.setImageResource(R.drawable.zan_list_on);
                        }
                    }
                }
            });
        });

        // Same handler as the heart icon, so tapping either view toggles the like.
        zan_num.setOnClickListener(v -> {
            getZanOrAnswer(zan_num,zan_img,1,listBean.getId(),0,new CallBack(){
                @Override
                public void callBack(int type) {
                    if(type == 1){
                        if(listBean != null && listBean.isLiked()){
                            if(Integer.valueOf(zan_num.getText().toString().trim()) - 1 <= 0){
                                zan_num.setText("0");
                            } else
                                zan_num.setText(""+(Integer.valueOf(zan_num.getText().toString().trim()) - 1));
                            zan_num.setTextColor(getResources().getColor(R.color.tvc75));
                            zan_img.setImageResource(R.drawable.zan_list);
                            listBean.setLiked(false);
                        } else {
                            listBean.setLiked(true);
                            if(Integer.valueOf(zan_num.getText().toString().trim()) + 1  <= 0){
                                zan_num.setText("0");
                            } else
                                zan_num.setText(""+(Integer.valueOf(zan_num.getText().toString().trim()) + 1));
                            zan_num.setTextColor(getResources().getColor(R.color.red));
                            zan_img.setImageResource(R.drawable.zan_list_on);
                        }
                    }
                }
            });
        });

        // Send on the bottom input posts a type 3 comment on the question itself; answerId 0
        // becomes an empty answerId parameter.
        et_reply.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 4) {
                getZanOrAnswer(reply_num,reply_img,3,listBean.getId(),0,null);
            }
            return true;
        });

    }

    /**
     * Looks up every view used later. It must run before setData, which uses these fields without
     * null checks.
     */
    private void initView() {
        // Back finishes the screen only when isCanClick lets the click through.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.detail));
        ((ImageView)findViewById(R.id.setting)).setVisibility(View.GONE);
        img = (ImageView)findViewById(R.id.img);
        name = (TextView)findViewById(R.id.name);
        titleView = (TextView)findViewById(R.id.tv_title);
        time = (TextView)findViewById(R.id.time);
        content = (TextView)findViewById(R.id.content);
        et_reply = (EditText)findViewById(R.id.et_reply);
        reply_num = (TextView)findViewById(R.id.reply_num);
        reply_img = (ImageView)findViewById(R.id.reply_img);
        zan_num = (TextView)findViewById(R.id.zan_num);
        zan_img = (ImageView)findViewById(R.id.zan_img);
        base_reply = (EditText)findViewById(R.id.base_reply);
        bottom_lay = (RelativeLayout)findViewById(R.id.bottom_lay);
        base_reply_lay = (RelativeLayout)findViewById(R.id.base_reply_lay);
        reply_imgs_list = (RecyclerView)findViewById(R.id.reply_imgs_list);
        reply_list = (RecyclerView)findViewById(R.id.reply_list);
        // Attachments use mode 1 of MyAdapter in a three-column grid, set up once and not
        // refreshed afterwards.
        reply_imgs_list.setLayoutManager(new GridLayoutManager(this,3));
        // listBean is read from the intent before initView runs; without it the image list
        // starts empty.
        reply_imgs_list.setAdapter(new MyAdapter(this,listBean != null ? listBean.getAttachments() : null,null,1));
        reply_imgs_list.setHasFixedSize(true);
        reply_imgs_list.setNestedScrollingEnabled(false);
    }


    /**
     * 点赞、回复
     * @param reply_num
     * @param type  type:1-点赞问题 2.点赞答案 3.回复问题 4.回复答案
     */
    private void getZanOrAnswer(TextView reply_num,ImageView view,int type,int id,int answerId,CallBack callBack){
        // The URL and id parameter name are chosen by type. Type 1 uses the question-like endpoint
        // with questionId, type 2 the answer-like endpoint with answerId. Types 3 and 4 override
        // both with the comment endpoint and questionId. Example: type 2 with id 17 sends
        // answerId=17.
        String urlTag = "questionId";
        String url;
        if(type == 1){
            url = "https://www.farmapp.example/user/question/question-like-update?" + id;
        } else {
            url = "https://www.farmapp.example/user/question/answer-like-update?" + id;
            urlTag = "answerId";
        }

        if (type == 3 || type == 4){
            urlTag = "questionId";
            url = "https://www.farmapp.example/user/question/comment";
        }

        RequestParams request  = new RequestParams(url);
        request.addQueryStringParameter(urlTag, ""+id);
        // Type 3 reads the bottom input and type 4 the pop-up reply box. In both, answerId 0 is
        // sent as an empty value, so a question-level comment names no answer.
        if(type == 3){
            request.addQueryStringParameter("answerId", answerId == 0 ? "" : ""+answerId);
            request.addQueryStringParameter("content", ""+et_reply.getText().toString().trim());
        }
        if(type == 4){
            request.addQueryStringParameter("answerId", answerId == 0 ? "" : ""+answerId);
            request.addQueryStringParameter("content", ""+base_reply.getText().toString().trim());
        }

        // All of onSucc sits in one try block, so a malformed body or an unparsable count label is
        // only logged, and the screen is left as it was.
        HttpUtils.postHttpRequest(request, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try{
                    Result result1 = gson.fromJson(result, Result.class);
                    // 000000 is the success code. 888888 logs the user out, and any other code
                    // shows the server's message as a toast.
                    if ("000000".equals(result1.getCode())) {
                        // Only like types invoke the callback, and only on success, so a failed
                        // like leaves the icon and count untouched.
                        if(type == 1 && callBack != null){
                            callBack.callBack(type);
                        }
                        if(type == 2 && callBack != null){
                            callBack.callBack(type);
                        }
                        // After a comment the input is cleared and the reply list reloaded. The
                        // reply_num passed in, the activity's counter, is raised by one locally,
                        // e.g. 7 becomes 8.
                        if(type == 3){
                            et_reply.setText("");
                            getReplyList(listBean.getId());
                            reply_num.setText(""+(Integer.valueOf(reply_num.getText().toString().trim()) + 1));//评论+1
                        }
                        // Also hides the pop-up reply box and restores the bottom bar that the
                        // reply callback swapped out.
                        if(type == 4){
                            bottom_lay.setVisibility(View.VISIBLE);
                            base_reply_lay.setVisibility(View.GONE);
                            base_reply.setText("");
                            getReplyList(listBean.getId());
                            reply_num.setText(""+(Integer.valueOf(reply_num.getText().toString().trim()) + 1));//评论+1
                        }

                        // The keyboard is closed after every success type, likes included.
                        MyUtils.closeKeybord(base_reply,FindDetailActivity.this);

                    } else if("888888".equals(result1.getCode())){
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(""+result1.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Network failures are only logged; nothing is shown to the user.
                Log.d(TAG, "error: " + error);
            }
        });
    }


    /**
     * Fetches the question's replies with a GET and hands them to myAdapter, which takes the new
     * list and redraws.
     */
    private void getReplyList(int id){
        RequestParams request  = new RequestParams("https://www.farmapp.example/user/question/answer-info-get?questionId=" + id);
        HttpUtils.getHttpRequest(request, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try{
                    FindDetailBean result1 = gson.fromJson(result, FindDetailBean.class);
                    if ("000000".equals(result1.getCode())) {
                        // A missing or empty list is ignored, so replies shown before stay on
                        // screen rather than being cleared.
                        if(result1.getData()!=null && result1.getData().getList() != null && result1.getData().getList().size()>0){
                            myAdapter.setNewData(result1.getData().getList());
                        }
                    } else if("888888".equals(result1.getCode())){
                        // Same code handling as getZanOrAnswer: 888888 logs out, and other codes
                        // show the message.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(""+result1.getMsg());
                    }
                }catch (Exception e){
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
     * Serves two lists by mode: type 1 shows attachment images and videos, and type 2 shows
     * replies with nested answers. Every position in one adapter has the same view type, equal to
     * the mode. The activity is held through a weak reference, and binding stops once it has been
     * cleared.
     */
    class MyAdapter extends RecyclerView.Adapter{
        private List<EssayBean.DataBean.ListBean.AttachmentsBean> mListData;
        private WeakReference<FindDetailActivity> reference;
        List<FindDetailBean.DataBean.ListBean> replyList;
        private replyCallBack replyCallBack;
        private int type; //1:图片   2：回复

        public MyAdapter(FindDetailActivity activity, List<EssayBean.DataBean.ListBean.AttachmentsBean> mListData, List<FindDetailBean.DataBean.ListBean> replyList, int type) {
            this.mListData = mListData;
            this.replyList = replyList;
            this.type = type;
            reference = new WeakReference<>(activity);
        }

        /**
         * Swaps in the caller's list object as the reply list and redraws every row.
         */
        public void setNewData(List<FindDetailBean.DataBean.ListBean> list){
            replyList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types other than 1 or 2 inflate the empty-data layout.
            if(viewType == 1){
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_img, parent, false),viewType);
            } else if (viewType == 2){
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_detail, parent, false),viewType);
            }
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false),viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Returns without binding once the weakly held activity is gone, leaving the recycled
            // row as it was.
            if(reference.get() == null){
                return;
            }
            if(getItemViewType(position) == 1){
                if(mListData!=null && mListData.size() > 0 && mListData.get(position) != null){
                    try {
                        // Paths ending in .mp4 or .ts, in any letter case, show the play overlay,
                        // and all others hide it. Both branches are needed because holders are
                        // reused.
                        if (mListData.get(position).getFilePath().toLowerCase()
                                .endsWith(".mp4") ||
                                mListData.get(position).getFilePath().toLowerCase()
                                        .endsWith(".ts")) {
                            viewHolder.img_btn.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_btn.setVisibility(View.GONE);
                        }
                        // Loaded with the application context and full disk caching, using the
                        // same drawable as placeholder and error image.
                        GlideApp.with(reference.get().getApplicationContext())
                                .load(mListData.get(position).getFilePath())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loadimg)
                                .error(R.drawable.loadimg)
                                .into(viewHolder.mImgview);
                        // Position is copied for the lambda. The viewer receives every attachment
                        // path plus this index, so it opens on the tapped item.
                        int index = position;
                        viewHolder.item_find_img_base.setOnClickListener(v -> {
                            Intent intent = new Intent(reference.get().getApplicationContext(),ShowImgVideoActivity.class);
                            List<String> imgUrls = new ArrayList<>();
                            for(int j = 0;j < mListData.size();j++){
                                imgUrls.add(mListData.get(j).getFilePath());
                            }
                            intent.putExtra("urls", (ArrayList<String>)imgUrls);
                            intent.putExtra("index", index);
                            intent.putExtra("news_id", "htnxImg");
                            reference.get().startActivity(intent);
                        });
                        // Each cell is a third of the screen width minus 5 dp, and is kept square.
                        // On a 1080-pixel-wide screen that is 360 px less the pixel size of 5 dp.
                        // The cast assumes the cell's parent is a LinearLayout.
                        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.item_find_img_base.getLayoutParams();
                        linearParams.width = MyUtils.getScreenWidth(reference.get().getApplicationContext())/3 - MyUtils.dp2px(reference.get().getApplicationContext(),5);
                        linearParams.height = MyUtils.getScreenWidth(reference.get().getApplicationContext())/3 - MyUtils.dp2px(reference.get().getApplicationContext(),5);
                        viewHolder.item_find_img_base.setLayoutParams(linearParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            } else if(getItemViewType(position) == 2){
                try {
                    if(replyList != null && replyList.size()>0){
                        // Shifts the position past the attachment rows when attachments are
                        // present. The reply adapter is built with null attachments, so here the
                        // position is used unchanged.
                        if(mListData != null){
                            position -= mListData.size();
                        }
                        // Guards against a list shorter than the position after the shift.
                        if(replyList.size()  > position && replyList.get(position) != null){
                            GlideUtils.Load(reference.get().getApplicationContext(),replyList.get(position).getIco(),viewHolder.mImg);
                            viewHolder.name.setText(""+replyList.get(position).getUserName());
                            viewHolder.reply.setText(""+replyList.get(position).getContent());
                            viewHolder.time.setText(""+replyList.get(position).getCreateTime());
                            // The total-replies label is hidden when the count is 0. Otherwise it
                            // is shown, subject to the nested-answer rules below.
                            viewHolder.reply_num.setText("共"+replyList.get(position).getAnswerCnt()+"条回复 >");
                            viewHolder.zan_num.setText(""+replyList.get(position).getLikeCnt());

                            if(replyList.get(position).getAnswerCnt() == 0 ){
                                viewHolder.reply_num.setVisibility(View.GONE);
                            } else
                                viewHolder.reply_num.setVisibility(View.VISIBLE);

                            // Each bind creates a new child adapter for the nested answers. It
                            // shares this adapter's reply callback, so tapping an answer opens the
                            // reply box with that answer's id.
                            if(replyList.get(position).getAnswers() != null && replyList.get(position).getAnswers().size() > 0){
                                viewHolder.child_lay.setVisibility(View.VISIBLE);
                                viewHolder.child_reply_list.setLayoutManager(new LinearLayoutManager(reference.get().getApplicationContext()));
                                MyChildAdapter myChildAdapter = new MyChildAdapter(reference.get(),replyList.get(position).getAnswers(),replyCallBack);
                                // Collapses only when more than 3 answers exist and all of them
                                // were delivered. Example: count 5 with 5 answers shows 3 plus the
                                // link; count 5 with 2 answers shows both and hides the link;
                                // count 3 shows all. This keeps the collapsed row count of 3 from
                                // exceeding the list size.
                                if(replyList.get(position).getAnswerCnt() <= 3 || (replyList.get(position).getAnswers().size() < replyList.get(position).getAnswerCnt())){
                                    myChildAdapter.setVisibleAll(true);
                                    viewHolder.reply_num.setVisibility(View.GONE);
                                } else {
                                    myChildAdapter.setVisibleAll(false);
                                    viewHolder.reply_num.setVisibility(View.VISIBLE);
                                }
                                viewHolder.child_reply_list.setAdapter(myChildAdapter);
                                viewHolder.child_reply_list.setHasFixedSize(true);
                                viewHolder.child_reply_list.setNestedScrollingEnabled(false);

                                // Tapping the link expands the nested list in place; the link
                                // stays visible until the row is bound again.
                                viewHolder.reply_num.setOnClickListener(v -> {
                                    myChildAdapter.setVisibleAll(true);
                                    myChildAdapter.notifyDataSetChanged();
                                });

                            } else {
                                viewHolder.child_lay.setVisibility(View.GONE);
                                viewHolder.reply_num.setVisibility(View.GONE);
                            }

                            viewHolder.itemView.setOnClickListener(v -> {
                                if(ClickUtils.isFastDoubleClick(viewHolder.itemView)){
                                    return;
                                }
                            });

                            // index is the shifted position, which the listeners use to reach the
                            // reply's id and liked flag.
                            int index = position;
                            // Tapping the reply text passes the reply id to the callback set in
                            // setData; fast double taps are dropped.
                            viewHolder.reply.setOnClickListener(v -> {
                                if(ClickUtils.isFastDoubleClick(v))
                                    return;

                                if(replyCallBack != null){
                                    replyCallBack.callBack(replyList.get(index).getId());
                                }
                            });

                            // The colours are reset on every bind, so a recycled row does not keep
                            // another reply's liked look.
                            if(replyList.get(position).isLiked()){
                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.red));
                                viewHolder.zan_img.setImageResource(R.drawable.zan_list_on);
                            } else {
                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.tvc75));
                                viewHolder.zan_img.setImageResource(R.drawable.zan_list);
                            }

                            // Sends a type 2 like for this reply. As with the question, the count
                            // and liked flag change only after a success response, starting from
                            // the count this row currently shows.
                            viewHolder.zan_img.setOnClickListener(v -> {
                                if(ClickUtils.isFastDoubleClick(v))
                                    return;
                                reference.get().getZanOrAnswer(viewHolder.zan_num,viewHolder.zan_img,2,replyList.get(index).getId(),0,new CallBack(){
                                    @Override
                                    public void callBack(int type) {
                                        if(type == 2 ){
                                            if(replyList.get(index) != null && replyList.get(index).isLiked()){
                                                if(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) - 1 <= 0){
                                                    viewHolder.zan_num.setText("0");
                                                } else
                                                    viewHolder.zan_num.setText(""+(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) - 1));
                                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.tvc75));
                                                viewHolder.zan_img.setImageResource(R.drawable.zan_list);
                                                replyList.get(index).setLiked(false);
                                            } else {
                                                replyList.get(index).setLiked(true);
                                                if(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) + 1  <= 0){
                                                    viewHolder.zan_num.setText("0");
                                                } else
                                                    viewHolder.zan_num.setText(""+(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) + 1));
                                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.red));
                                                viewHolder.zan_img.setImageResource(R.drawable.zan_list_on);
                                            }
                                        }
                                    }
                                });
                            });

                            // Same behaviour as tapping this row's heart icon.
                            viewHolder.zan_num.setOnClickListener(v -> {
                                if(ClickUtils.isFastDoubleClick(v))
                                    return;
                                reference.get().getZanOrAnswer(viewHolder.zan_num,viewHolder.zan_img,2,replyList.get(index).getId(),0,new CallBack(){
                                    @Override
                                    public void callBack(int type) {
                                        if(type == 2 ){
                                            if(replyList.get(index) != null && replyList.get(index).isLiked()){
                                                if(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) - 1 <= 0){
                                                    viewHolder.zan_num.setText("0");
                                                } else
                                                    viewHolder.zan_num.setText(""+(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) - 1));
                                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.tvc75));
                                                viewHolder.zan_img.setImageResource(R.drawable.zan_list);
                                                replyList.get(index).setLiked(false);
                                            } else {
                                                replyList.get(index).setLiked(true);
                                                if(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) + 1  <= 0){
                                                    viewHolder.zan_num.setText("0");
                                                } else
                                                    viewHolder.zan_num.setText(""+(Integer.valueOf(viewHolder.zan_num.getText().toString().trim()) + 1));
                                                viewHolder.zan_num.setTextColor(getResources().getColor(R.color.red));
                                                viewHolder.zan_img.setImageResource(R.drawable.zan_list_on);
                                            }
                                        }
                                    }
                                });
                            });

                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type is fixed per adapter, so the view type does not depend on position; any
            // other mode gives -1.
            if(type == 1){
                return  1;
            } else if(type == 2){
                return  2;
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            // Counts only the list that belongs to the mode; a null or empty list gives 0 rows.
            int max = 0;
            if(type == 1 && mListData != null && mListData.size() > 0 ){
                max = mListData.size();
            }
            if(type == 2 && replyList != null && replyList.size() > 0 ){
                max = replyList.size();
            }
            return max;
        }

        /**
         * Set by the activity on the reply adapter only; the image adapter keeps a null callback.
         */
        public void setReplyListener(replyCallBack replyCallBack) {
            this.replyCallBack = replyCallBack;
        }
    }

    /**
     * One holder class serves both modes. Only the views for its type are looked up and the rest
     * stay null, so a holder must be bound by the adapter mode that created it.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{


        private ImageView mImgview;
        private ImageView img_btn;
        private RelativeLayout item_find_img_base;

        private LinearLayout child_lay;
        private RecyclerView child_reply_list;
        private TextView reply;
        private TextView reply_num;
        TextView zan_num;
        ImageView zan_img;

        private ImageView mImg;
        private TextView name;
        private TextView time;

        public MyViewHolder(View itemView, int type) {
            super(itemView);
            if(type == 1){
                item_find_img_base = (RelativeLayout)itemView.findViewById(R.id.item_find_img_base);
                mImgview = (ImageView) itemView.findViewById(R.id.img);
                img_btn = (ImageView)itemView.findViewById(R.id.img_btn);
            } else if (type == 2){
                child_lay = (LinearLayout)itemView.findViewById(R.id.child_lay);
                child_reply_list = (RecyclerView)itemView.findViewById(R.id.child_reply_list);
                reply_num = (TextView)itemView.findViewById(R.id.reply_num);
                reply = (TextView)itemView.findViewById(R.id.reply);
                mImg = (ImageView)itemView.findViewById(R.id.img);
                name = (TextView)itemView.findViewById(R.id.name);
                time = (TextView)itemView.findViewById(R.id.time);
                zan_num = (TextView)itemView.findViewById(R.id.zan_num);
                zan_img = (ImageView)itemView.findViewById(R.id.zan_img);
            }


        }
    }

    @Override
    public void onResume() {
        // The page start and agent resume are paired with the end and pause calls in onPause,
        // under the same page name.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("FindDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Receives the id of the reply or nested answer the user chose to respond to.
     */
    public interface replyCallBack{
        void callBack(int id);
    }

    /**
     * Called only after a successful like request, with the request type, 1 or 2.
     */
    public interface CallBack{
        void callBack(int type);
    }

    /**
     * Lists one reply's nested answers, showing only the first three until setVisibleAll(true) is
     * called. Callers must follow that with notifyDataSetChanged for the change to appear.
     */
    private class MyChildAdapter extends RecyclerView.Adapter {

        private List<FindDetailBean.DataBean.ListBean.AnswersBean> mListData;
        private WeakReference<FindDetailActivity> reference;
        private replyCallBack replyCallBack;
        private boolean isVisibleAll = false;

        public MyChildAdapter(FindDetailActivity activity, List<FindDetailBean.DataBean.ListBean.AnswersBean> mListData,replyCallBack replyCallBack) {
            this.mListData = mListData;
            this.replyCallBack = replyCallBack;
            reference = new WeakReference<>(activity);
        }

        public void setVisibleAll(boolean b){
            this.isVisibleAll =b;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new ChildHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_finddetail_reply, viewGroup, false), i);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int position) {
            final ChildHolder viewHolder = (ChildHolder) holder;
            if(reference.get() == null){
                return;
            }
            if (mListData != null && mListData.size() > 0 && mListData.get(position) != null ){
                // When the answer targets another user, the text is built as the writer, a
                // two-character marker, then the target and content. Only the marker is coloured
                // red. Example: writer "ab" makes name1 "ab " of length 3, so the span covers
                // characters 3 to 5.
                if(mListData.get(position).getAnswerUserName() != null && !"".equals(mListData.get(position).getAnswerUserName())){
                    String name1 = mListData.get(position).getUserName() + " ";
                    String name2 = " " + mListData.get(position).getAnswerUserName() + " : " + mListData.get(position).getContent();
                    SpannableString s = new SpannableString(name1 + "回复"+name2);
                    s.setSpan(new ForegroundColorSpan(reference.get().getResources().getColor(R.color.red)), name1.length(), name1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.child_reply_content.setText(s);
                } else{
                    // Without a target, only the writer and the content are shown.
                    String name = mListData.get(position).getUserName() + " : " + mListData.get(position).getContent();
                    viewHolder.child_reply_content.setText(name);
                }

                // Tapping a nested answer opens the activity's reply box for this answer's id;
                // fast double taps are dropped.
                viewHolder.itemView.setOnClickListener(v -> {
                    if(ClickUtils.isFastDoubleClick(viewHolder.itemView)){
                        return;
                    }
                    if(replyCallBack != null){
                        replyCallBack.callBack(mListData.get(position).getId());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Collapsed mode reports 3 rows whatever the list size, which is why the parent
            // collapses only lists holding more than 3 answers.
            if (mListData != null && mListData.size() > 0 ){
                if(isVisibleAll){
                    return mListData.size();
                } else
                    return 3;
            }
            return 0;
        }
    }

    /**
     * Holds the single text view of a nested-answer row.
     */
    private static class ChildHolder extends RecyclerView.ViewHolder{

        private TextView child_reply_content;

        public ChildHolder(View itemView, int viewType) {
            super(itemView);

            child_reply_content = (TextView)itemView.findViewById(R.id.child_reply_content);
        }
    }

}
