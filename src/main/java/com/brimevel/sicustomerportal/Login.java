/*
 * Reads a login name and password and posts them to the login endpoint through the shared Volley
 * queue. On a success status it saves the name and replaces itself with Dashboard. Volley runs the
 * response and error callbacks later on the main thread, so login() returns before the outcome is
 * known. Every failure path only shows a toast and leaves the screen open for another try.
 */
package com.brimevel.sicustomerportal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Launcher: signs in with the login name (the client's serial) and password, and stores the name
 * in LOGIN_PREF, where every other screen reads it.
 */
public class Login extends AppCompatActivity {

    TextInputEditText etUsername, etPassword;
    MaterialButton btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        // Both values are trimmed, so spaces at either end of the password are never sent.
        String name = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Checked before any request is built. Input of only spaces counts as empty after
        // trimming.
        if (name.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter Login Name & Password", Toast.LENGTH_SHORT).show();
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.get("login.php"),
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getString throws when status is missing, which lands in the catch below
                        // as a parsing error. Any value other than success is treated as a
                        // refusal.
                        if (obj.getString("status").equals("success")) {
                            // apply() writes to disk later but updates the in-memory preferences
                            // at once, so the Dashboard started next already reads the name.
                            getSharedPreferences("LOGIN_PREF", MODE_PRIVATE).edit()
                                    .putString("name", name)
                                    .apply();
                            startActivity(new Intent(this, Dashboard.class));
                            // Login finishes only on this path, which is why the tests wait on
                            // isFinishing to know a sign-in succeeded.
                            finish();
                        } else {
                            // Shows the API's own message when the reply carries one, otherwise
                            // the fixed text.
                            Toast.makeText(this, obj.optString("message", "Login Failed"), Toast.LENGTH_SHORT).show();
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
                params.put("name", name);
                params.put("password", password);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
