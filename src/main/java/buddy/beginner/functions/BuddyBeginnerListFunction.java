package buddy.beginner.functions;

import com.velsazo.mijnstucommapp.ui.screens.buddy.beginner.BuddyBeginnerViewModel;

import java.util.List;

import java9.util.function.BiFunction;
import java9.util.function.Function;

import compat.CompositionHelper;

/**
 * Two-argument function bound to one view model that passes both values to combineBuddyList.
 */
public final class BuddyBeginnerListFunction implements BiFunction {
    public final BuddyBeginnerViewModel viewModel;

    public BuddyBeginnerListFunction(BuddyBeginnerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public BiFunction andThen(Function after) {
        return CompositionHelper.andThen(this, after);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BuddyBeginnerViewModel.combineBuddyList(this.viewModel, (Boolean) obj, (List) obj2);
    }
}
