/*
 * Maps a layout resource id to the binding class that wraps a view inflated from that layout.
 * getDataBinder compares layoutId with each R.layout constant in turn and builds the matching
 * binding around the given view. The binding's constructor then looks up the child views by id. An
 * id that matches none of the nine layouts throws IllegalArgumentException.
 */
package androidx.databinding;

import android.view.View;

import com.velsazo.zadkine.mbo.R;

import app.databinding.BuddyBeginnerFragmentBinding;
import app.databinding.CardPlaceholderBinding;
import app.databinding.DashboardBoxBinding;
import app.databinding.DashboardFragmentBinding;
import app.databinding.GenericDetailItemBinding;
import app.databinding.JobsFilterFragmentBinding;
import app.databinding.JobsOverviewFragmentBinding;
import app.databinding.ThemeDialogBinding;
import bindings.StudentCardContainerBinding;

/**
 * Which binding class belongs to which layout, as the data binding compiler writes it.
 */
class DataBinderMapperImpl {
    /**
     * The view must already be inflated from layoutId, because each binding constructor finds its
     * children by id inside it. A mismatch leaves those fields null, or for the card placeholder
     * makes the cast of the root fail.
     */
    ViewDataBinding getDataBinder(View view, int layoutId) {
        if (layoutId == R.layout.buddy_beginner_fragment) {
            return new BuddyBeginnerFragmentBinding(view);
        } else if (layoutId == R.layout.card_placeholder) {
            return new CardPlaceholderBinding(view);
        } else if (layoutId == R.layout.dashboard_box) {
            return new DashboardBoxBinding(view);
        } else if (layoutId == R.layout.dashboard_fragment) {
            return new DashboardFragmentBinding(view);
        } else if (layoutId == R.layout.generic_detail_item) {
            return new GenericDetailItemBinding(view);
        } else if (layoutId == R.layout.jobs_filter_fragment) {
            return new JobsFilterFragmentBinding(view);
        } else if (layoutId == R.layout.jobs_overview_fragment) {
            return new JobsOverviewFragmentBinding(view);
        } else if (layoutId == R.layout.student_card_container_fragment) {
            return new StudentCardContainerBinding(view);
        } else if (layoutId == R.layout.theme_dialog) {
            return new ThemeDialogBinding(view);
        }
        // The message gives the layout's resource entry name, looked up through the view's
        // resources. getResourceEntryName itself throws Resources.NotFoundException when layoutId
        // is not a valid resource id.
        throw new IllegalArgumentException("No binding for layout " + view.getResources().getResourceEntryName(layoutId));
    }
}
