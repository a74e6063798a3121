/*
 * Signs in, opens GratitudeWallet and checks the date-range label and selected ledger rows against
 * what the API returns for SI1001.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GratitudeWalletTest {

    /**
     * Joins every cell's text followed by a bar, so the cells "Opening Bal", "500.00" and two
     * empty cells give "Opening Bal|500.00|||". Empty cells still count.
     */
    private static String cells(TableLayout table, int row) {
        ViewGroup cells = (ViewGroup) table.getChildAt(row);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) out.append(((TextView) cells.getChildAt(i)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void ledgerShowsOpeningEntriesTotalAndClosing() {
        Portal.signIn("SI1001", "pass123");
        GratitudeWallet wallet = Robolectric.buildActivity(GratitudeWallet.class).setup().get();
        TableLayout table = wallet.findViewById(R.id.tableLayout);
        // The table fills only after the API reply arrives, so the test waits for more than the
        // first row.
        Portal.waitFor(() -> table.getChildCount() > 1);

        // Formats the current month in the default locale, so the check holds only if the screen
        // names the month the same way.
        String month = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
        assertTrue(((TextView) wallet.findViewById(R.id.txtDateRange)).getText().toString().startsWith("1st " + month));
        assertEquals("Opening Bal|500.00|||", cells(table, 1));
        assertEquals("08-Dec|CLM001|—|—|-300.00|", cells(table, 7));
        assertEquals("Total|1500.00|250.00|-300.00|", cells(table, 11));
        assertEquals("Closing Bal|1650.00|", cells(table, 13));
    }
}
