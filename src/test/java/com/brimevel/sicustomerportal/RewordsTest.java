/*
 * Exercises the referral form in two ways. One test makes a full submission, confirms it, and
 * checks that the reference details carry over to the next form. The other checks the order in
 * which field checks stop a submission.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewordsTest {

    /**
     * The order here matters: formChecksRunInOrder expects checking to stop at the first bad field
     * in exactly this order.
     */
    private static final int[] FIELDS = {R.id.etCompanyName, R.id.etContactName, R.id.etContactNumber,
            R.id.etReferenceBy, R.id.etReferenceNumber, R.id.etUpi};

    private static TextView field(Rewords form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void sentReferralKeepsItsReferenceDetailsForNextTime() {
        Portal.signIn("SI1001", "pass123");
        Rewords form = Robolectric.buildActivity(Rewords.class).setup().get();
        String[] values = {"Acme Ltd", "Priya", "9000000001", "Asha", "9000000002", "asha@upi"};
        for (int i = 0; i < FIELDS.length; i++) field(form, FIELDS[i]).setText(values[i]);
        form.findViewById(R.id.btnSubmit).performClick();

        Portal.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the referral's own fields but leaves Reference By filled.
        assertEquals("", field(form, R.id.etCompanyName).getText().toString());
        assertEquals("Asha", field(form, R.id.etReferenceBy).getText().toString());

        // A new form starts with the reference number and UPI already filled from the last sent
        // referral.
        Rewords next = Robolectric.buildActivity(Rewords.class).setup().get();
        assertEquals("9000000002", field(next, R.id.etReferenceNumber).getText().toString());
        assertEquals("asha@upi", field(next, R.id.etUpi).getText().toString());
    }

    @Test
    public void formChecksRunInOrderAndSendNothing() {
        Rewords form = Robolectric.buildActivity(Rewords.class).setup().get();
        String[] valid = {"Acme Ltd", "Priya", "9000000001", "Asha", "9000000002"};
        // There are only five entries, so the UPI field is never set; on the last pass the empty
        // UPI is the first bad field.
        String[] invalid = {"", "", "12345", "", "1"};
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < valid.length) field(form, FIELDS[i]).setText(invalid[i]);
            form.findViewById(R.id.btnSubmit).performClick();
            for (int j = 0; j < FIELDS.length; j++) {
                CharSequence error = field(form, FIELDS[j]).getError();
                // Only field i has an error, because every field before it was made valid on
                // earlier passes. Errors are then cleared so the next pass sees only its own.
                assertEquals(j == i, error != null);
                field(form, FIELDS[j]).setError(null);
            }
            if (i < valid.length) field(form, FIELDS[i]).setText(valid[i]);
        }
        assertTrue(form.findViewById(R.id.btnSubmit).isEnabled());
        // No dialog was ever shown, so none of the six tries was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
