/*
 * Renders a list of transactions in a RecyclerView in two modes, chosen by each row's refer ID.
 * Voucher rows (ID starting with CLM or TRN) show the redeemed amount and a status, and a tap
 * fetches details over HTTP and shows them in a dialog. Other rows show the pending amount with a
 * checkbox whose state is written back into the Transaction, after which the listener is notified.
 * Null entries and fully redeemed plain rows are collapsed to zero size rather than removed, so
 * the item count still includes them. The Context captured when holders are created is reused
 * later by the network callback and the dialog.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * Fired after a pending row's checkbox toggles and its Transaction's selected flag has been
     * updated; it takes no arguments, so the receiver reads selection from the Transaction
     * objects.
     */
    public interface OnItemClickListener {
        void onCheckChanged();
    }

    /**
     * Kept by reference, so selection flags set here land in the caller's Transaction objects.
     */
    private List<Transaction> list;
    /**
     * Null until the first onCreateViewHolder call, which is why fetchAndShowVoucherDetails
     * returns early without it.
     */
    private Context context;
    private OnItemClickListener listener;

    /**
     * Resolved once per adapter; query parameters are appended per request.
     */
    private String BASE_URL = ApiUrl.get("redeem_rewards.php");

    public TransactionAdapter(List<Transaction> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured for later use by the details request, its toast and the dialog, none of which
        // receive a Context.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction t = list.get(position);
        // A recycled holder may still be visible from an earlier bind, so a null entry must be
        // actively collapsed, not just skipped.
        if (t == null) {
            hideRowCompletely(holder);
            return;
        }

        // Trimming lets an ID with leading spaces still match the CLM/TRN prefix check below.
        String referId = t.getReferId() != null ? t.getReferId().trim() : "";

        // An unparsable redeem value counts as 0
        double pendingVal = t.getPendingAmount();
        // For example, a redeem of null or "abc" leaves 0.0, and "250" gives 250.0.
        double redeemAmt = 0.0;
        try {
            if (t.getRedeem() != null) redeemAmt = Double.parseDouble(t.getRedeem());
        } catch (Exception ignored) {}

        // Voucher rows are identified by a CLM or TRN prefix
        boolean isClaimOrTrn = referId.startsWith("CLM") || referId.startsWith("TRN");

        // Voucher rows show the redeemed amount, not the pending one, and are never selectable.
        if (isClaimOrTrn) {
            showRowNormally(holder);

            holder.tvReferId.setText("Voucher ID: " + referId);
            holder.tvDate.setText("Date: " + formatDate(t.getDate()));

            // Show the voucher's redeemed amount
            holder.tvTotalRowAmount.setText(String.format("₹%.2f", redeemAmt));

            // Turn off payout selection checkboxes for processed records
            holder.checkBox.setVisibility(View.GONE);

            // Show the voucher status in the claimed status view
            holder.tvClaimedStatus.setVisibility(View.VISIBLE);

            // A null status becomes empty and falls through to the "View Details" branch.
            String historyStatus = t.getHistoryStatus() != null ? t.getHistoryStatus().trim() : "";

            // Matched without regard to case, so "CLAMED", "claimed" and "Claimed" all show
            // "Claimed" in orange.
            if (historyStatus.equalsIgnoreCase("CLAMED") || historyStatus.equalsIgnoreCase("Claimed")) {
                holder.tvClaimedStatus.setText("Claimed");
                holder.tvClaimedStatus.setTextColor(Color.parseColor("#FF9800"));
                holder.tvBreakdown.setText("Awaiting banking network routing.");
            } else if (historyStatus.equalsIgnoreCase("Payment Done")) {
                holder.tvClaimedStatus.setText("Payment Done");
                holder.tvClaimedStatus.setTextColor(Color.parseColor("#4CAF50"));
                holder.tvBreakdown.setText("Disbursement settled successfully.");
            } else if (historyStatus.equalsIgnoreCase("Reject") || historyStatus.equalsIgnoreCase("Rejected")) {
                holder.tvClaimedStatus.setText("Rejected");
                holder.tvClaimedStatus.setTextColor(Color.parseColor("#F44336"));
                holder.tvBreakdown.setText("Transaction verification failure.");
            } else {
                holder.tvClaimedStatus.setText("View Details");
                holder.tvClaimedStatus.setTextColor(Color.GRAY);
                holder.tvBreakdown.setText("Voucher Settlement Summary");
            }

            // Tapping a voucher row loads its details
            holder.itemView.setOnClickListener(v -> fetchAndShowVoucherDetails(t));

        } else {
            // Hide rows that are already fully redeemed
            if (pendingVal <= 0 && redeemAmt > 0) {
                // For example, pending 0 and redeem "500" hides the row, while pending 0 and
                // redeem "0" stays visible with a disabled checkbox.
                hideRowCompletely(holder);
                return;
            }

            showRowNormally(holder);
            // Clearing is needed because this holder may have been bound to a voucher row before
            // and would otherwise keep its details click.
            holder.itemView.setOnClickListener(null); // No details popup for plain rows

            holder.tvReferId.setText("Refer ID: " + (referId.isEmpty() ? "N/A" : referId));
            holder.tvDate.setText("Date: " + formatDate(t.getDate()));
            // The raw strings are shown unparsed, so a null field prints "0" while a non-numeric
            // one prints as is.
            holder.tvBreakdown.setText("Ref: ₹" + (t.getReferral() != null ? t.getReferral() : "0") +
                    " | Business: ₹" + (t.getBusiness() != null ? t.getBusiness() : "0") +
                    " | Redeem: ₹" + (t.getRedeem() != null ? t.getRedeem() : "0"));

            // String.format uses the default locale, so 1234.5 becomes "₹1234.50" in an English
            // locale.
            holder.tvTotalRowAmount.setText(String.format("₹%.2f", pendingVal));

            if (pendingVal > 0) {
                holder.tvClaimedStatus.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setEnabled(true);

                // Detaching first stops setChecked from firing a listener left by an earlier bind,
                // which would flip another Transaction's flag.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(t.isSelected());

                // The lambda captures this bind's Transaction, so each toggle updates only the row
                // shown.
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    t.setSelected(isChecked);
                    if (listener != null) listener.onCheckChanged();
                });
            } else {
                // Nothing pending: show a disabled, unchecked checkbox
                holder.checkBox.setOnCheckedChangeListener(null);
                // The listener is cleared first, so this only resets the view and leaves the
                // Transaction's selected flag as it was.
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setEnabled(false);
                holder.tvClaimedStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the voucher's details from the server and shows them in a dialog.
     */
    private void fetchAndShowVoucherDetails(Transaction t) {
        // Without a Context no request queue or dialog can be built, so the tap is ignored.
        if (context == null) return;

        String url = BASE_URL + "?action=fetch_voucher_details&claim_id=" + Uri.encode(t.getReferId());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getString throws if "status" is missing, which lands in the catch below
                        // and still opens the dialog with a fallback message.
                        if (obj.getString("status").equals("success")) {

                            String claimedBy = obj.optString("claimed_by", "N/A");
                            // A missing array throws too; an empty one yields the "No active sub
                            // references" text instead of a bullet list.
                            JSONArray jsonArray = obj.getJSONArray("linked_references");
                            StringBuilder refListBuilder = new StringBuilder();

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    refListBuilder.append("• ").append(jsonArray.getString(i)).append("\n");
                                }
                            } else {
                                refListBuilder.append("No active sub references mapped.");
                            }

                            // On success, each linked reference becomes a "• " line, and these
                            // lines become HTML line breaks in the dialog.
                            showFinalDetailsPopup(t, claimedBy, refListBuilder.toString());
                        } else {
                            showFinalDetailsPopup(t, "N/A", "Could not fetch dynamic voucher references.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFinalDetailsPopup(t, "N/A", "Data parser mapping fault exceptions context.");
                    }
                },
                error -> Toast.makeText(context, "Network error fetching voucher details", Toast.LENGTH_SHORT).show()
        );

        // The request runs asynchronously, and both callbacks reuse the adapter's captured
        // context.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    private void showFinalDetailsPopup(Transaction t, String claimedBy, String linkedReferences) {
        // A missing status is treated as "Claimed", so the dialog always has a status line.
        String historyStatus = t.getHistoryStatus() != null ? t.getHistoryStatus().trim() : "Claimed";

        // Normalize the misspelled status
        if (historyStatus.equalsIgnoreCase("CLAMED")) historyStatus = "Claimed";

        StringBuilder details = new StringBuilder();
        details.append("🧾 ID: ").append(t.getReferId()).append("\n");
        details.append("📅 Processed Date: ").append(formatDate(t.getDate())).append("\n");
        details.append("👤 Claimed By: ").append(claimedBy).append("\n");
        details.append("💰 Dynamic Opening Pool: ₹").append(t.getOpening()).append("\n");
        details.append("💵 Disbursed Amount: ₹").append(t.getRedeem()).append("\n\n");
        details.append("📌 Claim References:\n").append(linkedReferences).append("\n\n");

        // Payment Done is green and Reject/Rejected are red; every other status, including
        // Claimed, ends up orange.
        String statusColor;
        if (historyStatus.equalsIgnoreCase("CLAMED")) statusColor = "FF9800";
        else if (historyStatus.equalsIgnoreCase("Payment Done")) statusColor = "#4CAF50";
        else if (historyStatus.equalsIgnoreCase("Reject") || historyStatus.equalsIgnoreCase("Rejected")) statusColor = "#F44336";
        else statusColor = "#FF9800";

        // The status is uppercased for display, so "Payment Done" shows as "PAYMENT DONE".
        String finalStatusFormat = "⚡ Current Status: <font color='" + statusColor + "'><b>" + historyStatus.toUpperCase() + "</b></font>";

        // Html.fromHtml ignores plain newlines, so each "\n" is swapped for "<br>" before the
        // colored status is appended.
        new AlertDialog.Builder(context)
                .setTitle("Claim Voucher Details")
                .setMessage(Html.fromHtml(details.toString().replace("\n", "<br>") + finalStatusFormat))
                .setPositiveButton("Dismiss", (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * Zero-size layout params are set along with GONE so the row takes no space; showRowNormally
     * must restore both on the next visible bind.
     */
    private void hideRowCompletely(ViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }

    private void showRowNormally(ViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Turns yyyy-MM-dd into dd-MMM-yyyy with default-locale month names; null or empty gives
     * "N/A", and unparsable input is returned unchanged.
     */
    private String formatDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return "N/A";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            // DateFormat.parse reads from the start and ignores trailing text, so a value with a
            // time after the date still formats as the date alone.
            Date date = inputFormat.parse(dateStr);
            return date != null ? outputFormat.format(date) : dateStr;
        } catch (Exception e) {
            return dateStr;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Views are looked up once per holder and reused across binds, which is why every bind path
     * must reset visibility, listeners and checked state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvReferId, tvDate, tvBreakdown, tvTotalRowAmount, tvClaimedStatus;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            tvReferId = itemView.findViewById(R.id.tvReferId);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvBreakdown = itemView.findViewById(R.id.tvBreakdown);
            tvTotalRowAmount = itemView.findViewById(R.id.tvTotalRowAmount);
            tvClaimedStatus = itemView.findViewById(R.id.tvClaimedStatus);
        }
    }
}
