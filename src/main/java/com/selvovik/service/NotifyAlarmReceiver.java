/*
 * On each broadcast, fetches the current user's enterprise messages over HTTP and posts a
 * notification when their count differs from the stored one. LoadData builds a CommNetHelper that
 * parses the "list" key into MessInfo objects and hands them to a listener; the listener compares
 * the list size with the "info_number" value in the "selvoVik" preferences and, on a change, calls
 * setNotify, which also restarts LongRunningService.
 */
package com.selvovik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selvovik.AppContext;
import com.selvovik.R;
import com.selvovik.bean.MessInfo;
import com.selvovik.utils.UserUtil;

import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/**
 * service开启之后，到时间这里就会执行
 */
public class NotifyAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LoadData(context);
    }

    private void setNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.ic_launcher_icon, "逐梦单位：你有新的消息！", System.currentTimeMillis());
        notification.setLatestEventInfo(context, "你有新的消息！", "请登录逐梦单位，查看消息！", null);
        notification.defaults = Notification.DEFAULT_ALL;
        // The fixed id 1 means a new notification replaces the previous one instead of adding
        // another.
        manager.notify(1, notification);

        //重新启动service
        Intent intent = new Intent(context, LongRunningService.class);
        context.startService(intent);
    }

    /**
     * http请求数据
     */
    protected void LoadData(final Context context) {
        // getUserId returns 0 and shows a toast when nobody is logged in, so the request is then
        // sent with cid=0.
        int cid = UserUtil.getUserId(AppContext.getAppContext());
        CommNetHelper<List<MessInfo>> mHelper = new CommNetHelper<>();
        mHelper.setClass(MessInfo.class);
        mHelper.setKeyName("list");
        mHelper.setDataListener(new UIDataListener<List<MessInfo>>() {
            @Override
            public void onDataChanged(List<MessInfo> data) {
                if(data != null) {
                    SharedPreferences sharedPreferences = AppContext.getAppContext()
                            .getSharedPreferences("selvoVik", AppContext.MODE_PRIVATE);
                    // Defaults to -1 when no count is stored; this class only reads the value.
                    int number = sharedPreferences.getInt("info_number", -1);
                    // Example: stored 3 and 5 items received posts a notification; stored 3 with 3
                    // received, or an empty list, posts none.
                    if(number != data.size() && data.size() != 0) {
                        setNotify(context);
                    }
                } else {
                    MToast.showToast(context, "信息没有数据");
                }
            }

            @Override
            public void onError(String error) {
                System.out.println("暂无数据");
            }
        });
        String uri = "http://www.service.example/appRunDream/getEnterpriseMess";
        uri += "?cid=" + cid;
        mHelper.doHttpGet(uri);
    }
}
