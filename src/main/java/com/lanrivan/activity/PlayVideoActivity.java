/*
 * Plays one video whose address comes from the "urls" extra in a JzvdStd player, with the optional
 * "title" extra shown in the header and passed to the player. Glide loads the same address as a
 * drawable to fill the player's thumbnail. The lifecycle methods forward pause, resume and destroy
 * to Jzvd's static controls, and playUrl is kept in the saved instance state.
 */
package com.lanrivan.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.SystemBarTintManager;

public class PlayVideoActivity extends BaseActivity {
    private String playUrl;
    private String url;
    private JzvdStd vv_play;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            playUrl = savedInstanceState.getString("playUrl");
        }
        setContentView(R.layout.activity_play_video);
        baseView = findViewById(R.id.baseView);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 使用颜色管理器
        // The status bar is tinted black for this screen.
        tintManager.setTintColor(Color.parseColor("#000000"));

        url = getIntent().getStringExtra("urls");
        // playUrl is assigned from the intent here, after any value read from the saved state
        // above.
        playUrl = url;
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        findViewById(R.id.title_menu).setOnClickListener(v -> {
            if (isCanClick(v)) finish();
        });
        TextView tv_title = (TextView) findViewById(R.id.title);
        vv_play = (JzvdStd) findViewById(R.id.vv_play);
        if (title != null) tv_title.setText(title);
        
        // Without a "urls" extra, no player is set up or started and only the title is shown.
        if (url != null){
            vv_play.setUp(url==null?playUrl:url, title == null ?  "" : title, 0);
            vv_play.startVideo();

            // Loading with the application context ties the request to the app rather than to this
            // activity. The decoded drawable is then loaded a second time into the player's
            // thumbImageView.
            Glide.with(getApplicationContext()).load(url==null?playUrl:url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Glide.with(getApplicationContext())
                                    .load(resource)
                                    .into(vv_play.thumbImageView);
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming go through Jzvd's static methods, which act on the current player
        // rather than on vv_play directly.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // All players are released before super.onDestroy, so playback stops together with the
        // screen.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // playUrl is put into the bundle before the superclass saves its own state.
        outState.putString("playUrl", playUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playUrl = savedInstanceState.getString("playUrl");
    }
}
