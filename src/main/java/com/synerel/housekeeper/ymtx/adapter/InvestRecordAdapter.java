/*
 * Fills each row of a reward record list with a timestamp, the member nickname, the total reward
 * and the related product. Every value except the time is prefixed with a fixed Chinese label.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.InvestRecordEntity;

import java.util.List;

public class InvestRecordAdapter extends BaseQuickAdapter<InvestRecordEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;
    private List<InvestRecordEntity.DataBean.ListBean> infos;

    public InvestRecordAdapter(Context context, List<InvestRecordEntity.DataBean.ListBean> list) {
        super(R.layout.invest_list_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestRecordEntity.DataBean.ListBean item) {
        // Values are joined to their labels by plain string concatenation, so a null field appears
        // as the word null after its label, and the amount is shown exactly as returned, with no
        // number formatting.
        helper.setText(R.id.time, item.getTimeline());
        helper.setText(R.id.vip_name_txt, "会员名称：" + item.getNickname());
        helper.setText(R.id.total_withdraw_txt, "总奖励￥" + item.getMoney());
        helper.setText(R.id.type_txt, "相关商品：" + item.getBk());
    }
}
