// Stands in for the app's PHP API server, which can't be had here: a small working replacement of
// its endpoints, as the app's callers use them (see ../shared/PROJECT.md). JDK only.
// Start: java stubs/PortalApiStub.java PORT [DATA_FILE], then point the app at
// http://127.0.0.1:PORT/CRM2.0/AppApiCustomerPortal/ with the system property portal.api.url.
// State lives in memory, seeded from stubs/portal-data.txt; every answer is computed from it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalApiStub {
    static final String BASE = "/CRM2.0/AppApiCustomerPortal/";
    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /** Seed records by kind, each a list of its |-separated fields after the kind. */
    final Map<String, List<String[]>> data = new HashMap<>();
    final Map<String, Double> openings = new HashMap<>();
    final Map<String, List<Map<String, Object>>> tickets = new HashMap<>();
    final List<Map<String, Object>> referrals = new ArrayList<>();
    final List<Map<String, Object>> transactions = new ArrayList<>();
    /** Voucher details by claim ReferID: claimed_by and linked_references. */
    final Map<String, Map<String, Object>> vouchers = new HashMap<>();
    final Map<String, List<Map<String, Object>>> carts = new HashMap<>();
    final List<String[]> orders = new ArrayList<>();
    int nextId = 1, nextTicket = 1001;

    public static void main(String[] args) throws IOException {
        PortalApiStub stub = new PortalApiStub(args.length > 1 ? args[1] : "stubs/portal-data.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(BASE, stub::handle);
        server.start();
        System.out.println("PortalApiStub on http://127.0.0.1:" + args[0] + BASE);
    }

    PortalApiStub(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            data.computeIfAbsent(f[0], k -> new ArrayList<>()).add(java.util.Arrays.copyOfRange(f, 1, f.length));
        }
        for (String[] o : list("opening")) openings.put(o[0], Double.parseDouble(o[1]));
        for (String[] t : list("transaction")) {
            transactions.add(map("id", t[0], "user_id", t[1], "date", t[2], "ReferID", t[3], "referral", t[4],
                    "business", t[5], "redeem", t[6], "Opening", t[7], "history_status", t[8]));
            if (!t[10].isEmpty()) vouchers.put(t[3], voucher(t[9], List.of(t[10].split(","))));
            nextId = Math.max(nextId, Integer.parseInt(t[0]) + 1);
        }
        orders.addAll(list("order"));
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object answer = answer(ex.getRequestURI().getPath().substring(BASE.length()), p);
        byte[] body = (answer == null ? "Not Found" : json(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Object answer(String endpoint, Map<String, String> p) {
        String user = p.getOrDefault("user_id", p.getOrDefault("name", p.getOrDefault("id", "")));
        String[] client = client(user);
        switch (endpoint) {
            case "login.php":
                return client != null && client[1].equals(p.get("password")) ? map("status", "success")
                        : map("status", "failed", "message", "Invalid login name or password");
            case "client_details.php":
                if (client == null) return failed();
                LocalDate today = LocalDate.now();
                return map("status", "success", "data", map("company_name", client[2], "gst_number", client[3],
                        "product_type", client[4], "tally_serial", client[5],
                        "tss_expiry", today.plusDays(Long.parseLong(client[6])).format(EXPIRY),
                        "amc_expiry", today.plusDays(Long.parseLong(client[7])).format(EXPIRY),
                        "cloud_expiry", today.plusDays(Long.parseLong(client[8])).format(EXPIRY)));
            case "get_contacts.php": {
                List<Object> out = new ArrayList<>();
                for (String[] c : list("contact")) if (c[0].equals(user)) out.add(map("name", c[1], "number", c[2]));
                return out;
            }
            case "query_types.php": {
                List<Object> out = new ArrayList<>();
                if (client != null) for (String[] q : list("query")) out.add(map("name", q[0], "disabled", Boolean.parseBoolean(q[1])));
                return out;
            }
            case "save_ticket.php": {
                client = client(p.getOrDefault("serial", ""));
                if (client == null || p.getOrDefault("name", "").isEmpty() || p.getOrDefault("query_type", "").isEmpty()) return failed();
                tickets.computeIfAbsent(client[0], k -> new ArrayList<>()).add(map("ticket_no", String.valueOf(nextTicket++),
                        "status", "Open", "date", LocalDate.now().toString(), "person", p.get("name"),
                        "query", p.get("query_type"), "description", p.getOrDefault("description", ""), "assigned_to", "Support Desk"));
                return map("status", "success");
            }
            case "tickets.php":
                return tickets.getOrDefault(user, new ArrayList<>());
            case "Rewords.php": {
                client = client(p.getOrDefault("serial", ""));
                for (String key : List.of("company", "contact_name", "contact_number", "reference_by", "reference_number", "upi")) {
                    if (p.getOrDefault(key, "").isBlank()) client = null;
                }
                if (client == null) return failed();
                referrals.add(new HashMap<>(p));
                return map("status", "success");
            }
            case "redeem_rewards.php":
                return rewards(p, user);
            case "wallet_api.php":
                return wallet(user);
            case "get_products.php": {
                List<Object> out = new ArrayList<>();
                for (String[] item : list("product")) out.add(map("name", item[0], "description", item[1], "price", item[2]));
                return out;
            }
            case "add_to_cart.php":
                if (client == null) return failed();
                carts.computeIfAbsent(user, k -> new ArrayList<>())
                        .add(map("id", String.valueOf(nextId++), "name", p.get("name"), "price", p.get("price")));
                return map("status", "success");
            case "get_cart.php":
                return carts.getOrDefault(user, new ArrayList<>());
            case "delete_cart.php":
                boolean removed = carts.getOrDefault(p.get("user_id"), new ArrayList<>()).removeIf(i -> i.get("id").equals(p.get("id")));
                return removed ? map("status", "success") : failed();
            case "clear_cart.php":
                if (client == null) return failed();
                carts.remove(user);
                return map("status", "success");
            case "place_order.php":
                if (client == null || p.getOrDefault("item_name", "").isEmpty()) return failed();
                orders.add(new String[]{user, "0"});
                return map("status", "success");
            case "order_status.php":
                for (int i = orders.size() - 1; i >= 0; i--) {
                    if (orders.get(i)[0].equals(user)) return map("status", "success", "stage", Integer.parseInt(orders.get(i)[1]));
                }
                return failed();
            default:
                return null;
        }
    }

    Object rewards(Map<String, String> p, String user) {
        String action = p.getOrDefault("action", "");
        if (action.equals("fetch_transactions")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : transactions) if (t.get("user_id").equals(user)) out.add(t);
            return client(user) == null ? failed() : map("status", "success", "data", out);
        }
        if (action.equals("fetch_voucher_details")) {
            Map<String, Object> voucher = vouchers.get(p.getOrDefault("claim_id", ""));
            return voucher == null ? failed() : voucher;
        }
        if (!action.equals("redeem")) return failed();
        List<Map<String, Object>> selected = new ArrayList<>();
        Matcher id = Pattern.compile("\"?([^\",\\[\\]]+)\"?").matcher(p.getOrDefault("selected_ids", ""));
        while (id.find()) {
            Map<String, Object> found = null;
            for (Map<String, Object> t : transactions) {
                if (t.get("id").equals(id.group(1).trim()) && redeemable(t, user)) found = t;
            }
            if (found == null) return map("status", "failed", "message", "Unknown or already redeemed transaction: " + id.group(1));
            selected.add(found);
        }
        if (selected.isEmpty()) return map("status", "failed", "message", "No transactions selected");
        double total = 0, pool = 0;
        List<String> linked = new ArrayList<>();
        for (Map<String, Object> t : transactions) if (redeemable(t, user)) pool += pending(t);
        for (Map<String, Object> t : selected) {
            total += pending(t);
            linked.add((String) t.get("ReferID"));
            t.put("redeem", amount(num(t.get("referral")) + num(t.get("business"))));
        }
        String claimedBy = p.getOrDefault("refername", "").isEmpty() ? user : p.get("refername");
        String claimId = String.format("CLM%03d", nextId);
        transactions.add(map("id", String.valueOf(nextId++), "user_id", user, "date", LocalDate.now().toString(),
                "ReferID", claimId, "referral", "0", "business", "0", "redeem", amount(total), "Opening", amount(pool),
                "history_status", "Claimed"));
        vouchers.put(claimId, voucher(claimedBy, linked));
        return map("status", "success", "message", "Claim " + claimId + " raised for Rs " + amount(total));
    }

    Object wallet(String user) {
        if (!openings.containsKey(user)) return failed();
        double opening = openings.get(user), closing = opening;
        List<Object> entries = new ArrayList<>();
        for (String[] w : list("wallet")) {
            if (!w[0].equals(user)) continue;
            double referral = Double.parseDouble(w[3]), business = Double.parseDouble(w[4]), redeem = Double.parseDouble(w[5]);
            closing += referral + business - redeem;
            entries.add(map("date", w[1], "refID", w[2], "referral", referral, "business", business, "redeem", redeem));
        }
        return map("status", "success", "opening_balance", opening, "data", entries, "closing_balance", closing);
    }

    static Map<String, Object> voucher(String claimedBy, List<String> linked) {
        return map("status", "success", "claimed_by", claimedBy, "linked_references", linked);
    }

    String[] client(String name) {
        for (String[] c : list("client")) if (c[0].equals(name)) return c;
        return null;
    }

    List<String[]> list(String kind) {
        return data.getOrDefault(kind, List.of());
    }

    /** A plain row of this user's with something left to redeem. */
    static boolean redeemable(Map<String, Object> t, String user) {
        return t.get("user_id").equals(user) && t.get("history_status").equals("") && pending(t) > 0;
    }

    static double pending(Map<String, Object> t) {
        return num(t.get("referral")) + num(t.get("business")) - num(t.get("redeem"));
    }

    static double num(Object value) {
        return Double.parseDouble(value.toString());
    }

    static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static Map<String, Object> failed() {
        return map("status", "failed");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static String json(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List<?> l) {
            List<String> parts = new ArrayList<>();
            for (Object item : l) parts.add(json(item));
            return "[" + String.join(",", parts) + "]";
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        return "\"" + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
