package com.synerel.housekeeper.ymtx;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    // 服务器地址（取自设置 R.string.base_url，不带结尾的 /）
    public static String BASE_URL;

    private static MyApplication instance;
    // 打开的 Activity，退出登录时全部关闭
    private static List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BASE_URL = getString(R.string.base_url);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void exitAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
