/*
 * Supplies a scrolling marquee with one view per ComplexItemEntity, showing a tag, a title and a
 * date. onCreateView inflates an empty complex_view, and onBindView fills it by position from the
 * list held here. The tag color alternates between even and odd positions.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.ComplexItemEntity;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<ComplexItemEntity> {
    private Context mcontext;
    private List<ComplexItemEntity> list;

    public MarqueeViewAdapter(Context context, List<ComplexItemEntity> dataList) {
        super(dataList);
        mcontext = context;
        // Keeps the caller's list reference; onBindView reads items from this field, not from the
        // superclass.
        this.list = dataList;
        notifyDataChanged();
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflated without a parent, so any layout_ attributes on the root of complex_view are not
        // applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.complex_view, null);
    }

    @Override
    public void onBindView(final View parent, View convertView, final int position) {
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        // position indexes this list directly, so it must stay within the list's size.
        ComplexItemEntity itemEntity = list.get(position);
        tv_tag.setText(itemEntity.getTag());
        tv_title.setText(itemEntity.getTitle());
        tv_time.setText(itemEntity.getMsgdate());

        // Example: positions 0 and 2 get #ff6666, and positions 1 and 3 get #FFB266.
        if (position % 2 == 0) {
            tv_tag.setTextColor(Color.parseColor("#ff6666"));
        } else {
            tv_tag.setTextColor(Color.parseColor("#FFB266"));
        }
    }
}
