package com.lanrivan.view.banner.listener;

/**
 * Tap on a banner page; position is the index in the image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
