/*
 * Shows one media item taken from the fragment arguments: a URL ending in ".mp4" or ".ts" (any
 * case) goes to the JzvdStd player, and any other URL goes to the zoomable PhotoView as an image.
 * onCreate reads position and url from the arguments, so onCreateView and initView can rely on
 * them when they build the view. While the view exists, the fragment is registered on EventBus,
 * and a "stop" EventClick releases every Jzvd player. Pausing also releases the players and ends
 * page tracking.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrivan.R;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.view.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ShowImgVideoFrg extends BaseFragment {

    private View view;
    JzvdStd vv_play;
    PhotoView iv_photo;
    public int myPosition;
    public String url;
    /**
     * Stores position and url in the arguments Bundle, which onCreate reads back. The "fragment"
     * key is not read anywhere in this class.
     */
    public static ShowImgVideoFrg newInstance(int position, String url) {
        ShowImgVideoFrg f = new ShowImgVideoFrg();
        Bundle args = new Bundle();
        args.putString("fragment", "ShowImgVideoFrg");
        args.putInt("position",position);
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, myPosition stays 0 and url stays null, so initView takes the
        // empty-URL branch and only shows a toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 接收数据
            myPosition = bundle.getInt("position");
            url = bundle.getString("url");
            Log.i("myFragment", "onCreate-position: " + myPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_showimgvideo, container, false);
        // The isRegistered check stops a recreated view from registering the same fragment twice.
        // onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView reads the view field, so it must run after inflate has assigned it.
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {


        iv_photo = view.findViewById(R.id.iv_photo);
        vv_play = view.findViewById(R.id.vv_play);

        RelativeLayout rl_show = view.findViewById(R.id.rl_show);

        if (TextUtils.isEmpty(url)) {
            showToast("图片地址有误");
        } else {
            // Lowercasing makes the suffix test case-insensitive: "clip.MP4" goes to the player,
            // while "pic.jpg" goes to the photo view.
            if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".ts")) {
                vv_play.setUp(url
                        , ""
                        , 0);
                try {
                    // Glide loads the same URL on its own, and the drawable it produces is put
                    // into the player's thumbnail view.
                    Glide.with(getActivity()).load(url).into(new SimpleTarget<Drawable>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The callback can arrive after the fragment has detached. With no
                            // activity the result is dropped instead of calling Glide.with on
                            // null.
                            if (getActivity() == null) {
                                return;
                            }
                            Glide.with(getActivity())
                                    .load(resource)
                                    .into(vv_play.thumbImageView);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The two views are exclusive: each branch shows one and hides the other.
                iv_photo.setVisibility(View.GONE);
                vv_play.setVisibility(View.VISIBLE);
            }else {
                iv_photo.setVisibility(View.VISIBLE);
                vv_play.setVisibility(View.GONE);

                //加载linux上图片
                if (url.contains("storage/")){
                    if (!url.contains("://")){
                        url = "file://"+url;
                    }
                }
                try {
                    // The image is first fetched as a drawable, then passed to GlideApp, which
                    // applies the disk cache strategy, placeholder and error image while loading
                    // it into iv_photo.
                    Glide.with(getActivity()).load(url).into(new SimpleTarget<Drawable>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (getActivity() == null) {
                                return;
                            }
                            GlideApp.with(getActivity())
                                    .load(resource)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg)
                                    .into(iv_photo);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //滑动的时候停止视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(EventClick event) {
        // Only the "stop" message acts; every other EventClick message is ignored.
        if ("stop".equals(event.getmMsg())) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts page tracking under the same name that onPause passes to onPageEnd, so the two
        // calls pair up.
        MobclickAgent.onPageStart("ShowImgVideoFrg");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowImgVideoFrg");
        // Releasing on pause stops playback once the fragment is no longer in the foreground.
        Jzvd.releaseAllVideos();
    }
}
