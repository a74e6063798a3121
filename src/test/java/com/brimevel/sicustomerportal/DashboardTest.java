package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void eachCardStartsItsScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        int[] cards = {R.id.supportcard, R.id.refercard, R.id.gratitudeclaimcard, R.id.supportreport,
                R.id.gatitudecard, R.id.download, R.id.whatsnew};
        Class<?>[] screens = {SupportTicketActivity.class, Rewords.class, RewardsClaim.class, TicketRegister.class,
                GratitudeWallet.class, PlaceOrder.class, SiTechMart.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
