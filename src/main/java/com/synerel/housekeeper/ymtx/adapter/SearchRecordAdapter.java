/*
 * Shows search-history strings as single-line ListView rows. Tapping a row's title posts a
 * MessageEvent carrying that string and the code 6 on the default EventBus, for whichever
 * subscriber handles that code. Row views are reused through a ViewHolder held in the view's tag.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索历史记录
 */
public class SearchRecordAdapter extends BaseAdapter {

    private Context context;
    private List<String> dataInfo;

    public SearchRecordAdapter(Context context, List<String> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public int getCount() {
        return dataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return dataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, null);
            viewholder = new ViewHolder();
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.tv_title.setText(dataInfo.get(position));
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a reused view posts the string for its current position.
        viewholder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is read from the list at tap time, not copied at bind time.
                EventBus.getDefault().post(new MessageEvent(dataInfo.get(position), 6));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
    }
}
