/*
 * Holds the views of the jobs filter screen and links its reset button to a JobsFilterViewModel
 * given as variable 62. The query, option groups, categories and location views are only looked up
 * here. setVariable stores the model and requests a rebind, and executeBindings attaches the reset
 * listener once a model exists.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.velsazo.mijnstucommapp.ui.screens.jobs.filter.JobsFilterViewModel;
import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout jobs_filter_fragment; variable 62 = viewModel.
 */
public class JobsFilterFragmentBinding extends ViewDataBinding {
    public final EditText filterQuery;
    public final RadioGroup filterOptions;
    public final RadioGroup filterDistanceUnits;
    public final LinearLayout filterCategories;
    public final Button filterUseLocation;
    public final TextView filterLocation;
    public final Button filterReset;
    private JobsFilterViewModel viewModel;

    public JobsFilterFragmentBinding(View root) {
        super(root);
        filterQuery = root.findViewById(R.id.filter_query);
        filterOptions = root.findViewById(R.id.filter_options);
        filterDistanceUnits = root.findViewById(R.id.filter_distance_units);
        filterCategories = root.findViewById(R.id.filter_categories);
        filterUseLocation = root.findViewById(R.id.filter_use_location);
        filterLocation = root.findViewById(R.id.filter_location);
        filterReset = root.findViewById(R.id.filter_reset);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only id 62 is taken. The value must be a JobsFilterViewModel, or the cast throws
        // ClassCastException.
        if (variableId == 62) {
            viewModel = (JobsFilterViewModel) value;
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Without a model, the reset button keeps whatever listener it already had.
        if (viewModel == null) {
            return;
        }
        // The listener reads the field at click time, so a model set later becomes the target of
        // reset.
        filterReset.setOnClickListener(view -> viewModel.resetFilters());
    }
}
