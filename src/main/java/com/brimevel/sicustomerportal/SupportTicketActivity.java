/*
 * Collects a support ticket from the user and posts it to the server. On start it fills the
 * contact name and number from the USER_SESSION preferences. It then sends two independent Volley
 * GET requests keyed by the LOGIN_PREF login name: one fills the name suggestions and the two
 * lookup maps, and the other fills the query-type dropdown. Text watchers on the name and number
 * fields use those maps to fill each other, with isUpdating stopping each write from echoing back.
 * Submitting checks the fields, posts them, stores name and number back into USER_SESSION for the
 * next visit, and after a timed popup moves to TicketRegister.
 */
package com.brimevel.sicustomerportal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportTicketActivity extends AppCompatActivity {
    AutoCompleteTextView spQuery, etName;
    TextInputEditText etNumber, etDesc;
    MaterialButton btnSubmit;

    SharedPreferences prefs;
    /**
     * Each endpoint is resolved once per activity instance; the two GET URLs get the login name
     * appended as the id query parameter.
     */
    String SAVE_URL = ApiUrl.get("save_ticket.php");
    String DROPDOWN_URL = ApiUrl.get("query_types.php");
    String CONTACTS_URL = ApiUrl.get("get_contacts.php");

    // 🔥 AUTO FETCH MAPS
    private final HashMap<String, String> nameToNumberMap = new HashMap<>();
    /**
     * Reverse lookup keyed by the exact trimmed number, whereas nameToNumberMap is keyed by
     * lowercased name so typing in any case matches; both are emptied and refilled on each
     * contacts response.
     */
    private final HashMap<String, String> numberToNameMap = new HashMap<>();
    /**
     * Set only around programmatic setText calls, so a watcher fired by that write returns at once
     * instead of writing the other field back.
     */
    private boolean isUpdating = false; // Prevent infinite loop

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_ticket);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Login identity used by every request in this screen; an absent key yields an empty
        // string.
        String Loginname = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE)
                .getString("name", "");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        etName = findViewById(R.id.etContactPerson);
        etNumber = findViewById(R.id.etContactNumber);
        etDesc = findViewById(R.id.etQueryDescription);
        spQuery = findViewById(R.id.spQueryType);
        btnSubmit = findViewById(R.id.btnSubmit);

        prefs = getSharedPreferences("USER_SESSION", MODE_PRIVATE);

        // Saved values are written before setupAutoFetchListeners attaches the watchers, so the
        // prefill triggers no lookups; the two network loads complete later, so the lookup maps
        // stay empty until the contacts response arrives.
        loadSavedUser(Loginname);
        loadContactsFromAPI(Loginname);
        loadDropdownFromAPI(Loginname);
        setupAutoFetchListeners();

        btnSubmit.setOnClickListener(v -> submitTicket(Loginname));
    }

    // ================= SAVED USER =================
    private void loadSavedUser(String loginname) {
        String savedName = prefs.getString("name", "");
        String savedNumber = prefs.getString("number", "");

        etName.setText(savedName);
        etNumber.setText(savedNumber);
    }

    // ================= LOAD CONTACTS =================
    private void loadContactsFromAPI(String loginname) {
        String url = CONTACTS_URL + "?id=" + loginname;

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                response -> {
                    try {
                        // If the body is not a JSON array, the exception arises here, before the
                        // maps are cleared, so their earlier contents survive.
                        JSONArray arr = new JSONArray(response);
                        ArrayList<String> namesList = new ArrayList<>();
                        nameToNumberMap.clear();
                        numberToNameMap.clear();

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String cName = obj.optString("name", "").trim();
                            String cNumber = obj.optString("number", "").trim();

                            // Entries missing a name or a number are dropped. With duplicates, the
                            // later entry wins in each map: two rows named "Front Desk" leave the
                            // second row's number in nameToNumberMap, while both names still
                            // appear in the suggestion list.
                            if (!cName.isEmpty() && !cNumber.isEmpty()) {
                                namesList.add(cName);
                                nameToNumberMap.put(cName.toLowerCase(), cNumber);
                                numberToNameMap.put(cNumber, cName);
                            }
                        }

                        // Editable auto-suggest for contact names
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, namesList);
                        // Replacing the adapter on each response refreshes the suggestions offered
                        // by the name field.
                        etName.setAdapter(adapter);

                    } catch (Exception e) {
                        // The failure is only logged; the user sees nothing and the previous
                        // adapter stays in place.
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Silent failure
                }
        );
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    // ================= AUTO FETCH LOGIC =================
    private void setupAutoFetchListeners() {
        // Select from dropdown
        etName.setOnItemClickListener((parent, view, position, id) -> {
            // The suggestion text is the original-case name; autoFillNumberFromName lowercases it
            // before the lookup.
            String selectedName = (String) parent.getItemAtPosition(position);
            autoFillNumberFromName(selectedName);
        });

        // Type name manually
        etName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Skips writes made by the number watcher, which would otherwise bounce name and
                // number back and forth.
                if (isUpdating) return;
                String typedName = s.toString().trim().toLowerCase();
                // Only a full-name match fills the number, ignoring case and surrounding spaces,
                // so partial typing leaves the number untouched; for example " Front desk "
                // becomes "front desk" and matches a contact stored as "Front Desk".
                if (nameToNumberMap.containsKey(typedName)) {
                    autoFillNumberFromName(typedName);
                }
            }
        });

        // Type number manually
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) return;
                String typedNumber = s.toString().trim();
                // The number must match exactly after trimming, so any spaces or separators inside
                // it prevent a match.
                if (numberToNameMap.containsKey(typedNumber)) {
                    isUpdating = true;
                    // Writing the name fires the name watcher, which would rewrite the number; the
                    // flag suppresses that.
                    etName.setText(numberToNameMap.get(typedNumber));
                    isUpdating = false;
                }
            }
        });
    }

    private void autoFillNumberFromName(String nameOrKey) {
        // Lowercasing here lets both callers work: the dropdown passes the original-case name, the
        // watcher an already-lowercased key.
        String matchNumber = nameToNumberMap.get(nameOrKey.toLowerCase());
        if (matchNumber != null) {
            // Raised so the number watcher ignores this write and does not push a name back into
            // the name field.
            isUpdating = true;
            etNumber.setText(matchNumber);
            isUpdating = false;
        }
    }

    // ================= LOAD QUERY TYPES =================
    private void loadDropdownFromAPI(String Loginname) {
        String url = DROPDOWN_URL + "?id=" + Loginname;

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                response -> {
                    try {
                        JSONArray arr = new JSONArray(response);
                        ArrayList<String> names = new ArrayList<>();
                        // Kept parallel to names by index, so the click listener can read the
                        // disabled flag at the clicked position.
                        ArrayList<Boolean> disabledList = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {
                            // A missing name throws and the whole dropdown fails to load; a
                            // missing disabled flag leaves the option enabled.
                            names.add(arr.getJSONObject(i).getString("name"));
                            disabledList.add(arr.getJSONObject(i).optBoolean("disabled", false));
                        }

                        CustomDropdownAdapter adapter = new CustomDropdownAdapter(this, names, disabledList);
                        spQuery.setAdapter(adapter);

                        spQuery.setOnItemClickListener((parent, view, position, id) -> {
                            // A disabled pick is cleared rather than kept, so the empty-query
                            // check in submitTicket blocks submission until an enabled option is
                            // chosen.
                            if (disabledList.get(position)) {
                                spQuery.setText("");
                                Toast.makeText(this, "This option is not available", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Dropdown Load Failed", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "Dropdown Load Failed", Toast.LENGTH_SHORT).show()
        );
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    // ================= SUBMIT TICKET =================
    private void submitTicket(String Loginname) {
        String name = etName.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        String query = spQuery.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();

        // The description is optional; only the name, number and query type block submission.
        if (name.isEmpty() || number.isEmpty()) {
            Toast.makeText(this, "Enter Name & Number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (query.isEmpty()) {
            Toast.makeText(this, "Select Query Type", Toast.LENGTH_SHORT).show();
            return;
        }

        StringRequest request = new StringRequest(
                Request.Method.POST,
                SAVE_URL,
                response -> {
                    // The response body is not read; any reply reaching this listener stores the
                    // contact for the next prefill by loadSavedUser and starts the popup.
                    saveUserSession(name, number);
                    showSuccessPopup();
                },
                error -> Toast.makeText(this, "Submit Failed", Toast.LENGTH_SHORT).show()
        ) {
            // Volley calls this when building the POST body and sends the fields form-encoded; the
            // captured values are the ones trimmed at submit time, and the login name travels as
            // serial.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("number", number);
                params.put("query_type", query);
                params.put("description", desc);
                params.put("serial", Loginname);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void saveUserSession(String name, String number) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", name);
        editor.putString("number", number);
        // apply writes in the background, which is enough because these values are only read by a
        // later onCreate.
        editor.apply();
    }

    // ================= POPUP =================
    private void showSuccessPopup() {
        // Not cancelable, so only the delayed task below closes it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("✅ Query Raised")
                .setMessage("Our support team will connect with you at the earliest.\nThank you!")
                .setCancelable(false)
                .create();

        dialog.show();

        // The Handler is created on the main thread and posts there; after 3000 ms the popup
        // closes and the ticket list opens, and finish removes this form so Back from the list
        // does not return to it.
        new Handler().postDelayed(() -> {
            // A screen destroyed in the meantime, as on rotation, has lost its dialog's window
            if (isDestroyed()) return;
            dialog.dismiss();
            Intent intent = new Intent(SupportTicketActivity.this, TicketRegister.class);
            startActivity(intent);
            finish();
        }, 3000);
    }
}
