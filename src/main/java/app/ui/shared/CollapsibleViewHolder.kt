/*
 * Row holder that adjusts its view's size when it is built: one constructor adds the navigation
 * bar height, and the other collapses the view when show is true.
 */
package app.ui.shared

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.utils.UiUtils

class CollapsibleViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view) {
        view.run { layoutParams.height += UiUtils.getNavigationBarHeight() }
    }

    constructor(view: View, show: Boolean) : super(view) {
        if (show) {
            view.apply {
                // This cast requires the view to carry RecyclerView layout params.
                val params = layoutParams as RecyclerView.LayoutParams
                params.height = 0
                params.setMargins(0, 0, 0, 0)
                layoutParams = params
                requestLayout()
            }
        }
    }
}
