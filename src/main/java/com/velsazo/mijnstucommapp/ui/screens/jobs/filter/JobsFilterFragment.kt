/*
 * Builds the job filter form and keeps it in step with the view model in both directions: each
 * user change calls a view model setter, and each filters emission is written back into the views.
 * Category views are rebuilt on each categories emission. The location button reads the last GPS
 * fix and looks up its city off the main thread before passing both on.
 */
package com.velsazo.mijnstucommapp.ui.screens.jobs.filter

import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.databinding.JobsFilterFragmentBinding
import app.ui.shared.BaseViewModelFragment
import app.ui.shared.collectLatestLifecycleFlow
import app.utils.BluetoothLocationUtils
import com.velsazo.mijnstucommapp.models.jobs.filter.JobQueryFilters
import com.velsazo.mijnstucommapp.models.jobs.filter.LatLng
import com.velsazo.mijnstucommapp.models.jobs.filter.SelectedLocation
import com.velsazo.mijnstucommapp.models.jobs.filter.VacancyFilterCategory
import com.velsazo.zadkine.mbo.R
import distance.DistanceUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The job filters: the query, the distance option and unit, one view per fetched category, the
 * user's location and a reset. The view model stores each change.
 */
class JobsFilterFragment : BaseViewModelFragment<JobsFilterFragmentBinding, JobsFilterViewModel>() {
    /**
     * Per shown category title: puts that category's selection into its views.
     */
    private val categoryViews = mutableMapOf<String, (VacancyFilterCategory) -> Unit>()

    override fun getLayoutId() = R.layout.jobs_filter_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.filterQuery.doAfterTextChanged { viewModel.setQuery(it ?: "") }
        // Option buttons follow the order of the string array; the picked index goes to
        // setSelectedOption.
        choices(binding.filterOptions, resources.getStringArray(R.array.jobs_filter_options).toList(), viewModel::setSelectedOption)
        choices(binding.filterDistanceUnits, resources.getStringArray(R.array.jobs_filter_distance_units).toList()) {
            // The unit array must list units in DistanceUnit order: the index picks the unit here,
            // and show checks the button by ordinal.
            viewModel.setDistanceUnit(DistanceUnit.values()[it])
        }
        binding.filterUseLocation.setOnClickListener { useMyLocation() }
        collectLatestLifecycleFlow(viewModel.categories) { showCategories(it) }
        collectLatestLifecycleFlow(viewModel.filters) { show(it) }
    }

    private fun show(filters: JobQueryFilters) {
        // Writing only on a difference keeps setText from firing doAfterTextChanged and moving the
        // cursor for text that is already shown.
        if (binding.filterQuery.text.toString() != filters.query.orEmpty()) {
            binding.filterQuery.setText(filters.query)
        }
        check(binding.filterOptions, filters.selectedOption)
        check(binding.filterDistanceUnits, filters.distanceUnit.ordinal)
        binding.filterLocation.text = filters.locationName
        // Categories without built views are skipped; showCategories calls show again after
        // building them.
        filters.filterCategories.forEach { categoryViews[it.title]?.invoke(it) }
    }

    private fun showCategories(categories: List<VacancyFilterCategory>) {
        val container = binding.filterCategories
        // Old views and their show functions are dropped together, so stale titles never receive
        // updates.
        container.removeAllViews()
        categoryViews.clear()
        categories.forEach { category ->
            val title = TextView(context).apply { text = category.title }
            container.addView(title)
            when (category.type) {
                VacancyFilterCategory.TYPE_SLIDER -> {
                    // The selected minimum and maximum, each as the distance from the category's min.
                    val bars = List(2) { SeekBar(context).apply { max = (category.max - category.min).toInt() } }
                    bars.forEach { bar ->
                        container.addView(bar)
                        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                // Only user moves call back, so setting progress when filters are
                                // shown does not send the values again.
                                if (fromUser) {
                                    // Both bars are read on each move and shifted by min; e.g.
                                    // with min 10 and max 50 the bars run from 0 to 40, and
                                    // progress 15 sends 25.
                                    viewModel.applySliderFilter(category.title, category.min + bars[0].progress, category.min + bars[1].progress)
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {}

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
                    }
                    // The title shows the range as whole numbers; toInt cuts off fractions.
                    categoryViews[category.title] = {
                        title.text = getString(R.string.jobs_filter_range, category.title, it.selectedMin.toInt(), it.selectedMax.toInt())
                        bars[0].progress = (it.selectedMin - category.min).toInt()
                        bars[1].progress = (it.selectedMax - category.min).toInt()
                    }
                }
                VacancyFilterCategory.TYPE_MULTI_SELECT -> {
                    val group = RadioGroup(context)
                    container.addView(group)
                    choices(group, category.options) { viewModel.applyMultiSelectFilter(category.title, it) }
                    categoryViews[category.title] = { check(group, it.selectedOption) }
                }
            }
        }
        // Shows the current filters at once, since the new views would otherwise stay empty until
        // the next filters emission.
        show(viewModel.filters.value)
    }

    private fun choices(group: RadioGroup, labels: List<String>, onPick: (Int) -> Unit) {
        labels.forEach { label -> group.addView(RadioButton(context).apply { id = View.generateViewId(); text = label }) }
        group.setOnCheckedChangeListener { _, id ->
            if (id != View.NO_ID) onPick(group.indexOfChild(group.findViewById(id)))
        }
    }

    private fun check(group: RadioGroup, index: Int) {
        val button = group.getChildAt(index)
        // getChildAt gives null outside 0 until childCount, so an index of -1 or one that is too
        // large clears the group.
        if (button == null) group.clearCheck() else group.check(button.id)
    }

    @Suppress("MissingPermission", "DEPRECATION")
    private fun useMyLocation() {
        val context = requireContext()
        // Location is null without GPS on and coarse permission, or without a last GPS fix.
        val location = if (BluetoothLocationUtils.isGpsEnabled() && BluetoothLocationUtils.hasCoarseLocationPermission()) {
            context.getSystemService(LocationManager::class.java)?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else {
            null
        }
        // Runs in the view's lifecycle scope, so it is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Geocoder asks a service and may fail without a network.
            val city = location?.let {
                withContext(Dispatchers.IO) {
                    // Any geocoder failure yields null; only the first match's locality is used.
                    runCatching { Geocoder(context).getFromLocation(it.latitude, it.longitude, 1) }.getOrNull()?.firstOrNull()?.locality
                }
            }
            // With no location both parts fall back: latLng is null and the city is the
            // location_unknown text.
            viewModel.onUserLocationFound(
                SelectedLocation(location?.let { LatLng(it.latitude, it.longitude) }, city ?: getString(R.string.location_unknown)),
            )
        }
    }
}
