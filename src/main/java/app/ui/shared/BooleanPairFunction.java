/*
 * Stateless BiFunction adapter, shared through INSTANCE, that casts both arguments to Boolean and
 * returns BaseViewModel.combineBooleans.
 */
package app.ui.shared;

import java9.util.function.BiFunction;

public final class BooleanPairFunction implements BiFunction {
    public static final BooleanPairFunction INSTANCE = new BooleanPairFunction();

    private BooleanPairFunction() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BaseViewModel.combineBooleans((Boolean) obj, (Boolean) obj2);
    }
}
