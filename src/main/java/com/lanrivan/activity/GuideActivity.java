/*
 * Shows a swipeable series of guide images before moving on to MainActivity. The image URLs arrive
 * as a JSON array string in the "imgs" extra, and without that extra the activity goes straight to
 * MainActivity. When the "firstrun" preference is already false, it also goes straight on.
 * Otherwise the pager and buttons are set up, and the page listener shows the start button on the
 * last page and jumps onward when the user drags past that page. goNextUi saves "firstrun" false
 * and "welcome" true before starting MainActivity and finishing.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.utils.SharedPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GuideActivity extends BaseActivity{
	private ViewPager vp;
	private List<ImageView> datas;
	private View btn;
	List<String> imgData = new ArrayList<>();
	public PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			// getCount also updates lastPostion as a side effect, e.g. 3 images give 2 and an
			// empty list gives -1, and it is the only place lastPostion is set.
			lastPostion = imgData == null ? 0 : imgData.size() - 1;
			int count = imgData != null ? imgData.size() : 0;
			return count;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a prebuilt ImageView, and that same view is returned as the page key,
			// so isViewFromObject matches pages by identity.
			container.addView(datas.get(position));
			return datas.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
	
	private int prePosition = 0;
	private int lastPostion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide0);
		baseView = findViewById(R.id.baseView);
		String imgs = getIntent().getStringExtra("imgs");
		//没有图片集合时直接跳转到主页面
		if (imgs != null) {
			try {
				// If parsing fails partway, the entries read before the error stay in imgData and
				// the guide still opens with them.
				JSONArray jsonArray = new JSONArray(imgs);
				for (int i = 0; i < jsonArray.length(); i++) {
					String string = jsonArray.getString(i);
					imgData.add(string);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		initView();
	}
	
	private void initData() {
		// The "firstrun" flag defaults to true, so the guide shows until goNextUi has saved it
		// once.
		if (!SharedPUtils.getBoolean(GuideActivity.this, "firstrun", true)) {
			goNextUi();
		}else {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goNextUi();
				}
			});

			findViewById(R.id.step).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goNextUi();
				}
			});

			// Keeps up to 3 pages on each side attached, so these ImageViews are not removed and
			// re-added while the user swipes.
			vp.setOffscreenPageLimit(3);
			vp.setAdapter(adapter);
			vp.setOnPageChangeListener(opcl);
			// Calling the listener directly sets the start button's visibility for the first page
			// and records curPosition before any swipe happens.
			opcl.onPageSelected(0);		//设置第一页
		}
	}
	
	//初始化View
	protected  void initView() {
		btn = findViewById(R.id.start);
		vp = (ViewPager) findViewById(R.id.guide_vp);
		initData();
		initDatas(imgData);
	}
	
	//跳主界面
	private void goNextUi() {
		SharedPUtils.saveBoolean(GuideActivity.this, "firstrun", false);
		SharedPUtils.saveBoolean(getApplicationContext(),"welcome",true);
		startActivity(new Intent(GuideActivity.this,MainActivity.class));
		finish();
	}
	
	/**
	 * 初始化数据源，往imageview里面放背景图片
	 */
	private void initDatas(List<String> data) {
		datas = new ArrayList<ImageView>();
		for (int i = 0; i < data.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片自适应界面
			// Glide starts loading every guide image here, when the views are built rather than
			// when each page is shown.
			Glide.with(this).load(data.get(i)).into(iv);
			datas.add(iv);
		}
	}

	/**
	 * viewpager滑动的监听器：最后一页显示开始按钮，在最后一页继续拖动则跳主界面
	 */
	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {
		private boolean canJump;
		private int lastIndex;
		private int curPosition;

		@SuppressWarnings("deprecation")
        @Override
		public void onPageSelected(int position) {
			curPosition=position;
			if(position==lastPostion){
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.GONE);
			}
			prePosition = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Reaching the last page with zero offset while canJump is set means a drag on the
			// last page found nothing further, so the app moves on once and clears the flag.
			if(position==lastPostion&&positionOffset==0&&positionOffsetPixels==0){
				if (canJump) {
					goNextUi();
					canJump=false;
				}
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is ViewPager.SCROLL_STATE_DRAGGING, so canJump holds only while a drag that
			// began on the last page is in progress, and any other state clears it.
			if(state==1&&curPosition==lastPostion){
				canJump=true;
			}else{
				canJump=false;
			}
		}
	};
	@Override
	public void onResume() {
		adapterNavigationBar();
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart("GuideActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuideActivity");
		MobclickAgent.onPause(this);
	}

}
