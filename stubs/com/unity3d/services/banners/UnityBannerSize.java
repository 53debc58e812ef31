// Stand-in for Unity Ads' banner size (not served by any registry): the stand-in's banners never
// fill, so a size carries no dimensions.
package com.unity3d.services.banners;

import android.content.Context;

public final class UnityBannerSize {
    private UnityBannerSize() {
    }

    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize();
    }
}
