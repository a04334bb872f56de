package com.hyphenate.easeui;

/** Stand-in for EaseUI's EaseConstant: the app's Contants extends it and uses none of its keys. */
public class EaseConstant {
}
