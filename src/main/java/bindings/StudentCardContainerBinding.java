/*
 * Fills the student card screen from a StudentCard set through setStudentCard: the text fields,
 * the barcode value, the photo and the logo. Setting the card requests a rebind. executeBindings
 * then writes every field, clearing each text to null when there is no card. It hands the photo
 * and logo to StudentCardContainerFragment's static loaders.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.velsazo.mijnstucommapp.models.user.StudentCard;
import com.velsazo.zadkine.mbo.R;

import studentcard.ui.StudentCardContainerFragment;

/**
 * Binding of layout student_card_container_fragment; variables 62 = viewModel, studentCard.
 */
public class StudentCardContainerBinding extends ViewDataBinding {
    public final ImageView logo;
    public final ImageView photo;
    public final TextView name;
    public final TextView studentNumber;
    public final TextView school;
    public final TextView validUntil;
    public final TextView barcodeValue;
    private StudentCard studentCard;

    public StudentCardContainerBinding(View root) {
        super(root);
        logo = root.findViewById(R.id.logo);
        photo = root.findViewById(R.id.photo);
        name = root.findViewById(R.id.name);
        studentNumber = root.findViewById(R.id.student_number);
        school = root.findViewById(R.id.school);
        validUntil = root.findViewById(R.id.valid_until);
        barcodeValue = root.findViewById(R.id.barcode_value);
    }

    public void setStudentCard(StudentCard studentCard) {
        this.studentCard = studentCard;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return variableId == 62;
    }

    @Override
    protected void executeBindings() {
        // Reading the field once into a local makes every view in this pass bind from the same
        // card.
        StudentCard card = studentCard;
        name.setText(card == null ? null : card.getName());
        studentNumber.setText(card == null ? null : card.getStudentNumber());
        school.setText(card == null ? null : card.getSchool());
        validUntil.setText(card == null ? null : card.getValidUntil());
        // A card without a barcode clears this text instead of dereferencing the null barcode.
        barcodeValue.setText(card == null || card.getStudentBarcode() == null ? null : card.getStudentBarcode().getValue());
        StudentCardContainerFragment.loadImageBlob(photo, card == null ? null : card.getPhoto());
        // The logo loader gets the student_card_logo_error drawable together with the logo data;
        // the drawable is resolved from the root view's context.
        StudentCardContainerFragment.bindLogo(logo, card == null ? null : card.getLogo(),
                ContextCompat.getDrawable(getRoot().getContext(), R.drawable.student_card_logo_error));
    }
}
