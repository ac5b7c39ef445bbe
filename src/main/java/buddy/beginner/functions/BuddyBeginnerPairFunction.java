/*
 * Stateless BiFunction adapter, shared through INSTANCE, that casts its arguments to Boolean and
 * Buddy and returns BuddyBeginnerViewModel.combineBuddy's result. Arguments of other types throw
 * ClassCastException.
 */
package buddy.beginner.functions;

import com.velsazo.mijnstucommapp.models.buddy.Buddy;
import com.velsazo.mijnstucommapp.ui.screens.buddy.beginner.BuddyBeginnerViewModel;

import java9.util.function.BiFunction;

public final class BuddyBeginnerPairFunction implements BiFunction {
    public static final BuddyBeginnerPairFunction INSTANCE = new BuddyBeginnerPairFunction();

    private BuddyBeginnerPairFunction() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BuddyBeginnerViewModel.combineBuddy((Boolean) obj, (Buddy) obj2);
    }
}
