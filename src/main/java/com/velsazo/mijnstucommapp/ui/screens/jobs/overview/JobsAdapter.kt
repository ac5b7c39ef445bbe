/*
 * Turns a UiState page into typed rows and binds each row to a view holder. rows pairs a view type
 * with the job that row shows, or with null for the placeholder and the footer.
 */
package com.velsazo.mijnstucommapp.ui.screens.jobs.overview

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.shared.BindingViewHolder
import app.ui.shared.CardPlaceholderViewHolder
import app.ui.shared.CollapsibleViewHolder
import app.ui.shared.GenericDetailItem
import app.ui.shared.UiState
import com.velsazo.mijnstucommapp.models.jobs.vacancies.response.VacancyListItem
import com.velsazo.zadkine.mbo.R
import jobs.VacancyPage

/**
 * The overview's list: the featured jobs and the jobs, or the placeholder card, then the footer.
 * The footer is bound when the user reaches the end of the list, which asks for the next page once the layout pass is over.
 */
class JobsAdapter(private val viewModel: JobsOverviewViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var rows: List<Pair<Int, VacancyListItem?>> = listOf()

    var placeholderDescriptionResId = 0
        set(value) {
            field = value
            // Redraws every row so that a bound placeholder picks up the new text.
            notifyDataSetChanged()
        }

    fun submit(page: UiState<VacancyPage>) {
        val data = page.data
        // E.g. two featured jobs with featured jobs enabled and three jobs give five job rows,
        // with the footer at position 5.
        rows = when {
            // Placeholder state wins over any data: rows become the placeholder card plus the
            // footer.
            page.state == UiState.ViewState.SHOW_PLACEHOLDER -> listOf(PLACEHOLDER to null)
            // No data outside placeholder state leaves only the footer.
            data == null -> listOf()
            else -> (if (data.isFeaturedJobEnabled) data.featuredJobs.orEmpty() else listOf()).map { FEATURED to it } +
                data.jobs.orEmpty().map { JOB to it }
        } + (FOOTER to null)
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].first

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PLACEHOLDER -> CardPlaceholderViewHolder(DataBindingUtil.inflate(inflater, R.layout.card_placeholder, parent, false))
            FOOTER -> CollapsibleViewHolder(inflater.inflate(R.layout.jobs_footer, parent, false))
            else -> BindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.generic_detail_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (type, job) = rows[position]
        when (holder) {
            is BindingViewHolder -> {
                val icon = if (type == FEATURED) android.R.drawable.star_big_on else 0
                // Only FEATURED and JOB rows reach this holder, and submit gives both of them a
                // job.
                holder.bindItem(GenericDetailItem(job!!.title, viewModel.getVacancySubtitle(job), icon))
                holder.itemView.setOnClickListener { viewModel.onVacancyClick(job) }
            }
            is CardPlaceholderViewHolder -> holder.binding.run {
                // 0 means no description, so the text is set to null.
                placeholderDescription.text = placeholderDescriptionResId.takeIf { it != 0 }?.let { root.context.getString(it) }
                placeholderAnimation.setImageBitmap(BitmapFactory.decodeResource(root.resources, viewModel.getSearchAnimationRes()))
                placeholderRetry.setOnClickListener { viewModel.retry() }
            }
            else -> holder.itemView.post { viewModel.loadNextPage() }
        }
    }

    /**
     * View type codes; FEATURED and JOB share one layout and differ only in the star icon.
     */
    private companion object {
        const val FEATURED = 0
        const val JOB = 1
        const val PLACEHOLDER = 2
        const val FOOTER = 3
    }
}
