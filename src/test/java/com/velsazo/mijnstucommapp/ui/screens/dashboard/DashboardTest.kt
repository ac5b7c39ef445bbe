/*
 * Robolectric tests for the dashboard screen and DashboardViewModel against a local HTTP backend,
 * optionally fed custom JSON files through dataDir. They cover opening a news item and the update
 * text tied to the configured minimum app version. They also cover which placeholder string is
 * chosen for empty, failing and offline data, and the dropping of a stale news answer after a
 * reload. The last ones check released observers on clear and how the timetable subscriptions hash
 * clears the cache. The nullable backend field is stopped in @After, so a server started directly
 * or through viewModelWith is always shut down.
 */
package com.velsazo.mijnstucommapp.ui.screens.dashboard

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.data.config.ConfigProvider
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import com.velsazo.zadkine.mbo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppTestSupport
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private var backend: HttpServer? = null

    @After
    fun stopBackend() {
        backend?.stop(0)
    }

    /**
     * The backend must run before the view model is built, since the view model starts loading
     * without any further call.
     */
    private fun viewModelWith(vararg files: Pair<String, String>): DashboardViewModel {
        backend = AppTestSupport.startBackend(AppTestSupport.dataDir(*files))
        return DashboardViewModel()
    }

    @Test
    fun showsTheNewsAndOpensItsDetail() {
        backend = AppTestSupport.startBackend()
        val activity = AppTestSupport.launch()
        assertTrue(AppTestSupport.waitFor { "Christmas break schedule" in AppTestSupport.texts(activity.window.decorView) })

        val news = activity.findViewById<RecyclerView>(R.id.box_items)!!
        // Clicking the first news row opens newsDetailFragment, and the bottom menu keeps the
        // dashboard item checked there.
        news.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppTestSupport.waitFor { activity.navController.currentDestination?.id == R.id.newsDetailFragment }

        assertEquals(R.id.newsDetailFragment, activity.navController.currentDestination?.id)
        assertTrue(AppTestSupport.texts(activity.window.decorView).any { "Christmas break schedule" in it })
        assertTrue(activity.getDashboardMenuItem()!!.isChecked)
    }

    @Test
    fun updateTextOnlyWhenTheMinimumVersionIsAboveTheApps() {
        assertEquals(View.GONE, AppTestSupport.launch().findViewById<View>(R.id.update_text)!!.visibility)
        // ConfigProvider's private static settings object is read by reflection, and
        // minimumAppVersion is raised to 1.0.1, which makes a new launch show the update text. The
        // finally block puts back 1.0.0, the value under which the first launch hid it.
        val settings = ConfigProvider::class.java.getDeclaredField("settings").apply { isAccessible = true }.get(null) as JsonObject
        val appVersion = settings.getAsJsonObject("appVersion")
        appVersion.addProperty("minimumAppVersion", "1.0.1")
        try {
            assertEquals(View.VISIBLE, AppTestSupport.launch().findViewById<View>(R.id.update_text)!!.visibility)
        } finally {
            appVersion.addProperty("minimumAppVersion", "1.0.0")
        }
    }

    @Test
    fun placeholdersTellOfflineNoDataAndUnableToRetrieve() {
        val empty = viewModelWith("news.json" to "[]", "enrollment_progress.json" to "[]")
        // The predicate makes awaitValue wait for the no-data string, passing over any earlier
        // value the placeholder holds.
        assertEquals(R.string.dashboard_news_placeholder_no_data, AppTestSupport.awaitValue(empty.getNewsPlaceholder()) { it == R.string.dashboard_news_placeholder_no_data })
        assertEquals(true, AppTestSupport.awaitValue(empty.getShowNewsPlaceholder()))
        assertEquals(R.string.dashboard_enrollment_progress_placeholder_no_data, AppTestSupport.awaitValue(empty.getEnrollmentPlaceholder()))
        AppTestSupport.awaitValue(empty.timetableEvents) // a late answer would fill the cache that is cleared below
        backend?.stop(0)
        SharedPreferencesLocalStorage.getInstance().cacheDateRefresh()

        val down = DashboardViewModel()
        // A condition that never holds turns waitFor into a fixed one-second pause before the
        // failing view model's placeholders are read.
        AppTestSupport.waitFor(1000) { false }
        assertEquals(R.string.dashboard_results_placeholder_unable_to_retrieve_data, AppTestSupport.awaitValue(down.getResultsPlaceholder()))
        assertEquals(R.string.dashboard_timetable_placeholder_unable_to_retrieve_data, AppTestSupport.awaitValue(down.getTimetablePlaceholder()))

        // Once offline, a third view model chooses the no-internet strings instead of
        // unable-to-retrieve.
        AppTestSupport.goOffline()
        val offline = DashboardViewModel()
        assertEquals(R.string.dashboard_news_placeholder_no_internet, AppTestSupport.awaitValue(offline.getNewsPlaceholder()) { it == R.string.dashboard_news_placeholder_no_internet })
        assertEquals(R.string.dashboard_timetable_placeholder_no_internet, AppTestSupport.awaitValue(offline.getTimetablePlaceholder()))
        assertEquals(R.string.dashboard_enrollment_progress_placeholder_no_internet, AppTestSupport.awaitValue(offline.getEnrollmentPlaceholder()))
    }

    @Test
    fun aReloadDropsTheLateAnswerToTheRequestBeforeIt() {
        // newsCalls counts requests to /news, and answered counts responses written.
        val newsCalls = AtomicInteger()
        val answered = AtomicInteger()
        backend = AppTestSupport.startBackend().apply {
            // The first request answers Before after a one-second sleep on its own thread, and
            // later requests answer After at once. The reload's answer therefore arrives before
            // the answer to the request it replaced.
            createContext("/news") { exchange ->
                val title = if (newsCalls.incrementAndGet() == 1) "Before" else "After"
                thread {
                    if (title == "Before") Thread.sleep(1000)
                    val body = "[{\"title\":\"$title\"}]".toByteArray()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                    answered.incrementAndGet()
                }
            }
        }
        val viewModel = DashboardViewModel()
        AppTestSupport.waitFor { newsCalls.get() == 1 }
        viewModel.onRefresh()
        // After both answers and a further half-second pause, the list must hold only After, so
        // the late Before answer was dropped.
        AppTestSupport.waitFor { answered.get() == 2 }
        AppTestSupport.waitFor(500) { false }
        assertEquals("After", viewModel.newsList.value?.single()?.title)
    }

    @Test
    fun clearingTheViewModelReleasesItsLists() {
        val store = ViewModelStore()
        // The view model is built inside a throwaway store so that clear() runs its cleanup.
        // Afterwards none of its four LiveData lists may have observers.
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(DashboardViewModel::class.java)
        store.clear()
        listOf(viewModel.newsList, viewModel.resultsList, viewModel.timetableEvents, viewModel.enrollmentProgressList).forEach { assertFalse(it.hasObservers()) }
    }

    @Test
    fun noSubscriptionsTextOnlyOnceLoadedWithEmptySubscriptions() {
        // With empty events but the default subscriptions, the placeholder settles on
        // unable-to-retrieve. Here the predicate watches the loading flag, not the value.
        val withSubscriptions = viewModelWith("timetable_events.json" to "[]")
        assertEquals(R.string.dashboard_timetable_placeholder_unable_to_retrieve_data,
            AppTestSupport.awaitValue(withSubscriptions.getTimetablePlaceholder()) { withSubscriptions.loadingFlag.value == false })
        backend?.stop(0)

        // Only when subscriptions.json is empty as well does the placeholder become
        // no-subscriptions.
        val none = viewModelWith("timetable_events.json" to "[]", "subscriptions.json" to "[]")
        val placeholder = none.getTimetablePlaceholder()
        assertEquals(R.string.dashboard_timetable_placeholder_no_subscriptions,
            AppTestSupport.awaitValue(placeholder) { it == R.string.dashboard_timetable_placeholder_no_subscriptions })
    }

    @Test
    fun changedSubscriptionsClearTheCacheAndSaveTheHash() {
        val storage = SharedPreferencesLocalStorage.getInstance()
        // The two-day timetable request is seeded with an empty array. Once a non-zero
        // subscriptions hash is saved, the entry must no longer read as that array.
        storage.storeCache("timetable/events?days=2", "[]")
        val placeholder = viewModelWith().getTimetablePlaceholder()

        AppTestSupport.awaitValue(placeholder) { storage.timetableSubscriptionsHashcode != 0 }
        assertNotEquals(0, storage.timetableSubscriptionsHashcode)
        assertNotEquals("[]", storage.getCache("timetable/events?days=2"))
    }
}
