package com.umeng.message;

import android.content.Context;

/** Stand-in for the Umeng push SDK's PushAgent: no push service; app starts are not reported anywhere. */
public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
