/*
 * Runs the shop screen, its cart dialog and the order stage screen under Robolectric against a
 * signed-in portal. The screen's lists and wallet fill from replies, so the helpers wait for
 * products, wallet, toasts and cart rows before acting. The tests then check the cart's bill with
 * the wallet applied, suggestions that leave out items already in the cart, placing an order, the
 * stage list that follows, and refusals when no user is signed in.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiTechMartTest {

    private static SiTechMart open(double wallet) {
        SiTechMart shop = Robolectric.buildActivity(SiTechMart.class).setup().get();
        // The wallet is compared exactly, so each caller passes the balance that user's wallet
        // reports.
        Portal.waitFor(() -> shop.productList.size() == 3 && shop.walletBalance == wallet);
        return shop;
    }

    private static void add(SiTechMart shop, int product) {
        // Counting toasts first lets the wait notice a new toast even when its text repeats the
        // last one.
        int toasts = ShadowToast.shownToastCount();
        Portal.row(shop.recyclerView, product).findViewById(R.id.btnAddCart).performClick();
        Portal.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static Dialog cartWith(SiTechMart shop, int items) {
        // The dialog is read from the field on every check, because the reopened cart is reached
        // through the same field. Waiting on the row count covers the reload after an add or a
        // delete.
        Portal.waitFor(() -> ((RecyclerView) shop.currentCartDialog.findViewById(R.id.cartRecycler)).getAdapter().getItemCount() == items);
        return shop.currentCartDialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void orderFromTheCartIsBilledAndShowsAsPlaced() {
        Portal.signIn("SI3003", "shop33");
        SiTechMart shop = open(100);
        add(shop, 0);
        add(shop, 2);
        shadowOf(shop).clickMenuItem(R.id.action_cart);
        // Deletes the first cart row, leaving one item.
        Portal.row(cartWith(shop, 2).findViewById(R.id.cartRecycler), 0).findViewById(R.id.btnDelete).performClick();

        Dialog cart = cartWith(shop, 1);
        cart.findViewById(R.id.btnWallet).performClick();
        // With the wallet applied, 6000 - 100 = 5900 is taxed: 5900 × 0.18 = 1062, and 5900 + 1062
        // = 6962, which is also the payable amount.
        assertEquals("₹ 6000.00", text(cart, R.id.txtNet));
        assertEquals("- ₹ 100.00", text(cart, R.id.txtDiscount));
        assertEquals("₹ 1062.00", text(cart, R.id.txtGST));
        assertEquals("₹ 6962.00", text(cart, R.id.txtTotal));
        assertEquals("₹ 6962.00", text(cart, R.id.txtPayable));

        cart.findViewById(R.id.btnPlaceOrder).performClick();
        // The order reply shows an alert and the emptied cart hides the badge; the open cart
        // dialog then shows its empty text.
        Portal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !shop.cartBadge.isVisible());
        Portal.waitFor(() -> shop.currentCartDialog.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE);

        RecyclerView stages = Robolectric.buildActivity(PlaceOrder.class).setup().get().findViewById(R.id.recyclerView);
        Portal.waitFor(() -> stages.getAdapter() != null);
        TextView placed = Portal.row(stages, 0).findViewById(R.id.txtStage);
        assertEquals("Placed", placed.getText().toString());
        // Stage 0, the one a new order starts at in the stub, gets a colour of its own, while the
        // next stage has another.
        assertEquals(0xFF4CAF50, placed.getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) Portal.row(stages, 1).findViewById(R.id.txtStage)).getCurrentTextColor());
    }

    @Test
    public void suggestionsLeaveOutTheCartAndWalletNeverTakesTheBillBelowZero() {
        Portal.signIn("SI2002", "secret22");
        SiTechMart shop = open(10000);
        add(shop, 0);
        shadowOf(shop).clickMenuItem(R.id.action_cart);
        Dialog cart = cartWith(shop, 1);
        RecyclerView suggested = cart.findViewById(R.id.recyclerSuggested);
        Portal.waitFor(() -> suggested.getAdapter() != null);
        // Three products, less the one in the cart, leave two suggestions.
        assertEquals(2, suggested.getAdapter().getItemCount());
        assertEquals("Accounts Suite Gold", ((TextView) Portal.row(suggested, 0).findViewById(R.id.txtName)).getText().toString());

        cart.findViewById(R.id.btnWallet).performClick();
        // The 10000 balance is cut to 5400, the most that brings the payable to ₹ 0.00 and no
        // lower.
        assertEquals("- ₹ 5400.00", text(cart, R.id.txtDiscount));
        assertEquals("₹ 0.00", text(cart, R.id.txtPayable));

        Portal.row(suggested, 0).findViewById(R.id.btnAddToCart).performClick();
        RecyclerView reopened = cartWith(shop, 2).findViewById(R.id.recyclerSuggested);
        Portal.waitFor(() -> reopened.getAdapter() != null);
        // Adding the suggestion moves it into the cart, so one suggestion remains.
        assertEquals(1, reopened.getAdapter().getItemCount());
    }

    @Test
    public void missingLoginNameIsRefusedBeforeAnyRequest() {
        // Starts the portal without signing in, so the shop has no user ID to send.
        Portal.start();
        SiTechMart shop = open(0);
        assertEquals("Session invalid: User ID missing. Please log in again.", ShadowToast.getTextOfLatestToast());
        add(shop, 0);
        // The stub answers add_to_cart with a bare failed status, so this text comes from the
        // app's own check.
        assertEquals("Error: User ID is missing. Cannot add to cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeOrderWithNoOrderSaysSo() {
        Portal.signIn("SI1001", "pass123");
        PlaceOrder screen = Robolectric.buildActivity(PlaceOrder.class).setup().get();
        // The stub's order_status fails for a user with no order, and the screen then shows its
        // empty text.
        Portal.waitFor(() -> screen.txtEmpty.getVisibility() == View.VISIBLE);
    }
}
