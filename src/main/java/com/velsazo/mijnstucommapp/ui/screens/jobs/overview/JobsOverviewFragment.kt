/*
 * Wires the jobs list: a JobsAdapter built on the view model is set on the RecyclerView. The view
 * model's page states and placeholder text resource are then collected into that adapter with
 * collectLatestLifecycleFlow.
 */
package com.velsazo.mijnstucommapp.ui.screens.jobs.overview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.JobsOverviewFragmentBinding
import app.ui.shared.BaseViewModelFragment
import app.ui.shared.collectLatestLifecycleFlow
import com.velsazo.zadkine.mbo.R

/**
 * The jobs overview: the featured jobs and the jobs, page by page, with the filters and a refresh.
 */
class JobsOverviewFragment : BaseViewModelFragment<JobsOverviewFragmentBinding, JobsOverviewViewModel>() {

    override fun getLayoutId() = R.layout.jobs_overview_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = JobsAdapter(viewModel)
        binding.jobsList.layoutManager = LinearLayoutManager(context)
        binding.jobsList.adapter = adapter
        collectLatestLifecycleFlow(viewModel.pageState) { adapter.submit(it) }
        collectLatestLifecycleFlow(viewModel.getPlaceholderDescriptionResId()) { adapter.placeholderDescriptionResId = it }
    }

    /**
     * Runs on every start, not only the first, so returning to the screen calls the view model's
     * onStart again.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }
}
