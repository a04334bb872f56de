package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms a share can go to. */
public enum SHARE_MEDIA {
	/**
	 * Only four platforms here; the Umeng SDK's SHARE_MEDIA has many more, such as SINA.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
