/*
 * Shows a student card from a StudentCardViewModel shared with the parent fragment. It raises
 * screen brightness to full when a barcode is present and restores the brightness captured at view
 * creation on pause. Static helpers load a base64 image or a logo given as URL or base64 into an
 * ImageView through Glide, and hide the view when there is nothing to show.
 */
package studentcard.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.velsazo.mijnstucommapp.models.user.StudentCard;
import com.velsazo.mijnstucommapp.models.user.StudentCardLogo;
import com.velsazo.mijnstucommapp.ui.screens.student_card.StudentCardViewModel;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import bindings.StudentCardContainerBinding;

import app.utils.UiUtils;
import app.utils.AppLogger;

import text.StringUtils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.ui.shared.BaseViewModelFragment;

public class StudentCardContainerFragment extends BaseViewModelFragment<StudentCardContainerBinding, StudentCardViewModel> {
    /**
     * Brightness captured in onViewCreated before any raise and restored in onPause; it is null
     * until the view exists.
     */
    private Float originalBrightness;

    @Override
    protected int getLayoutId() {
        return com.velsazo.zadkine.mbo.R.layout.student_card_container_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        UiUtils.setScreenBrightness(this.originalBrightness, getActivity());
    }

    /**
     * Left empty so that reset requests from MainActivity leave the shared card view model
     * untouched.
     */
    @Override
    public void resetViewModel() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before the card observer starts, so this holds the brightness from before any
        // raise to 1.0.
        this.originalBrightness = UiUtils.getScreenBrightness(getActivity());
        observeStudentCard();
    }

    private void observeStudentCard() {
        this.viewModel.getStudentCard().observe(getViewLifecycleOwner(), this::applyStudentCard);
    }

    private void applyStudentCard(StudentCard studentCard) {
        binding.setStudentCard(studentCard);
        // The binding always receives the card, even null, but brightness goes to full only for a
        // non-empty barcode value when the view model allows it.
        if (studentCard != null && studentCard.getStudentBarcode() != null && studentCard.getStudentBarcode().getValue() != null && !studentCard.getStudentBarcode().getValue().isEmpty() && viewModel.shouldMaximizeBrightness()) {
            UiUtils.setScreenBrightness(1.0f, getActivity());
        }
    }

    @Override
    public ViewModelProvider createViewModelFactory() {
        // Scoped to the parent fragment so the card view model is shared with it; this needs a
        // parent fragment to exist.
        return new ViewModelProvider(getParentFragment());
    }

    /**
     * Null, empty or "AA==" hide the view; otherwise it decodes with no error drawable, so a
     * failed load also hides the view.
     */
    public static void loadImageBlob(ImageView view, String imageBlob) {
        // "AA==" decodes to a single zero byte and counts as no image
        if (StringUtils.isNullOrEmpty(imageBlob) || imageBlob.equals("AA==")) {
            view.setVisibility(View.GONE);
        } else {
            loadBase64Image(view, imageBlob, null);
        }
    }

    /**
     * A missing logo, type or data shows the error drawable; a "url" logo whose data fails isUrl,
     * or any other type, leaves the view unchanged.
     */
    public static void bindLogo(ImageView imageView, StudentCardLogo logo, Drawable error) {
        if (logo == null || StringUtils.isNullOrEmpty(logo.getType()) || StringUtils.isNullOrEmpty(logo.getData())) {
            imageView.setImageDrawable(error);
        } else if (logo.getType().equals("url")) {
            if (StringUtils.isUrl(logo.getData())) {
                Glide.with(imageView.getContext()).load(logo.getData()).error(error).into(imageView);
            }
        } else if (logo.getType().equals("base64")) {
            loadBase64Image(imageView, logo.getData(), error);
        }
    }

    /**
     * A decode failure is logged, leaves the array null and hides the view.
     */
    private static void loadBase64Image(final ImageView imageView, String imageBlob, final Drawable error) {
        byte[] imageByteArray = null;
        try {
            imageByteArray = Base64.decode(imageBlob, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            AppLogger.logError("StudentCardContainerFragment()_loadBase64 threw an error: " + e.getMessage() + ". Parsing failed with the following imageBlob: " + imageBlob, new IllegalArgumentException(e));
        }
        if (imageByteArray == null || imageView.getContext() == null) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(imageView.getContext()).asBitmap().load(imageByteArray).error(error).apply(new RequestOptions()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // With no error drawable the view is hidden; returning false lets Glide go on
                    // with its default failure handling, which shows the error drawable when one
                    // was given.
                    if (error == null) {
                        imageView.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Making the view visible undoes a GONE set by an earlier bind of the same
                    // view.
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(imageView);
        }
    }
}
