/*
 * Robolectric tests for the repositories behind the dashboard, jobs, filters and timetable, and
 * for the API client's base URL. Each test starts a local backend, optionally with custom JSON
 * through dataDir, or starts none so that requests fail. The nullable backend field is stopped in
 * @After. LiveData results are awaited with settled until they stop loading. Flow results are
 * collected with runBlocking and toList, and their last element is the final answer.
 */
package repository

import app.utils.TestEnvironment
import com.velsazo.mijnstucommapp.ui.screens.jobs.overview.JobsOverviewViewModel
import com.sun.net.httpserver.HttpServer
import com.velsazo.mijnstucommapp.models.enums.Status
import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters
import com.velsazo.zadkine.mbo.R
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import network.DataResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import providers.ProviderHolder
import support.AppTestSupport
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private var backend: HttpServer? = null

    @After
    fun stopBackend() {
        backend?.stop(0)
    }

    /**
     * Makes a dataDir entry for news.json holding one item with the given title. Its second part
     * is also written straight into the data directory to change what is served.
     */
    private fun news(title: String) = "news.json" to """[{"id":1,"title":"$title","date":"2026-12-01"}]"""

    /**
     * Waits until the result is non-null and no longer loading, then forces non-null, so callers
     * see the final success or error.
     */
    private fun <T> settled(result: androidx.lifecycle.LiveData<DataResult<T>>) =
        AppTestSupport.awaitValue(result) { it != null && !it.loading() }!!

    @Test
    fun dashboardAnswersFromTheBackend() {
        backend = AppTestSupport.startBackend(AppTestSupport.dataDir(
            news("Open day"),
            "timetable_events.json" to """[{"id":7,"title":"Maths","start":"${java.time.LocalDate.now()}T10:00:00"},
                {"id":8,"title":"Later","start":"${java.time.LocalDate.now().plusDays(5)}T10:00:00"}]""",
        ))
        val repository = DashboardRepository.create()

        assertEquals("Open day", settled(repository.getNews(true)).data!!.single().title)
        assertEquals(listOf(7), settled(repository.getTimetable(2, true)).data!!.map { it.id })
        assertEquals(Status.SUCCESS, settled(repository.getResults(true)).status)
        assertEquals(Status.SUCCESS, settled(repository.getEnrollmentProgress(true)).status)
    }

    @Test
    fun theCacheIsServedWithoutRefreshAndSkippedWithIt() {
        val data = AppTestSupport.dataDir(news("First"))
        backend = AppTestSupport.startBackend(data)
        val repository = DashboardRepository.create()
        settled(repository.getNews(false))
        // The file is rewritten after the first fetch. Without refresh the cached First comes
        // back, with refresh Second is fetched, and after clearCache even a call without refresh
        // fetches Third.
        Files.writeString(data.resolve("news.json"), news("Second").second)

        assertEquals("First", settled(repository.getNews(false)).data!!.single().title)
        assertEquals("Second", settled(repository.getNews(true)).data!!.single().title)
        repository.clearCache()
        Files.writeString(data.resolve("news.json"), news("Third").second)
        assertEquals("Third", settled(repository.getNews(false)).data!!.single().title)
    }

    @Test
    fun aServerThatIsDownGivesAnError() {
        // No backend is started, so the dashboard result is ERROR and the jobs flow starts loading
        // and ends with an error. The overview placeholder becomes the server-issue text.
        val result = settled(DashboardRepository.create().getNews(true))

        assertEquals(Status.ERROR, result.status)
        val jobs = runBlocking { JobsRepository().getJobs(false).toList() }
        assertTrue(jobs.first().isLoading)
        assertTrue(jobs.last().containsError)
        val placeholder = JobsOverviewViewModel().getPlaceholderDescriptionResId()
        assertTrue(AppTestSupport.waitFor { placeholder.value == R.string.job_overview_empty_state_server_issue })

        // Going offline changes the placeholder to the no-internet text instead.
        AppTestSupport.goOffline()
        val offline = JobsOverviewViewModel().getPlaceholderDescriptionResId()
        assertTrue(AppTestSupport.waitFor { offline.value == R.string.job_overview_empty_state_no_internet })
    }

    @Test
    fun jobsArePagedAndFilteredByTheStoredQuery() {
        backend = AppTestSupport.startBackend()
        val repository = JobsRepository()

        val first = runBlocking { repository.getJobs(true).toList() }.last()
        // The first call gives page 1 of 2 with 5 jobs and 2 featured jobs; page 2 carries no
        // featured jobs.
        assertEquals(listOf(1, 2), listOf(first.paginationCurrentPage, first.paginationTotalPages))
        assertEquals(5, first.jobs!!.size)
        assertEquals(2, first.featuredJobs!!.size)
        val second = runBlocking { repository.getJobsByPage(2).toList() }.last()
        assertEquals(2, second.paginationCurrentPage)
        assertTrue(second.featuredJobs.isNullOrEmpty())

        // A query saved through TalentFilterRepository empties the next getJobs result, so the
        // stored filters are applied to the fetch.
        TalentFilterRepository().saveFilters(JobQueryFilters(query = "zzz-no-such-job"))
        assertTrue(runBlocking { repository.getJobs(false).toList() }.last().jobs!!.isEmpty())
    }

    @Test
    fun filtersAndSubscriptionsComeFromTheBackend() {
        backend = AppTestSupport.startBackend()

        val categories = runBlocking { TalentFilterRepository().fetchVacancyCategories().toList() }.last()
        assertEquals(listOf("slider", "multi_select"), categories.data!!.map { it.type })
        val timetable = TimetableRepository()
        val subscriptions = settled(timetable.subscriptions()).data!!
        assertEquals(2, subscriptions.size)
        // hasChanged is true for a hash that was never saved and false once save has stored it.
        assertTrue(timetable.hasChanged(subscriptions.hashCode()))
        timetable.save(subscriptions.hashCode())
        assertFalse(timetable.hasChanged(subscriptions.hashCode()))
    }

    @Test
    fun switchingTheEnvironmentSwitchesTheBaseUrl() {
        val context = RuntimeEnvironment.getApplication()
        // The default base URL is base_url_prod. Environment 0 switches it to base_url_test and 1
        // to base_url_acc, as read from ProviderHolder on each call.
        assertEquals(context.getString(R.string.base_url_prod), ProviderHolder.getInstance().apiClient().baseUrl)

        TestEnvironment.setTestEnvironment(0)
        assertEquals(context.getString(R.string.base_url_test), ProviderHolder.getInstance().apiClient().baseUrl)
        TestEnvironment.setTestEnvironment(1)
        assertEquals(context.getString(R.string.base_url_acc), ProviderHolder.getInstance().apiClient().baseUrl)
    }
}
