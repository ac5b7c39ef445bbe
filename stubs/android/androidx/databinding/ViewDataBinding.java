/*
 * Stand-in for the ViewDataBinding class of androidx.databinding's runtime, which the registries
 * here don't serve. It keeps a layout's root view and lets the hand-written binding classes (as
 * the data binding compiler would write them) push their variables into the views.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * Sets the variable with the given id; false when the layout has no such variable.
     */
    public abstract boolean setVariable(int variableId, Object value);

    /**
     * Writes the variables into the views now.
     */
    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();

    /**
     * A variable changed: the views follow at once.
     */
    protected void requestRebind() {
        executeBindings();
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
