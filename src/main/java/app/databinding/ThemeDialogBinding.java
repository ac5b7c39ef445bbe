/*
 * Binds the theme dialog's four radio buttons to a ThemeViewModel given as variable 62. Each
 * button is paired with one ThemeOption. bindOption sets the button's label and checks it when the
 * model reports that option as saved. A click then calls choose with that option. Nothing is bound
 * until setVariable has stored a model.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import com.velsazo.mijnstucommapp.ui.screens.theme.ThemeViewModel;
import com.velsazo.zadkine.mbo.R;

import app.utils.DarkModeHelper.ThemeOption;

/**
 * Binding of layout theme_dialog; variable 62 = viewModel.
 */
public class ThemeDialogBinding extends ViewDataBinding {
    public final RadioGroup options;
    public final RadioButton optionLight;
    public final RadioButton optionDark;
    public final RadioButton optionBattery;
    public final RadioButton optionSystem;
    private ThemeViewModel viewModel;

    public ThemeDialogBinding(View root) {
        super(root);
        options = root.findViewById(R.id.options);
        optionLight = root.findViewById(R.id.option_light);
        optionDark = root.findViewById(R.id.option_dark);
        optionBattery = root.findViewById(R.id.option_battery);
        optionSystem = root.findViewById(R.id.option_system);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 62) {
            viewModel = (ThemeViewModel) value;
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
        // Buttons are matched to options by these fixed calls, not by anything in the layout. A
        // new option needs both a view and its own call here.
        bindOption(optionLight, ThemeOption.LIGHT_THEME);
        bindOption(optionDark, ThemeOption.DARK_THEME);
        bindOption(optionBattery, ThemeOption.AUTO_BATTERY);
        bindOption(optionSystem, ThemeOption.FOLLOW_SYSTEM);
    }

    /**
     * Relies on viewModel being non-null, which executeBindings checks before calling this.
     */
    private void bindOption(RadioButton button, ThemeOption option) {
        button.setText(option.getLabelResId());
        button.setChecked(viewModel.isSaved(option));
        button.setOnClickListener(view -> viewModel.choose(option));
    }
}
