// Stand-in for Unity Ads' banner size (not served by any registry).
package com.unity3d.services.banners;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UnityBannerSize {
    public final int width;
    public final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The screen's width and a phone banner's height, in dp. */
    public static UnityBannerSize getDynamicSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new UnityBannerSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}
