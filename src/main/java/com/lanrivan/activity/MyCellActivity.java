/*
 * Shows a store's items in two swipeable tabs, each backed by a CellFrg built for the store id
 * passed in the intent. The title depends on whether that id matches the store_id saved in shared
 * preferences. The activity and its pager adapter share the tabOneFrg and tabTwoFrg fields: the
 * adapter creates or records the fragments, and tab taps and EventBus messages call tabClick on
 * them. Leaving through back or the back button first opens StoreActivity when the intent's "from"
 * is "relase". The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.fragment.CellFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the last selected tab, written only by setTabSelect and exposed through
     * getPosition.
     */
    private int position = 0;          //选中的viewpager
    private TextView tab1_tv,tab2_tv;
    /**
     * Array order matches pager positions, and its length sets the adapter's page count.
     */
    private View[] tabTVS;
    public  MyViewPager viewPager;

    /**
     * Null until the adapter creates or restores page 0; tabTwoFrg does the same for page 1.
     */
    private Fragment tabOneFrg;
    private Fragment tabTwoFrg;
    private String storId;
    private String from;
    /**
     * Defaults to an empty string, so it is never null when compared with storId.
     */
    private String myStore_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_contract);
        baseView = findViewById(R.id.baseView);
        // The check stops a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        storId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        myStore_id = SharedPUtils.getString(MyCellActivity.this,"store_id","");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if("relase".equals(getIntent().getStringExtra("from"))){
                Intent intent = new Intent(MyCellActivity.this, StoreActivity.class);
                intent.putExtra("id",""+storId);
                intent.putExtra("from","my");
                startActivity(intent);
            }
            finish();
            // Returning true consumes the back key, so the default handling does not also finish
            // or navigate.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            // The click acts only when isCanClick from the base class accepts the view.
            if (isCanClick(v)){
                if("relase".equals(from)){
                    Intent intent = new Intent(MyCellActivity.this, StoreActivity.class);
                    intent.putExtra("id",""+storId);
                    intent.putExtra("from","my");
                    startActivity(intent);
                }
                finish();
            }
        });
        TextView title = findViewById(R.id.title);

        // If the intent carried no "id", storId is null, equals returns false and the sale title
        // is shown.
        if(myStore_id.equals(storId)){
            title.setText(getResources().getString(R.string.myCell));
        }else{
            title.setText("出售");
        }
        initChildView();

    }

    private void initChildView() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.setCanScroll(true);
        tab1_tv = findViewById(R.id.tab1_tv);
        tab2_tv = findViewById(R.id.tab2_tv);
        // Index 0 is the listed tab and index 1 the delisted tab, matching the adapter's
        // positions.
        tabTVS = new View[]{tab1_tv,tab2_tv};
        tab1_tv.setText("已上架");
        tab2_tv.setText("已下架");
        tab1_tv.setOnClickListener(this);
        tab2_tv.setOnClickListener(this);

        // The adapter must be set before setTabSelect, because setTabSelect moves the pager.
        initVierPager();

        setTabSelect(0);

    }



    /**
     * 配置标签栏
     */
    private void initVierPager() {
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), tabTVS));
        // With only two pages, a limit of 2 keeps both fragments attached once created, so both
        // fields stay set.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            float x;

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                x = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Tab highlight follows swipes only while scrolling is enabled, which
                // initChildView turns on.
                if (viewPager.isCanScroll){
                    setTabSelect(position);
                }
            }

        });
    }

    /**
     * Returns the first non-null visible fragment in the manager's list order, or null when none
     * is visible.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }



    /**
     * 选中标签页
     * @param position
     */
    public void setTabSelect(int position) {
        this.position = position;
        setTextSelect(position);
        // If this changes the page, onPageSelected calls back into this method, but that nested
        // call asks for the page already current.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1_tv:
                if (viewPager.getCurrentItem() == 0){
                    // Tapping the tab already shown asks its fragment to handle the tap instead of
                    // switching pages; this assumes the adapter has already set tabOneFrg.
                    if (tabOneFrg.isVisible()){
                        ((CellFrg) tabOneFrg).tabClick();
                    }
                }else {
                    // setTabSelect sets the same page again and updates the tab highlight.
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);
                }
                break;
            case R.id.tab2_tv:
                if (viewPager.getCurrentItem() == 1){
                    if (tabTwoFrg.isVisible()){
                        ((CellFrg) tabTwoFrg).tabClick();
                    }
                }else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);
                }
                break;
        }
    }


    /**
     * Holds the activity weakly and writes the fragments it produces back into the activity's
     * fields.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private View[] tabs;
        private WeakReference<MyCellActivity> reference;

        public MyAdapter(MyCellActivity tabActivity, FragmentManager fm, View[] tabs) {
            super(fm);
            this.tabs = tabs;
            reference = new WeakReference<>(tabActivity);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null once the activity has been collected.
            if (reference.get() == null)
                return null;
            switch (position) {
                case 0:
                    // The fragment is created once and reused on later calls for the same
                    // position.
                    if (reference.get().tabOneFrg==null){
                        reference.get().tabOneFrg = CellFrg.newInstance(0,"已上架", reference.get().storId);
                    }
                    return reference.get().tabOneFrg;
                case 1:
                    if (reference.get().tabTwoFrg==null){
                        reference.get().tabTwoFrg = CellFrg.newInstance(1,"已下架", reference.get().storId);
                    }
                    return reference.get().tabTwoFrg;
                default:
                    // getCount is 2, so only positions 0 and 1 reach this method.
                    return reference.get().tabOneFrg;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns an existing fragment found in the FragmentManager and calls
            // getItem only when none exists. Recording the result keeps the fields pointing at the
            // fragments actually shown, including after recreation.
            Object item = super.instantiateItem(container, position);
            MyCellActivity activity = reference.get();
            if (activity != null) {
                if (position == 0) {
                    activity.tabOneFrg = (Fragment) item;
                } else if (position == 1) {
                    activity.tabTwoFrg = (Fragment) item;
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            // Page count follows the tab array, here 2.
            return tabs.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setTextSelect(int position) {
        // Example: position 1 deselects tabTVS[0] and selects tabTVS[1].
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == position) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }
        }

    }

    public int getPosition() {
        return position;
    }

    /**
     * EventBus接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(EventUploadData eventUploadData) {

        // A null message is ignored.
        if(eventUploadData.getmMsg()!=null){
            try {
                // "CellFrg0" triggers tabClick on the second tab's fragment and "CellFrg1" on the
                // first. The "CellFrgUpload" check is separate and triggers both.
                if("CellFrg0".equals(eventUploadData.getmMsg())){
                    ((CellFrg) tabTwoFrg).tabClick();
                }else if("CellFrg1".equals(eventUploadData.getmMsg())){
                    ((CellFrg) tabOneFrg).tabClick();
                }

                if("CellFrgUpload".equals(eventUploadData.getmMsg())){

                    ((CellFrg) tabOneFrg).tabClick();
                    ((CellFrg) tabTwoFrg).tabClick();
                }
            } catch (Exception e) {
                // Any exception, such as a field not yet set or a fragment of another type, is
                // printed and dropped.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page and session tracking under this activity's name, ended by the matching calls
        // in onPause.
        MobclickAgent.onPageStart("MyCellActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCellActivity");
        MobclickAgent.onPause(this);
    }


}
