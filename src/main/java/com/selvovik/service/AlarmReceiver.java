package com.selvovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";
    static final String ACTION1 = "android.net.conn.CONNECTIVITY_CHANGE";
    static final String ACTION2 = "android.net.wifi.WIFI_STATE_CHANGED";
    /**
     * Every non-null action starts LongRunningService, whether boot, connectivity change, wifi
     * state change or anything else. The branches differ only in log text. A null action starts
     * nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction() != null) {
            if(intent.getAction().equals(ACTION)) {
                Log.i("posi", "进入广播1");
                System.out.println("posi===进入广播");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            } else if(intent.getAction().equals(ACTION1)) {
                Log.i("posi", "进入广播");
                System.out.println("posi===进入广播1");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            } else if(intent.getAction().equals(ACTION2)) {
                Log.i("posi", "进入广播");
                System.out.println("posi===进入广播2");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            } else {
                Log.i("posi", "进入广播");
                System.out.println("posi===进入广播3");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            }
        }
    }
}
