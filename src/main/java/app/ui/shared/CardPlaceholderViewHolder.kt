/*
 * Stretches a placeholder card so it fills the screen below its own top edge. The constructor
 * attaches a one-shot global layout listener. Once the card has been measured, the listener sets
 * the height and then detaches itself.
 */
package app.ui.shared

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardPlaceholderBinding
import app.utils.UiUtils

class CardPlaceholderViewHolder(val binding: CardPlaceholderBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.run {
            val cardView: CardView = this.cardPlaceholder
            cardView.viewTreeObserver.addOnGlobalLayoutListener(
                PlaceholderHeightListener(cardView, this@CardPlaceholderViewHolder)
            )
        }
    }

    class PlaceholderHeightListener(
        private val cardView: CardView,
        private val holder: CardPlaceholderViewHolder,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes that happen before the card is measured are skipped, and the listener
            // stays attached for the next pass.
            if (cardView.measuredHeight > 0) {
                val rect = Rect()
                cardView.getGlobalVisibleRect(rect)

                // For example, a root height of 2000, a top of 500, a status bar of 60 and a
                // navigation bar of 120 give 1320.
                val availableSpace = cardView.rootView.height - rect.top -
                        UiUtils.getStatusBarHeight() - UiUtils.getNavigationBarHeight()

                val params = holder.binding.cardPlaceholder.layoutParams

                params.height = availableSpace
                holder.binding.cardPlaceholder.layoutParams = params
                holder.binding.cardPlaceholder.requestLayout()
                // Removing the listener stops this resize from running again on every later layout
                // pass.
                cardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
