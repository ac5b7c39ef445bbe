/*
 * Gives typed access to the four views of the card placeholder layout; it has no variables and
 * nothing to bind. The root itself is the card, and the other three views are found by id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.velsazo.zadkine.mbo.R;

/**
 * Binding of layout card_placeholder.
 */
public class CardPlaceholderBinding extends ViewDataBinding {
    public final CardView cardPlaceholder;
    public final ImageView placeholderAnimation;
    public final TextView placeholderDescription;
    public final Button placeholderRetry;

    public CardPlaceholderBinding(View root) {
        super(root);
        // The layout's root must be a CardView; any other root throws ClassCastException when the
        // binding is built.
        cardPlaceholder = (CardView) root;
        placeholderAnimation = root.findViewById(R.id.placeholder_animation);
        placeholderDescription = root.findViewById(R.id.placeholder_description);
        placeholderRetry = root.findViewById(R.id.placeholder_retry);
    }

    /**
     * No variable id is accepted, so this always reports false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
