/*
 * Shows the logged-in user's tickets in a RecyclerView and reloads them on pull-to-refresh. One
 * list instance is handed to TicketAdapter and changed in place, with each change followed by
 * notifyDataSetChanged. Each loadTickets call clears the list, posts the LOGIN_PREF login name
 * and, on success, appends one TicketModel per JSON entry. The success and error paths both stop
 * the refresh spinner.
 */
package com.brimevel.sicustomerportal;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketRegister extends AppCompatActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    ArrayList<TicketModel> list;
    TicketAdapter adapter;

    String URL = ApiUrl.get("tickets.php");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_register);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // 🔹 SwipeRefresh
        swipeRefresh = findViewById(R.id.swipeRefresh);

        recyclerView = findViewById(R.id.recyclerTickets);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Created once here; after this, loadTickets only clears and refills it and never
        // reassigns it.
        list = new ArrayList<>();
        adapter = new TicketAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // 🔹 Pull to refresh
        swipeRefresh.setOnRefreshListener(() -> loadTickets());

        com.google.android.material.appbar.MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        loadTickets();
    }

    private void loadTickets() {

        // Shows the spinner for the first load too, not only for pulls.
        swipeRefresh.setRefreshing(true); // start loader
        // Clearing before the request empties the screen during loading, so a failed request
        // leaves an empty list rather than stale rows.
        list.clear();
        adapter.notifyDataSetChanged();

        // Read on every load, so a refresh uses the current login name.
        String Loginname = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE)
                .getString("name", "");

        android.util.Log.d("LOGIN_NAME", Loginname);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                URL,

                response -> {

                    try {
                        android.util.Log.d("API_RESPONSE", response);

                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject obj = array.getJSONObject(i);

                            // getString throws on any missing key and sends control to the catch;
                            // rows parsed before that entry are already in the list.
                            String ticketNo = obj.getString("ticket_no");
                            String status = obj.getString("status");
                            String date = obj.getString("date");
                            String person = obj.getString("person");
                            String query = obj.getString("query");
                            String desc = obj.getString("description");
                            String assigned = obj.getString("assigned_to");

                            list.add(new TicketModel(
                                    ticketNo,
                                    status,
                                    date,
                                    person,
                                    query,
                                    desc,
                                    assigned
                            ));
                        }

                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Parsing Error", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both the parsed and the failed-parse paths, so the spinner stops
                    // once any response arrives.
                    swipeRefresh.setRefreshing(false); // stop loader
                },

                error -> {
                    error.printStackTrace();
                    Toast.makeText(this, "API Error", Toast.LENGTH_SHORT).show();
                    swipeRefresh.setRefreshing(false); // stop loader
                }
        ) {

            // Sends the login name as a form field in the POST body, not as a query parameter.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", Loginname);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
