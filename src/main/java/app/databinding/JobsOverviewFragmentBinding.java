/*
 * Links the jobs overview screen's filter and refresh buttons to a JobsOverviewViewModel given as
 * variable 62. The job list is exposed for the caller to fill. The buttons are wired in
 * executeBindings, after setVariable has stored the model.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mijnstucommapp.ui.screens.jobs.overview.JobsOverviewViewModel;
import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout jobs_overview_fragment; variable 62 = viewModel.
 */
public class JobsOverviewFragmentBinding extends ViewDataBinding {
    public final Button filtersButton;
    public final Button refreshButton;
    public final RecyclerView jobsList;
    private JobsOverviewViewModel viewModel;

    public JobsOverviewFragmentBinding(View root) {
        super(root);
        filtersButton = root.findViewById(R.id.filters_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        jobsList = root.findViewById(R.id.jobs_list);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 62) {
            viewModel = (JobsOverviewViewModel) value;
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        if (viewModel == null) {
            return;
        }
        // The filter button opens the jobs filter destination through the model's navigate. It
        // passes false for navigatedViaBottomBar and no extra argument name or value.
        filtersButton.setOnClickListener(view -> viewModel.navigate(R.id.action_JobsOverview_to_JobsFilter, false, null, null));
        refreshButton.setOnClickListener(view -> viewModel.onRefresh());
    }
}
