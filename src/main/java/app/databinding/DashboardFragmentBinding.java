/*
 * Binds the dashboard screen to a DashboardViewModel passed as variable 62. setVariable stores the
 * model and requests a rebind. executeBindings then sets the update text and its visibility and
 * shows the check-in view when the model enables it. It also wires the QR, info and refresh
 * buttons to the model.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.utils.ForceUpdateHelper;

import com.velsazo.mijnstucommapp.data.config.ConfigProviderAppVersion;
import com.velsazo.mijnstucommapp.ui.screens.dashboard.DashboardViewModel;
import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout dashboard_fragment; variable 62 = viewModel.
 */
public class DashboardFragmentBinding extends ViewDataBinding {
    public final Button qrButton;
    public final Button infoButton;
    public final Button refreshButton;
    public final TextView offlineText;
    public final TextView updateText;
    public final TextView checkIn;
    public final LinearLayout boxes;
    private DashboardViewModel viewModel;

    public DashboardFragmentBinding(View root) {
        super(root);
        qrButton = root.findViewById(R.id.qr_button);
        infoButton = root.findViewById(R.id.info_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        offlineText = root.findViewById(R.id.offline_text);
        updateText = root.findViewById(R.id.update_text);
        checkIn = root.findViewById(R.id.check_in);
        boxes = root.findViewById(R.id.boxes);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id is ignored and reported with false. For id 62 the value must be a
        // DashboardViewModel, or the cast throws ClassCastException.
        if (variableId == 62) {
            viewModel = (DashboardViewModel) value;
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Until a model is set, nothing is bound and the views keep their layout defaults.
        if (viewModel == null) {
            return;
        }
        updateText.setText(viewModel.getUpdateText());
        // This visibility comes from ForceUpdateHelper checked against a new
        // ConfigProviderAppVersion, not from the model, so every rebind repeats that check.
        updateText.setVisibility(ForceUpdateHelper.isAppUpdateRequired(new ConfigProviderAppVersion()) ? View.VISIBLE : View.GONE);
        checkIn.setVisibility(viewModel.isCheckInEnabled() ? View.VISIBLE : View.GONE);
        // The listeners read the viewModel field when clicked, so they act on whichever model is
        // set at that moment.
        qrButton.setOnClickListener(view -> viewModel.openQrCodeScanner());
        infoButton.setOnClickListener(view -> viewModel.showInfo());
        refreshButton.setOnClickListener(view -> viewModel.onRefresh());
    }
}
