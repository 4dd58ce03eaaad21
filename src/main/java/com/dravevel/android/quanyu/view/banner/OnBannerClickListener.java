package com.dravevel.android.quanyu.view.banner;

/**
 * Called when a banner image is tapped.
 */
public interface OnBannerClickListener {
    /**
     * @param position the 1-based position of the tapped image
     */
    void OnBannerClick(int position);
}
