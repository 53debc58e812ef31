package com.evveria.mainapp.main

import android.view.View
import com.evveria.R
import com.evveria.base.ui.BottomNavigation
import com.evveria.testing.AppRule
import com.evveria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 1 and 2: the app starts, the splash hands over to home, and start-up data arrives. */
@RunWith(AppTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun splashHandsOverToHomeWithStartUpData() {
        val activity = app.launch()
        val viewModel = activity.viewModel
        app.awaitUntil { viewModel.userInfo.value != null && viewModel.playLists.value != null }
        assertEquals(true, viewModel.appConfigLoaded.value)
        // The play lists always lead with the "ALL" entry.
        assertEquals("ALL", viewModel.playLists.value!!.first().playListName)
        assertTrue(viewModel.getSavedUserId() > 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_navigation).visibility)
        // A bar built in code has its tabs as well.
        val bar = BottomNavigation(activity)
        bar.setSelectedTabViewByPosition(BottomNavigation.TabPosition.FAVORITES_TAB)
        assertEquals(R.id.favorites, bar.selectedTab!!.id)
    }
}
