package nl.beldaza.n8_android.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * Registered with LocalBroadcastManager in place of an adapter's own receiver. It hands each
 * broadcast on to that receiver, which it holds weakly, so the manager does not keep the adapter
 * and its context alive. Once the adapter is gone, the next broadcast unregisters it.
 */
class WeakReceiver extends BroadcastReceiver {

    private final WeakReference<BroadcastReceiver> receiver;

    WeakReceiver(BroadcastReceiver receiver) {
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastReceiver target = receiver.get();
        if (target != null) {
            target.onReceive(context, intent);
        } else {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
