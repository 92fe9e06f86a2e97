/*
 * Shows a two-level help list in a RecyclerView. Type 0 rows are question groups that expand or
 * collapse their child questions, and type 1 rows are single questions. Tapping a group's tip
 * text, or a child row, opens CustomWebActivity with that entry's URL under "webUrl". convert
 * casts each item by its view type, so type 0 items must be CustomQuestionEntity.ListBeanX and
 * type 1 items ListBean.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CustomWebActivity;
import com.synerel.housekeeper.ymtx.bean.CustomQuestionEntity;

import java.util.List;

/**
 * -用户客服中心Adapter
 */
public class CustomQuestionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Maps view type 0 to the head layout and 1 to the child layout; each item's getItemType must
     * return one of these two values.
     */
    public CustomQuestionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.custom_question_head_item);
        addItemType(1, R.layout.custom_question_child_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        final int layoutItemId = helper.getItemViewType();
        switch (layoutItemId) {
            case 0://一级目录
                final CustomQuestionEntity.ListBeanX listBeanX = (CustomQuestionEntity.ListBeanX) item;
                helper.setText(R.id.head_title_txt, listBeanX.getName());
                helper.setText(R.id.head_tip_txt, listBeanX.getQuestion());
                helper.getView(R.id.head_title_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time rather than bind time, because
                        // expanding or collapsing earlier groups shifts later positions.
                        int pos = helper.getAdapterPosition();
                        if (listBeanX.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                helper.getView(R.id.head_tip_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CustomWebActivity.class);
                        intent.putExtra("webUrl", listBeanX.getUrl());
                        mContext.startActivity(intent);

                    }
                });
                // setGone shows the view when its flag is true, so the divider is hidden only on
                // the final row. With 5 items, layout position 4 gives 5 == 4 + 1.
                if (getItemCount() == helper.getLayoutPosition() + 1) {
                    helper.setGone(R.id.child_line, false);
                } else {
                    helper.setGone(R.id.child_line, true);
                }
                // The group icon is loaded as a bitmap into the title image on every bind.
                Glide.with(mContext)
                        .load(listBeanX.getIcon())
                        .asBitmap()
                        .into((ImageView) helper.getView(R.id.head_title_iv));
                break;
            case 1://二级目录
                final CustomQuestionEntity.ListBeanX.ListBean listBean = (CustomQuestionEntity.ListBeanX.ListBean) item;
                helper.setText(R.id.child_content_txt, listBean.getQuestion());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CustomWebActivity.class);
                        intent.putExtra("webUrl", listBean.getUrl());
                        mContext.startActivity(intent);
                    }
                });
                // The same last-row rule as for head rows, applied to the child divider line_v.
                if (getItemCount() == helper.getLayoutPosition() + 1) {
                    helper.setGone(R.id.line_v, false);
                } else {
                    helper.setGone(R.id.line_v, true);
                }
                break;
        }
    }
}
