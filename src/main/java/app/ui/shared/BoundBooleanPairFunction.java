/*
 * BiFunction adapter that keeps a flag fixed at construction and passes it, with both arguments
 * cast to Boolean, to BaseViewModel.combineWithFlag.
 */
package app.ui.shared;

import java9.util.function.BiFunction;

public final class BoundBooleanPairFunction implements BiFunction {
    public final boolean flag;

    public BoundBooleanPairFunction(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BaseViewModel.combineWithFlag(this.flag, (Boolean) obj, (Boolean) obj2);
    }
}
