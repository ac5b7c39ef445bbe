/*
 * Holds the views of the buddy beginner screen and fills the name and description texts from a
 * Buddy set through setMyBuddy. Setting the buddy requests a rebind. executeBindings then writes
 * both texts, using a fallback string when no buddy is set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mijnstucommapp.models.buddy.Buddy;
import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout buddy_beginner_fragment; variables 62 = viewModel, myBuddy.
 */
public class BuddyBeginnerFragmentBinding extends ViewDataBinding {
    public final TextView myBuddyName;
    public final TextView myBuddyDescription;
    public final RecyclerView buddyList;
    private Buddy myBuddy;

    public BuddyBeginnerFragmentBinding(View root) {
        super(root);
        myBuddyName = root.findViewById(R.id.my_buddy_name);
        myBuddyDescription = root.findViewById(R.id.my_buddy_description);
        buddyList = root.findViewById(R.id.buddy_list);
    }

    /**
     * The texts change on the next executeBindings pass, not here.
     */
    public void setMyBuddy(Buddy myBuddy) {
        this.myBuddy = myBuddy;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 62;
    }

    @Override
    protected void executeBindings() {
        // With no buddy, the name shows the buddy_none string and the description is cleared to
        // null.
        if (myBuddy == null) {
            myBuddyName.setText(R.string.buddy_none);
        } else {
            myBuddyName.setText(myBuddy.getName());
        }
        myBuddyDescription.setText(myBuddy == null ? null : myBuddy.getDescription());
    }
}
