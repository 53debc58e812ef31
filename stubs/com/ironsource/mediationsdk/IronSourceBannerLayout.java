// Stand-in for ironSource's banner view (not served by any registry): an empty view that nothing
// here builds.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    private IronSourceBannerLayout(Context context) {
        super(context);
    }
}
