package com.evveria;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ViewIds;

/** The resource pipeline: aapt's package loads, and ids keep the numbers that the code uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {
    @Test
    public void resourcesLoadAndPinnedIdsKeepTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Evveria", context.getString(R.string.app_name));
        assertEquals(ViewIds.zoom, R.id.zoom);
        assertEquals(ViewIds.container, context.getResources().getIdentifier("container", "id", "com.evveria"));
    }
}
