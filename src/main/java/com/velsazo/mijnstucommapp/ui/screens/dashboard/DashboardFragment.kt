/*
 * Builds the home screen from the configured box list: whenever that list changes, the box
 * container is emptied and one box is inflated per entry. Each box is wired to its items, its
 * placeholder and its open actions in the view model. The fragment also mirrors loading, refresh
 * and offline state onto the activity's loading view, the refresh button and the offline text.
 */
package com.velsazo.mijnstucommapp.ui.screens.dashboard

import android.view.View
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DashboardBoxBinding
import app.databinding.DashboardFragmentBinding
import app.ui.shared.BaseViewModelFragment
import app.ui.shared.GenericDetailAdapter
import app.ui.shared.GenericDetailItem
import com.velsazo.zadkine.mbo.R
import infobox.DashboardInfoBox

/**
 * The home screen: a box per visible dashboard info box, with its items or its placeholder.
 */
class DashboardFragment : BaseViewModelFragment<DashboardFragmentBinding, DashboardViewModel>() {

    override fun getLayoutId() = R.layout.dashboard_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any change of the visible list rebuilds all boxes.
        viewModel.getVisibleInfoBoxes().observe(viewLifecycleOwner) { onViewReady() }
        // A refresh ends when the loads that it started are done.
        viewModel.loadingFlag.observe(viewLifecycleOwner) { loading -> if (!loading) viewModel.refreshingFlag.value = false }
        // The loading view lives in the activity's layout, so it is looked up there and skipped if
        // it is absent.
        viewModel.isLoading().observe(viewLifecycleOwner) { requireActivity().findViewById<View>(R.id.loading_view)?.isVisible = it }
        viewModel.canRefresh().observe(viewLifecycleOwner) { binding.refreshButton.isEnabled = it }
        viewModel.isOfflineAndIdle().observe(viewLifecycleOwner) { binding.offlineText.isVisible = it }
    }

    /**
     * Shows the visible info boxes anew; also the view model's refreshEvent runs it.
     */
    override fun onViewReady() {
        // Clearing first keeps a rebuild from adding a second copy of each box.
        binding.boxes.removeAllViews()
        // Nothing is added while the list has no value yet.
        viewModel.getVisibleInfoBoxes().value?.forEach { addBox(it) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    private fun addBox(box: DashboardInfoBox) {
        val vm = viewModel
        when (box) {
            DashboardInfoBox.NEWS -> showBox(
                R.string.dashboard_box_news, vm::openNews, vm.newsList, vm.getShowNewsPlaceholder(), vm.getNewsPlaceholder(),
                { GenericDetailItem(it.title, it.date, 0) }, vm::openNewsDetail,
            )
            // The subtitle lists only the parts the view model accepts: both give code | date,
            // only one gives that part alone with no separator, and none gives an empty text.
            DashboardInfoBox.RESULTS -> showBox(
                R.string.dashboard_box_results, vm::openResults, vm.resultsList, vm.getShowResultsPlaceholder(), vm.getResultsPlaceholder(),
                { result ->
                    val details = listOfNotNull(
                        result.courseCode.takeIf { vm.hasCourseCode(result) },
                        result.mutationDate.takeIf { vm.hasMutationDate(result) },
                    )
                    GenericDetailItem("${result.courseName}: ${result.grade}", details.joinToString(" | "), 0)
                },
                vm::openResultDetail,
            )
            DashboardInfoBox.TIMETABLE -> showBox(
                R.string.dashboard_box_timetable, vm::openTimetable, vm.timetableEvents, vm.getShowTimetablePlaceholder(), vm.getTimetablePlaceholder(),
                { GenericDetailItem(it.title, "${it.start} | ${it.location}", 0) }, vm::onTimetableEventClicked,
            )
            // E.g. status Done with progress 40 gives Done | 40%.
            DashboardInfoBox.ENROLLMENT_PROGRESS -> showBox(
                R.string.dashboard_box_enrollment_progress, vm::openEnrollmentProgress, vm.enrollmentProgressList,
                vm.getShowEnrollmentPlaceholder(), vm.getEnrollmentPlaceholder(),
                { GenericDetailItem(it.title, "${it.status} | ${it.progress}%", 0) }, vm::openEnrollmentProgressDetail,
            )
        }
    }

    private fun <T> showBox(
        titleId: Int,
        open: () -> Unit,
        items: LiveData<List<T>>,
        showPlaceholder: LiveData<Boolean>,
        placeholder: LiveData<Int>,
        toItem: (T) -> GenericDetailItem,
        openItem: (T) -> Unit,
    ) {
        // attachToRoot true appends the box to the container, so boxes appear in list order.
        val box: DashboardBoxBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dashboard_box, binding.boxes, true)
        box.boxTitle.setText(titleId)
        // Tapping the title calls the box's open action.
        box.boxTitle.setOnClickListener { open() }
        val adapter = GenericDetailAdapter(toItem, openItem)
        box.boxItems.layoutManager = LinearLayoutManager(context)
        box.boxItems.adapter = adapter
        // Each box observes with the view's lifecycle, so its updates stop when the view is
        // destroyed.
        items.observe(viewLifecycleOwner) { adapter.submit(it) }
        // The list and the placeholder are never visible together.
        showPlaceholder.observe(viewLifecycleOwner) { show ->
            box.boxPlaceholder.visibility = if (show) View.VISIBLE else View.GONE
            box.boxItems.visibility = if (show) View.GONE else View.VISIBLE
        }
        // The placeholder value is a string resource id, hence setText with an Int.
        placeholder.observe(viewLifecycleOwner) { box.boxPlaceholder.setText(it) }
    }
}
