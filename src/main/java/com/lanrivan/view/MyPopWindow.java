/*
 * Base for popups that inflate a layout and show it through a separate inner PopupWindow,
 * mInstance, rather than through this object itself. The constructor inflates the content, calls
 * the subclass hooks initView and initEvent, creates mInstance as focusable, and then applies
 * initWindow. The show and dismiss overrides all forward to mInstance. Because the hooks run
 * inside the superclass constructor, subclass field initializers have not run yet and mInstance is
 * still null.
 */
package com.lanrivan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public abstract class MyPopWindow extends PopupWindow {
    protected Context context;
    /**
     * The window actually shown; this object's own PopupWindow state is never displayed.
     */
    protected PopupWindow mInstance;
    protected View contentView;


    public MyPopWindow(Context context, int layoutId, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        initView(contentView);
        initEvent();
        // The last argument makes the window focusable.
        mInstance = new PopupWindow(contentView, width, height, true);
        initWindow();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }
    public void setBackGround(int id){
        mInstance.setBackgroundDrawable(new BitmapDrawable());
    }

    protected void initWindow() {
        // Gives the window a fully transparent background together with outside-touchable.
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    protected abstract void initView(View contentView);

    protected abstract void initEvent();

    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int paddingX, int paddingY) {
        // Example: an offset of {-20, 0} with padding 5 and 10 shows the popup at x -15 and y 10
        // from the anchor.
        int[] location = gravity.getOffset(anchor, mInstance);
        mInstance.showAsDropDown(anchor, location[0] + paddingX, location[1] + paddingY);
    }

    @Override
    @SuppressLint("NewApi")
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        mInstance.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mInstance.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mInstance.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        mInstance.dismiss();
    }


    // setTouchModal is hidden API, so it is called through reflection
    public void setPopupWindowTouchModal(boolean touchModal) {
        // mInstance is null only during construction, for example when called from initView.
        if (null == mInstance) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(mInstance, touchModal);
        } catch (Exception e) {
            // Any lookup or invoke failure is printed and the window is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Turns a layout size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, and a pixel size
     * such as 300 becomes EXACTLY 300.
     */
    public int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void onDimissListener(final OnDimissListener dimissListener) {
        // Replaces any dismiss listener set earlier on mInstance; a null argument makes dismissal
        // silent.
        mInstance.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimissListener != null) {
                    dimissListener.onDimiss();
                }
            }
        });
    }

    public interface OnDimissListener {
        void onDimiss();
    }
}
