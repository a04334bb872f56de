package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device service): after start(), each
 * requestLocation() delivers one fix to the registered listeners on the main thread. The fix is the
 * device location set by a test through setDeviceLocation, else an empty one (all parts null).
 */
public class LocationClient {

	private static BDLocation deviceLocation;

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Test-only: the location the "device" reports from now on (null for none). */
	public static synchronized void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
	}

	private static synchronized BDLocation currentLocation() {
		// A fresh location with every part null when none is set.
		return deviceLocation != null ? deviceLocation : new BDLocation();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * A fix comes only from this call; unlike the real SDK, the scan span never brings periodic
	 * fixes.
	 */
	public void requestLocation() {
		if (!started) {
			return;
		}
		final BDLocation location = currentLocation();
		final List<BDLocationListener> targets = new ArrayList<>(listeners);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
