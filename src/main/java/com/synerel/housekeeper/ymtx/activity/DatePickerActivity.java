/*
 * Lets the user pick one date from a vertical calendar that shows 12 months, with week and lunar
 * labels. The "date" preference, stored in DateUtil's format, preselects a day. Tapping a day
 * writes that day back to the preference and returns it to the caller as a "yyyy-MM-dd" extra
 * named "date" with RESULT_OK, then closes. The range listener only shows a toast with the two
 * dates.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.maning.calendarlibrary.MNCalendarVertical;
import com.maning.calendarlibrary.listeners.OnCalendarItemClickListener;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.DateUtil;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickerActivity extends BaseActivity {
    private MNCalendarVertical mnCalendarVertical;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
    /**
     * Stays null when no date was saved earlier, and is passed to setSelectedCalendar unchanged.
     */
    private Date mSelectdate = null;
    private Date mdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        setTitleShow("日期选择");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mnCalendarVertical = (MNCalendarVertical) findViewById(R.id.mnCalendarVertical);

        //默认选中日期
        if (!TextUtils.isEmpty(PreferencesUtils.getString(this, "date"))) {
            // The stored value round-trips through DateUtil's StrToDate and DateToStr, not through
            // sdf.
            mSelectdate = DateUtil.StrToDate(PreferencesUtils.getString(this, "date"));
        }
        mnCalendarVertical.setSelectedCalendar(mSelectdate);
        //自定义配置
        MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showWeek(true)
                .setMnCalendar_showLunar(true)
                .setMnCalendar_countMonth(12)
                .build();

        //设置配置
        mnCalendarVertical.setConfig(config);
        //区域选择,要配合setMnCalendar_chooseModel
        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onRangeDate(Date startDate, Date endDate) {
                String start_date = sdf.format(startDate);
                String end_date = sdf.format(endDate);
                Toast.makeText(DatePickerActivity.this, "开始日期:" + start_date + ",结束日期:" + end_date, Toast.LENGTH_SHORT).show();
            }
        });
        mnCalendarVertical.setOnCalendarItemClickListener(new OnCalendarItemClickListener() {
            @Override
            public void onClick(Date date) {
                // Two formats are used here: DateUtil's for the stored preference, which
                // preselects the day next time, and sdf's "yyyy-MM-dd" for the extra sent back to
                // the caller.
                PreferencesUtils.putString(DatePickerActivity.this, "date", DateUtil.DateToStr(date));
                String selectedCal = sdf.format(date);
                Intent intent = new Intent();
                intent.putExtra("date", selectedCal);
                // setResult comes before finish so the caller's onActivityResult receives the
                // chosen date.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongClick(Date date) {

            }
        });

    }


}
