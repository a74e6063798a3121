/*
 * Collects a referral, made up of the prospect's company and contact plus the referrer's name,
 * number, email and UPI id, checks the required fields and posts them to the Rewords.php endpoint.
 * The referrer fields are prefilled from REFERENCE_DETAILS_PREF and written back there only after
 * the server reports success. RewardsClaim later sends those same saved values with a redeem
 * request. A successful submission offers to clear the prospect fields for another referral or to
 * return to Dashboard, and a failure shows a dialog with support contact buttons.
 */
package com.brimevel.sicustomerportal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Manages the submission of new referral details.
 * Allows entry of company, contact, and reference details.
 */
public class Rewords extends AppCompatActivity {

    /**
     * Shared with RewardsClaim, which reads the same keys when redeeming.
     */
    private static final String REF_PREF_NAME = "REFERENCE_DETAILS_PREF";
    private static final String API_URL =  ApiUrl.get("Rewords.php");

    private TextInputEditText etCompanyName, etContactName, etContactNumber, etEmail;
    private TextInputEditText etReferenceBy, etReferenceNumber, etReferenceEmail, etUpi, etRemark;
    private MaterialButton btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewords);
        // setDefaultNightMode is a process-wide AppCompat setting, so this forces light mode for
        // every activity, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        initViews();
        // Prefill has to run after initViews because it writes into the fields found there.
        populateSavedReferenceDetails();

        etCompanyName.requestFocus();

        btnSubmit.setOnClickListener(v -> validateAndSubmit());
    }

    private void initViews() {
        etCompanyName = findViewById(R.id.etCompanyName);
        etContactName = findViewById(R.id.etContactName);
        etContactNumber = findViewById(R.id.etContactNumber);
        etEmail = findViewById(R.id.etEmail);
        etReferenceBy = findViewById(R.id.etReferenceBy);
        etReferenceNumber = findViewById(R.id.etReferenceNumber);
        etReferenceEmail = findViewById(R.id.etReferenceEmail);
        etUpi = findViewById(R.id.etUpi);
        etRemark = findViewById(R.id.etRemark);
        btnSubmit = findViewById(R.id.btnSubmit);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Missing keys give empty fields, as on the first referral before any successful submission.
     */
    private void populateSavedReferenceDetails() {
        SharedPreferences prefs = getSharedPreferences(REF_PREF_NAME, MODE_PRIVATE);
        etReferenceBy.setText(prefs.getString("reference_by", ""));
        etReferenceNumber.setText(prefs.getString("reference_number", ""));
        etReferenceEmail.setText(prefs.getString("reference_email", ""));
        etUpi.setText(prefs.getString("upi", ""));
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so
     * clearForm can read the new values back immediately.
     */
    private void saveReferenceDetailsToPref(String refBy, String refNumber, String refEmail, String upiId) {
        SharedPreferences.Editor editor = getSharedPreferences(REF_PREF_NAME, MODE_PRIVATE).edit();
        editor.putString("reference_by", refBy);
        editor.putString("reference_number", refNumber);
        editor.putString("reference_email", refEmail);
        editor.putString("upi", upiId);
        editor.apply();
    }

    /**
     * Checks run in form order and stop at the first failure, which gets an error and focus;
     * email, reference email and remark are optional.
     */
    private void validateAndSubmit() {
        String company = etCompanyName.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactNumber = etContactNumber.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        String refBy = etReferenceBy.getText().toString().trim();
        String refNumber = etReferenceNumber.getText().toString().trim();
        String refEmail = etReferenceEmail.getText().toString().trim();
        String upi = etUpi.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();

        if (TextUtils.isEmpty(company)) {
            etCompanyName.setError("Required");
            etCompanyName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(contactName)) {
            etContactName.setError("Required");
            etContactName.requestFocus();
            return;
        }

        // Only the trimmed length is checked: "12345 67890" is 11 characters and rejected, while
        // any 10 characters pass.
        if (contactNumber.length() != 10) {
            etContactNumber.setError("Invalid number");
            etContactNumber.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(refBy)) {
            etReferenceBy.setError("Required");
            etReferenceBy.requestFocus();
            return;
        }

        if (refNumber.length() != 10) {
            etReferenceNumber.setError("Invalid number");
            etReferenceNumber.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(upi)) {
            etUpi.setError("Required");
            etUpi.requestFocus();
            return;
        }

        sendDataVolley(company, contactName, contactNumber, email, refBy, refNumber, refEmail, upi, remark);
    }

    /**
     * Transmits referral submission params to the backend via Volley Post request.
     */
    private void sendDataVolley(String company, String contactName, String contactNumber, String email, String refBy, String refNumber, String refEmail, String upi, String remark) {
        // Disabled until the response or error arrives, so repeated taps cannot post duplicate
        // referrals.
        btnSubmit.setEnabled(false);

        StringRequest request = new StringRequest(Request.Method.POST, API_URL,
                response -> {
                    btnSubmit.setEnabled(true);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Unlike RewardsClaim, the status comparison here ignores case.
                        if (json.getString("status").equalsIgnoreCase("success")) {
                            // Referrer details are saved only on success, so a rejected submission
                            // leaves the previously saved values in place.
                            saveReferenceDetailsToPref(refBy, refNumber, refEmail, upi);
                            showSuccessPopup();
                        } else {
                            showFailedPopup();
                        }
                    } catch (Exception e) {
                        // An unparsable response or a missing status key is treated as a failed
                        // submission.
                        e.printStackTrace();
                        showFailedPopup();
                    }
                },
                error -> {
                    // A network error shows only a toast and keeps the form contents for a retry.
                    btnSubmit.setEnabled(true);
                    Toast.makeText(Rewords.this, "Network Error", Toast.LENGTH_LONG).show();
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body; the login name is sent as serial, the same
                // value RewardsClaim sends as user_id.
                SharedPreferences pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
                String name = pref.getString("name", "");
                Map<String, String> params = new HashMap<>();
                params.put("company", company);
                params.put("contact_name", contactName);
                params.put("contact_number", contactNumber);
                params.put("email", email);
                params.put("reference_by", refBy);
                params.put("reference_number", refNumber);
                params.put("reference_email", refEmail);
                params.put("upi", upi);
                params.put("remark", remark);
                params.put("serial", name);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void showSuccessPopup() {
        // Not cancelable, so one of the two buttons must be chosen.
        new MaterialAlertDialogBuilder(this)
                .setTitle("🎉 Thank you for your referral!")
                .setMessage("Your reference has been submitted successfully. We will contact shortly.\n\nDo you want to post more referals?")
                .setCancelable(false)
                .setPositiveButton("Yes, Add New", (dialog, which) -> {
                    dialog.dismiss();
                    clearForm();
                    etCompanyName.requestFocus();
                })
                .setNegativeButton("No, Exit", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Rewords.this, Dashboard.class);
                    // CLEAR_TOP closes activities above an existing Dashboard in the task rather
                    // than stacking another copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                })
                .show();
    }

    private void showFailedPopup() {
        // Inflated with no parent because the dialog supplies its own container.
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_result, null);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        TextView title = dialogView.findViewById(R.id.txtTitle);
        TextView message = dialogView.findViewById(R.id.txtMessage);

        title.setText("Submission Failed ❌");
        message.setText("Contact Support");

        // The UPI line of the shared result layout does not apply to a failed referral, so it is
        // hidden.
        dialogView.findViewById(R.id.txtUpi).setVisibility(View.GONE);

        // The contact buttons only start external intents; the dialog stays open until OK is
        // pressed.
        dialogView.findViewById(R.id.btnWhatsapp).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/910000000000"))));

        dialogView.findViewById(R.id.btnEmail).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:support@company.example"))));

        dialogView.findViewById(R.id.btnOk)
                .setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Only prospect fields are cleared; the referrer fields are reloaded from preferences, which
     * hold the values just saved on success.
     */
    private void clearForm() {
        etCompanyName.setText("");
        etContactName.setText("");
        etContactNumber.setText("");
        etEmail.setText("");
        etRemark.setText("");

        populateSavedReferenceDetails();
        btnSubmit.setEnabled(true);
    }
}
