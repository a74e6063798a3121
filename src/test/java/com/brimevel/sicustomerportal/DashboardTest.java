/*
 * Drives Dashboard under Robolectric. It checks that each card click starts its screen, that the
 * expiry labels get their colours with exactly one alert once the API answers, and that logout
 * clears the stored name and starts Login in a fresh task. The last two tests sign in through
 * Portal first, which starts the local API process and returns the intent that Login produced.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void eachCardStartsItsScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // cards and screens are parallel: the card at index i must start the screen at index i.
        int[] cards = {R.id.supportcard, R.id.refercard, R.id.gratitudeclaimcard, R.id.supportreport,
                R.id.gatitudecard, R.id.download, R.id.whatsnew};
        Class<?>[] screens = {SupportTicketActivity.class, Rewords.class, RewardsClaim.class, TicketRegister.class,
                GratitudeWallet.class, PlaceOrder.class, SiTechMart.class};
        for (int i = 0; i < cards.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each click's intent is
            // checked before the next click.
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiriesAreColouredWithASingleAlert() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, Portal.signIn("SI1001", "pass123")).setup().get();
        TextView cloud = dashboard.findViewById(R.id.txtCloudExpiry);
        // The cloud label changes only after the API reply is handled on the main looper, so the
        // colours and the dialog are read only after that point.
        Portal.waitFor(() -> cloud.getText().toString().startsWith("Expired on "));

        assertEquals(0xFF2E7D32, ((TextView) dashboard.findViewById(R.id.txtTssExpiry)).getCurrentTextColor());
        assertEquals(0xFFF9A825, ((TextView) dashboard.findViewById(R.id.txtAmcExpiry)).getCurrentTextColor());
        assertEquals(0xFFC62828, cloud.getCurrentTextColor());
        // Counts every dialog shown so far, so a second alert for another expiry would fail the
        // test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("AMC Expiry Warning", title.getText().toString());
    }

    @Test
    public void logoutEmptiesTheNameAndStartsLogin() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, Portal.signIn("SI1001", "pass123")).setup().get();
        dashboard.findViewById(R.id.btnLogout).performClick();

        // Null, the default, is returned only when no name is stored, so logout must remove the
        // key, not just blank it.
        assertNull(dashboard.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE).getString("name", null));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
