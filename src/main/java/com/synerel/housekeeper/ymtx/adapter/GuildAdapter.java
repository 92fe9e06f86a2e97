/*
 * Drives a ViewPager of ready-made page views, giving each page the image resource at the same
 * index in the int array. On every page, the btn_login text opens PhoneNumberLoginActivity, stores
 * FIRST_LOGIN as true through PreferencesUtils and finishes the hosting screen. The array needs at
 * least as many entries as the view list, and the context must be an Activity for the finish call.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import java.util.List;

public class GuildAdapter extends PagerAdapter {
    private int[] _dataSource;
    private List<View> _views;
    private Context _context;

    public GuildAdapter(Context context, int[] dataSource, List<View> views) {
        _context = context;
        _dataSource = dataSource;
        _views = views;
    }

    @Override
    public int getCount() {
        // Any exception here, such as a null view list, reports zero pages instead of failing.
        try {
            return _views.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match a view with its key.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; the same instance is added again when the pager returns to
        // that page.
        container.removeView(_views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = _views.get(position);
        ImageView imageView_top = (ImageView) view.findViewById(R.id.imbt_temp1);
        LinearLayout li = (LinearLayout) view.findViewById(R.id.li_welcome);
        TextView textView_Login = (TextView) view.findViewById(R.id.btn_login);

        // The image and the click listener are set on each instantiation, which replaces the
        // earlier listener on the reused view.
        imageView_top.setImageResource(_dataSource[position]);
        textView_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登陆
                Intent intent = new Intent(_context, PhoneNumberLoginActivity.class);
                // The login screen is started before this screen finishes, and the flag is written
                // between the two steps.
                _context.startActivity(intent);
                PreferencesUtils.putBoolean(_context, "FIRST_LOGIN", true);
                ((Activity) _context).finish();
            }
        });

        container.addView(_views.get(position));
        return _views.get(position);
    }

}
