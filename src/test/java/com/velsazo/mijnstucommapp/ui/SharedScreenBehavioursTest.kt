/*
 * Robolectric tests that fire the dashboard view model's events and then look for their effects on
 * the running main activity. The effects checked are a toast, the loading view, the soft keyboard,
 * a rebuilt box list, the overflow menu, tasks run on the main thread, finishing, and navigation
 * with its up arrow. Each test starts a local backend before launching the activity and stops it
 * afterwards, so screens that fetch data get answers. Many steps call idleMainLooper between
 * firing an event and asserting, because those effects only show once the main looper has run.
 */
package com.velsazo.mijnstucommapp.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.shared.BaseViewModel
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.mijnstucommapp.ui.screens.dashboard.DashboardViewModel
import com.velsazo.zadkine.mbo.R
import navigation.NavigationRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast
import support.AppTestSupport
import support.AppTestSupport.currentFragment

/**
 * The events of BaseViewModelFragment and BaseViewModel, through the dashboard and its view model.
 */
@RunWith(RobolectricTestRunner::class)
class SharedScreenBehavioursTest {
    private lateinit var backend: HttpServer
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The backend is started before launch so any request made while the activity starts has a
        // server to reach.
        backend = AppTestSupport.startBackend()
        activity = AppTestSupport.launch()
    }

    @After
    fun stop() = backend.stop(0)

    /**
     * Going through the fragment's ViewModelProvider returns the instance that fragment observes.
     * After a navigation, the default argument yields the view model of the newly shown fragment.
     */
    private fun viewModel(fragment: Fragment = currentFragment(activity)): BaseViewModel =
        ViewModelProvider(fragment)[DashboardViewModel::class.java]

    /**
     * The forced non-null makes a missing view fail the test at once.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    @Test
    fun viewEventsReachTheirEffects() {
        val viewModel = viewModel()
        viewModel.messageResId.value = R.string.retry
        assertEquals("Retry", ShadowToast.getTextOfLatestToast())

        // Hiding the loading view first means isShown can only turn true through showLoadingEvent.
        view<View>(R.id.loading_view).visibility = View.GONE
        viewModel.showLoadingEvent.call()
        assertTrue(view<View>(R.id.loading_view).isShown)

        val keyboard = activity.getSystemService(InputMethodManager::class.java)!!
        // The refresh button is focused and the keyboard shown on it, so hideKeyboardEvent has an
        // open keyboard to close.
        shadowOf(activity).setCurrentFocus(view(R.id.refresh_button))
        keyboard.showSoftInput(view<View>(R.id.refresh_button), 0)
        viewModel.hideKeyboardEvent.call()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)

        // The first child is kept so that a rebuilt box list after refreshEvent shows up as a
        // different child instance.
        val firstBox = view<ViewGroup>(R.id.boxes).getChildAt(0)
        viewModel.refreshEvent.call()
        assertNotSame(firstBox, view<ViewGroup>(R.id.boxes).getChildAt(0))

        viewModel.navigationMenuEvent.call()
        // The overflow menu only shows on the action bar toolbar after the main looper has run.
        idleMainLooper()
        assertTrue(view<Toolbar>(androidx.appcompat.R.id.action_bar).isOverflowMenuShowing)

        var onMainThread = false
        // The runnable records whether it ran on the main looper. It has not run right after being
        // set, and runs only once the looper is idled.
        viewModel.pendingTask.value = Runnable { onMainThread = Looper.myLooper() == Looper.getMainLooper() }
        assertFalse(onMainThread)
        idleMainLooper()
        assertTrue(onMainThread)

        viewModel.finishEvent.call()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun navigationEventsReachTheirEffects() {
        // The lambda reads the DISPLAY_HOME_AS_UP bit on each call, so it reflects whichever
        // screen is current.
        val upArrow = { activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0 }
        val root = currentFragment(activity)
        assertFalse(upArrow())
        // Calling navigate with the dashboard destination id leaves the same root fragment in
        // place. The navigationRequest below, with the same id, creates a new one.
        viewModel().navigate(R.id.dashboardFragment)
        idleMainLooper()
        assertSame(root, currentFragment(activity))

        // With a null bundle, the request pushes a second dashboard, logs handleIncomingIntent
        // under AppLogger and leaves navigatedViaBottomBar false. The up arrow appears because the
        // stack is now deeper.
        viewModel().navigationRequest.value = NavigationRequest(R.id.dashboardFragment, null)
        idleMainLooper()
        assertNotSame(root, currentFragment(activity))
        assertEquals(false, viewModel().navigatedViaBottomBar.value)
        assertTrue(ShadowLog.getLogsForTag("AppLogger").any { "handleIncomingIntent" in it.msg })
        assertTrue(upArrow())

        // backEvent pops back to the first dashboard fragment, and the up arrow is gone again.
        viewModel().backEvent.call()
        idleMainLooper()
        assertSame(root, currentFragment(activity))
        assertFalse(upArrow())

        viewModel().navigate(R.id.action_Dashboard_to_News)
        idleMainLooper()
        assertEquals(R.id.newsFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aNotificationTypeIsLoggedOncePerScreen() {
        // The bundle carries notification_type 3. After moving on to news and back, exactly one
        // notification_opened entry must be queued in local storage.
        viewModel().navigationRequest.value = NavigationRequest(R.id.dashboardFragment, bundleOf("notification_type" to 3))
        idleMainLooper()
        viewModel().navigate(R.id.action_Dashboard_to_News)
        idleMainLooper()
        activity.onBackPressedDispatcher.onBackPressed()
        idleMainLooper()
        val events = SharedPreferencesLocalStorage.getInstance().queuedEvents
        assertEquals(1, events.count { "notification_opened" in it })
    }

    @Test
    fun pickingTheShownScreenReloadsItWhileItsFlagsShow() {
        val loading = view<View>(R.id.loading_view)
        val refresh = view<View>(R.id.refresh_button)
        // The first load has to finish before the menu pick, otherwise the loading state set by
        // the reload could not be told apart from it.
        assertTrue(AppTestSupport.waitFor { !loading.isShown && refresh.isEnabled })

        // Picking the dashboard item while the dashboard is shown starts a reload: the loading
        // view shows and refresh is disabled right away, then both settle again.
        shadowOf(activity).clickMenuItem(R.id.dashboardFragment)
        assertTrue(loading.isShown)
        assertFalse(refresh.isEnabled)
        assertTrue(AppTestSupport.waitFor { !loading.isShown && refresh.isEnabled })

        // Once offline, a refresh click ends with the offline text on screen.
        AppTestSupport.goOffline()
        refresh.performClick()
        assertTrue(AppTestSupport.waitFor { view<View>(R.id.offline_text).isShown })
    }
}
