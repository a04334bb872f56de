package com.lanrivan.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Answer to a permission request: {@link #onGranted()} once every permission is granted, or
 * {@link #onDenied(String)} for the first one refused.
 */
public abstract class PermissionsResultAction {
	private final Set<String> pending = new HashSet<>();
	/**
	 * Latched on the first outcome. Later results are ignored, so onGranted or onDenied fires at
	 * most once.
	 */
	private boolean done;

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	synchronized void registerPermissions(String[] permissions) {
		Collections.addAll(pending, permissions);
	}

	/** @return true when this action has finished (granted all, or denied one) */
	synchronized boolean onResult(String permission, Permissions result) {
		if (done) {
			return true;
		}
		// Removed even on denial. Duplicate names collapse in the set, so each one needs only one
		// grant.
		pending.remove(permission);
		if (result == Permissions.DENIED) {
			done = true;
			onDenied(permission);
		} else if (pending.isEmpty()) {
			done = true;
			onGranted();
		}
		return done;
	}
}
