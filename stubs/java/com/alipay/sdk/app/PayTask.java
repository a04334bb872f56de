package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: no Alipay app or server here, so every payment comes back
 * unpaid (resultStatus "6001", user cancelled). Only a test may set the next answer with setNextResult.
 */
public class PayTask {

	private static Map<String, String> nextResult;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Test-only: the answer of the next payV2 call (used once). App code never calls this. */
	public static synchronized void setNextResult(Map<String, String> result) {
		nextResult = result == null ? null : new HashMap<>(result);
	}

	private static synchronized Map<String, String> takeNextResult() {
		Map<String, String> result = nextResult;
		nextResult = null;
		return result;
	}

	/** Pays the order string; blocks the calling thread like the real call and returns the result map. */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		// Unlike the real SDK, no Alipay screen opens; the answer is fixed.
		Map<String, String> result = takeNextResult();
		if (result != null) {
			return result;
		}
		result = new HashMap<>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户中途取消");
		return result;
	}
}
