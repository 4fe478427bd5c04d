/*
 * Watches connectivity broadcasts while registered and reports each change to a listener. onResume
 * registers the receiver for CONNECTIVITY_ACTION and onPause unregisters it, so the host's
 * lifecycle should call them in pairs. On each broadcast the receiver re-reads the state with
 * isnetworkConnected and passes the result on. isnetworkConnected can also be called on its own
 * for a one-off check.
 */
package com.valdeza.walpardistributor.volleyHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionListeningHelper {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    Context mContext;
    boolean isConnected;

    ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectionListeningHelper(Context mContext, ConnectivityReceiverListener connectivityReceiverListener) {

        this.mContext = mContext;
        this.connectivityReceiverListener = connectivityReceiverListener;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read through the stored mContext rather than the broadcast's context,
            // and the intent's extras are ignored.
            isConnected = isnetworkConnected(mContext);
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    };

    public void onResume() {
        try {
            // Registration failures are swallowed without any report.
            mContext.registerReceiver(broadcastReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception ex) {
        }
    }

    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws, and the catch hides that, so
            // an unpaired onPause has no effect.
            mContext.unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
        }
    }

    public static boolean isnetworkConnected(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as connected.
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }
}
