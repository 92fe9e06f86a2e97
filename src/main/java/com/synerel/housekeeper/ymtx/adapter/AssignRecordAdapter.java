package com.synerel.housekeeper.ymtx.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.AssignRecordEntity;

import java.util.List;

/**
 * 指派记录，按月分组
 */
public class AssignRecordAdapter extends BaseSectionQuickAdapter<AssignRecordEntity.ListBeanX, BaseViewHolder> {

    public AssignRecordAdapter(int layoutResId, int sectionHeadResId, List<AssignRecordEntity.ListBeanX> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AssignRecordEntity.ListBeanX item) {
        helper.setText(R.id.month_txt, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignRecordEntity.ListBeanX item) {
        helper.setText(R.id.name_txt, item.t.getName())
                .setText(R.id.nums_txt, item.t.getCardno())
                .setText(R.id.time_txt, item.t.getTimeline());
    }
}
