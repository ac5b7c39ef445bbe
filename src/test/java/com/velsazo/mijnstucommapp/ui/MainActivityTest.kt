/*
 * Robolectric check that a freshly launched main activity starts on the dashboard destination. The
 * check covers the destination id and the fragment on screen, and confirms that the fragment's
 * view model provider yields a DashboardViewModel.
 */
package com.velsazo.mijnstucommapp.ui

import androidx.lifecycle.ViewModelProvider
import com.velsazo.mijnstucommapp.ui.screens.dashboard.DashboardFragment
import com.velsazo.mijnstucommapp.ui.screens.dashboard.DashboardViewModel
import com.velsazo.zadkine.mbo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheDashboard() {
        val activity = AppTestSupport.launch()

        // The navigation controller gives the destination id and AppTestSupport gives the shown
        // fragment, so the graph and the view hierarchy are checked separately.
        assertEquals(R.id.dashboardFragment, activity.navController.currentDestination?.id)
        val fragment = AppTestSupport.currentFragment(activity)
        assertTrue(fragment is DashboardFragment)
        assertTrue(ViewModelProvider(fragment).get(DashboardViewModel::class.java) is DashboardViewModel)
    }
}
