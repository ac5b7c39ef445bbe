/*
 * Backs the dashboard screen. It reads which info boxes are configured as visible, loads only
 * those boxes' data into mediator LiveData, and turns that data plus the network state into
 * placeholder flags and string resources for the view. Each load asks a repository for a LiveData
 * of DataResult and attaches it to a mediator through replaceSource. An apply function then copies
 * successful data into the mediator and updates that box's loading flag. Loads run at
 * construction, on resume, on refresh with the refresh flag set, and on reload after the
 * repository cache is cleared.
 */
package com.velsazo.mijnstucommapp.ui.screens.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.ui.shared.BaseViewModel
import base.SingleLiveEvent
import base.combine2
import base.combine3
import base.combine4
import com.velsazo.mijnstucommapp.data.config.ConfigProviderAppVersion
import com.velsazo.mijnstucommapp.data.config.ConfigProviderCheckIn
import com.velsazo.mijnstucommapp.data.config.ConfigProviderDashboard
import com.velsazo.mijnstucommapp.data.config.ConfigProviderNews
import com.velsazo.mijnstucommapp.data.config.ConfigProviderResults
import com.velsazo.mijnstucommapp.data.config.ConfigProviderTimetable
import com.velsazo.mijnstucommapp.models.enums.Status
import com.velsazo.mijnstucommapp.models.news.News
import com.velsazo.mijnstucommapp.models.registration.EnrollmentProgress
import com.velsazo.mijnstucommapp.models.results.Result
import com.velsazo.mijnstucommapp.models.timetable.Subscription
import com.velsazo.mijnstucommapp.models.timetable.TimetableEvent
import com.velsazo.zadkine.mbo.R
import enrollment.EnrollmentProgressPresenter
import infobox.DashboardInfoBox
import network.DataResult
import repository.DashboardRepository
import repository.TimetableRepository
import results.ResultPresenter
import timetable.TimetableEventPresenter
import util.AppUtils
import util.LogTag
import util.Logger

/**
 * Constructing without an argument calls DashboardRepository.create() and throws a
 * NullPointerException if that returns null.
 */
class DashboardViewModel(private val dashboardRepository: DashboardRepository = DashboardRepository.create()!!) : BaseViewModel(),
    ResultPresenter, TimetableEventPresenter, EnrollmentProgressPresenter {

    companion object {
        /**
         * Passed unchanged as the first argument of every dashboard timetable request.
         */
        private const val TIMETABLE_NEW_DAYS = 2
    }

    /**
     * Only stored and read back through setSelectedIndex and getSelectedIndex; nothing else in
     * this class uses it.
     */
    private var selectedIndex = 0

    /**
     * Stored by setRefreshRequested and put on resetEvent only when emitRefreshFlag is called.
     */
    private var refreshRequested = false


    private val visibleInfoBoxes = MutableLiveData<List<DashboardInfoBox>>()

    private val refreshEvent = SingleLiveEvent<Any>()

    private val resetEvent = SingleLiveEvent<Boolean>()

    private val dashboardConfig = ConfigProviderDashboard()

    private val appVersionConfig = ConfigProviderAppVersion()

    val newsList by lazy { MediatorLiveData<List<News>>() }

    private val newsConfig by lazy { ConfigProviderNews() }

    val resultsList by lazy { MediatorLiveData<List<Result>>() }

    val resultsConfig by lazy { ConfigProviderResults() }

    val enrollmentProgressList by lazy { MediatorLiveData<List<EnrollmentProgress>>() }

    val timetableEvents by lazy { MediatorLiveData<List<TimetableEvent>>() }

    private val subscriptions by lazy { MediatorLiveData<List<Subscription>>() }

    private val timetableConfig by lazy { ConfigProviderTimetable() }

    private val timetableRepository by lazy { TimetableRepository() }

    private val checkInConfig by lazy { ConfigProviderCheckIn() }

    private val timetableLoading = MutableLiveData(false)

    private val resultsLoading = MutableLiveData(false)

    private val newsLoading = MutableLiveData(false)

    private val newsObserver = Observer<List<News>> { onNewsObserved(it) }
    private val resultsObserver = Observer<List<Result>> { onResultsObserved(it) }
    private val timetableObserver = Observer<List<TimetableEvent>> { onTimetableObserved(it) }
    private val enrollmentObserver = Observer<List<EnrollmentProgress>> { onEnrollmentObserved(it) }

    /**
     * Maps each mediator to the source that replaceSource last attached to it, at most one entry
     * per mediator, so the next load can detach that source first.
     */
    private val latestSources = HashMap<MediatorLiveData<*>, LiveData<*>>()

    /**
     * Set once in init and never changed afterwards, so init and onCleared add and remove the same
     * observers, and every load touches the same boxes.
     */
    private var showNews = false
    private var showEnrollmentProgress = false
    private var showTimetable = false
    private var showResults = false

    init {
        // Example: if the config lists only NEWS and TIMETABLE, just those two flags become true,
        // only their mediators get observers, and subscriptions load because the timetable is
        // shown.
        val visibleBoxes = ConfigProviderDashboard().getVisibleDashboardInfoBoxes()
        visibleInfoBoxes.value = visibleBoxes
        showNews = visibleBoxes.contains(DashboardInfoBox.NEWS)
        showResults = visibleBoxes.contains(DashboardInfoBox.RESULTS)
        showTimetable = visibleBoxes.contains(DashboardInfoBox.TIMETABLE)
        showEnrollmentProgress = visibleBoxes.contains(DashboardInfoBox.ENROLLMENT_PROGRESS)
        // Empty observers keep the mediators active so their sources get collected
        if (showNews) newsList.observeForever(newsObserver)
        if (showResults) resultsList.observeForever(resultsObserver)
        if (showTimetable) timetableEvents.observeForever(timetableObserver)
        if (showEnrollmentProgress) enrollmentProgressList.observeForever(enrollmentObserver)
        // Content loads before subscriptions. Both write loadingFlag, so the value left there
        // comes from whichever result arrives last.
        loadDashboardContent(false)
        if (showTimetable) loadSubscriptions()
    }

    /**
     * Each call asks the repository for a fresh source per visible box, which replaces the box's
     * previous source. The refresh flag is passed through unchanged.
     */
    private fun loadDashboardContent(refresh: Boolean) {
        Logger.log(LogTag.DASHBOARD, "loadDashboardContent: timetable=$showTimetable enrollmentProgress=$showEnrollmentProgress news=$showNews results=$showResults")
        if (showTimetable) loadTimetable(refresh)
        if (showEnrollmentProgress) {
            val enrollmentSource: LiveData<DataResult<List<EnrollmentProgress>>> = dashboardRepository.getEnrollmentProgress(refresh)
            enrollmentProgressList.replaceSource(enrollmentSource) { applyEnrollmentResult(it) }
        }
        if (showNews) {
            val newsSource: LiveData<DataResult<List<News>>> = dashboardRepository.getNews(refresh)
            newsList.replaceSource(newsSource) { applyNewsResult(it) }
        }
        if (showResults) {
            val resultsSource: LiveData<DataResult<List<Result>>> = dashboardRepository.getResults(refresh)
            resultsList.replaceSource(resultsSource) { applyResultsResult(it) }
        }
    }

    /**
     * Only a success replaces the list, so a loading or failed result keeps the previous list.
     * Unlike the other boxes, enrollment keeps no loading flag.
     */
    private fun applyEnrollmentResult(result: DataResult<List<EnrollmentProgress>>) {
        if (result.isSuccess()) {
            enrollmentProgressList.setValue(result.data())
        }
    }

    private fun applyNewsResult(result: DataResult<List<News>>) {
        if (result.isSuccess()) {
            newsList.setValue(result.data())
        }
        // Written on every emission, failures included, so the placeholders see a load in progress
        // even while the old list is still shown.
        newsLoading.value = result.loading()
    }

    private fun applyResultsResult(result: DataResult<List<Result>>) {
        if (result.isSuccess()) {
            resultsList.setValue(result.data())
        }
        resultsLoading.value = result.loading()
    }

    private fun loadTimetable(refresh: Boolean) {
        // The returned source replaces any earlier timetable source on the mediator.
        val timetableSource = dashboardRepository.getTimetable(TIMETABLE_NEW_DAYS, refresh)
        timetableEvents.replaceSource(timetableSource) { applyTimetableResult(it) }
    }

    private fun applyTimetableResult(result: DataResult<List<TimetableEvent>>) {
        // Shares loadingFlag with applySubscriptionResult. It is true only while the latest
        // timetable emission has LOADING status.
        loadingFlag.value = result.status == Status.LOADING
        if (result.isSuccess()) {
            timetableEvents.setValue(result.data())
        }
        timetableLoading.value = result.loading()
    }

    private fun loadSubscriptions() {
        // Set before the request, so the shared loading flag is already on before the first
        // subscription emission arrives.
        loadingFlag.value = true
        val subscriptionsSource = timetableRepository.subscriptions()
        subscriptions.replaceSource(subscriptionsSource) { applySubscriptionResult(it) }
    }

    private fun applySubscriptionResult(call: DataResult<ArrayList<Subscription>>) {
        loadingFlag.value = call.status == Status.LOADING
        if (call.isSuccess()) {
            val data = call.data()
            // A null list hashes to 0. The repository is cleared and the new hash saved only when
            // hasChanged reports a difference, so an unchanged subscription list leaves the
            // repository as it is.
            val hash = data?.hashCode() ?: 0
            if (timetableRepository.hasChanged(hash)) {
                timetableRepository.clear()
                timetableRepository.save(hash)
            }
            // Assigned after the hash check, so a successful result carrying no data sets
            // subscriptions to null.
            subscriptions.value = data
        }
    }

    fun getUpdateText(): String = appVersionConfig.updateText()

    /**
     * Null and empty course codes both count as missing.
     */
    fun hasCourseCode(result: Result): Boolean = result.getCourseCode().orEmpty().isNotEmpty()

    fun hasMutationDate(result: Result): Boolean = result.getMutationDate().orEmpty().isNotEmpty()

    fun openQrCodeScanner() {
        navigate(R.id.action_Dashboard_to_QRCodeScanner, false)
    }

    fun reloadDashboard() {
        // The cache is cleared before the load, yet the load still passes refresh false. Unlike
        // onResume and onRefresh, this path does not reload subscriptions.
        dashboardRepository.clearCache()
        loadDashboardContent(false)
    }

    fun showInfo() = AppUtils.showInfo()

    fun openEnrollmentProgress() {
        navigate(R.id.action_Dashboard_to_Enrollment_progress, false, "keyNavigatedFromDashboard", true)
    }

    fun openEnrollmentProgressDetail(enrollmentProgress: EnrollmentProgress) {
        navigate(R.id.action_Dashboard_to_Enrollment_progress_Detail, false, "enrollment_progress", enrollmentProgress)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun openNews() {
        navigate(R.id.action_Dashboard_to_News, false, "keyNavigatedFromDashboard", true)
    }

    fun openNewsDetail(news: News) {
        navigate(R.id.action_Dashboard_to_NewsDetail, false, "news", news)
    }

    fun openResults() {
        navigate(R.id.action_Dashboard_to_Results, false, "keyNavigatedFromDashboard", true)
    }

    fun openResultDetail(result: Result) {
        navigate(R.id.action_Dashboard_to_ResultDetail, false, "result", result)
    }

    fun openTimetable() {
        navigate(R.id.action_Dashboard_to_TimetableNew, false, "keyNavigatedFromDashboard", true)
    }

    override fun onTimetableEventClicked(event: TimetableEvent?) {
        navigate(R.id.action_Dashboard_to_TimetableEventDetail, false, "event", event)
    }

    fun triggerRefresh() {
        refreshEvent.call()
    }

    /**
     * Re-emits the stored refreshRequested value. setRefreshRequested always emits false, so
     * observers receive the stored value only through this method.
     */
    fun emitRefreshFlag() {
        resetEvent.value = refreshRequested
    }

    fun setRefreshRequested(value: Boolean) {
        refreshRequested = value
        resetEvent.value = false
    }

    fun isNotFirstCard(box: DashboardInfoBox): Boolean = !dashboardConfig.isFirstContentCard(box)

    fun isCheckInEnabled(): Boolean = checkInConfig.isEnabled()

    /**
     * Each call builds a new mapped LiveData. It is true only for two or more news items, so one
     * item or an empty list gives false.
     */
    fun getHasMultipleNews(): LiveData<Boolean> = Transformations.map(newsList) { newsItems ->
        newsItems.size > 1
    }

    /**
     * True from three enrollments up; two or fewer give false.
     */
    fun getHasManyEnrollments(): LiveData<Boolean> = Transformations.map(enrollmentProgressList) { enrollmentList ->
        enrollmentList.size > 2
    }

    override fun onResume() {
        loadDashboardContent(false)
        if (showTimetable) {
            loadSubscriptions()
        }
    }

    override fun onRefresh() {
        // Only this path sets refreshingFlag and passes refresh true to every box's repository
        // request.
        refreshingFlag.value = true
        loadDashboardContent(true)
        if (showTimetable) {
            loadSubscriptions()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Guarded by the same flags as init, so each removal matches an observeForever there, and
        // lazy mediators of hidden boxes are not created just to remove an observer.
        if (showNews) newsList.removeObserver(newsObserver)
        if (showResults) resultsList.removeObserver(resultsObserver)
        if (showTimetable) timetableEvents.removeObserver(timetableObserver)
        if (showEnrollmentProgress) enrollmentProgressList.removeObserver(enrollmentObserver)
    }

    /**
     * Removes the source that [replaceSource] last added to this mediator, so a reload's late
     * answer to an older request is dropped rather than applied.
     */
    private fun <S> MediatorLiveData<*>.replaceSource(source: LiveData<S>, onChanged: Observer<in S>) {
        // The old source must be removed before the new one is added. If the repository hands back
        // the same LiveData object, addSource would throw, because it is already attached with a
        // different observer and each call passes a new lambda.
        latestSources.put(this, source)?.let { removeSource(it) }
        addSource(source, onChanged)
    }

    private fun onNewsObserved(list: List<News>?) {
    }

    private fun onResultsObserved(list: List<Result>?) {
    }

    private fun onTimetableObserved(list: List<TimetableEvent>?) {
    }

    private fun onEnrollmentObserved(list: List<EnrollmentProgress>?) {
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun getVisibleInfoBoxes(): MutableLiveData<List<DashboardInfoBox>> = visibleInfoBoxes

    fun getResetEvent(): SingleLiveEvent<Boolean> = resetEvent

    fun getRefreshEvent(): SingleLiveEvent<Any> = refreshEvent

    fun getShowEnrollmentPlaceholder(): LiveData<Boolean> {
        // The two halves differ only in the network check, so the result is just whether the list
        // is null or empty. Combining networkStatus makes it recompute whenever the network state
        // changes.
        return combine2(enrollmentProgressList, networkStatus) { enrollmentProgress, _ ->
            isOffline() && enrollmentProgress.isNullOrEmpty() || !isOffline() && enrollmentProgress.isNullOrEmpty()
        }
    }

    fun getShowNewsPlaceholder(): LiveData<Boolean> {
        // Example: loading true shows the placeholder whatever the list holds. Loading false with
        // a non-empty list hides it, online or offline.
        return combine3(newsLoading, newsList, networkStatus) { loading, news, _ ->
            (loading ?: false) || isOffline() && news.isNullOrEmpty() || !isOffline() && news.isNullOrEmpty()
        }
    }

    fun getShowResultsPlaceholder(): LiveData<Boolean> {
        return combine3(resultsLoading, resultsList, networkStatus) { loading, results, _ ->
            (loading ?: false) || isOffline() && results.isNullOrEmpty() || !isOffline() && results.isNullOrEmpty()
        }
    }

    fun getShowTimetablePlaceholder(): LiveData<Boolean> {
        return combine3(timetableLoading, timetableEvents, networkStatus) { loading, timetableEvents, _ ->
            (loading ?: false) || isOffline() && timetableEvents.isNullOrEmpty() || !isOffline() && timetableEvents.isNullOrEmpty()
        }
    }

    fun getEnrollmentPlaceholder(): LiveData<Int> {
        return combine2(enrollmentProgressList, networkStatus) { enrollmentProgress, _ ->
            when {
                // Offline with no items picks the no-internet text. Every other case, a non-empty
                // list included, gives the no-data text.
                isOffline() && enrollmentProgress.isNullOrEmpty() -> R.string.dashboard_enrollment_progress_placeholder_no_internet
                else -> R.string.dashboard_enrollment_progress_placeholder_no_data
            }
        }
    }

    fun getNewsPlaceholder(): LiveData<Int> {
        return combine3(newsLoading, newsList, networkStatus) { loading, news, _ ->
            when {
                // Checked first, so while loading the unable-to-retrieve text is chosen even when
                // offline.
                loading ?: false -> R.string.dashboard_news_placeholder_unable_to_retrieve_data
                isOffline() && news.isNullOrEmpty() -> R.string.dashboard_news_placeholder_no_internet
                // Example: online, not loading, with an empty list gives the no-data text. The
                // same state with a null list falls through to the unable-to-retrieve text.
                news?.isEmpty() == true -> R.string.dashboard_news_placeholder_no_data
                else -> R.string.dashboard_news_placeholder_unable_to_retrieve_data
            }
        }
    }

    fun getResultsPlaceholder(): LiveData<Int> {
        return combine3(resultsLoading, resultsList, networkStatus) { loading, results, _ ->
            when {
                loading ?: false -> R.string.dashboard_results_placeholder_unable_to_retrieve_data
                isOffline() && results.isNullOrEmpty() -> R.string.dashboard_results_placeholder_no_internet
                // Same order as in getNewsPlaceholder, applied to the results list and its loading
                // flag.
                results?.isEmpty() == true -> R.string.dashboard_results_placeholder_no_data
                else -> R.string.dashboard_results_placeholder_unable_to_retrieve_data
            }
        }
    }

    fun getTimetablePlaceholder(): LiveData<Int> {
        return combine4(timetableLoading, subscriptions, networkStatus, timetableEvents) { loading, subscriptions, _, timetableEvents ->
            when {
                // Unlike news and results, the offline check comes before any loading check, and
                // there is no no-data case. Online with events loaded, this still returns the
                // unable-to-retrieve text.
                isOffline() && timetableEvents.isNullOrEmpty() -> R.string.dashboard_timetable_placeholder_no_internet
                // Needs loading finished, a non-null but empty subscription list, and the config
                // reporting module timetable subscriptions. A null subscription list never picks
                // this text.
                !(loading ?: false) && subscriptions?.isEmpty() == true && timetableConfig.hasModuleTimetableSubscription() -> R.string.dashboard_timetable_placeholder_no_subscriptions
                else -> R.string.dashboard_timetable_placeholder_unable_to_retrieve_data
            }
        }
    }
}
