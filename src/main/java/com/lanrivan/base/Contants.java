/*
 * Collects the app's shared constants in one class: conference and message keys, payment, sharing
 * and push settings, order action codes, account state strings, and server result codes. All of
 * them are static final, so they are read through the class name and nothing changes after
 * loading. The class extends EaseConstant, so the inherited constants can also be reached through
 * Contants. APK_SAVE_PATH is the only value not fixed in the source; it is built from the external
 * storage directory when the class is first initialized.
 */
package com.lanrivan.base;

import android.os.Environment;

import com.hyphenate.easeui.EaseConstant;

/**
 * ***********************************************************
 * 功能描述：定义常量<br>
 * ***********************************************************
 */
public class Contants extends EaseConstant {

    /**
     * SDK
     */
    public static final String EM_CONFERENCE_PASSWORD = "em_conference_password";
    public static final String EM_MEMBER_NAME = "em_member_name";
    public static final String EM_CONFERENCE_TYPE = "em_conference_type";
    public static final String EM_CONFERENCE_ID = "em_conference_id";
    public static final String EM_CONFERENCE_OP = "em_conference_op";


    /**
     * Kept as an int, unlike the string result codes further down, so it is compared with ==
     * rather than with equals.
     */
    public static final int RESULT_LOGIN=10888888;
    
    /** 如果是服务器开启了AccessToken，请把RSA_PRIVATE及RSA2_PRIVATE都设置为null，
     false则把RSA_PRIVATE或RSA2_PRIVATE设置为null都可以发起支付请求。**/
    /**
     * 商户私钥，pkcs8格式(商家权威)
     */
    public static final String RSA_PRIVATE = "";

    /**
     * 商户私钥，RSA2格式
     */
    public static final String RSA2_PRIVATE = "";


    /**
     * 微信支付Appid
     */
    public static final String WX_AppID = "YOUR_WX_APP_ID";
    /**
     * 微信支付密钥
     */
    public static final String WX_AppSecret = "YOUR_WX_APP_SECRET";

    /**
     * 支付宝支持pid(商家权威)
     */
    public static final String ZFB_PID = "YOUR_ZFB_PID";

    /**
     * 支付宝appid(商家权威)
     */
    public static final String ZFB_AppID = "YOUR_ZFB_APP_ID";

    public static final String TARGET_ID = "";

    /**
     * APP下载保存路径
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/htnx/xiawa.apk";

    //QQ分享
    public static final String QQ_AppID = "YOUR_QQ_APP_ID";
    public static final String QQ_AppKey ="YOUR_QQ_APP_KEY";

    //小米推送
    public static final String MI_AppID = "YOUR_MI_APP_ID";
    public static final String MI_AppKey = "YOUR_MI_APP_KEY";


    /**
     * Order action codes are three-character strings compared as text, so leading zeros count and
     * "001" does not match "1". The shown values go from "004" to "006" with no "005".
     */
    public static final String CAN_PAY = "001";  //待付款 未解决投诉
    public static final String CAN_FAHUO ="002"; //已付款 未解决投诉

    public static final String CAN_FAHUO_ON = "003";  //待发货 已下单  未解决投诉
    public static final String CAN_REPLY = "004"; //回复
    public static final String CAN_TIUXINGFAHUO = "006"; //提醒发货  未解决投诉

    public static final String CAN_TIUXINGSHOUHUO = "007"; //提醒收货   未解决投诉

    public static final String NOCLICK = "000"; //不可点击


    /****兼容使用参数****/
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    /**
     * 修改密码后被踢下线
     */
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    /**
     * 账号在其他设备登录
     */
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    /**
     * The string values are spelled "changed" even though the constant names differ, so any code
     * that matches on the raw text must use the values as written here.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /**
     * 新的朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";
    /**
     * 机器人
     */
    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /**
     * EXTRA_CONFERENCE_PASS holds the same text as MSG_ATTR_CONF_PASS, "password", so both
     * constants name one key.
     */
    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";

    //会议操作类型
    public static final String OP_INVITE = "invite";
    public static final String OP_REQUEST_TOBE_AUDIENCE = "request_tobe_audience";
    public static final String OP_REQUEST_TOBE_SPEAKER = "request_tobe_speaker";
    public static final String MSG_ATTR_EXTENSION = "msg_extension";
    /**
     * This key is "conferenceId", while EXTRA_CONFERENCE_ID is "confId", so the same conference id
     * is stored under different keys in message attributes and in extras.
     */
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    public static final String MSG_ATTR_CONF_PASS = "password";

    //请求结果

    public static final String RESULTOK = "000000"; //成功

    /**
     * Result codes are six-character strings, so RESULTOK "000000" never equals NOCLICK "000",
     * even though both are all zeros.
     */
    public static final String RESULT_LOGINFAILD = "888888"; //登录失效



}
