/*
 * Binds VIP card records into vip_list_item rows through BaseQuickAdapter, which keeps the list
 * given to the constructor and calls convert for each row it binds. Each row shows the card
 * number, agent name, status, activating phone, nickname and activation time.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.VipListEntity;

import java.util.List;

public class VipListAdapter extends BaseQuickAdapter<VipListEntity.DataBean.ListBean,BaseViewHolder> {

    private Context context;
    private List<VipListEntity.DataBean.ListBean> infos;

    public VipListAdapter(Context context,List<VipListEntity.DataBean.ListBean> dataList) {
        super(R.layout.vip_list_item, dataList);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, VipListEntity.DataBean.ListBean item) {
        helper.setText(R.id.numbber_txt,"卡号："+item.getCardno());
        helper.setText(R.id.recomend_txt,"所属代理：："+item.getName());
        // Status codes "0", "1" and "2" map to unsold, sold and activated; any other code sets no
        // status text in this call.
        if(item.getStatus().equals("0")){
            helper.setText(R.id.state_txt,"状态：未出售");
        }else if(item.getStatus().equals("1")){
            helper.setText(R.id.state_txt,"状态：已出售");
        }else if(item.getStatus().equals("2")){
            helper.setText(R.id.state_txt,"状态：已激活");
        }
        helper.setText(R.id.account_txt,"激活账户："+item.getPhone());
        helper.setText(R.id.user_txt,"激活用户："+item.getNickname());
        helper.setText(R.id.time_txt,"活日期："+item.getActtime());

    }
}
