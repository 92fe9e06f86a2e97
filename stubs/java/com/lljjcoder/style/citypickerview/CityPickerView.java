package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for CityPicker (com.lljjcoder), which no registry serves: a bottom dialog with three linked wheels
 * (province → city → district) over the region data in the classpath resource /com/lljjcoder/city_data.json.
 */
public class CityPickerView {
    private Context mContext;
    private OnCityItemClickListener mListener;
    private JSONArray mProvinces;

    public void init(Context context) {
        mContext = context;
    }

    /** 只有默认的省市区三级 */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        try {
            if (mProvinces == null) {
                InputStream in = CityPickerView.class.getResourceAsStream("/com/lljjcoder/city_data.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                mProvinces = new JSONArray(out.toString("UTF-8"));
            }
            show();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city_data.json", e);
        }
    }

    private void show() throws JSONException {
        final NumberPicker province = wheel(), city = wheel(), district = wheel();
        fill(province, mProvinces);
        fill(city, cities(0));
        fill(district, areas(0, 0));
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                try {
                    fill(city, cities(newVal));
                    fill(district, areas(newVal, 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                try {
                    fill(district, areas(province.getValue(), newVal));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });

        final Dialog dialog = new Dialog(mContext);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        TextView cancel = button("取消", Gravity.START);
        TextView title = button("选择地区", Gravity.CENTER);
        TextView ok = button("确定", Gravity.END);
        title.setTextColor(Color.BLACK);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(mContext);
        for (NumberPicker w : new NumberPicker[]{province, city, district}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    String[] p = province.getDisplayedValues(), c = city.getDisplayedValues(), d = district.getDisplayedValues();
                    mListener.onSelected(new ProvinceBean(p[province.getValue()]), new CityBean(c[city.getValue()]),
                            new DistrictBean(d[district.getValue()]));
                }
            }
        });
        dialog.show();
    }

    private JSONArray cities(int province) throws JSONException {
        return mProvinces.getJSONObject(province).getJSONArray("city");
    }

    private JSONArray areas(int province, int city) throws JSONException {
        return cities(province).getJSONObject(city).getJSONArray("area");
    }

    private NumberPicker wheel() {
        NumberPicker w = new NumberPicker(mContext);
        w.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return w;
    }

    /** 用名字填一个轮子；省、市为对象取 name，区为字符串 */
    private static void fill(NumberPicker w, JSONArray items) throws JSONException {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof JSONObject ? ((JSONObject) item).getString("name") : (String) item;
        }
        w.setDisplayedValues(null);
        w.setMinValue(0);
        w.setMaxValue(names.length - 1);
        w.setDisplayedValues(names);
        w.setValue(0);
    }

    private TextView button(String text, int gravity) {
        TextView b = new TextView(mContext);
        b.setText(text);
        b.setTextColor(0xfff08300);
        b.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }
}
