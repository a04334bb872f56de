/*
 * A process-wide singleton keeps two structures in step: the list of actions still waiting, and
 * for each action the permissions it asked the system for. A request first registers every
 * permission with its action and answers the ones already held. It then asks the system only for
 * the rest, under request code 1. notifyPermissionsChange feeds each result to every waiting
 * action that asked for that permission, and drops an action from both structures once it reports
 * done. The methods that touch this shared state are synchronized on the instance.
 */
package com.lanrivan.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runtime permission requests. Permissions already held are answered at once; the others are asked
 * through ActivityCompat and answered when the activity passes the result to {@link #notifyPermissionsChange}.
 */
public class PermissionsManager {
	/**
	 * Every request shares code 1, and notifyPermissionsChange never receives a code, so the
	 * activity decides which results to pass in.
	 */
	private static final int REQUEST_CODE = 1;
	private static PermissionsManager instance;
	private final List<PermissionsResultAction> pendingActions = new ArrayList<>();
	private final Map<PermissionsResultAction, Set<String>> pendingPermissions = new HashMap<>();

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	public boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean hasAllPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (!hasPermission(context, permission)) {
				return false;
			}
		}
		return true;
	}

	public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
		requestPermissionsIfNecessaryForResult(activity, getManifestPermissions(activity), action);
	}

	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		if (action != null) {
			action.registerPermissions(permissions);
		}
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (hasPermission(activity, permission)) {
				// If the held permissions alone finish the action, for example three of three
				// granted, the method returns at once and asks the system for nothing.
				if (action != null && action.onResult(permission, Permissions.GRANTED)) {
					return;
				}
			} else {
				missing.add(permission);
			}
		}
		// An empty request has nothing to check, so the action is granted directly.
		if (permissions.length == 0 && action != null) {
			action.onGranted();
		}
		if (!missing.isEmpty()) {
			if (action != null) {
				pendingActions.add(action);
				// This set lets notifyPermissionsChange skip results for permissions this action
				// never asked for.
				pendingPermissions.put(action, new HashSet<>(missing));
			}
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	/** Hands the result of a permission request (from onRequestPermissionsResult) to the waiting actions. */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// Bounding by both lengths copes with arrays of unequal size, and an empty result, as from
		// an interrupted request, changes nothing.
		for (int i = 0; i < permissions.length && i < results.length; i++) {
			Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
			Iterator<PermissionsResultAction> it = pendingActions.iterator();
			while (it.hasNext()) {
				PermissionsResultAction action = it.next();
				Set<String> asked = pendingPermissions.get(action);
				if (asked != null && asked.contains(permissions[i]) && action.onResult(permissions[i], result)) {
					// Removing through the iterator lets the list shrink while it is being walked.
					it.remove();
					pendingPermissions.remove(action);
				}
			}
		}
	}

	private String[] getManifestPermissions(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest declares none. The empty array
			// returned then leads the request straight to onGranted.
			if (info.requestedPermissions != null) {
				return info.requestedPermissions;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new String[0];
	}
}
