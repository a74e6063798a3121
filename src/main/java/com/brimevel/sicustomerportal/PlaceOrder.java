/*
 * Reads the stored login name and posts it as user_id to the order-status endpoint. On success it
 * fills the list with an OrderAdapter built from the numeric stage in the reply; any other status
 * reveals the empty-state text instead. The request is sent once from onCreate, and its callbacks
 * run on the main thread after onCreate has returned, so the list has no adapter until the answer
 * arrives.
 */
package com.brimevel.sicustomerportal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the stored user's latest order as OrderAdapter's four stages.
 */
public class PlaceOrder extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtEmpty = findViewById(R.id.txtEmpty);

        loadOrderStatus();
    }

    private void loadOrderStatus() {
        // An empty string, not null, when nobody has signed in, so the request still goes out with
        // an empty user_id.
        String userId = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE).getString("name", "");

        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.get("order_status.php"),
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            // getInt throws if stage is missing or not numeric; the catch then
                            // shows the parsing toast and the list stays empty.
                            recyclerView.setAdapter(new OrderAdapter(this, obj.getInt("stage")));
                        } else {
                            txtEmpty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Parsing Error", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "API Error: " + error.toString(), Toast.LENGTH_LONG).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
