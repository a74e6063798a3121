/*
 * Shows the logged-in user's wallet statement for the current month as a table built in code.
 * onCreate labels the month range and requests wallet_api.php with the stored name; a success
 * response rebuilds the table as an opening row, one row per transaction, a totals row and a
 * closing row. The total fields are reset and summed during that rebuild, while the opening and
 * closing balances come straight from the response rather than being computed. Every row splits
 * its width over the same 6.0 total weight so the columns line up.
 */
package com.brimevel.sicustomerportal;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GratitudeWallet extends AppCompatActivity {

    TableLayout tableLayout;
    TextView txtDateRange;
    String Loginname ;
    /**
     * Running totals filled while parsing rows and read by addTotalRow, which therefore has to be
     * called after the row loop.
     */
    double openingBalance = 0;
    double totalReferral = 0;
    double totalBusiness = 0;
    double totalRedeem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gratitude_wallet);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        tableLayout = findViewById(R.id.tableLayout);
        txtDateRange = findViewById(R.id.txtDateRange);

        // 🔥 Set 1st to Last Day of Current Month
        txtDateRange.setText(getCurrentMonthRange());

        // Empty string when no name is stored; the request is still sent with it.
        Loginname = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE).getString("name", "");
        loadWalletData(Loginname);
    }

    // 🔥 Get current month from 1st to last day
    private String getCurrentMonthRange() {
        // Example: in a 30-day month this yields "1st <Month>'<yy> - 30th <Month>'<yy>", with the
        // month name in the device language and a two-digit year. Month and year are read on day 1
        // and reused for the end, which lies in the same month.
        Calendar calendar = Calendar.getInstance();

        // Set to 1st Day
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDay = calendar.get(Calendar.DAY_OF_MONTH);
        String month = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
        String year = new SimpleDateFormat("yy", Locale.getDefault()).format(calendar.getTime());

        // Set to Last Day of Month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

        return firstDay + getDaySuffix(firstDay) + " " + month + "'" + year +
                " - " + lastDay + getDaySuffix(lastDay) + " " + month + "'" + year;
    }

    /**
     * Example: 1 gives st, 2 nd, 3 rd, 11, 12 and 13 th, 21 st, 22 nd, 23 rd, 31 st; the 11–13
     * check comes first because their last digits would otherwise pick st, nd or rd.
     */
    private String getDaySuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    /**
     * The name is URL-encoded into the query, so a space becomes %20. The response must carry
     * status, opening_balance, a data array with date, refID, referral, business and redeem per
     * entry, and closing_balance; a missing key throws into the catch, and rows added before the
     * failure stay in the table.
     */
    private void loadWalletData(String LoginName) {

        // 🔹 Dynamic client name
        String url = ApiUrl.get("wallet_api.php?name=" + Uri.encode(LoginName));

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getString("status").equals("success")) {

                            // 🔹 RESET totals
                            totalReferral = 0;
                            totalBusiness = 0;
                            totalRedeem = 0;

                            // 🔹 Clear old rows
                            if (tableLayout.getChildCount() > 1) {
                                tableLayout.removeViews(1, tableLayout.getChildCount() - 1);
                            }

                            // 🔹 OPENING BALANCE
                            openingBalance = jsonObject.getDouble("opening_balance");
                            addOpeningRow(openingBalance);

                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject obj = dataArray.getJSONObject(i);

                                String dateStr = obj.getString("date");
                                String refID = obj.getString("refID");

                                double referral = obj.getDouble("referral");
                                double business = obj.getDouble("business");
                                double redeem = obj.getDouble("redeem");

                                // ================= TOTAL CALCULATION =================

                                // Referral & Business always add into totals
                                totalReferral += referral;
                                totalBusiness += business;

                                // 🔥 Redeem logic:
                                // TRN / CLM ko TOTAL redeem me mat jodo (avoid double)
                                // Sirf original redeem me jodo
                                if (!(refID.startsWith("TRN") || refID.startsWith("CLM") || refID.startsWith("CML"))) {
                                    totalRedeem += redeem;
                                }

                                // ================= ROW DISPLAY =================

                                addRow(
                                        formatDate(dateStr),
                                        refID,
                                        referral,
                                        business,
                                        redeem
                                );
                            }

                            // 🔹 TOTAL ROW
                            addTotalRow();

                            // 🔹 CLOSING BALANCE
                            double closing = jsonObject.getDouble("closing_balance");
                            addClosingRow(closing);

                        } else {
                            Toast.makeText(this, "API Error", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(this, "Parse Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(this, "Volley Error: " + error.toString(), Toast.LENGTH_LONG).show());

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The label's 2.4 weight equals the date and refID columns (1.1 + 1.3), so the opening amount
     * sits under the referral column, followed by blank business and redeem cells.
     */
    private void addOpeningRow(double opening) {

        TableRow row = new TableRow(this);
        row.setPadding(0, 8, 0, 8);

        row.addView(createBoldCell("Opening Bal", 2.4f));
        row.addView(createBoldCell(formatDecimal(opening), 1.2f));
        row.addView(createCell("", 1.2f));
        row.addView(createCell("", 1.2f));

        tableLayout.addView(row);
        addDivider();
    }

    private void addRow(String date, String refID, double ref, double bus, double red) {

        TableRow row = new TableRow(this);
        row.setPadding(0, 8, 0, 8);

        row.addView(createCell(date, 1.1f));
        row.addView(createCell(refID, 1.3f)); // wider column
        // Zero amounts show as a dash instead of 0.00.
        row.addView(createCell(ref == 0 ? "—" : formatDecimal(ref), 1.2f));
        row.addView(createCell(bus == 0 ? "—" : formatDecimal(bus), 1.2f));

        String displayRedeem = "—";

        // Redeem red color me tabhi jab redeem != 0 aur TRN/CLM wala ho
        if (red != 0 && (refID.startsWith("TRN") || refID.startsWith("CLM") || refID.startsWith("CML"))) {
            displayRedeem = "-" + formatDecimal(red);
        }

        TextView redeemCell = createCell(displayRedeem, 1.2f);

        // Comparing against the dash placeholder means the red color applies exactly when the
        // redeem branch above ran.
        if (!displayRedeem.equals("—")) {
            redeemCell.setTextColor(0xFFC62828); // red
        }

        row.addView(redeemCell);

        tableLayout.addView(row);
        addDivider();
    }

    private void addTotalRow() {

        TableRow row = new TableRow(this);
        row.setBackgroundColor(0xFFF5F5F5);
        row.setPadding(0, 10, 0, 10);

        row.addView(createBoldCell("Total", 2.4f));
        row.addView(createBoldCell(formatDecimal(totalReferral), 1.2f));
        row.addView(createBoldCell(formatDecimal(totalBusiness), 1.2f));

        // The total redeem always carries a leading minus, so a zero total shows as -0.00.
        TextView totalRedeemCell = createBoldCell("-" + formatDecimal(totalRedeem), 1.2f);
        totalRedeemCell.setTextColor(0xFFC62828);

        row.addView(totalRedeemCell);
        tableLayout.addView(row);
        addDivider();
    }

    private void addClosingRow(double closing) {

        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundColor(0xFFE0F2F1);

        // The 4.8 weight spans the first four columns (2.4 + 1.2 + 1.2), placing the closing
        // amount under the redeem column; no divider follows this last row.
        row.addView(createBoldCell("Closing Bal", 4.8f));

        TextView closingCell = createBoldCell(formatDecimal(closing), 1.2f);
        closingCell.setTextColor(0xFF00796B);
        row.addView(closingCell);

        tableLayout.addView(row);
    }

    /**
     * A 1-pixel, full-width light gray line added after each row except the closing one.
     */
    private void addDivider() {

        View divider = new View(this);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, 1);

        divider.setLayoutParams(params);

        divider.setBackgroundColor(0xFFEEEEEE);

        tableLayout.addView(divider);
    }

    private TextView createCell(String text, float weight) {

        TextView tv = new TextView(this);

        tv.setText(text);

        tv.setGravity(Gravity.CENTER);

        tv.setTextSize(13);

        tv.setTextColor(0xFF333333);

        // Zero width plus a weight makes TableRow share its width among cells in proportion to
        // their weights rather than their text length.
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                weight);

        tv.setLayoutParams(params);

        return tv;
    }

    private TextView createBoldCell(String text, float weight) {

        TextView tv = createCell(text, weight);

        tv.setTypeface(null, android.graphics.Typeface.BOLD);

        return tv;
    }

    private String formatDecimal(double value) {

        // Locale.US fixes '.' as the decimal separator on any device; for example 1234.5 becomes
        // 1234.50.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Converts yyyy-MM-dd into day and short month name (dd-MMM) in the device language; a string
     * that fails to parse is returned unchanged.
     */
    private String formatDate(String date) {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            SimpleDateFormat out = new SimpleDateFormat("dd-MMM", Locale.getDefault());

            return out.format(sdf.parse(date));

        } catch (Exception e) {

            return date;
        }
    }
}
