/*
 * Adapts a list of any values to generic_detail_item rows. submit replaces the list, and
 * onBindViewHolder converts each value with toItem and binds the result. A tap on a row passes the
 * original value to onClick, which does nothing by default.
 */
package app.ui.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.velsazo.zadkine.mbo.R

/**
 * A list of [T] shown as generic_detail_item rows; tapping a row passes its [T] to [onClick].
 */
class GenericDetailAdapter<T>(
    private val toItem: (T) -> GenericDetailItem,
    private val onClick: (T) -> Unit = {},
) : RecyclerView.Adapter<BindingViewHolder>() {
    private var values: List<T> = listOf()

    // A null list is shown as empty. Every row is redrawn, since no change set is computed.
    fun submit(list: List<T>?) {
        values = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.generic_detail_item, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val value = values[position]
        holder.bindItem(toItem(value))
        // The listener captures this position's value, so binding a recycled holder again replaces
        // it.
        holder.itemView.setOnClickListener { onClick(value) }
    }

    override fun getItemCount() = values.size
}
