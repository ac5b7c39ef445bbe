/*
 * BiFunction adapter bound to one BuddyBeginnerViewModel: apply casts its arguments to Boolean and
 * List and hands them, with that view model, to BuddyBeginnerViewModel.combineBuddyList. Arguments
 * of other types throw ClassCastException.
 */
package buddy.beginner.functions;

import com.velsazo.mijnstucommapp.ui.screens.buddy.beginner.BuddyBeginnerViewModel;

import java.util.List;

import java9.util.function.BiFunction;

public final class BuddyBeginnerListFunction implements BiFunction {
    public final BuddyBeginnerViewModel viewModel;

    public BuddyBeginnerListFunction(BuddyBeginnerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return BuddyBeginnerViewModel.combineBuddyList(this.viewModel, (Boolean) obj, (List) obj2);
    }
}
