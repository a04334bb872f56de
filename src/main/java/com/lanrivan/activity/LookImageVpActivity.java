/*
 * Shows a list of image URLs in a swipeable pager, starting at a given index, and saves the
 * current image as a JPEG. onCreate reads urls, index, news_id and from out of the intent, builds
 * SamplePagerAdapter, and links a CirclePageIndicator whose listener keeps index and the "n/total"
 * counter in step with the page. Each page is a RelativeLayout holding a PhotoView and a spinner;
 * Glide loads the image and hides the spinner once it is ready. The download button looks for a
 * file named news_id plus index plus ".jpg" and, if it is absent, starts DownloadImageTask, which
 * fetches the bitmap on a worker thread and writes it on the main thread.
 */
package com.lanrivan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.HackyViewPager;
import com.lanrivan.view.photoview.PhotoView;
import com.lanrivan.view.viewpagerindicator.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LookImageVpActivity extends BaseActivity {

    /**
     * Bundle key for HackyViewPager's locked flag, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private ProgressBar progress;
    private ImageView download_img;
    private TextView img_num;
    private CirclePageIndicator circlePageIndicator;
    private ViewPager mViewPager;
    private ArrayList<String> urls;
    /**
     * Zero-based position of the shown page. It is set from the intent, updated by onPageSelected,
     * and used both to pick the URL to download and to build the saved file name.
     */
    private int index;
    /**
     * Prefix of saved file names; onCreate overwrites it with the intent extra.
     */
    private String news_id="0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
		 // 透明状态栏
        final SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setTintColor(Color.parseColor("#000000"));

        baseView = findViewById(R.id.ll_bg);
        // initView reads the "from" extra and sets up the title bar before the pager is built.
        initView();
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        img_num = (TextView)findViewById(R.id.img_num);
        download_img=(ImageView)findViewById(R.id.download_img);
        progress = (ProgressBar)findViewById(R.id.progress);

        urls=getIntent().getStringArrayListExtra("urls");
        index=getIntent().getIntExtra("index", 0);
        news_id=getIntent().getStringExtra("news_id");
        mViewPager.setAdapter(new SamplePagerAdapter(this, urls));
        // The counter is one-based, so index 2 in a list of 5 shows "3/5".
        mViewPager.setCurrentItem(index);
        img_num.setText((index+1)+"/"+urls.size());
        circlePageIndicator.setViewPager(mViewPager);

        circlePageIndicator.setOnPageChangeListener(new MyOnPageChangeListener());

        // The saved locked flag is restored only when the activity is recreated; a fresh launch
        // keeps the pager's default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }

        download_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is the store directory, "/", news_id, index and ".jpg"; with news_id
                // "12" and index 3 it checks for ".../123.jpg".
                if(MyUtils.fileIsExists(MyUtils.getDownImageStorePath()+"/"+news_id+index+".jpg")){
                    showToast("图片已下载!");
                }else{
                    // The shared progress bar is shown here and hidden in onPostExecute whether or
                    // not the save worked.
                    progress.setVisibility(View.VISIBLE);
                    if(urls!=null&&urls.size()>0)new DownloadImageTask(urls.get(index)).execute();
                }
            }
        });
    }

    private void initView() {
        ImageView title_menu=(ImageView)findViewById(R.id.title_menu);
        TextView title=(TextView)findViewById(R.id.title);
        TextView img_from=(TextView)findViewById(R.id.img_from);
        title_menu.setImageResource(R.drawable.left_back);
        title.setText("");
        String from=getIntent().getStringExtra("from");
        // A null or empty source leaves the label blank. The one source value compared here is
        // replaced by a fixed text, and any other value is shown after the prefix.
        if("".equals(from)||from==null){
            img_from.setText("");
        }else{
            img_from.setText("厚土".equals(from)?"来源："+"网络":"来源："+from);
        }

        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isViewPagerActive() {
        // This guards the cast in onSaveInstanceState; it is false only when the pager is null or
        // not a HackyViewPager.
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LookImageVpActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LookImageVpActivity");
        MobclickAgent.onPause(this);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updating index here makes the download button act on the page now visible.
            img_num.setText((position+1)+"/"+urls.size());
            index=position;
        }

    }

    private class SamplePagerAdapter extends PagerAdapter {

        private final List<String> urls;
        /**
         * Holds the activity weakly so the adapter does not keep a finished activity alive. When
         * the reference is cleared, instantiateItem returns a bare layout with no children.
         */
        private WeakReference<LookImageVpActivity> reference;


        SamplePagerAdapter(LookImageVpActivity activity,List<String> urls) {
            this.urls = urls;
            this.reference=new WeakReference<LookImageVpActivity>(activity);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return urls==null?0:urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final RelativeLayout frameLayout = new RelativeLayout(container.getContext());
            if(reference.get()!=null){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.CENTER_IN_PARENT);

                final PhotoView photoView = new PhotoView(reference.get().getBaseContext());

                // The page root itself is the key object: destroyItem removes this same view, and
                // isViewFromObject matches it by identity.
                container.addView(frameLayout, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
                final ProgressBar progressBar = new ProgressBar(reference.get().getBaseContext());
                progressBar.setIndeterminateDrawable(reference.get().getResources().getDrawable(R.drawable.pb_bg));
                String url=urls.get(position);
                if(TextUtils.isEmpty(url)){
                    reference.get().showToast("图片地址有误");
                }else{
                    if(url.contains("storage/")){
                        if(!url.contains("://")){
                            url="file://"+url;
                        }

                    }
                    // The first load decodes into a Drawable, and onResourceReady hides the
                    // spinner and loads that Drawable into the PhotoView. An empty URL instead
                    // shows a toast and leaves the spinner running.
                    Glide.with(reference.get().getBaseContext()).load(url).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            progressBar.setVisibility(View.GONE);
                            Glide.with(reference.get().getBaseContext()).load(resource).into(photoView);
                        }
                    });
                }


                frameLayout.addView(photoView, lp);
                frameLayout.addView(progressBar, lp2);
            }

            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

    private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
        private String url;
        private final int position = index;

        public DownloadImageTask(String url){
            // The URL comes in through the constructor, so doInBackground ignores its varargs and
            // execute() is called with no arguments.
            this.url=url;
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate();
        }

        @Override
        protected Bitmap doInBackground(String... Url) {
            Bitmap bitmap = null;
            try {
                // download
                bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // save the image to storage
            if (bitmap != null) {
                File file = null;
                // The page index is captured when the task is created, so swiping during the
                // download still saves under the original page's name.
                file = new File(MyUtils.getDownImageStorePath(), news_id+position+ ".jpg");
                // An existing file with the same name is deleted first, then written again as a
                // JPEG at quality 100.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    showToast("已保存到download/htnx 目录");
                    // The bitmap is not used after being written, so its pixel memory is released
                    // right away.
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                showToast("保存失败,请重试!");
            }
            // onPostExecute runs on the main thread, which is what makes the toasts and this
            // progress update allowed here.
            progress.setVisibility(View.GONE);
        }
    }
}
