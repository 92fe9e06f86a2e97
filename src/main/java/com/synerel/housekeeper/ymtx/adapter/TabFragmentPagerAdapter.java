package com.synerel.housekeeper.ymtx.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.synerel.housekeeper.ymtx.BaseFragment;

import java.util.List;

/**
 * Pages are taken from the caller's list, with page index equal to list index.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    
    // Fragment列表
    private  List<BaseFragment> mlist;

    /**
     * 构造器
     *
     * @param fm Fragment管理器
     * @param mlist Fragment列表
     */
    public TabFragmentPagerAdapter(FragmentManager fm,List<BaseFragment> mlist) {
        super(fm);
        this.mlist = mlist;
        
    }
    

    /**
     * 多页面跳转的方法
     *
     * @param position 选择页面的下标
     * @return 对应下标的Fragment
     */
    @Override
    public BaseFragment getItem(int position) {
        return mlist.get(position);
    }

    /**
     * 不销毁已创建的Fragment
     *
     * @param container 当前的容器
     * @param position position of the item to remove
     * @param object  the same object that was returned by instantiateItem
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }


    /**
     * 确定Fragment的数量
     *
     * @return 整型Fragment的数量
     */
    @Override
    public int getCount() {
        // The page count follows the live size of the shared list. Changing that list needs
        // notifyDataSetChanged.
        return mlist.size();
    }

}
