/*
 * Displays a swipeable pager of image or video URLs passed in the intent, with one ShowImgVideoFrg
 * per URL, an "n/total" label, and a download button for the current page. onCreate reads the
 * extras, then init builds the pages and wires the listeners. index tracks the visible page, and
 * the download button reads it. A download starts only once the write-storage permission is held,
 * either straight from the click or from onRequestPermissionsResult. It runs through a single
 * DownLoadTask whose listener clears the task field when it ends, so another download can start.
 * The pager's lock flag is saved and restored across recreation under ISLOCKED_ARG.
 */
package com.lanrivan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.fragment.ShowImgVideoFrg;
import com.lanrivan.receiver.DownLoadTask;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.HackyViewPager;
import com.lanrivan.view.viewpagerindicator.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示网络图片(viewpageFragment)
 */

public class ShowImgVideoActivity extends BaseActivity {

    private ViewPager view_pager;
    private TextView img_num;
    private CirclePageIndicator mIndicator;
    private ImageView download_img;
    private MyFragmentPagerAdapter adapter;
    /**
     * URL list from the "urls" extra. init and the label in onCreate call size() on it, so the
     * extra must be present.
     */
    private ArrayList<String> urls;
    /**
     * Position of the visible page. It starts from the "index" extra (0 if absent) and is updated
     * by onPageSelected; the download button uses it to pick the URL.
     */
    private int index;
    /**
     * onCreate overwrites this with the "news_id" extra, so it becomes null rather than "0" when
     * the extra is missing.
     */
    private String news_id = "0";
    private ProgressBar progress;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    private static final int WRITE_PERMISSION_CODE = 1000;

    //实现停止操作
    private DownLoadTask downLoadTask;
    /**
     * URL of the running or last requested download. onRequestPermissionsResult reuses it to start
     * the download once permission arrives, and cancelDownLoad derives the file to delete from it.
     */
    private String downLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimgvideo);
        baseView = findViewById(R.id.baseView);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#000000"));
        initView();
        urls = getIntent().getStringArrayListExtra("urls");
        index = getIntent().getIntExtra("index", 0);
        news_id = getIntent().getStringExtra("news_id");
        // index must already be read here, because init moves the pager to that page.
        init(savedInstanceState, urls);
        // The label is 1-based: index 2 with 5 URLs shows "3/5".
        img_num.setText((index + 1) + "/" + urls.size());
    }

    private void initView() {
        findViewById(R.id.title_menu).setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)){
                finish();
            }
        });
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        view_pager = (ViewPager) findViewById(R.id.viewPager);
        img_num = (TextView) findViewById(R.id.img_num);
        download_img = (ImageView) findViewById(R.id.download_img);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Builds one fragment per URL in list order, so pager position i shows mDatas.get(i).
     */
    public void init(Bundle savedInstanceState, List<String> mDatas) {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < mDatas.size(); i++) {
            fragmentList.add(ShowImgVideoFrg.newInstance(i, mDatas.get(i)));
        }
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(adapter);
        view_pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps one page on each side of the current one alive; fragments farther away have their
        // views destroyed.
        view_pager.setOffscreenPageLimit(1);
        view_pager.setCurrentItem(index);
        mIndicator.setViewPager(view_pager);
        // Restores the lock flag written by onSaveInstanceState. On a fresh start the pager keeps
        // its default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) view_pager).setLocked(isLocked);
        }
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the label and index in step with swipes: landing on page 0 of 4 shows
                // "1/4".
                img_num.setText((i + 1) + "/" + urls.size());
                index = i;
            }

            // Posts a "stop" EventClick on the default EventBus at every scroll-state change,
            // including the return to idle, so video playback stops whenever the user swipes.
            @Override
            public void onPageScrollStateChanged(int i) {
                //滑动的时候停止视频
                EventBus.getDefault().post(new EventClick("stop"));
            }
        });
        download_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadUrl = urls.get(index);
                // Keeps the last path segment with its leading slash. For ".../media/a.mp4" this
                // gives "/a.mp4", which File joins under the Downloads directory.
                String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"));
                //如果已经下载该文件
                String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                File file = new File(directory, fileName);
                // A file with that name already in Downloads counts as downloaded. The toast
                // wording depends only on a .mp4 or .ts ending.
                if (file.exists()) {
                    if (downLoadUrl.toLowerCase().endsWith(".mp4") || downLoadUrl.toLowerCase().endsWith(".ts")) {
                        showToast("视频已下载!");
                    } else {
                        showToast("图片已下载!");
                    }
                } else {
                    // The bar is shown before the permission check. The denial branch in
                    // onRequestPermissionsResult and the listener callbacks hide it again.
                    progress.setVisibility(View.VISIBLE);
                    //检查存储权限
                    checkUserPermission();
                    // If permission was just requested, the request is asynchronous and this check
                    // fails. The download then starts later from onRequestPermissionsResult, using
                    // the downLoadUrl set above.
                    if (urls != null && urls.size() > 0
                            && ContextCompat.checkSelfPermission(ShowImgVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        startDownLoad(downLoadUrl);
                    }
                }
            }
        });
    }

    //开始下载视频或图片
    public void startDownLoad(String downLoadUrl) {
        // Only one download runs at a time: a call while downLoadTask is set does nothing.
        // onSuccess, onFailed, onCanceled or onDestroy clear the field again.
        if (downLoadTask == null) {
            this.downLoadUrl = downLoadUrl;
            downLoadTask = new DownLoadTask(downLoadListener);
            downLoadTask.execute(downLoadUrl);
        }
    }

    //取消文件下载
    public void cancelDownLoad() {
        // Stops the running task, then deletes the Downloads file named after downLoadUrl, so a
        // partly written file does not later count as already downloaded.
        if (downLoadTask != null) {
            downLoadTask.cancelDownLoad();
        }
        if (downLoadUrl != null) {
            String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"));
            String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            File file = new File(directory, fileName);
            if (file.exists()) {
                file.delete();
            }
            showToast("下载取消");
        }
    }

    /**
     * 检查存储的写入权限
     */
    private void checkUserPermission() {
        //检查是否拥有该权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //请求写入权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial hides the progress bar. Any other non-empty result for this request starts the
        // pending download, provided a URL was chosen first.
        if (requestCode == WRITE_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "拒绝权限将无法开启下载服务", Toast.LENGTH_SHORT).show();
            progress.setVisibility(View.GONE);
        } else if (requestCode == WRITE_PERMISSION_CODE && grantResults.length > 0 && downLoadUrl != null) {
            startDownLoad(downLoadUrl);
        }
    }

    /**
     * Fetches one URL as a Bitmap off the main thread, then on the main thread writes it as a JPEG
     * at quality 100 into MyUtils.getDownImageStorePath(), replacing any file of the same name.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
        private String url;

        public DownloadImageTask(String url) {
            this.url = url;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate();
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bitmap = null;

            try {
                bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
                /* 保存图片 */
            if (bitmap != null) {
                // The name joins news_id and the page index: news id "12" at index 3 gives
                // "123.jpg". For .mp4 or .ts URLs the extension becomes ".mp4".
                File jpgFile = new File(MyUtils.getDownImageStorePath(), news_id + index + ".jpg");
                if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".ts")) {
                    jpgFile = new File(MyUtils.getDownImageStorePath(), news_id + index + ".mp4");
                }

                if (jpgFile.exists()) {
                    jpgFile.delete();
                }

                FileOutputStream outStream = null;

                try {
                    outStream = new FileOutputStream(jpgFile);

                    /**参数二、说明：1>.10- 100 推荐50 保存一半的内容
                     * 数值越高，则压缩效率越小，品质越高
                     * 数值越小，则压缩效率越大，品质越低
                     * 2>.Bitmap.CompressFormat.PNG为无损压缩 png会忽略
                     * 质量参数，改变质量参数不会有任何效果
                     * 3>.Bitmap.CompressFormat.JPEG(有损压缩)可通过改变质量参数改变图片大小
                     */
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                    outStream.flush();
                    outStream.close();

                    showToast("已保存到download/htnx 目录");

                    //回收bitmap
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("保存失败,请重试!");
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Serves a fixed, prebuilt fragment list. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem is asked for a page only the first time it is needed.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }

    private static final String ISLOCKED_ARG = "isLocked";

    /**
     * True only when the pager is a HackyViewPager, the type that carries the lock flag.
     */
    private boolean isViewPagerActive() {
        return (view_pager != null && view_pager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) view_pager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 进度回调接口
     */
    private DownLoadTask.DownLoadListener downLoadListener = new DownLoadTask.DownLoadListener() {
        @Override
        public void onProgress(int progress) {
            ShowImgVideoActivity.this.progress.setProgress(progress);
            ShowImgVideoActivity.this.progress.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            showToast("已保存到Download 目录");
            downLoadTask = null;
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onFailed() {
            showToast("下载失败");
            downLoadTask = null;

            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onCanceled() {
            downLoadTask = null;
            progress.setVisibility(View.GONE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page-level analytics start here and end in onPause, so the pair brackets the time the
        // screen is visible.
        MobclickAgent.onPageStart("ShowImgVideoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowImgVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) lets the AsyncTask interrupt its worker thread. The field is cleared so
        // nothing later reuses the finished task.
        if (downLoadTask != null) {
            downLoadTask.cancel(true);
            downLoadTask = null;
        }
        if (downLoadListener != null) {
            downLoadListener = null;
        }
    }
}
