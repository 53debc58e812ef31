// Stand-in for Unity Ads' show options (not served by any registry); the code sets none.
package com.unity3d.ads;

public final class UnityAdsShowOptions {
}
