/*
 * Holds the host activity in a SoftReference set in onAttach; mActivity stays null until the
 * fragment first attaches.
 */
package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.SoftReference;

public class BaseFragment extends Fragment {
	public static final String TAG = "BaseFragment";
	protected SoftReference<Activity> mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = new SoftReference<Activity>(activity);
	}
}
