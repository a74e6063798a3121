/*
 * Runs a product store screen. It loads products from the server into a list, lets the user add
 * them to a server-side cart, and shows that cart in a full-screen dialog with an optional wallet
 * deduction and an 18% GST bill. onCreate reads the user id and reference details from
 * preferences, then starts the product and wallet fetches. Each cart change posts to the server
 * and reopens the dialog so it re-fetches the cart. Ordering reads the fields the last cart fetch
 * and calculateBill left behind (netAmount, walletUsed, payableAmount, cartProductNames), so an
 * order only reflects a cart that has loaded. After an order the cart is cleared and a
 * confirmation dialog is shown.
 */
package com.brimevel.sicustomerportal;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the product adapter's listener, so taps in the product list arrive at onAddToCart.
 */
public class SiTechMart extends AppCompatActivity implements techAdapter.OnCartClickListener {

    private static final String TAG = "SiTechMartDebug";

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    MaterialToolbar toolbar;
    BadgeDrawable cartBadge;
    ArrayList<techModel> productList;
    techAdapter adapter;
    /**
     * Sent as user_id, or as name for the wallet query, in every user-specific request. When
     * blank, only the wallet fetch, the cart count and add-to-cart refuse to run.
     */
    String USER_ID;

    /**
     * Stays 0.0 until a wallet response with status success arrives, so the wallet button shows ₹
     * 0.00 if the cart is opened earlier.
     */
    double walletBalance = 0.0;
    /**
     * Amount taken off the net before tax; it is always either 0 or min(walletBalance, netAmount),
     * set by the wallet button.
     */
    double walletUsed = 0.0;
    boolean walletApplied = false;
    /**
     * Sum of cart prices from the latest get_cart answer. payableAmount is the GST-inclusive total
     * rounded to a whole rupee by calculateBill.
     */
    double netAmount = 0.0;
    double payableAmount = 0.0;
    /**
     * Always the dialog most recently built by showCartPopup. Response handlers check isShowing to
     * decide whether to rebuild it.
     */
    Dialog currentCartDialog;
    /**
     * Comma-joined cart item names from the last cart fetch, sent as item_name with the order.
     */
    String cartProductNames = ""; 
    /**
     * Read once in onCreate with empty-string defaults and forwarded unchanged with every order.
     */
    String refername,refernumber,referupi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_si_tech_mart);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.recyclerTickets);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // Read the logged-in user's id, falling back to "user_id" and then "id"
        SharedPreferences pref = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
        USER_ID = pref.getString("name", "");

        // trim makes a whitespace-only "name" also fall through to the other keys.
        if(USER_ID.trim().isEmpty()) {
            USER_ID = pref.getString("user_id", pref.getString("id", ""));
        }

        Log.d(TAG, "Loaded USER_ID: " + USER_ID);

        // The screen still opens with an empty id; the toast only warns, and the cart methods
        // check the id themselves.
        if(USER_ID.trim().isEmpty()) {
            Toast.makeText(this, "Session invalid: User ID missing. Please log in again.", Toast.LENGTH_LONG).show();
        }
        // Missing reference keys become empty strings, so the order request never receives null
        // values.
        SharedPreferences pre = getSharedPreferences("REFERENCE_DETAILS_PREF", MODE_PRIVATE);
        refername = pre.getString("reference_by", "");
        refernumber = pre.getString("reference_number", "");
        referupi = pre.getString("upi","");
        // Set up the product list and pull-to-refresh
        setupRecycler();
        // setupRecycler also starts the first product fetch, so it must run after the views are
        // looked up.
        setupSwipe();

        // Load wallet balance
        fetchWalletBalance();
    }

    private void fetchWalletBalance() {
        // No user means no wallet query; the balance then stays 0.0 and the wallet button can
        // never deduct anything.
        if(USER_ID.isEmpty()) return;

        // Uri.encode escapes the id so characters like spaces or & cannot break the query string.
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrl.get("wallet_api.php?name=" + Uri.encode(USER_ID)),
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Any other status, or a missing field that makes parsing throw, leaves
                        // the previous balance untouched.
                        if(obj.getString("status").equals("success")) {
                            walletBalance = obj.getDouble("closing_balance");
                        }
                    } catch (Exception ignored) { }
                },
                error -> Log.e(TAG, "Wallet load failed: " + error.toString())
        );
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void setupRecycler() {
        productList = new ArrayList<>();
        // The adapter holds this same list object; fetchProducts refills it in place and notifies,
        // so the list reference must never be replaced.
        adapter = new techAdapter(this, productList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        fetchProducts();
    }

    private void fetchProducts() {
        // Fetch the product list from the server
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrl.get("get_products.php"),
                response -> {
                    try {
                        JSONArray arr = new JSONArray(response);
                        // Clearing first makes each refresh replace the items instead of appending
                        // a second copy.
                        productList.clear();
                        for(int i=0; i<arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String name = obj.getString("name");
                            String description = obj.getString("description");
                            // Price stays a string here and is parsed to a double only when the
                            // item is added to the cart.
                            String price = obj.getString("price");

                            // Every product gets the same drawable; the server response carries no
                            // image.
                            int imageResource = R.drawable.software;

                            productList.add(new techModel(name, description, price, imageResource));
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to parse database items", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Log.e(TAG, "Error fetching products: " + error.toString())
        );
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void setupSwipe() {
        swipeRefresh.setOnRefreshListener(() -> {
            loadCartCount();
            fetchProducts();
            // The spinner is stopped straight away, not when the asynchronous requests finish.
            swipeRefresh.setRefreshing(false);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        // Called before loadCartCount because a count that arrives while cartBadge is still null
        // is dropped.
        setupBadge();
        loadCartCount();
        return true;
    }

    private void setupBadge() {
        // Posting defers creation until the inflated menu is on the toolbar, so the badge can be
        // anchored to the action_cart item.
        toolbar.post(() -> {
            cartBadge = BadgeDrawable.create(this);
            BadgeUtils.attachBadgeDrawable(cartBadge, toolbar, R.id.action_cart);
        });
    }

    private void updateBadge(int count) {
        if(cartBadge == null) return;
        // A count of zero hides the badge; for example, three cart rows show the number 3.
        cartBadge.setVisible(count > 0);
        cartBadge.setNumber(count);
    }

    @Override
    public void onAddToCart(techModel model) {
        // Ensure the user id is loaded before sending the item to the server
        if(USER_ID.trim().isEmpty()) {
            Toast.makeText(this, "Error: User ID is missing. Cannot add to cart.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sends the product as form fields; the server keys the row by user_id, and the item's
        // name and price are stored as sent.
        StringRequest req = new StringRequest(Request.Method.POST, ApiUrl.get("add_to_cart.php"),
                res -> {
                    Toast.makeText(this, "Added to cart", Toast.LENGTH_SHORT).show();
                    loadCartCount();

                    // Reopen the cart dialog, if it is open, so it shows the added item
                    if (currentCartDialog != null && currentCartDialog.isShowing()) {
                        currentCartDialog.dismiss();
                        showCartPopup();
                    }
                },
                err -> {
                    Log.e(TAG, "Add to cart HTTP error: " + err.toString());
                    if(err.networkResponse != null) Log.e(TAG, "Status code: " + err.networkResponse.statusCode);
                    Toast.makeText(this, "Failed to save item (Error " + (err.networkResponse != null ? err.networkResponse.statusCode : "401") + ")", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", USER_ID);
                map.put("name", model.getName());
                // Locale.US keeps a dot as the decimal separator
                map.put("price", String.format(Locale.US, "%.2f", Double.parseDouble(model.getPrice())));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(req);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
    }

    @Override
    public void onPaymentError(int code, String response) {
    }

    private void loadCartCount() {
        if(USER_ID.trim().isEmpty()) return;

        StringRequest req = new StringRequest(Request.Method.POST, ApiUrl.get("get_cart.php"),
                res -> {
                    try {
                        JSONArray arr = new JSONArray(res);
                        // The badge counts rows, so adding the same product twice shows 2.
                        updateBadge(arr.length());
                    } catch (Exception ignored) { }
                },
                err -> Log.e(TAG, "Cart count load error: " + err.toString())
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", USER_ID);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(req);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the cart icon is handled here; the toolbar's navigation click is handled by the
        // listener set in onCreate.
        if(item.getItemId() == R.id.action_cart) {
            showCartPopup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCartPopup() {
        // A new dialog is built on every call and overwrites the field, so callers dismiss the
        // previous one first to avoid stacking dialogs.
        currentCartDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        currentCartDialog.setContentView(R.layout.dialog_cart);

        // Add Root Insets handling
        View rootLayout = currentCartDialog.findViewById(R.id.rootCartLayout);
        if(rootLayout != null) {
            // With edge-to-edge enabled, padding the root by the system bar insets keeps the cart
            // content clear of the status and navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        RecyclerView rv = currentCartDialog.findViewById(R.id.cartRecycler);

        // Suggested items recycler and layout containers
        RecyclerView recyclerSuggested = currentCartDialog.findViewById(R.id.recyclerSuggested);
        View layoutSuggested = currentCartDialog.findViewById(R.id.layoutSuggested);

        TextView txtEmpty = currentCartDialog.findViewById(R.id.txtEmpty);
        TextView txtNet = currentCartDialog.findViewById(R.id.txtNet);
        TextView txtDiscount = currentCartDialog.findViewById(R.id.txtDiscount);
        TextView txtGST = currentCartDialog.findViewById(R.id.txtGST);
        TextView txtTotal = currentCartDialog.findViewById(R.id.txtTotal);
        TextView txtPayable = currentCartDialog.findViewById(R.id.txtPayable);
        MaterialButton btnOrder = currentCartDialog.findViewById(R.id.btnPlaceOrder);
        MaterialButton btnWallet = currentCartDialog.findViewById(R.id.btnWallet);
        ImageButton btnCloseCart = currentCartDialog.findViewById(R.id.btnCloseCart);

        rv.setLayoutManager(new LinearLayoutManager(this));
        if (recyclerSuggested != null) {
            recyclerSuggested.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }

        // Reset wallet
        walletApplied = false;
        walletUsed = 0;
        // Shows the balance known when the dialog opens; reopening after a cart change resets the
        // wallet toggle to off.
        btnWallet.setText(String.format(Locale.US, "Use Wallet ₹ %.2f", walletBalance));

        // Starts empty and is filled only when get_cart answers, so the dialog first appears with
        // no rows.
        ArrayList<CartModel> list = new ArrayList<>();

        CartAdapter adapter = new CartAdapter(this, list, new CartAdapter.ActionListener() {
            @Override
            public void delete(String id) {
                // Reads the field at click time, which is the dialog currently on screen.
                cartAction("delete_cart.php", id, currentCartDialog);
            }
            @Override
            public void wishlist(String id) {
                cartAction("wishlist.php", id, currentCartDialog);
            }
        });

        rv.setAdapter(adapter);

        if (btnCloseCart != null) {
            btnCloseCart.setOnClickListener(v -> currentCartDialog.dismiss());
        }

        StringRequest req = new StringRequest(Request.Method.POST, ApiUrl.get("get_cart.php"),
                res -> {
                    try {
                        JSONArray arr = new JSONArray(res);
                        list.clear();
                        // Reset before summing so reopening the dialog does not add onto the
                        // previous total; for example, items at 499 and 1299.5 give 1798.5.
                        netAmount = 0;
                        StringBuilder names = new StringBuilder();
                        ArrayList<String> cartItemNamesList = new ArrayList<>();

                        for(int i=0; i<arr.length(); i++) {
                            JSONObject o = arr.getJSONObject(i);
                            double price = Double.parseDouble(o.getString("price"));
                            String itemName = o.getString("name");

                            netAmount += price;
                            names.append(itemName).append(", ");

                            // Collect names of exactly what is in the cart for verification
                            cartItemNamesList.add(itemName.toLowerCase().trim());

                            list.add(new CartModel(o.getString("id"), itemName, String.format(Locale.US, "%.2f", price)));
                        }
                        // Drops the trailing ", ": "A, B, " becomes "A, B", and an empty cart
                        // gives "".
                        cartProductNames = names.length() > 2 ? names.substring(0, names.length()-2) : "";
                        adapter.notifyDataSetChanged();
                        if (txtEmpty != null) {
                            txtEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        // walletUsed was reset to 0 above, so the first bill after loading never
                        // includes a wallet deduction.
                        calculateBill(txtNet, txtDiscount, txtGST, txtTotal, txtPayable, btnOrder);

                        // Setup popup suggestions dynamically
                        setupSuggestedItems(recyclerSuggested, layoutSuggested, cartItemNamesList);

                    } catch (Exception ignored) { }
                },
                err -> Log.e(TAG, "Cart popup load error: " + err.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", USER_ID);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(req);

        btnWallet.setOnClickListener(v -> {
            walletApplied = !walletApplied;
            // Each tap toggles. For example, balance 200 against net 150 uses 150, while balance
            // 500 against net 1000 uses 500; turning it off restores 0.
            walletUsed = walletApplied ? Math.min(walletBalance, netAmount) : 0;
            btnWallet.setText(walletApplied ? "Wallet Applied ✓" : String.format(Locale.US, "Use Wallet ₹ %.2f", walletBalance));
            calculateBill(txtNet, txtDiscount, txtGST, txtTotal, txtPayable, btnOrder);
        });

        // The button's enabled state comes from calculateBill, which allows ordering only when
        // netAmount is above zero.
        btnOrder.setOnClickListener(v -> {
            Toast.makeText(this, "Placing your order...", Toast.LENGTH_SHORT).show();
            placeOrderAPI();
        });

        currentCartDialog.show();
    }

    // Shows the products that are not already in the cart as suggestions
    private void setupSuggestedItems(RecyclerView recyclerSuggested, View layoutSuggested, ArrayList<String> cartItemNamesList) {
        // A missing suggestions view or an unset product list simply skips the section.
        if (recyclerSuggested == null || productList == null) return;

        ArrayList<techModel> filteredList = new ArrayList<>();

        for (techModel item : productList) {
            // Check if this product name does NOT exist already inside our user's cart list
            if (!cartItemNamesList.contains(item.getName().toLowerCase().trim())) {
                filteredList.add(item);
            }
        }

        // When every product is already in the cart, the whole suggestions block is hidden instead
        // of showing an empty row.
        if (filteredList.isEmpty()) {
            if (layoutSuggested != null) layoutSuggested.setVisibility(View.GONE);
        } else {
            if (layoutSuggested != null) layoutSuggested.setVisibility(View.VISIBLE);

            SuggestedAdapter suggestedAdapter = new SuggestedAdapter(this, filteredList, product -> {
                // Send the suggested item to the cart on the server; its answer reopens the dialog
                onAddToCart(product);
            });
            recyclerSuggested.setAdapter(suggestedAdapter);
        }
    }

    private void calculateBill(TextView txtNet, TextView txtDiscount, TextView txtGST, TextView txtTotal, TextView txtPayable, MaterialButton btnOrder) {
        // The wallet acts as a discount before tax, so GST is charged on the reduced amount only.
        double afterDiscount = netAmount - walletUsed;
        // Keeps the taxable base from going below zero.
        if(afterDiscount < 0) afterDiscount = 0;

        // Example: net 1000 with 200 from the wallet gives base 800, GST 144.00 and total 944.00.
        double gst = afterDiscount * 0.18;
        double total = afterDiscount + gst;

        // Rounds half up to a whole rupee, stored as a double; for example, net 499 gives a total
        // of 588.82 and a payable of 589.00.
        payableAmount = Math.round(total);

        txtNet.setText(String.format(Locale.US, "₹ %.2f", netAmount));
        txtDiscount.setText(String.format(Locale.US, "- ₹ %.2f", walletUsed));
        txtGST.setText(String.format(Locale.US, "₹ %.2f", gst));
        txtTotal.setText(String.format(Locale.US, "₹ %.2f", total));
        txtPayable.setText(String.format(Locale.US, "₹ %.2f", payableAmount));

        // An empty cart gives netAmount 0, which disables ordering.
        btnOrder.setEnabled(netAmount > 0);
    }

    private void placeOrderAPI() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.get("place_order.php"),
                res -> {
                    try {
                        // Only an explicit non-success status stops here; a body that is not JSON
                        // is caught and the flow still goes on to clearCart.
                        if (!new JSONObject(res).getString("status").equals("success")) {
                            Toast.makeText(this, "Server record creation failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception ignored) { }
                    // clear_cart's answer reopens the cart and shows the success popup
                    clearCart();
                },
                err -> Toast.makeText(this, "Server record creation failed", Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Recomputed from the same fields as calculateBill, so it matches the GST shown.
                // total_amount carries the rounded payable, not the unrounded total.
                double calculatedGst = Math.max((netAmount - walletUsed), 0) * 0.18;
                map.put("user_id", USER_ID);
                // Volley builds these parameters when it sends the request, so they reflect the
                // shared fields at that moment.
                map.put("item_name", cartProductNames);
                map.put("net_amount", String.format(Locale.US, "%.2f", netAmount));
                map.put("wallet_used", String.format(Locale.US, "%.2f", walletUsed));
                map.put("gst", String.format(Locale.US, "%.2f", calculatedGst));
                map.put("total_amount", String.format(Locale.US, "%.2f", payableAmount));
                map.put("reference_by",refername);
                map.put("reference_number",refernumber);
                map.put("reference_upi",referupi);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void clearCart() {
        // Sends only user_id, so the server empties every cart row of this user.
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrl.get("clear_cart.php"),
                res -> {
                    // After a successful clear the count comes back as zero rows, which hides the
                    // badge.
                    loadCartCount();
                    // Reopen the cart dialog so it shows the current contents
                    if (currentCartDialog != null && currentCartDialog.isShowing()) {
                        currentCartDialog.dismiss();
                        showCartPopup();
                    }
                    // Shown after the cart dialog is rebuilt, so the confirmation appears on top
                    // of it.
                    showSuccessPopup();
                },
                err -> Toast.makeText(this, "Order placed, but the cart could not be cleared", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", USER_ID);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shared by delete and wishlist; both post the cart row id with user_id and rebuild the dialog
     * on success.
     */
    private void cartAction(String api, String id, Dialog dialog) {
        StringRequest req = new StringRequest(Request.Method.POST, ApiUrl.get(api),
                res -> {
                    // The dialog passed in is the one on screen at click time; it is dismissed
                    // before a fresh one is built so the two do not stack.
                    dialog.dismiss();
                    loadCartCount();
                    showCartPopup(); // Reopen the cart with the updated items
                },
                err -> Toast.makeText(this, "Failed to update cart", Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("user_id", USER_ID);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(req);
    }

    /**
     * A fixed confirmation message; it reads no order data.
     */
    private void showSuccessPopup() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Order Placed Successfully! 🎉")
                .setMessage("Your order is confirmed. We will connect with you shortly.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }
}
