/*
 * Shows each agent order record as one RecyclerView row: the month label, the amount with a "+"
 * prefix and "元" suffix, a status label chosen from a string code, and the timeline text.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.AgentOrderRecordEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ChildHolder> {

    public static final int TYPE_CHILD = 257;
    public static final int TYPE_GROUP = 256;

    private Context context;
    private List<AgentOrderRecordEntity.ListBean> infos;

    public RecordAdapter(Context context, List<AgentOrderRecordEntity.ListBean> infos) {
        this.context = context;
        this.infos = infos;
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.record_child_item, null);
        return new ChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder childHolder, int i) {
        childHolder.groupTxt.setText(infos.get(i).getMonth());
        // Example: a money value of "12.5" displays as "+12.5元".
        childHolder.moneyTxt.setText("+" + infos.get(i).getData().getMoney() + "元");

        // Codes "0", "1" and "2" map to applying, application failed and credited; any other
        // value, null included, leaves stateTxt as it was.
        String status = infos.get(i).getData().getStatus();
        if ("0".equals(status)){
            childHolder.stateTxt.setText("申请中");
        }else if ("1".equals(status)){
            childHolder.stateTxt.setText("申请失败");
        }else if ("2".equals(status)){
            childHolder.stateTxt.setText("已到账");
        }

        childHolder.timeTxt.setText(infos.get(i).getData().getTimeline());

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    //内部类，记录孩子列表的控件
    class ChildHolder  extends RecyclerView.ViewHolder {
        private TextView groupTxt;
        private TextView moneyTxt;
        private TextView stateTxt;
        private TextView timeTxt;


        /**
         * Looks up the four text views once per inflated row, so onBindViewHolder only sets text.
         */
        public ChildHolder(View view) {
            super(view);
            moneyTxt = view.findViewById(R.id.money_txt);
            timeTxt = view.findViewById(R.id.time_txt);
            stateTxt = view.findViewById(R.id.state_txt);
            groupTxt = view.findViewById(R.id.group_txt);
        }
    }
}
