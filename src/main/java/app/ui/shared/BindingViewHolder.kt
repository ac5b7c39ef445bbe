/*
 * Wraps a data binding in a list holder and pushes each new value into a binding variable.
 */
package app.ui.shared

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(private val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root){
		
    fun bindItem(item: Any?) {
		// data binding variable id of the item
		bindVariable(24, item)
    }
    fun bindVariable(variableId: Int, value: Any?) {
        binding.setVariable(variableId, value)
        // Rendering at once keeps a reused row from showing its previous item's data.
        binding.executePendingBindings()
    }
}
