// Stands in for Banner 1.4 (com.youth.banner): a small stand-in written for this project.
package com.youth.banner.listener;

/** Told the position of the slide that was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
