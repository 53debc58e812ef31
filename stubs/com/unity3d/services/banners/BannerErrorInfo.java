// Stand-in for Unity Ads' banner error (not served by any registry).
package com.unity3d.services.banners;

public final class BannerErrorInfo {
}
