/*
 * Wraps one LoginBean.DataBean reference as mMsg; the constructor stores the reference passed in,
 * and the setter can replace it.
 */
package com.lanrivan.bean.Event;

import com.lanrivan.bean.LoginBean;

public class EventUploadImg {

    private LoginBean.DataBean mMsg;

    public LoginBean.DataBean getmMsg() {
        return mMsg;
    }

    public void setmMsg(LoginBean.DataBean mMsg) {
        this.mMsg = mMsg;
    }

    public EventUploadImg(LoginBean.DataBean mMsg) {
        this.mMsg = mMsg;
    }

}
