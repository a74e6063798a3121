/*
 * Runs the support ticket form and the ticket register under Robolectric against a signed-in
 * portal. The form fills its name and query type pickers from replies, so the helpers wait for
 * both adapters and pick entries through the drop-down as a user would. The tests raise tickets
 * and read them back from the register, and pull the register to refresh while it is still
 * loading. They also check the refusals for empty or disabled input and the lookups between a
 * contact's name and number.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportTicketTest {

    private SupportTicketActivity open() {
        return open("SI1001", "pass123");
    }

    private SupportTicketActivity open(String name, String password) {
        Portal.signIn(name, password);
        SupportTicketActivity screen = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        // Both pickers fill from replies, so a pick made before both adapters are set would find
        // an empty list.
        Portal.waitFor(() -> screen.etName.getAdapter() != null && screen.spQuery.getAdapter() != null);
        return screen;
    }

    private static void pick(AutoCompleteTextView field, int position) {
        // The drop-down rows appear only after the main looper runs, so it is idled before
        // selecting; performCompletion then writes the chosen entry into the field.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(position);
        field.performCompletion();
    }

    private static String text(RecyclerView list, int id) {
        // Always reads the first row, which must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void raisedTicketListsInTicketRegister() {
        SupportTicketActivity screen = open();
        pick(screen.etName, 0);
        pick(screen.spQuery, 0);
        screen.etDesc.setText("Cannot print invoices");
        screen.btnSubmit.performClick();

        Portal.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The register starts only after a delay, so the clock is moved three seconds ahead before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketRegister.class.getName(), next.getComponent().getClassName());

        // The register is built from the very intent the form started.
        RecyclerView list = Robolectric.buildActivity(TicketRegister.class, next).setup().get().findViewById(R.id.recyclerTickets);
        Portal.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ravi Kumar", text(list, R.id.txtPerson));
        assertEquals("Installation", text(list, R.id.txtQuery));
        assertEquals("Cannot print invoices", text(list, R.id.txtDesc));
        assertEquals("Open", text(list, R.id.txtStatus));
        // The stub stamps each ticket with today's ISO date, which the row shows unchanged.
        assertEquals(LocalDate.now().toString(), text(list, R.id.txtDate));

        SupportTicketActivity again = Robolectric.buildActivity(SupportTicketActivity.class).setup().get();
        // The form remembers the number of the last ticket's contact and starts with it filled in.
        assertEquals("9876543210", again.etNumber.getText().toString());
    }

    @Test
    public void ticketListPulledWhileItLoadsCanBeScrolled() throws Exception {
        SupportTicketActivity screen = open("SI2002", "secret22");
        pick(screen.etName, 0);
        pick(screen.spQuery, 0);
        // Six tickets are sent with no description. Each submit gets its own dialog, so six
        // dialogs mark six saved tickets.
        for (int i = 0; i < 6; i++) screen.btnSubmit.performClick();
        Portal.waitFor(() -> ShadowDialog.getShownDialogs().size() == 6);

        TicketRegister register = Robolectric.buildActivity(TicketRegister.class).setup().get();
        Portal.waitFor(() -> register.list.size() == 6);
        // The pull's spinner must be drawn before it calls the listener, and Robolectric draws
        // nothing, so the listener that TicketRegister set is called as the pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(register.swipeRefresh)).onRefresh();
        // Scrolling while the refresh is loading must not add rows; the list still holds exactly
        // six afterwards.
        register.recyclerView.scrollBy(0, 2000);
        Portal.waitFor(() -> register.list.size() == 6);
    }

    @Test
    public void emptyFieldsAndDisabledQueryTypeAreRefused() {
        SupportTicketActivity screen = open();
        screen.btnSubmit.performClick();
        assertEquals("Enter Name & Number", ShadowToast.getTextOfLatestToast());

        screen.etName.setText("Someone");
        screen.etNumber.setText("9000000000");
        screen.btnSubmit.performClick();
        // The name and number check comes first, then the query type check.
        assertEquals("Select Query Type", ShadowToast.getTextOfLatestToast());

        pick(screen.spQuery, 1);
        assertEquals("This option is not available", ShadowToast.getTextOfLatestToast());
        // Picking a disabled query type is refused and leaves the field empty.
        assertEquals("", screen.spQuery.getText().toString());
    }

    @Test
    public void knownNameFillsNumberAndKnownNumberFillsName() {
        SupportTicketActivity screen = open();
        screen.etName.setText("anita shah");
        // Typed in lower case, the known name still fills in its number.
        assertEquals("9123456780", screen.etNumber.getText().toString());

        screen.etNumber.setText("9876543210");
        assertEquals("Ravi Kumar", screen.etName.getText().toString());
    }
}
