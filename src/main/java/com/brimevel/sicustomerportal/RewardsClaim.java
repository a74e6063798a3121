/*
 * Lists the logged-in user's reward transactions from the redeem_rewards.php endpoint, lets the
 * user select some of them, and posts a redeem request for the selected ids. onCreate reads the
 * user id and the referrer name, number and UPI id saved by the Rewords screen, then wires the
 * list to transactionList and calls fetchTransactions. The adapter and calculateTotal share
 * transactionList, so the total is summed over the same objects the list shows. After a successful
 * redeem the list is fetched again, which rebuilds each Transaction and recomputes the total.
 */
package com.brimevel.sicustomerportal;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Allows users to view and redeem their referral reward transactions.
 * Manages selection of transaction history items and submits claims.
 */
public class RewardsClaim extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    private TextView tvTotalRedeem;
    private Button btnRedeem;
    /**
     * Handed to the adapter once in onCreate; it is cleared and refilled in place, never
     * reassigned, so the adapter and calculateTotal keep seeing the same list object.
     */
    private List<Transaction> transactionList = new ArrayList<>();
    /**
     * Sum of pending amounts of the selected rows, kept current by calculateTotal and checked by
     * the redeem button before any request is sent.
     */
    private double totalRedeemAmount = 0.0;
    private String USER_ID;
    /**
     * Referrer details that Rewords saves after a successful submission; they are read once in
     * onCreate and are empty strings if nothing was saved.
     */
    String refername, refernumber, referupi;
    private String BASE_URL = ApiUrl.get("redeem_rewards.php");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_claim);

        SharedPreferences pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
        // The login name is used as the user id for both the fetch and the redeem request; it is
        // an empty string when no login was stored.
        USER_ID = pref.getString("name", "");

        SharedPreferences pref2 = getSharedPreferences("REFERENCE_DETAILS_PREF", MODE_PRIVATE);
        refername = pref2.getString("reference_by", "");
        refernumber = pref2.getString("reference_number", "");
        referupi = pref2.getString("upi", "");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        tvTotalRedeem = findViewById(R.id.tvTotalRedeem);
        btnRedeem = findViewById(R.id.btnRedeem);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // calculateTotal is passed to the adapter as its callback, and it reads selection state
        // back from the same transactionList given here.
        adapter = new TransactionAdapter(transactionList, this::calculateTotal);
        recyclerView.setAdapter(adapter);

        fetchTransactions();

        btnRedeem.setOnClickListener(v -> {
            // Only the sum is checked, so a selection whose pending amounts add up to zero is
            // refused just like an empty selection.
            if (totalRedeemAmount > 0) {
                sendRedeemRequest();
            } else {
                Toast.makeText(this, "Please select at least one transaction with a balance", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's transaction history for redemption.
     * Maps received JSON data into Transaction model objects.
     */
    private void fetchTransactions() {
        // Uri.encode keeps spaces or ampersands in the user id from breaking the query string.
        String url = BASE_URL + "?action=fetch_transactions&user_id=" + Uri.encode(USER_ID);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject obj = new JSONObject(response);

                // The status must equal "success" exactly; a missing status key throws and lands
                // in the catch below, leaving the current list untouched.
                if (obj.getString("status").equals("success")) {
                    JSONArray arr = obj.getJSONArray("data");
                    transactionList.clear();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        // Missing fields fall back to "N/A" for the refer id and "0" for the
                        // amount fields, so incomplete rows still build a Transaction.
                        Transaction transaction = new Transaction(
                                item.optString("id", ""),
                                item.optString("user_id", ""),
                                item.optString("date", ""),
                                item.optString("ReferID", "N/A"),
                                item.optString("referral", "0"),
                                item.optString("business", "0"),
                                item.optString("redeem", "0"),
                                item.optString("Opening", "0")
                        );
                        transaction.setHistoryStatus(item.optString("history_status", ""));

                        transactionList.add(transaction);
                    }
                    adapter.notifyDataSetChanged();
                    // Recount after refilling, because the previously selected objects are gone
                    // and the label would otherwise show a stale sum.
                    calculateTotal();
                } else {
                    Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "Network error fetching data", Toast.LENGTH_SHORT).show());

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Callback to recalculate the total redeemable amount based on user selection.
     */
    private void calculateTotal() {
        totalRedeemAmount = 0.0;
        for (Transaction t : transactionList) {
            if (t != null && t.isSelected()) {
                // Example: two selected rows with pending amounts 150.5 and 49.5 give 200.0, which
                // the two-decimal format shows as ₹200.00.
                totalRedeemAmount += t.getPendingAmount();
            }
        }
        tvTotalRedeem.setText(String.format("Total Selected Amount: ₹%.2f", totalRedeemAmount));
    }

    /**
     * Submits a redemption request for all selected transactions.
     */
    private void sendRedeemRequest() {
        // The ids are gathered before the request is built, so the body reflects the selection at
        // the moment Redeem was pressed.
        JSONArray selectedIdsArray = new JSONArray();
        for (Transaction t : transactionList) {
            if (t != null && t.isSelected()) {
                selectedIdsArray.put(t.getId());
            }
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("status").equals("success")) {
                    String successMsg = obj.optString("message", "Your redemption transaction request has been processed successfully!");
                    showSuccessDialog(successMsg);
                    // Refetching replaces the list; the label is reset at once, while
                    // totalRedeemAmount itself is recomputed only when the fetch response arrives.
                    fetchTransactions();
                    tvTotalRedeem.setText("Total Selected Amount: ₹0.00");
                } else {
                    // getString throws if the server omits message; that case is caught below and
                    // nothing is shown to the user.
                    Toast.makeText(this, obj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "Redemption Request Failed", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "redeem");
                params.put("user_id", USER_ID);
                // Sent as JSON array text, so the whole selection travels in one form field.
                params.put("selected_ids", selectedIdsArray.toString());
                params.put("refername", refername);
                params.put("refernumber", refernumber);
                params.put("referupi", referupi);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Not cancelable, so the user has to press OK to close it.
     */
    private void showSuccessDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Claim Status: Success")
                .setMessage(message + "\n\n" + "Amount will be transferred within 2 working hours.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }
}
