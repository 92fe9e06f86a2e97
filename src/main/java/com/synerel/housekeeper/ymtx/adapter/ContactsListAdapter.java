/*
 * Backs a ListView of saved contacts, where each row shows a name, an ID number and a ticket type,
 * and offers an edit link, a single-choice checkbox and a delete button behind a confirmation
 * dialog. setmMatchInfoData must be called with a non-null list before the ListView asks for rows,
 * because getCount reads that list. Checkbox state lives in a static map from position to Boolean,
 * shared by every instance and read back through getIsSelected. Deletion is handed to the
 * OnClickDeleteListenter given to setOnClickDeleteListenter; the adapter itself never removes rows
 * from its copy.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.AddContactsActivity;
import com.synerel.housekeeper.ymtx.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.widgets.FrontViewToMove;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsListAdapter extends BaseAdapter {


    /**
     * Shallow copy of the caller's list, made in setmMatchInfoData. Rows the caller adds or
     * removes later appear only after another call, but the row maps themselves are shared
     * objects.
     */
    private   ArrayList<HashMap<String, String>> dataInfo;
    private  Context context;
    /**
     * Static, so whichever instance last received data replaces it for all instances. It must hold
     * a Boolean for every position, because getView unboxes the values directly.
     */
    private static HashMap<Integer,Boolean> isSelected;
    private  ListView listView;
    private OnClickDeleteListenter onClickDeleteListenter=null;

    public void setmMatchInfoData(Context context, ArrayList<HashMap<String, String>> dataInfo
            , HashMap<Integer, Boolean> isSelected, ListView listView) {
        this.context = context;
        // A null list leaves the earlier data, selection map and ListView in place; only the
        // context is updated.
        if(dataInfo!=null){
            this.dataInfo = (ArrayList<HashMap<String, String>>) dataInfo.clone();
            this.isSelected = isSelected;
            this.listView = listView;
            notifyDataSetChanged();
        }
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its child views looked up; recycled rows reuse the
        // holder stored in their tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.listview_contactslist_item,null);
            viewHolder = new ViewHolder();
            viewHolder.checkbox = convertView.findViewById(R.id.checkbox);
            viewHolder.text_name = convertView.findViewById(R.id.text_name);
            viewHolder.text_modify = convertView.findViewById(R.id.text_modify);
            viewHolder.text_type = convertView.findViewById(R.id.text_type);
            viewHolder.text_idno = convertView.findViewById(R.id.text_idno);
            viewHolder.btn_delete = convertView.findViewById(R.id.btn_delete);
            viewHolder.id_front = convertView.findViewById(R.id.id_front);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final HashMap<String, String> map = (HashMap<String, String>) getItem(position);
        viewHolder.text_name.setText(map.get("name"));
        viewHolder.text_idno.setText(map.get("idno"));
        String pcate = map.get("pcate");
        // pcate codes 0, 1 and 2 select the adult, student and child ticket labels. Any other
        // value leaves whatever text the recycled view showed before.
        if("0".equals(pcate)){
            viewHolder.text_type.setText("成人票");
        }else if("1".equals(pcate)){
            viewHolder.text_type.setText("学生票");
        }else if("2".equals(pcate)){
            viewHolder.text_type.setText("儿童票");
        }
        // This runs on every bind, so a fresh FrontViewToMove is built for the row's front layout,
        // with the ListView and 300, each time the row is shown.
        new FrontViewToMove(viewHolder.id_front, listView,300);
        viewHolder.text_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddContactsActivity with the row map wrapped in a SerializableMap under
                // "modifyaddress" and with type 2.
                Intent intent = new Intent(context, AddContactsActivity.class);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setHashMap(map);
                Bundle bundle =new Bundle();
                bundle.putSerializable("modifyaddress", serializableMap);
                intent.putExtras(bundle);
                intent.putExtra("type",2);
                context.startActivity(intent);
            }
        });

        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("点击："+position);
                // Records the tapped row before the toggle, readable later through
                // getSelectorPosition.
                setSelectorPosition(position);
                // Works as a single choice that can be undone: a ticked row is simply unticked,
                // otherwise every position from 0 to size-1 is cleared and only this one is
                // ticked. With three rows and row 1 ticked, tapping row 2 gives {0:false, 1:false,
                // 2:true}, and tapping row 2 again leaves all three false.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                } else {
                    for (int i=0;i<dataInfo.size();i++){
                       isSelected.put(i, false);
                    }
                    isSelected.put(position, true);
                }
                notifyDataSetChanged();
            }
        });
        // setChecked does not fire the click listener, so rebinding a row never toggles the map.
        viewHolder.checkbox.setChecked(getIsSelected().get(position));
        viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's front layout so the dialog can animate it once the delete is
                // confirmed.
                DelectDialog(viewHolder.id_front,v, position);
            }
        });
        return convertView;
    }
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ContactsListAdapter.isSelected= isSelected;
    }
    public void setOnClickDeleteListenter(OnClickDeleteListenter onClickDeleteListenter) {
        this.onClickDeleteListenter = onClickDeleteListenter;
    }
    private class ViewHolder {
        private CheckBox checkbox;
        private TextView text_name;
        private TextView text_type;
        private TextView text_idno;
        private TextView text_modify;
        private Button btn_delete;
        private RelativeLayout id_front;
    }

    /**
     * Last position whose checkbox was tapped; it stays 0 until the first tap.
     */
    private int selectorPosition;

    public int getSelectorPosition() {
        return selectorPosition;
    }

    public void setSelectorPosition(int selectorPosition) {
        this.selectorPosition = selectorPosition;
    }

    /**
     * 删除提示
     */
    protected void DelectDialog(RelativeLayout re, final View v, final int position){

        // Asks for confirmation for the row at position; nothing happens until the positive button
        // is pressed.
        AlertDialog dialog = new AlertDialog(context).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定要删除?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener field starts null, so setOnClickDeleteListenter must be called
                // before any delete is confirmed; removing the row is left to that listener.
                onClickDeleteListenter.onItemClick(v, position);
                // 删除后的动画
                FrontViewToMove frontViewToMove = new FrontViewToMove(re, listView, 300);
                frontViewToMove.generateRevealAnimate(re,0);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        dialog.show();

    }
}
