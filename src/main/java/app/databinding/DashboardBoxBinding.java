/*
 * Holds the title, item list and placeholder views of one dashboard box, found by id in the
 * inflated root. It accepts no variables and binds nothing, so callers fill these views
 * themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout dashboard_box.
 */
public class DashboardBoxBinding extends ViewDataBinding {
    public final TextView boxTitle;
    public final RecyclerView boxItems;
    public final TextView boxPlaceholder;

    public DashboardBoxBinding(View root) {
        super(root);
        boxTitle = root.findViewById(R.id.box_title);
        boxItems = root.findViewById(R.id.box_items);
        boxPlaceholder = root.findViewById(R.id.box_placeholder);
    }

    /**
     * Every variable id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
