/*
 * Binds shipping order entries to BaseQuickAdapter rows of shipping_list_item. Each row shows the
 * amount, a status label, submitter, phone, submission time, operation center and referrer, each
 * with a Chinese prefix. The ok and detail buttons are registered so that the adapter's item-child
 * click listener receives their taps.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.ShippingListEntity;

import java.util.List;

public class ShippingAdapter extends BaseQuickAdapter<ShippingListEntity.DataBean.ListBean, BaseViewHolder> {

    private Context context;
    private List<ShippingListEntity.DataBean.ListBean> list;
    public ShippingAdapter(Context context, List<ShippingListEntity.DataBean.ListBean> data) {
        // The base class keeps the list and inflates shipping_list_item for each row.
        super(R.layout.shipping_list_item, data);
        this.context = context;
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShippingListEntity.DataBean.ListBean listBean) {

        baseViewHolder.setText(R.id.nums_txt,"订货单 "+listBean.getAmount());
        // getStatus must not be null. Status "0" shows 待审核 and passes true to setGone for ok_btn,
        // and "2" shows 通过 and passes false. Any other status changes neither the label nor the
        // button, so a reused holder keeps what it last showed.
        if (listBean.getStatus().equals("0")){
            baseViewHolder.setText(R.id.state_txt,"待审核");
            baseViewHolder.setGone(R.id.ok_btn,true);
        }else if(listBean.getStatus().equals("2")){
            baseViewHolder.setText(R.id.state_txt,"通过");
            baseViewHolder.setGone(R.id.ok_btn,false);
        }
        baseViewHolder.setText(R.id.name_txt,"报单人："+listBean.getName());
        baseViewHolder.setText(R.id.phone_txt,"手机号："+listBean.getUsername());
        baseViewHolder.setText(R.id.time_txt,"提交时间："+listBean.getTimeline());
        baseViewHolder.setText(R.id.operative_txt,"运营中心："+listBean.getOperator());
        baseViewHolder.setText(R.id.recommend_name_txt,"推荐人："+listBean.getBname());

        // These taps go to the adapter's item-child click listener rather than the row's item
        // click listener, so the handler must check which view id was tapped.
        baseViewHolder.addOnClickListener(R.id.ok_btn)
                .addOnClickListener(R.id.detail_btn);

    }

}
