package com.evveria.mainapp.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * Full-screen controls of the Cast session; CastOptionsProvider names it for the media notification
 * and the expanded controller.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
