/*
 * Offers two choices, album or camera, each of which dismisses the dialog and then calls its own
 * listener with the dialog. The window is four fifths of the width from DimenTool.getWidthPx. The
 * listeners are read when a button is clicked, so they may be set before or after the dialog is
 * shown, and a missing listener just means the click only dismisses.
 */
package com.lanrivan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.utils.DimenTool;

public class ModfiyLogoDialog extends Dialog {
    TextView albumText;
    TextView cameraText;

    public interface OnBtnClickLisenner{
        public void OnBtnClick(DialogInterface dialog);
    }

    /**
     * Album listener; listener2 is the camera one.
     */
    OnBtnClickLisenner listener1;
    OnBtnClickLisenner listener2;

    public ModfiyLogoDialog(Context context, int theme) {
        super(context, theme);
    }

    public ModfiyLogoDialog(Context context) {
        this(context, R.style.ListDialog);
    }

    protected ModfiyLogoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_modify_logo);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();


        // Only the width is changed; the height keeps whatever the theme and layout give.
        lp.width = DimenTool.getWidthPx(getContext()) * 4 / 5;

        window.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        albumText = (TextView) findViewById(R.id.album);
        cameraText = (TextView) findViewById(R.id.camera);


        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after the dialog is already closing, so
                // it can safely open a picker or camera.
                dismiss();
                if (listener1 != null) {
                    listener1.OnBtnClick(ModfiyLogoDialog.this);
                }
            }
        });
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener2 != null) {
                    listener2.OnBtnClick(ModfiyLogoDialog.this);
                }
            }
        });
    }

    public void setAlbumBtnLisenner(OnBtnClickLisenner listener){
        this.listener1 = listener;
    }
    public void setCameraBtnLisenner(OnBtnClickLisenner listener){
        this.listener2 = listener;
    }

}
