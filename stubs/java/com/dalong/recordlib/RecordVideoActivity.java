package com.dalong.recordlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the dalong recordlib video recorder screen: there is no camera to record with, so it
 * finishes at once with RESULT_CANCELED and writes nothing to the "video_path" it was given.
 */
public class RecordVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No recorder opens; it cancels at once.
		setResult(RESULT_CANCELED);
		finish();
	}
}
