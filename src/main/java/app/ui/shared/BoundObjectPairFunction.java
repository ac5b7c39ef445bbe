/*
 * BiFunction adapter that keeps a target object fixed at construction and passes it, with both
 * arguments cast to Boolean, to BaseViewModel.combineWithTarget.
 */
package app.ui.shared;

import java9.util.function.BiFunction;

public final class BoundObjectPairFunction implements BiFunction {
    public final Object target;

    public BoundObjectPairFunction(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BaseViewModel.combineWithTarget(this.target, (Boolean) obj, (Boolean) obj2);
    }
}
