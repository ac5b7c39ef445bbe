/*
 * Robolectric tests for the jobs overview, detail and filter screens and their view models, each
 * run against a local backend started before and stopped after every test. The screen tests open
 * the jobs tab from a launched main activity and poll the view tree's texts with waitFor until the
 * expected titles or labels appear. The view model tests check when a next page is fetched, that
 * filter changes touch only the named category, and that stored filters return in a fresh
 * JobsFilterViewModel.
 */
package com.velsazo.mijnstucommapp.ui.screens.jobs

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.models.jobs.filter.LatLng
import com.velsazo.mijnstucommapp.models.jobs.filter.SelectedLocation
import com.velsazo.mijnstucommapp.ui.MainActivity
import com.velsazo.mijnstucommapp.ui.screens.jobs.filter.JobsFilterViewModel
import com.velsazo.mijnstucommapp.ui.screens.jobs.overview.JobsOverviewViewModel
import com.velsazo.zadkine.mbo.R
import distance.DistanceUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppTestSupport
import support.AppTestSupport.waitFor
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class JobsScreensTest {
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        backend = AppTestSupport.startBackend()
    }

    @After
    fun stopBackend() = backend.stop(0)

    private fun openJobs(): MainActivity =
        AppTestSupport.launch().also { shadowOf(it).clickMenuItem(R.id.jobsOverviewFragment) }

    /**
     * All texts under the window's decor view, rebuilt on each call so polling sees the current
     * screen.
     */
    private fun texts(activity: MainActivity) = AppTestSupport.texts(activity.window.decorView)

    @Test
    fun overviewListsTheJobsAndOpensOne() {
        val activity = openJobs()
        assertTrue(waitFor { texts(activity).containsAll(listOf("Healthcare assistant", "Elderly care intern", "Huize Zonnehof | Zwolle")) })

        // The row at position 2 opens the detail screen, which must show the JobId label with the
        // value 103.
        activity.findViewById<RecyclerView>(R.id.jobs_list)!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(waitFor { activity.navController.currentDestination?.id == R.id.jobsDetailFragment })
        assertTrue(waitFor { texts(activity).containsAll(listOf("JobId", "103")) })
    }

    @Test
    fun queryTypedInTheFilterNarrowsTheNextFetch() {
        val activity = openJobs()
        assertTrue(waitFor { "Elderly care intern" in texts(activity) })
        activity.findViewById<View>(R.id.filters_button)!!.performClick()
        assertTrue(waitFor { activity.navController.currentDestination?.id == R.id.jobsFilterFragment })

        // The query is typed and a location lookup started; location_unknown must be shown before
        // leaving the filter screen.
        activity.findViewById<EditText>(R.id.filter_query)!!.setText("mechanic")
        activity.findViewById<View>(R.id.filter_use_location)!!.performClick()
        assertTrue(waitFor { activity.getString(R.string.location_unknown) in texts(activity) })
        // After going back, the overview shows the mechanic job and no longer the care job, so the
        // typed query reached the next fetch.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { texts(activity).let { "Car mechanic apprentice" in it && "Elderly care intern" !in it } })
    }

    @Test
    fun emptyResultShowsTheNoResultsForTheseFiltersText() {
        // The default backend is swapped for one that serves an empty jobs.json from a temporary
        // directory.
        backend.stop(0)
        backend = AppTestSupport.startBackend(Files.createTempDirectory("jobs").also { Files.writeString(it.resolve("jobs.json"), "[]") })
        val activity = openJobs()
        assertTrue(waitFor { activity.getString(R.string.job_overview_empty_state_no_jobs_found_based_on_filters) in texts(activity) })
    }

    @Test
    fun noPageIsAskedAtTheLastPageOrWhileOneLoads() {
        val viewModel = JobsOverviewViewModel()
        assertTrue(waitFor { viewModel.pageState.value.data != null })
        // The second call follows the first at once, while a page is loading. The third comes once
        // page 2 is reached, and after a half-second pause the state must still be page 2 with 10
        // jobs.
        viewModel.loadNextPage()
        viewModel.loadNextPage()
        assertTrue(waitFor { viewModel.pageState.value.data!!.currentPage == 2 })
        viewModel.loadNextPage()
        waitFor(500) { false }
        val page = viewModel.pageState.value.data!!
        assertEquals(listOf(2, 10), listOf(page.currentPage, page.jobs!!.size))
    }

    @Test
    fun sliderAndMultiSelectChangeOnlyTheNamedCategory() {
        val viewModel = JobsFilterViewModel()
        assertTrue(waitFor { viewModel.filters.value.filterCategories.size == 2 })
        // The backend yields two categories, destructured in order as the hours slider and the
        // level multi-select.
        val (hours, level) = viewModel.filters.value.filterCategories

        // The expected lists are copies of the original categories, so only the named category's
        // selected values may differ. resetFilters between the calls puts the slider back to its
        // starting values.
        viewModel.applySliderFilter(hours.title, 8f, 24f)
        assertEquals(listOf(hours.copy(selectedMin = 8f, selectedMax = 24f), level), viewModel.filters.value.filterCategories)
        viewModel.resetFilters()
        viewModel.applyMultiSelectFilter(level.title, 2)
        assertEquals(listOf(hours, level.copy(selectedOption = 2)), viewModel.filters.value.filterCategories)
    }

    @Test
    fun storedFiltersComeBackInANewViewModel() {
        val first = JobsFilterViewModel()
        assertTrue(waitFor { first.categories.value.isNotEmpty() })
        // Query, distance unit, option and location are changed, then a 200 ms pause gives them
        // time to be stored before a second view model reads them.
        first.setQuery("care")
        first.setDistanceUnit(DistanceUnit.MILES)
        first.setSelectedOption(2)
        first.onUserLocationFound(SelectedLocation(LatLng(52.1, 5.1), "Utrecht"))
        waitFor(200) { false }

        val second = JobsFilterViewModel()
        assertEquals(first.filters.value, second.filters.value)
        assertTrue(second.hasLocation.value)
    }
}
