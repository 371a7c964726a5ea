/*
 * Starts LongRunningService for any broadcast that carries an action. Boot completed, connectivity
 * change, Wi-Fi state change and every other action all reach the same startService call and
 * differ only in the log lines written, so which actions wake the service is decided by where the
 * receiver is registered.
 */
package com.selvovik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Platform action strings that onReceive compares against; each branch below still starts the
     * same service.
     */
    static final String BOOT_COMPLETED = Intent.ACTION_BOOT_COMPLETED;
    static final String CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;
    static final String WIFI_STATE_CHANGED = WifiManager.WIFI_STATE_CHANGED_ACTION;
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an action is ignored and the service is not started.
        if(intent.getAction() != null) {
            if(intent.getAction().equals(BOOT_COMPLETED)) {
                Log.i("posi", "进入广播1");
                System.out.println("posi===进入广播");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            } else if(intent.getAction().equals(CONNECTIVITY_CHANGE)) {
                Log.i("posi", "进入广播");
                System.out.println("posi===进入广播1");
                Intent i = new Intent(context, LongRunningService.class);
                context.startService(i);
            } else if(intent.getAction().equals(WIFI_STATE_CHANGED)) {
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
