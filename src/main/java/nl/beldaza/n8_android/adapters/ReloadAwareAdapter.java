/*
 * Base for the programme adapters, holding their list of POIs. When a data-reloaded broadcast
 * arrives, it asks the subclass's refreshData to refill that list through setData. The first load
 * runs in the constructor, before any subclass constructor body.
 */
package nl.beldaza.n8_android.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.utils.BroadcastEvent;

public abstract class ReloadAwareAdapter extends BaseAdapter {

    private final Context context;
    private final List<Poi> data = new ArrayList<>();

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the data-reloaded action triggers refreshData.
            if(BroadcastEvent.DATA_RELOADED.equals(intent.getAction())){
                refreshData();
            }
        }
    };
    // The manager holds this, and this holds the receiver weakly, so the adapter can be collected
    // and finalize can run.
    private final BroadcastReceiver registeredReceiver = new WeakReceiver(mMessageReceiver);

    public ReloadAwareAdapter(Context context) {
        this.context = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(registeredReceiver,
                new IntentFilter(BroadcastEvent.DATA_RELOADED));

        refreshData();
    }

    public Context getContext() {
        return context;
    }

    /**
     * This is called from the constructor, when subclass fields are not yet set. Implementations
     * must fill the list through setData.
     */
    abstract void refreshData();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Poi getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData replaces the list.
        return position;
    }

    /**
     * The items are copied into the adapter's own list. Views are invalidated before the new items
     * arrive, and a change is announced after they do.
     */
    void setData(List<Poi> data){
        this.data.clear();
        notifyDataSetInvalidated();
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(registeredReceiver);
    }
}
