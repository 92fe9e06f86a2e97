package com.maning.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.maning.calendarlibrary.listeners.OnCalendarItemClickListener;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for MNCalendar (com.maning.calendarlibrary), which no registry serves: a vertical list of
 * {@code countMonth} months from the current one, the selected day marked; a tap on a day reports it.
 */
public class MNCalendarVertical extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private MNCalendarVerticalConfig mConfig = new MNCalendarVerticalConfig();
    private Date mSelected;
    private OnCalendarItemClickListener mItemClickListener;

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public void setSelectedCalendar(Date date) {
        mSelected = date;
        render();
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        mConfig = config;
        render();
    }

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** 区间选择模式从不开启，此监听不会被调用 */
    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private void render() {
        removeAllViews();
        if (mConfig.showWeek) {
            LinearLayout week = row();
            for (String w : WEEK) {
                week.addView(cell(w, Color.GRAY));
            }
            addView(week);
        }
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout months = new LinearLayout(getContext());
        months.setOrientation(VERTICAL);
        scroll.addView(months);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        Calendar selected = null;
        if (mSelected != null) {
            selected = Calendar.getInstance();
            selected.setTime(mSelected);
        }
        Calendar month = Calendar.getInstance();
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        for (int m = 0; m < mConfig.countMonth; m++) {
            TextView title = new TextView(getContext());
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(10), 0, dp(10));
            title.setTextColor(Color.BLACK);
            months.addView(title);

            LinearLayout week = row();
            int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < blanks; i++) {
                week.addView(cell("", Color.BLACK));
            }
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                final Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, d);
                TextView cell = cell(String.valueOf(d), Color.BLACK);
                if (selected != null && selected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && selected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    cell.setBackgroundColor(0xfff08300);
                    cell.setTextColor(Color.WHITE);
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(day.getTime());
                        }
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onLongClick(day.getTime());
                        }
                        return true;
                    }
                });
                week.addView(cell);
                if (week.getChildCount() == 7) {
                    months.addView(week);
                    week = row();
                }
            }
            if (week.getChildCount() > 0) {
                while (week.getChildCount() < 7) {
                    week.addView(cell("", Color.BLACK));
                }
                months.addView(week);
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LayoutParams(0, dp(44), 1));
        return cell;
    }
}
