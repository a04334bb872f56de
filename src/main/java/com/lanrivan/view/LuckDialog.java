/*
 * Shows a result dialog for a data bean and reports which of its two buttons was pressed through
 * DiaCallBack. onCreate fills dialog_luck, makes the window a transparent square as wide as the
 * screen, sizes the inner base_lay, and shows part of the order id. Each button dismisses the
 * dialog first and then calls its callback method. showDialog is a separate path that sets a
 * layout, positions the window through windowDeploy and shows it.
 */
package com.lanrivan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.activity.PaySuccesActivity;
import com.lanrivan.utils.DimenTool;

public class LuckDialog extends Dialog {
    private String msg;
    private int background = 0;

    private Window window = null;


	private DiaCallBack diaCallBack;
	/**
	 * May be null; the order number is then left as the layout has it.
	 */
	private PaySuccesActivity.LuckBean.DataBean dataBean;



	public LuckDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

    public LuckDialog(Context context, PaySuccesActivity.LuckBean.DataBean dataBean,DiaCallBack diaCallBack) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.diaCallBack =diaCallBack;
		this.dataBean =dataBean;
    }

    public void showDialog(int layoutResID, int x, int y) {
        setContentView(layoutResID);
        windowDeploy(x, y);
        setCanceledOnTouchOutside(false);
        show();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_luck);
		LinearLayout baseLay  = (LinearLayout) findViewById(R.id.base_lay);

		TextView orderNo = (TextView) findViewById(R.id.order_no);
		// This local shadows the window field, which only windowDeploy assigns.
		Window window =getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DimenTool.getWidthPx(getContext());
		lp.height = DimenTool.getWidthPx(getContext());
		window.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.transparent));
		window.setAttributes(lp);
		ViewGroup.LayoutParams params = baseLay.getLayoutParams();

		// The inner panel is three fifths of the screen width wide and four fifths tall.
		params.width = DimenTool.getWidthPx(getContext()) * 3 / 5;
		params.height = DimenTool.getWidthPx(getContext()) * 4 / 5;
		baseLay.setLayoutParams(params);

		// show only the last character of the order id
		if(dataBean !=null){
			// Needs a non-empty id: for "A1234", the range 4..5 gives "4".
			orderNo.setText(dataBean.getOrderId().substring(dataBean.getOrderId().length() -1,dataBean.getOrderId().length()));
		}

		findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				diaCallBack.look();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				diaCallBack.dissmiss();
			}
		});
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);

		// A background set before the first show replaces the transparent drawable set above.
		if (background != 0) {
			window.setBackgroundDrawableResource(background);
		}
	}


	public void setBackground(int resid) {
		this.background = resid;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

    /**
     * Sets the enter and exit animation, the background colour and the x and y offsets from the
     * window's gravity position.
     */
    public void windowDeploy(int x, int y) {
        window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }
	public interface DiaCallBack{
		void look();
		void dissmiss();
	}
}
