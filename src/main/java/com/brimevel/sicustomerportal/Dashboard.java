/*
 * Main screen after login: it forces light mode, fills a client card from a POST to
 * client_details.php using the stored login name, and colors each of three expiry dates by how
 * close it is. Clicks on the cards open other screens, and logout clears LOGIN_PREF and restarts
 * at Login in a fresh task. The expiry checks share the isAlertShown flag, so once one expiry
 * alert has been shown, later checks skip theirs. A countdown dialog keeps its end time in
 * app_prefs so the countdown survives restarts.
 */
package com.brimevel.sicustomerportal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {
    /**
     * SharedPreferences file and key holding the countdown's end instant in epoch milliseconds,
     * read and written by showWhatsNewDialog.
     */
    private final String PREF_NAME = "app_prefs";
    private final String KEY_END_TIME = "countdown_end";
    MaterialButton btnLogout, btnRefer;
    private final String API_URL = ApiUrl.get("client_details.php");
    TextView txtCompanyName, txtGST, txtProduct, txtSerial, txtTssExpiry, txtAmcExpiry, txtCloudExpiry;
    LinearLayout supportCard, refercard, gatitudecard, gratitudeclaimcard , supportReport;
    /**
     * Set the first time applyExpiryStyle raises an alert; the checks run in the order TSS, AMC,
     * Cloud, so the first expired-within-a-week or expiring-soon item gets the dialog and later
     * ones are skipped.
     */
    boolean isAlertShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // Forces the app-wide default to light mode, regardless of the device's dark-theme
        // setting.
        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
        );
        // 🔥 INIT VIEWS
        initViews();

        // 🔥 LOAD DATA
        loadClientDetails();
        // Same LOGIN_PREF file that loadClientDetails reads the login name from; logout clears
        // every key in it, not just the name.
        SharedPreferences prefs = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(view -> {

            SharedPreferences.Editor editor = prefs.edit();

            editor.clear();
            editor.apply();

            Intent intent = new Intent(Dashboard.this, Login.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back from
            // Login cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        supportCard = findViewById(R.id.supportcard);
        refercard = findViewById(R.id.refercard);
        gatitudecard = findViewById(R.id.gatitudecard);
        gratitudeclaimcard= findViewById(R.id.gratitudeclaimcard);

        supportCard.setOnClickListener(view -> {
            Intent intent = new Intent(this, SupportTicketActivity.class);
            startActivity(intent);
        });
        refercard.setOnClickListener(view -> {
            Intent intent = new Intent(this, Rewords.class);
            startActivity(intent);
        });
        gratitudeclaimcard.setOnClickListener(view -> {
            Intent intent = new Intent(this, RewardsClaim.class);
            startActivity(intent);
        });

        supportReport = findViewById(R.id.supportreport);


        supportReport.setOnClickListener(view -> {
            Intent intent = new Intent(this, TicketRegister.class);
            startActivity(intent);
        });
        gatitudecard.setOnClickListener(view -> {
            Intent intent = new Intent(this, GratitudeWallet.class);
            startActivity(intent);
        });
        LinearLayout download = findViewById(R.id.download);

        download.setOnClickListener(view -> {
            Intent intent = new Intent(this, PlaceOrder.class);
            startActivity(intent);
        });
        View whatsnew = findViewById(R.id.whatsnew);
        whatsnew.setOnClickListener(view -> {
            Intent intent = new Intent(this, SiTechMart.class);
            startActivity(intent);
        });
    }
    /**
     * Shows a non-cancelable dialog counting down to a stored end time, refreshed every second,
     * and also wires the refer button to a plain-text share chooser. The end time is created as
     * now plus 30 days on first use and persisted, so reopening the dialog resumes the same
     * countdown instead of restarting it.
     */
    private void showWhatsNewDialog() {

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        long now = System.currentTimeMillis();

        // 🔥 1 Month = 30 Days
        long oneMonth = 30L * 24 * 60 * 60 * 1000;
        // The default applies only when the key is absent; the next line stores it so later calls
        // read the same instant.
        long endTime = prefs.getLong(KEY_END_TIME, now + oneMonth);
        if (!prefs.contains(KEY_END_TIME)) prefs.edit().putLong(KEY_END_TIME, endTime).apply();

        // Fall back to 1 day once the stored end time has passed
        if (endTime == 0 || now > endTime) {
            // Example: when the stored end has passed (or is 0), the new end is now + 86,400,000
            // ms, so the first tick shows 00 Days 23:59:59.
            endTime = now + 24L * 60 * 60 * 1000;
            prefs.edit().putLong(KEY_END_TIME, endTime).apply();
        }

        // Effectively-final copy so the anonymous Runnable can capture it.
        final long finalEndTime = endTime;

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("What's New ⏳")
                .setMessage("Loading...")
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .create();

        dialog.show();

        // Looked up after show(), once the dialog's content exists; it is null-checked on each use
        // because the lookup can return null.
        TextView messageView = dialog.findViewById(android.R.id.message);

        // The no-argument Handler binds to the calling thread's Looper, the main thread here, so
        // each tick runs where views may be updated.
        Handler handler = new Handler();

        Runnable timer = new Runnable() {
            @Override
            public void run() {

                // Stops once the dialog is dismissed with OK or the screen is finishing
                if (!dialog.isShowing() || isFinishing()) return;

                // Recomputed from the wall clock on every tick, so late ticks do not make the
                // displayed countdown drift.
                long remaining = finalEndTime - System.currentTimeMillis();

                if (remaining > 0) {

                    // Example: remaining 90,061,000 ms gives days 1, hours 25 % 24 = 1, mins 1501
                    // % 60 = 1, secs 90061 % 60 = 1, shown as 01 Days 01:01:01.
                    long days = remaining / (24 * 60 * 60 * 1000);
                    long hours = (remaining / (60 * 60 * 1000)) % 24;
                    long mins = (remaining / (60 * 1000)) % 60;
                    long secs = (remaining / 1000) % 60;

                    String timeText =
                            "🚀 New Product Launch!\n\n" +
                                    "⏳ Time left: " +
                                    String.format("%02d Days %02d:%02d:%02d",
                                            days, hours, mins, secs);

                    if (messageView != null) {
                        messageView.setText(timeText);
                    }

                    // Reschedules itself every second while time remains and the dialog shows; once
                    // remaining reaches zero it stops posting.
                    handler.postDelayed(this, 1000);

                } else {
                    if (messageView != null) {
                        messageView.setText("🎉 Product is now LIVE!");
                    }
                }
            }
        };

        // post() runs the first tick right away; later ticks come from postDelayed inside run().
        handler.post(timer);

        // 🔥 REFER BUTTON
        btnRefer = findViewById(R.id.btnRefer);

        // Sends a plain-text share Intent through the system chooser, letting the user pick the
        // receiving app.
        btnRefer.setOnClickListener(v -> {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            String link = "Download this app:\nhttps://play.google.com/store/apps/details?id=com.example.app";

            intent.putExtra(Intent.EXTRA_TEXT, link);

            startActivity(Intent.createChooser(intent, "Share via"));
        });
    }

    private void initViews() {
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtGST = findViewById(R.id.txtGST);
        txtProduct = findViewById(R.id.txtProduct);
        txtSerial = findViewById(R.id.txtSerial);
        txtTssExpiry = findViewById(R.id.txtTssExpiry);
        txtAmcExpiry = findViewById(R.id.txtAmcExpiry);
        txtCloudExpiry = findViewById(R.id.txtCloudExpiry);
    }

    /**
     * Posts the stored login name (empty if none) and, on a "success" status, copies company, GST,
     * product and serial into the text views and styles the three expiry dates. Any other status
     * leaves the views unchanged with no message; a missing key or a non-JSON body throws into the
     * catch and shows "Parsing Error".
     */
    private void loadClientDetails() {

        String name = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE)
                .getString("name", "");

        StringRequest request = new StringRequest(
                Request.Method.POST,
                API_URL,
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);

                        if (obj.getString("status").equals("success")) {

                            JSONObject data = obj.getJSONObject("data");

                            txtCompanyName.setText(data.getString("company_name"));
                            txtGST.setText(data.getString("gst_number"));
                            txtProduct.setText(data.getString("product_type"));
                            txtSerial.setText(data.getString("tally_serial"));

                            applyExpiryStyle(txtTssExpiry,
                                    data.getString("tss_expiry"), "TSS");

                            applyExpiryStyle(txtAmcExpiry,
                                    data.getString("amc_expiry"), "AMC");

                            applyExpiryStyle(txtCloudExpiry,
                                    data.getString("cloud_expiry"), "Cloud");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Parsing Error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Toast.makeText(this, "API Error: " + error.toString(), Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("name", name);

                return params;
            }
        };

        // Queued on the shared queue; Volley delivers both callbacks on the main thread, so they
        // can touch views directly.
        VolleySingleton.getInstance(this)
                .getRequestQueue()
                .add(request);
    }
    /**
     * Shows the raw date, then recolors by whole days left. The parsed date is midnight at the
     * start of that day and toDays truncates toward zero, so on the expiry day itself diff is
     * negative but under a day and days is 0, which counts as expiring soon. Example: expiry at
     * midnight yesterday with now at 10:00 gives diff -34 h, days -1, so it is marked expired. The
     * yellow branch covers diff from just over -24 h to just under 3 days.
     */
    private void applyExpiryStyle(TextView textView, String dateStr, String type) {

        textView.setText(dateStr);

        try {
            // Locale.ENGLISH makes the MMM month abbreviation parse as English names whatever the
            // device language.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

            // An unparseable string throws into the catch, which leaves the raw text with its
            // current color.
            Date expiryDate = sdf.parse(dateStr);

            // ✅ current datetime
            Date currentDate = new Date();

            long diff = expiryDate.getTime() - currentDate.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);

            if (days < 0) {

                // 🔴 EXPIRED
                textView.setTextColor(Color.parseColor("#C62828"));
                textView.setText("Expired on " + dateStr);

                // Only items that expired within the last 7 days (days -1 to -7) raise an alert;
                // older ones are just shown in red.
                if (days >= -7 && !isAlertShown) {
                    isAlertShown = true;

                    showExpiryAlert(
                            type + " Expired",
                            "Your " + type + " expired on " + dateStr + ". Please renew immediately."
                    );
                }

            } else if (days <= 2) {

                // 🟡 EXPIRING SOON
                textView.setTextColor(Color.parseColor("#F9A825"));

                if (!isAlertShown) {
                    isAlertShown = true;

                    showExpiryAlert(
                            type + " Expiry Warning",
                            "Your " + type + " will expire on " + dateStr + ". Please renew soon."
                    );
                }

            } else {
                // 🟢 ACTIVE
                textView.setTextColor(Color.parseColor("#2E7D32"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(dateStr);
        }
    }
    /**
     * Non-cancelable with a single button, so OK is the way to close it; a null button listener
     * simply dismisses the dialog.
     */
    private void showExpiryAlert(String title, String message) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

}
