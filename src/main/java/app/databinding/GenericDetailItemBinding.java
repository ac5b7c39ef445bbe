/*
 * Shows one GenericDetailItem as an icon, a title and a subtitle. The item arrives through
 * setItem, or as variable 24 in setVariable. executeBindings takes each text either from a string
 * resource id or from a plain string, and can parse the subtitle as HTML. It hides the subtitle
 * and icon when they have nothing to show.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.databinding.ViewDataBinding;

import com.velsazo.zadkine.mbo.R;

import app.ui.shared.GenericDetailItem;

/**
 * Binding of layout generic_detail_item; variable 24 = item.
 */
public class GenericDetailItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final TextView subTitle;
    private GenericDetailItem item;

    public GenericDetailItemBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
        subTitle = root.findViewById(R.id.sub_title);
    }

    public void setItem(GenericDetailItem item) {
        this.item = item;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 24) {
            setItem((GenericDetailItem) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        if (item == null) {
            return;
        }
        // A nonzero resource id wins over the plain text. With titleId 0 the plain title is shown;
        // with any other id, that resource string is shown.
        title.setText(item.getTitleId() != 0 ? getRoot().getContext().getString(item.getTitleId()) : item.getTitle());
        String sub = item.getSubTitleId() != 0 ? getRoot().getContext().getString(item.getSubTitleId()) : item.getSubTitle();
        subTitle.setAutoLinkMask(item.getAutoLink());
        subTitle.setText(sub != null && item.getFormatHtml() ? HtmlCompat.fromHtml(sub, HtmlCompat.FROM_HTML_MODE_LEGACY) : sub);
        // A null or zero-length subtitle hides the subtitle view; any other text shows it.
        subTitle.setVisibility(sub == null || sub.isEmpty() ? View.GONE : View.VISIBLE);
        icon.setVisibility(item.getImgRes() == 0 ? View.GONE : View.VISIBLE);
        // An image resource of 0 means no icon: the view is hidden, and its image and tint are
        // left as they were.
        if (item.getImgRes() != 0) {
            icon.setImageResource(item.getImgRes());
            icon.setColorFilter(item.getIconColor());
        }
    }
}
