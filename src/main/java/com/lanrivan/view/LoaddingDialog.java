/*
 * Shows a square loading dialog with an optional message and window background. setMessage and
 * setBackground only store values that onCreate applies, so they must be called before the dialog
 * is first shown. The window is sized to two fifths of the width from DimenTool.getWidthPx on both
 * sides, and can be dismissed by back or an outside touch.
 */
package com.lanrivan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.utils.DimenTool;

public class LoaddingDialog extends Dialog {
	public TextView messageText;
	String msg;
	int background = 0;

	public LoaddingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoaddingDialog(Context context) {
		this(context, R.style.ListDialog);
	}

	protected LoaddingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);

		messageText = (TextView) findViewById(R.id.message);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();


		lp.width = DimenTool.getWidthPx(getContext()) * 2 / 5;
		lp.height =DimenTool.getWidthPx(getContext()) * 2 / 5;
		window.setAttributes(lp);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		if (msg != null) {
			messageText.setText(msg);
		}

		if (background != 0) {
			window.setBackgroundDrawableResource(background);
		}
	}

	public void setTitle(String title) {
		
	}

	public void setBackground(int resid) {
		this.background = resid;
	}

	public void setMessage(String msg) {
		// Only stored; once onCreate has run, calling this no longer changes messageText.
		this.msg = msg;		
	}

}
