/*
 * Keeps the last known connectivity so that only a change from disconnected to connected posts an
 * event.
 */
package com.melratec.mate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melratec.mate.lib.Utils;
import com.melratec.mate.utils.rx.NetworkConnectionSuccessEvent;
import com.melratec.mate.utils.rx.RxBus;

/** Announces on the bus each time the network comes back. */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * Starts true, so a first broadcast while already connected posts nothing.
     */
    private boolean mConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Utils.isNetworkAvailable(context);
        if (connected && !mConnected) {
            RxBus.getInstance().post(new NetworkConnectionSuccessEvent());
        }
        // Saved after the check so the next broadcast compares against this one; repeated
        // connected broadcasts post only once.
        mConnected = connected;
    }
}
