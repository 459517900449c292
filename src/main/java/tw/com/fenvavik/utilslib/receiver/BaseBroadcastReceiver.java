/*
 * Wraps one BroadcastReceiver that passes each received action to a list of listeners, and tracks
 * whether it is registered with the owning Context. A caller either passes an IntentFilter to the
 * constructor, which registers at once, or builds a filter with addActions and then calls
 * register(). Each register call first unregisters an existing registration, so repeated calls
 * replace the filter rather than stacking registrations. Listeners are copied under a lock before
 * each dispatch.
 */
package tw.com.fenvavik.utilslib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import tw.com.fenvavik.utilslib.tools.Utils;

public class BaseBroadcastReceiver {

	// Fields
	public final Context mContext;
	/**
	 * A single inner receiver instance is reused for every registration, so it can be passed to
	 * unregisterReceiver later.
	 */
	public final BroadcastReceiver mReceiver;
	public IntentFilter mFilter;
	/**
	 * Tracks only registrations made through this class, and is what register and unregister
	 * consult before calling the Context.
	 */
	public boolean mRegistered = false;
	/**
	 * Guarded by its own monitor in both addOnReceiveListener and collectListeners.
	 */
	public final ArrayList<OnReceiveListener> listeners = new ArrayList<>();

	public BaseBroadcastReceiver(Context ctx) {
		this(ctx, null);
	}

	public BaseBroadcastReceiver(Context ctx, IntentFilter pReceiverFilter) {
		mContext = ctx;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Intents without an action are dropped, so listeners always receive a non-null
				// action string.
				if (intent == null || intent.getAction() == null) return;
				String action = intent.getAction();
				// Iterates over an array snapshot, so a listener added during dispatch does not
				// disturb this loop and is first called on the next broadcast.
				for (OnReceiveListener l : collectListeners()) {
					l.onReceive(context, action, intent);
				}
			}
		};
		// With a null filter the receiver stays unregistered until register() or
		// register(IntentFilter) is called.
		if (pReceiverFilter != null)
			register(pReceiverFilter);
	}

	// Getter
	public IntentFilter getIntentFilter() {
		return mFilter;
	}

	// Feature
	public void addActions(String... actions) {
		// The filter is created lazily on the first addActions call and reused after that.
		if (mFilter == null) mFilter = new IntentFilter();
		for (String action : actions) {
			// Null and empty action strings are skipped, so addActions("", null) adds nothing.
			if (!Utils.isEmpty(action))
				mFilter.addAction(action);
		}
	}

	public void register() {
		IntentFilter pFilter = getIntentFilter();
		// Registering with no actions would receive nothing, so an absent or empty filter fails
		// fast with a RuntimeException.
		if (pFilter == null || !pFilter.actionsIterator().hasNext()) {
			throw new RuntimeException("Could not find any action, please add action first or "
				+ "use register(IntentFilter) to register this receiver with IntentFilter.");
		}
		register(pFilter);
	}

	public void register(IntentFilter pFilter) {
		// Unregisters first, so the same receiver is not registered twice when the filter changes.
		if (isRegistered()) {
			mContext.unregisterReceiver(mReceiver);
		}
		// Stores the filter before registering, so getIntentFilter and a later register() use it.
		mFilter = pFilter;
		mContext.registerReceiver(mReceiver, getIntentFilter());
		mRegistered = true;
	}

	public void unregister() {
		// Calling unregister when not registered returns quietly instead of letting
		// unregisterReceiver fail.
		if (!isRegistered()) return;
		mContext.unregisterReceiver(mReceiver);
		mRegistered = false;
	}

	public boolean isRegistered() {
		return mRegistered;
	}

	public void addOnReceiveListener(OnReceiveListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	/**
	 * Copies the list under the same lock used by addOnReceiveListener, so callers get a stable
	 * array even while listeners are being added.
	 */
	public final OnReceiveListener[] collectListeners() {
		synchronized (listeners) {
			OnReceiveListener[] output = new OnReceiveListener[listeners.size()];
			return listeners.toArray(output);
		}
	}

	public interface OnReceiveListener {
		void onReceive(Context context, String action, Intent intent);
	}
}
