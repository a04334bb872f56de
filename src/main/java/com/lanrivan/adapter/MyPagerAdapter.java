/*
 * Supplies pages for a tabbed pager in one of two modes, chosen by the type string, with one list
 * per mode. In one mode the list yields MasterFrg pages titled by type name; in the other it
 * yields FarmMaterFrg pages titled by value. getCount and getPageTitle read the same list, and any
 * other type string yields no pages. On notifyDataSetChanged, getItemPosition keeps only the
 * fragment whose position matches the "position" value stored through SharedPUtils, and the pager
 * recreates the rest.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanrivan.bean.FarmMaterTopBean;
import com.lanrivan.bean.MasterTopBean;
import com.lanrivan.fragment.FarmMaterFrg;
import com.lanrivan.fragment.MasterFrg;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    private Context context;
    private String type;

    private List<MasterTopBean.DataBean> masterList;//top
    private List<FarmMaterTopBean.DataBean> farmTopList;

    private PagerSlidingTabStrip mTabs;

    /**
     * The untyped list is cast to the element type of the chosen mode. For any other type, both
     * lists stay null and getCount returns 0.
     */
    public MyPagerAdapter(FragmentManager fm, PagerSlidingTabStrip pagerSlidingTabStrip, Context context,List<?> mList,String type) {
        super(fm);
        fragments = new ArrayList<>(mList.size());
        this.mTabs = pagerSlidingTabStrip;
        if("随身师傅".equals(type)){
            masterList = (List<MasterTopBean.DataBean>) mList;
        }else if("农用物资".equals(type)){
            farmTopList = (List<FarmMaterTopBean.DataBean>)mList;
        }
        this.context = context;
        this.type = type;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        if("随身师傅".equals(type)){
            return new MasterFrg(masterList,i,mTabs);
        }else if("农用物资".equals(type)){
            return new FarmMaterFrg(farmTopList,i,mTabs);
        }else{
            return new MasterFrg(masterList,i,mTabs);
        }

    }

    @Override
    public int getCount() {
        // The count comes from the same list that getItem and getPageTitle index, so titles and
        // pages line up one to one.
        if ("随身师傅".equals(type)){
            if (masterList != null && masterList.size()>0){
                return masterList.size();
            }else{
                return 0;
            }
        }else if ("农用物资".equals(type)){
            if (farmTopList != null && farmTopList.size()>0){
                return farmTopList.size();
            }else{
                return 0;
            }
        }else {
            return 0;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if("随身师傅".equals(type)){
            return masterList.get(position).getTypeName();
        }else if("农用物资".equals(type)){
            return farmTopList.get(position).getValue();
        }else{
            return "";
        }
    }

    /**
     * 重写getItemPosition使fragment刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate a fragment. For example, with a
        // stored position of 2, the page whose myPosition is 2 is kept and every other page is
        // rebuilt. The cast assumes the fragment class matches the current mode.
        if ("随身师傅".equals(type)){
            if(((MasterFrg)object).myPosition == SharedPUtils.getInt(context, "position", 0)){
                return POSITION_UNCHANGED;
            }
        }else if ("农用物资".equals(type)){
            if (((FarmMaterFrg)object).myPosition == SharedPUtils.getInt(context, "position", 0)){
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }
}
