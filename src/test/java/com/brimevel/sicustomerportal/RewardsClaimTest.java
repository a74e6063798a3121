/*
 * Drives the rewards claim screen and its TransactionAdapter under Robolectric against a signed-in
 * portal. The first test ticks rows, redeems them into a voucher row and reads that voucher's
 * references back from a dialog. The other tests cover the refusal of an empty redeem, the
 * pending-amount arithmetic of Transaction, and how the adapter draws plain, spent and voucher
 * rows.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardsClaimTest {

    /**
     * Reads the message text of the most recent dialog, so it only works once a dialog with an
     * android.R.id.message view has been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tickedRowsAreRedeemedIntoAVoucherWithTheirReferences() {
        Portal.signIn("SI1001", "pass123");
        // The stored reference_by is what later comes back as Claimed By; the stub records the
        // user_id as claimed_by when no refername reaches it.
        RuntimeEnvironment.getApplication().getSharedPreferences("REFERENCE_DETAILS_PREF", 0).edit()
                .putString("reference_by", "Asha").commit();
        RewardsClaim claim = Robolectric.buildActivity(RewardsClaim.class).setup().get();
        RecyclerView list = claim.findViewById(R.id.recyclerView);
        Portal.waitFor(() -> list.getAdapter().getItemCount() == 4);

        Portal.row(list, 0).findViewById(R.id.checkBox).performClick();
        Portal.row(list, 1).findViewById(R.id.checkBox).performClick();
        assertEquals("Total Selected Amount: ₹1750.00",
                ((TextView) claim.findViewById(R.id.tvTotalRedeem)).getText().toString());

        claim.findViewById(R.id.btnRedeem).performClick();
        // Both conditions must hold: the redeem reply opens a dialog and the reload adds the new
        // voucher, so the four rows become five with the voucher last.
        Portal.waitFor(() -> ShadowDialog.getLatestDialog() != null && list.getAdapter().getItemCount() == 5);
        // Row 0 is now fully redeemed, so it is hidden rather than removed from the adapter.
        assertEquals(View.GONE, Portal.row(list, 0).getVisibility());
        View voucher = Portal.row(list, 4);
        assertEquals("Claimed", ((TextView) voucher.findViewById(R.id.tvClaimedStatus)).getText().toString());

        voucher.performClick();
        Portal.waitFor(() -> dialogMessage().contains("Claim References"));
        assertTrue(dialogMessage().contains("Claimed By: Asha"));
        assertTrue(dialogMessage().contains("• REF101\n• REF102"));
    }

    @Test
    public void redeemWithNothingTickedIsRefused() {
        // No row is ticked and no one signs in, and the toast is read straight after the click
        // with no wait, so the refusal comes before any reply.
        RewardsClaim claim = Robolectric.buildActivity(RewardsClaim.class).setup().get();
        claim.findViewById(R.id.btnRedeem).performClick();
        assertEquals("Please select at least one transaction with a balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingAmountOfUnparsableValuesIsZero() {
        assertEquals(0.0, new Transaction("1", "u", "", "REF1", "abc", "10", "0", "0").getPendingAmount(), 0);
        // The expected 140 is 100 + 50 - 10. With abc in the first amount, the test expects the
        // whole result to be 0, not 0 + 10 - 0 = 10.
        assertEquals(140.0, new Transaction("1", "u", "", "REF1", "100", "50", "10", "0").getPendingAmount(), 0);
    }

    @Test
    public void adapterShowsEachKindOfRow() {
        List<Transaction> rows = List.of(
                new Transaction("1", "u", "2026-01-02", "REF1", "100", "50", "0", "0"),
                new Transaction("2", "u", "2026-01-02", "REF2", "100", "0", "100", "0"),
                voucher("CLM3", "CLAMED"), voucher("CLM4", "Payment Done"), voucher("TRN5", "Rejected"), voucher("CLM6", ""));
        TransactionAdapter adapter = new TransactionAdapter(rows, () -> { });
        // Expected status texts by position, where null marks the two plain rows that have no
        // status to check. CLAMED is expected to show as Claimed, and an empty status as View
        // Details.
        String[] status = {null, null, "Claimed", "Payment Done", "Rejected", "View Details"};
        for (int i = 0; i < rows.size(); i++) {
            // A fresh holder for each position, so nothing bound for one row carries into the next
            // check.
            TransactionAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, i);
            // Row 1 has 100 + 0 - 100 = 0 left and is hidden. The voucher rows stay visible even
            // though their amounts give 0 + 0 - 100.
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, holder.itemView.getVisibility());
            if (status[i] != null) {
                assertEquals(status[i], holder.tvClaimedStatus.getText().toString());
                assertEquals(View.GONE, holder.checkBox.getVisibility());
            }
        }
        TransactionAdapter.ViewHolder plain = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(plain, 0);
        // Row 0 shows its pending 100 + 50 - 0 = 150, and its box can be ticked.
        assertEquals("₹150.00", plain.tvTotalRowAmount.getText().toString());
        assertTrue(plain.checkBox.isEnabled());
    }

    private static Transaction voucher(String id, String status) {
        // Every voucher carries 100 in the redeem position and has its status set afterwards, so
        // only the status tells these rows apart.
        Transaction t = new Transaction("9", "u", "2026-01-02", id, "0", "0", "100", "0");
        t.setHistoryStatus(status);
        return t;
    }
}
