/*
 * Checks both outcomes of Login. A correct sign-in reaches Dashboard and shows the company from
 * the API; an empty password or a wrong one keeps the user on Login with no name stored.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signingInEndsOnDashboardWithTheClientsCompany() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, Portal.signIn("SI1001", "pass123")).setup().get();
        TextView company = dashboard.findViewById(R.id.txtCompanyName);
        // Portal.waitFor fails the test if the label never shows this text within its time limit.
        Portal.waitFor(() -> company.getText().toString().equals("Brimevel Traders"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        // Login is built directly here, so the API process is started by hand instead of through
        // signIn.
        Portal.start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.etUsername)).setText("SI1001");
        login.findViewById(R.id.btnLogin).performClick();
        // The empty-field toast is shown before any request is made, so it can be read at once
        // without waiting.
        assertEquals("Enter Login Name & Password", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // This text comes from the reply's message field, so it can only be checked after the
        // looper delivers the response.
        Portal.waitFor(() -> "Invalid login name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE).getString("name", null));
    }
}
