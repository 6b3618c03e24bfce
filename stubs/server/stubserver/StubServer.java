// Stand-in for the app's server: a small working replacement of both bases, url (/api) and
// url1 (/shop/), on 127.0.0.1:18089, state in memory seeded from stubs/seed.txt (see Store).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's server, stood in: every call answers {"key":[{...}]} with the status/msg texts the
 * app compares. Start it in-process with {@link #start()}, or alone with {@link #main}. The seed
 * file is the system property stubserver.seed, else stubs/seed.txt under the working directory.
 */
public class StubServer {
    public static final int PORT = 18089;
    private static StubServer instance;
    private HttpServer http;
    private Store db;
    private final Map<String, String> queries = new HashMap<>();

    /** Starts the server once (later calls return the running one). */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        StubServer s = new StubServer();
        s.db = Store.load(seedPath());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return instance = s;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub server] listening on http://127.0.0.1:" + PORT + "/api and /shop/ (Ctrl+C stops)");
        Thread.currentThread().join();
    }

    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            instance = null;
        }
    }

    /** Drops everything the calls changed: the state is the seed again. */
    public synchronized void reset() { db = Store.load(seedPath()); }

    static Path seedPath() { return Paths.get(System.getProperty("stubserver.seed", "stubs/seed.txt")); }

    // ---- what a test reads back ------------------------------------------------------------

    /** The whole state, for anything the accessors below do not cover. */
    public synchronized Store store() { return db; }
    /** The last OTP or new password "sent" by SMS to this user's mobile, or null. */
    public synchronized String lastSms(String mobileOrEmail) {
        Store.User u = db.find(mobileOrEmail);
        return db.sms.get(u != null ? u.mobile : mobileOrEmail);
    }
    public synchronized Store.User user(String mobileOrEmail) { return db.find(mobileOrEmail); }
    /** The raw query string of the last request to this path (e.g. "/api/login"), or null. */
    public synchronized String lastQuery(String path) { return queries.get(path); }
    public synchronized List<Store.Txn> transactions(String mobileOrEmail) {
        List<Store.Txn> l = new ArrayList<>();
        for (Store.Txn t : db.txns) if (t.userId == uid(mobileOrEmail)) l.add(t);
        return l;
    }
    /** Product id → quantity. */
    public synchronized Map<String, Integer> cart(String mobileOrEmail) {
        Map<String, Integer> c = db.carts.get(uid(mobileOrEmail));
        return c == null ? new LinkedHashMap<String, Integer>() : c;
    }
    public synchronized List<String> wishlist(String mobileOrEmail) {
        java.util.Set<String> w = db.wishlists.get(uid(mobileOrEmail));
        return w == null ? new ArrayList<String>() : new ArrayList<>(w);
    }
    public synchronized Map<String, String> shipping(String mobileOrEmail) { return db.shipping.get(uid(mobileOrEmail)); }
    public synchronized List<Store.Order> orders(String mobileOrEmail) {
        List<Store.Order> l = new ArrayList<>();
        for (Store.Order o : db.orders) if (o.userId == uid(mobileOrEmail)) l.add(o);
        return l;
    }
    /** Recharges and bill payments done, oldest first. */
    public synchronized List<Map<String, String>> services() { return db.services; }

    private int uid(String mobileOrEmail) {
        Store.User u = db.find(mobileOrEmail);
        return u == null ? -1 : u.id;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> p = new HashMap<>();
            params(ex.getRequestURI().getRawQuery(), p);
            params(read(ex.getRequestBody()), p);
            synchronized (this) {
                queries.put(path, ex.getRequestURI().getRawQuery());
                if (path.startsWith("/api/")) body = api(path.substring(5), p);
                else if (path.startsWith("/shop/")) body = shop(path.substring(6), p);
                else body = null;
            }
            if (body == null) { code = 404; body = "{\"error\":\"not found\"}"; }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = "{\"error\":" + q(String.valueOf(e)) + "}";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** URL-encoded pairs (query string or form body); a name without '=' gets "". */
    private static void params(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    // ---- JSON ------------------------------------------------------------------------------

    static String q(String s) {
        if (s == null) return "\"\"";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** {"key":[{...},...]} with every value a string. */
    static String out(String key, List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("{").append(q(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i > 0 ? ",{" : "{");
            int j = 0;
            for (Map.Entry<String, String> e : rows.get(i).entrySet())
                b.append(j++ > 0 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
            b.append('}');
        }
        return b.append("]}").toString();
    }

    static Map<String, String> row(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    static String one(String key, Object... kv) { return out(key, Collections.singletonList(row(kv))); }

    static String g(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    /** A whole amount in rupees, or -1 when it is no number. */
    static long amt(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static List<Map<String, String>> page(List<Map<String, String>> l, Map<String, String> p) {
        int off = Math.max(0, num(g(p, "offset"), 0)), lim = Math.max(0, num(g(p, "limit"), l.size()));
        return new ArrayList<>(l.subList(Math.min(off, l.size()), Math.min(l.size(), off + lim)));
    }

    // ---- url: /api/... ---------------------------------------------------------------------

    private String api(String call, Map<String, String> p) {
        Store.User u = db.byId(g(p, "id"));
        switch (call) {
            case "login": {
                Store.User l = db.find(g(p, "mobile").isEmpty() ? g(p, "email") : g(p, "mobile"));
                String m;
                if (l == null) m = "Invalid User";
                else if (!l.password.equals(g(p, "password"))) m = "Invalid Password";
                else if (!l.active) { db.sendOtp(l); m = "Account Not activated, OTP Sended"; }
                else m = "Login Successfully";
                boolean ok = m.equals("Login Successfully");
                return one("logininfo", "status", ok ? "1" : "0", "message", m, "userid", ok ? l.id : "",
                        "acc_type", ok ? l.accType : "", "paymentstatus", ok ? (l.paid ? "1" : "0") : "",
                        "name", ok ? l.name : "", "email", ok ? l.email : "");
            }
            case "otp": {
                Store.User o = db.find(g(p, "mobile_number"));
                String m;
                if (o == null) m = "This User Not Exist";
                else if (o.active) m = "Already activated";
                else if (o.otp == null || !o.otp.equals(g(p, "otp"))) m = "Invalid code";
                else {
                    o.active = true;
                    m = !o.isMlm() ? "User OTP Verified Successfully"
                            : o.ref != 0 ? "User OTP Verified Successfully For MLM with Refernce Number"
                            : "User OTP Verified Successfully For MLM";
                    return one("action", "status", "1", "msg", m, "user-id", o.id);
                }
                return one("action", "status", "0", "msg", m, "user-id", "");
            }
            case "register": {
                boolean mlm = "1".equals(g(p, "mlm"));
                Store.User e = db.find(g(p, "mobile_number"));
                if (e == null) e = db.find(g(p, "email"));
                String ref = g(p, "refernce"), m;
                Store.User r = db.byMobile(ref);
                if (e != null) m = !e.active ? "Mobile Number or Email Id Already Used and Pending"
                        : mlm ? "user already Exist." : "Mobile Number or Email Id Already Used and Activated";
                else if (!ref.isEmpty() && r == null) m = "Reference Mobile Number not exist in CASHTIME";
                else {
                    Store.User n = db.newUser();
                    n.mobile = g(p, "mobile_number"); n.email = g(p, "email"); n.password = g(p, "password");
                    n.name = g(p, "fname"); n.lastName = g(p, "lname"); n.gender = g(p, "gender"); n.address = "";
                    n.accType = mlm ? Store.MLM : Store.WALLET; n.paid = !mlm; n.ref = r == null ? 0 : r.id;
                    db.sendOtp(n);
                    return one("action", "status", "1", "msg", mlm ? "User Registered, OTP Sended" : "Otp Sent. Registration Successfully");
                }
                return one("action", "status", "0", "msg", m);
            }
            case "resendotp": {
                Store.User o = db.find(g(p, "mobile_number"));
                String m = o == null ? "This User Not Exist" : o.active ? "Already activated" : "Please Check Your Mobile For OTP";
                if (o != null && !o.active) db.sendOtp(o);
                return one("action", "status", m.startsWith("Please") ? "1" : "0", "msg", m);
            }
            case "userinfo": {
                if (u == null) return one("userinfo", "status", "0", "msg", "User Not Found");
                Store.User r = db.byId(String.valueOf(u.ref));
                Map<String, Integer> cart = db.carts.get(u.id);
                return one("userinfo", "status", "1", "id", u.id, "name", u.name, "last_name", u.lastName,
                        "email", u.email, "gender", u.gender, "mobile_number", u.mobile, "acc_type", u.accType,
                        "ref_num", r == null ? "" : r.mobile, "side_code", "", "qr_code", u.mobile + "|" + u.name,
                        "totalamount", u.wallet, "totalmlmamount", u.mlm, "address", u.address, "image", "",
                        "paymentstatus", u.paid ? "1" : "0", "cartitem", cart == null || cart.isEmpty() ? "0" : "1");
            }
            case "forgotpassword": {
                Store.User f = db.find(g(p, "mobile"));
                if (f == null) return one("action", "status", "0", "msg", "This User Not Exist");
                f.password = db.newPassword();
                db.sms(f, "Your new password is", f.password);
                return one("action", "status", "1", "msg", "New Password Sent To Your Mobile");
            }
            case "changepassword": {
                String m = u == null ? "This User Not Exist" : !u.password.equals(g(p, "old_password")) ? "Old Password Incorrect"
                        : g(p, "new_password").isEmpty() ? "Please Enter New Password" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                u.password = g(p, "new_password");
                return one("action", "status", "1", "msg", "Password Changed Successfully");
            }
            case "updateprofile": {
                Store.User e = db.find(g(p, "email"));
                String m = u == null ? "This User Not Exist" : e != null && e != u ? "Email Id Already Used" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                u.name = g(p, "name"); u.lastName = g(p, "last_name"); u.email = g(p, "email");
                u.gender = g(p, "gender"); u.address = g(p, "address");
                return one("action", "status", "1", "msg", "Profile Updated Successfully");
            }
            case "wallettomlmtransf": {
                String ref = g(p, "ref_num"), type = g(p, "typechck"), m = null;
                Store.User r = db.byMobile(ref);
                if (u == null) m = "This User Not Exist";
                else if (!ref.isEmpty() && (r == null || r == u)) m = "Reference Mobile Number not exist in CASHTIME";
                else if (u.isMlm()) m = "Already MLM account";
                else if (!type.equals("wallet") && !type.equals("payumoney")) m = "Payment Method Not Completed";
                else if (type.equals("wallet") && u.wallet < Store.JOINING_FEE) m = "Insufficient Wallet Balance";
                if (m != null) return one("action", "status", "0", "msg", m);
                if (type.equals("wallet")) db.move(u, "wallet", -Store.JOINING_FEE, "Mlm_Joining_Fee", "0", "Share & Earn joining fee");
                u.accType = Store.MLM; u.ref = r == null ? 0 : r.id;
                db.markPaid(u);
                return one("action", "status", "1", "msg", "Wallet account successfully transfer into MLM account.");
            }
            case "sharemlmlink": {
                if (u == null || !u.isMlm()) return one("sharelink", "status", "0", "msg", "Share & Earn account needed");
                return one("sharelink", "status", "1", "msg", "Join me on Share & Earn: sign up with my reference number "
                        + u.mobile + " at http://127.0.0.1:" + PORT + "/join?ref=" + u.mobile);
            }
            case "useradd_with_ref": {
                String m = u == null ? "This User Not Exist" : db.find(g(p, "email")) != null ? "user already Exist."
                        : db.find(g(p, "mobile_number")) != null ? "This Mobile Number allready Registered" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                Store.User n = db.newUser();
                n.mobile = g(p, "mobile_number"); n.email = g(p, "email"); n.password = g(p, "password");
                n.name = g(p, "fst_name"); n.lastName = g(p, "lst_name"); n.gender = g(p, "gender"); n.address = "";
                n.accType = Store.MLM; n.ref = u.id;
                db.sendOtp(n);
                return one("action", "status", "1", "msg", "User Registered, OTP Sended");
            }
            case "userref_add_otp": {
                Store.User r = db.byMobile(g(p, "refmob_num")), n = db.byMobile(g(p, "mobile"));
                boolean otpOk = r != null && n != null && n.ref == r.id && n.otp != null && n.otp.equals(g(p, "otpchk"));
                if (g(p, "typechk").equals("payumoney")) {
                    if (!otpOk || n.paid) return one("mlmtomlminfo", "status", "0", "msg", otpOk ? "Already activated" : "Invalid code", "id", "");
                    if (n.active) return one("mlmtomlminfo", "status", "0", "msg", "Payment failed. Please retry for payment", "id", n.id);
                    n.active = true;
                    return one("mlmtomlminfo", "status", "1", "msg", "User OTP Verified Successfully", "id", n.id);
                }
                String m = !otpOk ? "Invalid code" : n.paid ? "Already activated" : !g(p, "typechk").equals("wallet")
                        ? "Payment Method Not Completed" : r.wallet < Store.JOINING_FEE ? "Insufficient Wallet Balance" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                db.move(r, "wallet", -Store.JOINING_FEE, "Mlm_Joining_Fee", n.mobile, "Joining fee for " + n.mobile);
                n.active = true;
                db.markPaid(n);
                return one("action", "status", "1", "msg", "Account Created");
            }
            case "chaininfo": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Store.User c : db.users)
                    if (u != null && c.ref == u.id)
                        l.add(row("id", c.id, "parent_id", u.id, "name", c.name, "last_name", c.lastName, "gender", c.gender,
                                "email", c.email, "mobile_number", c.mobile, "image", "", "acc_type", c.accType,
                                "status", c.paid ? "1" : "0", "type", "direct"));
                return out("action", page(l, p));
            }
            case "getnearbycategory":
                return out("categories", db.table("nearcat"));
            case "getnearbylocation":
                return nearby(p);
            case "opertaorslist":
                return out("action", db.table("operator"));
            case "fetchbill": {
                for (Map<String, String> b : db.table("bill"))
                    if (b.get("board").equals(g(p, "board")) && b.get("consumerid").equals(g(p, "consumerid"))
                            && (g(p, "type").isEmpty() || b.get("type").equals(g(p, "type"))))
                        return one("bill", "status", "paid".equals(b.get("state")) ? "2" : "1", "consumer_name", b.get("consumer_name"),
                                "amount", "paid".equals(b.get("state")) ? "0" : b.get("amount"), "due_date", b.get("due_date"),
                                "msg", "paid".equals(b.get("state")) ? "Bill already paid" : "");
                return one("bill", "status", "0", "consumer_name", "", "amount", "", "due_date", "", "msg", "No bill found");
            }
            case "recharge":
                return service(u, "recharge", g(p, "mobile_number"), g(p, "operator"), p, "Recharge",
                        "Your Recharge rquest has been accepted. Please wait some time for recharge.", "Your Recharge Could Not be completed.");
            case "electricitybill":
                return service(db.byId(g(p, "userid")), "electricity", g(p, "consumerid"), g(p, "board"), p, "Electricity_Bill",
                        "Your Bill has been successfully Submit.", "Your Bill Could Not be Submit. Please Try again.");
            case "gasbill":
                return service(db.byId(g(p, "userid")), "gas", g(p, "consumerid"), g(p, "board"), p, "Gas_Bill",
                        "Bill Recharge Successfully Submited", "Your Bill Could Not be Submit. Please Try again.");
            case "waterbill":
                return service(db.byId(g(p, "userid")), "water", g(p, "consumerid"), g(p, "board"), p, "Water_Bill",
                        "Bill Recharge Successfully Submited.", "Your Bill Could Not be Submit. Please Try again.");
            case "transfermoney": {
                Store.User r = db.byMobile(g(p, "mobile_number"));
                long a = amt(g(p, "amount"));
                String m = u == null ? "This User Not Exist" : u.mobile.equals(g(p, "mobile_number")) ? "Can't Send to Yourself"
                        : r == null ? "Mobile Number Not Registered" : a <= 0 || u.wallet < a ? "Payment Method Not Completed" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                db.move(u, "wallet", -a, "Send_Money", r.mobile, g(p, "description"));
                db.move(r, "wallet", a, "Receive_Money", u.mobile, g(p, "description"));
                return one("action", "status", "1", "msg", "Amount Transfered Successfully");
            }
            case "addmoney": {
                long a = amt(g(p, "amount"));
                String m = u == null ? "This User Not Exist" : !g(p, "status").equals("1") || a <= 0 ? "Payment Method Not Completed" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                db.move(u, "wallet", a, "Add_Money", "0", "Money added to wallet");
                return one("action", "status", "1", "msg", "Amount Successfully Added to User Account");
            }
            case "payment": {
                String m = u == null ? "This User Not Exist" : !u.isMlm() ? "Not a Share & Earn account" : u.paid ? "Payment Already Completed"
                        : !g(p, "status").equals("1") ? "Payment Method Not Completed" : null;
                if (m != null) return one("action", "status", "0", "msg", m);
                db.markPaid(u);
                return one("action", "status", "1", "msg", u.ref != 0 ? "Payment Completed Refernce MLM" : "Payment Completed New MLM");
            }
            case "srchwltpsbk":
                return passbook(u, "wallet", "transection_", p);
            case "srchmlmpsbk":
                return passbook(u, "mlm", "transaction_", p);
            default:
                return null;
        }
    }

    /** A recharge or bill: wallet debits (only when covered), payumoney is gateway-paid; promo = cashback. */
    private String service(Store.User u, String kind, String number, String operator, Map<String, String> p,
                           String type, String ok, String fail) {
        long a = amt(g(p, "amount"));
        String by = g(p, "recahrgetype");
        boolean wallet = by.equals("wallet");
        if (u == null || a <= 0 || number.isEmpty() || (!wallet && !by.equals("payumoney")) || (wallet && u.wallet < a))
            return one("action", "status", "0", "msg", fail, "trans_id", "", "date", "");
        Map<String, String> op = db.row("operator", "code", operator);
        String desc = (op == null ? operator : op.get("operator")) + " " + number;
        String no = wallet ? db.move(u, "wallet", -a, type, "0", desc).no() : db.record(u.id, "gateway", a, type, "0", desc, Store.now()).no();
        if (!kind.equals("recharge"))
            for (Map<String, String> b : db.table("bill"))
                if (b.get("board").equals(operator) && b.get("consumerid").equals(number)) b.put("state", "paid");
        String date = Store.now();
        db.services.add(row("kind", kind, "user_id", u.id, "number", number, "operator", operator, "type", g(p, "type"),
                "amount", a, "paid_by", by, "trans_id", no, "date", date));
        db.cashback(u, kind.equals("recharge") ? g(p, "promocode") : g(p, "billpromocode"), a);
        return one("action", "status", "1", "msg", ok, "trans_id", no, "date", date);
    }

    private String passbook(Store.User u, String book, String pre, Map<String, String> p) {
        SimpleDateFormat in = new SimpleDateFormat("d/M/yyyy"), ymd = new SimpleDateFormat("yyyy-MM-dd");
        in.setLenient(false);
        String from = day(in, ymd, g(p, "from_date")), to = day(in, ymd, g(p, "to_date"));
        List<Map<String, String>> l = new ArrayList<>();
        for (int i = db.txns.size() - 1; i >= 0; i--) {
            Store.Txn t = db.txns.get(i);
            String d = t.created.substring(0, 10);
            if (u == null || t.userId != u.id || !t.book.equals(book) || (from != null && d.compareTo(from) < 0) || (to != null && d.compareTo(to) > 0))
                continue;
            l.add(row("status", "1", "id", t.id, "user_id", t.userId, pre + "amount", t.amount, "type", t.type, pre + "no", t.no(),
                    "from_to", t.fromTo, "description", t.description, "created", t.created, "modified", t.created));
        }
        return out("transaction", page(l, p));
    }

    /** A d/M/yyyy date as yyyy-MM-dd, or null when empty or not a date. */
    private static String day(SimpleDateFormat in, SimpleDateFormat out, String s) {
        try {
            return s.isEmpty() ? null : out.format(in.parse(s));
        } catch (ParseException e) {
            return null;
        }
    }

    private String nearby(Map<String, String> p) {
        double lat, lng, km;
        try {
            lat = Double.parseDouble(g(p, "latitude"));
            lng = Double.parseDouble(g(p, "longitude"));
        } catch (RuntimeException e) {
            return out("business", new ArrayList<Map<String, String>>());
        }
        try {
            km = Double.parseDouble(g(p, "distance"));
        } catch (RuntimeException e) {
            km = 10;
        }
        String cat = g(p, "category");
        List<double[]> found = new ArrayList<>();
        List<Map<String, String>> shops = db.table("shop");
        for (int i = 0; i < shops.size(); i++) {
            Map<String, String> s = shops.get(i);
            double d = haversine(lat, lng, Double.parseDouble(s.get("latitude")), Double.parseDouble(s.get("longitude")));
            if (d <= km && (cat.isEmpty() || cat.equals("null") || cat.equals(s.get("category")))) found.add(new double[]{d, i});
        }
        found.sort((a, b) -> Double.compare(a[0], b[0]));
        List<Map<String, String>> l = new ArrayList<>();
        for (double[] f : found) {
            Map<String, String> r = row("status", "1");
            r.putAll(shops.get((int) f[1]));
            r.put("distance", String.format(Locale.US, "%.1f", f[0]));
            l.add(r);
        }
        return out("business", l);
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- url1: /shop/... -------------------------------------------------------------------

    private String shop(String call, Map<String, String> p) {
        Store.User u = db.byId(g(p, "user_id"));
        switch (call) {
            case "maincategory":
                return out("maincategory", db.table("maincategory"));
            case "subcategory":
                return out("subcategory", filter("subcategory", p, "category_id"));
            case "lastcategory":
                return out("lastcategory", filter("lastcategory", p, "category_id", "subcategory_id"));
            case "offershow":
                return out("offershow", db.table("offer"));
            case "popularproducts": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> r : db.table("product")) if ("1".equals(r.get("popular"))) l.add(r);
                l = page(l, p);
                return out("list", l.isEmpty() ? Collections.singletonList(row("status", "0")) : l);
            }
            case "searchproducts":
                return out("list", page(search(p), p));
            case "addtocart": {
                int n = num(g(p, "quan"), 0);
                if (u == null) return one("cart", "status", "0", "msg", "user not exist");
                if (n <= 0 || db.row("product", "Sproduct_id", g(p, "p_id")) == null) return one("cart", "status", "0", "msg", "error occur");
                Map<String, Integer> c = db.carts.get(u.id);
                if (c == null) db.carts.put(u.id, c = new LinkedHashMap<>());
                Integer had = c.get(g(p, "p_id"));
                c.put(g(p, "p_id"), (had == null ? 0 : had) + n);
                return one("cart", "status", "1", "msg", "cart add");
            }
            case "cartshow": {
                List<Map<String, String>> l = new ArrayList<>();
                Map<String, Integer> c = u == null ? null : db.carts.get(u.id);
                if (c != null)
                    for (Map.Entry<String, Integer> e : c.entrySet()) {
                        Map<String, String> pr = db.row("product", "Sproduct_id", e.getKey());
                        l.add(row("status", "1", "seller_id", pr.get("seller_id"), "seller_name", pr.get("shop_name"), "product_id", e.getKey(),
                                "name", pr.get("Sproduct_name"), "price", pr.get("rem_price"), "quan", e.getValue(), "product_image", pr.get("Sproduct_image")));
                    }
                return out("cart", l.isEmpty() ? Collections.singletonList(row("status", "cart empty")) : l);
            }
            case "addtowishlist": {
                if (u == null || db.row("product", "Sproduct_id", g(p, "p_id")) == null) return one("wishlist", "status", "0", "msg", "error occur");
                java.util.Set<String> w = db.wishlists.get(u.id);
                if (w == null) db.wishlists.put(u.id, w = new LinkedHashSet<>());
                return w.add(g(p, "p_id")) ? one("wishlist", "status", "1", "msg", "wishlist add")
                        : one("wishlist", "status", "0", "msg", "Product is already exist");
            }
            case "wishlistshow": {
                List<Map<String, String>> l = new ArrayList<>();
                if (u != null && db.wishlists.get(u.id) != null)
                    for (String id : db.wishlists.get(u.id)) l.add(db.row("product", "Sproduct_id", id));
                return out("wishlist", l);
            }
            case "shippingdetail": {
                Map<String, String> s = u == null ? null : db.shipping.get(u.id);
                if (s == null) return one("shipping-detail", "status", "0", "address", "", "city", "", "state", "", "country", "",
                        "pincode", "", "name", "", "mobile_number", "");
                Map<String, String> r = row("status", "1");
                r.putAll(s);
                return out("shipping-detail", Collections.singletonList(r));
            }
            case "changeshipping": {
                if (u == null) return one("update-shipping", "status", "0", "msg", "user not exist");
                boolean had = db.shipping.containsKey(u.id);
                db.shipping.put(u.id, row("name", u.name + " " + u.lastName, "mobile_number", u.mobile, "address", g(p, "address"),
                        "city", g(p, "city"), "state", g(p, "state"), "country", g(p, "country"), "pincode", g(p, "pincode")));
                return one("update-shipping", "status", "1", "msg", had ? "shipping address updated" : "shipping address inserted");
            }
            case "checkout":
                return checkout(u, p);
            case "orderlist": {
                List<Map<String, String>> l = new ArrayList<>();
                for (int i = db.orders.size() - 1; i >= 0; i--) {
                    Store.Order o = db.orders.get(i);
                    if (u == null || o.userId != u.id) continue;
                    long total = 0;
                    for (Store.Item it : o.items) total += it.price * it.quan;
                    l.add(row("status", "1", "order_id", o.id, "order_no", o.no, "order_date", o.date, "offer_amount", o.offer,
                            "payment_type", o.paymentType, "total", total));
                }
                return out("orders", l);
            }
            case "orderdetail": {
                List<Map<String, String>> l = new ArrayList<>();
                Store.Order o = db.order(num(g(p, "order_id"), -1));
                if (u != null && o != null && o.userId == u.id)
                    for (Store.Item it : o.items)
                        l.add(row("single_id", it.id, "name", it.name, "price", it.price, "quan", it.quan, "status", it.status,
                                "product_image", it.image, "product_id", it.productId));
                return out("orderdetail", l);
            }
            case "cancelorder":
                return change(u, p, "pending", "cancelled", "order cancelled", "order not cancelled");
            case "order_return":
                return change(u, p, "delivered", "returned", "order Returned", "order not returned");
            default:
                return null;
        }
    }

    private List<Map<String, String>> filter(String kind, Map<String, String> p, String... keys) {
        List<Map<String, String>> l = new ArrayList<>();
        rows:
        for (Map<String, String> r : db.table(kind)) {
            for (String k : keys) if (!g(p, k).isEmpty() && !g(p, k).equals(r.get(k))) continue rows;
            l.add(r);
        }
        return l;
    }

    private List<Map<String, String>> search(Map<String, String> p) {
        String text = g(p, "search").toLowerCase(Locale.ROOT), price = g(p, "price");
        long min = Long.MIN_VALUE, max = Long.MAX_VALUE;
        int dash = price.indexOf('-');
        if (dash > 0 && amt(price.substring(0, dash)) >= 0 && amt(price.substring(dash + 1)) >= 0) {
            min = amt(price.substring(0, dash));
            max = amt(price.substring(dash + 1));
        }
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : db.table("product")) {
            long pr = Long.parseLong(r.get("rem_price"));
            if ((g(p, "category_id").isEmpty() || g(p, "category_id").equals(r.get("category")))
                    && (g(p, "subcategory_id").isEmpty() || g(p, "subcategory_id").equals(r.get("subcategory")))
                    && (g(p, "lastcat_id").isEmpty() || g(p, "lastcat_id").equals(r.get("lastcategory")))
                    && pr >= min && pr <= max
                    && (text.isEmpty() || (r.get("Sproduct_name") + " " + r.get("Sproduct_description")).toLowerCase(Locale.ROOT).contains(text)))
                l.add(r);
        }
        return l;
    }

    /** Turns the cart into an order: wallet debits the total (when covered), cash_delivery and payumoney do not. */
    private String checkout(Store.User u, Map<String, String> p) {
        Map<String, Integer> c = u == null ? null : db.carts.get(u.id);
        String type = g(p, "payment_type"), promo = g(p, "promocode");
        long total = 0;
        if (c != null)
            for (Map.Entry<String, Integer> e : c.entrySet())
                total += Long.parseLong(db.row("product", "Sproduct_id", e.getKey()).get("rem_price")) * e.getValue();
        String m = u == null ? "user not exist" : c == null || c.isEmpty() ? "cart empty"
                : u.usedCodes.contains(promo) ? "This Promo Code Allready Use"
                : !type.equals("wallet") && !type.equals("cash_delivery") && !type.equals("payumoney") ? "Payment Method Not Completed"
                : type.equals("wallet") && u.wallet < total ? "Not Enough Balance In Wallet" : null;
        if (m != null) return one("action", "status", "0", "msg", m);
        Store.Order o = db.newOrder(u.id);
        o.paymentType = type;
        o.ship = row("name", g(p, "name"), "mobile", g(p, "mobile"), "address", g(p, "address"), "city", g(p, "city"),
                "state", g(p, "state"), "country", g(p, "country"), "pincode", g(p, "pincode"));
        for (Map.Entry<String, Integer> e : c.entrySet()) o.items.add(db.item(e.getKey(), e.getValue(), "pending"));
        if (type.equals("wallet")) db.move(u, "wallet", -total, "Shopping", "0", "Order " + o.no);
        o.offer = db.cashback(u, promo, total);
        c.clear();
        return one("action", "status", "1", "msg", "your order successfully placed", "order_id", o.id, "order_no", o.no);
    }

    /** cancelorder / order_return: an item of the user's orders in state from goes to state to. */
    private String change(Store.User u, Map<String, String> p, String from, String to, String ok, String fail) {
        if (u == null) return one("cancel", "status", "user not exist");
        for (Store.Order o : db.orders)
            for (Store.Item it : o.items)
                if (o.userId == u.id && String.valueOf(it.id).equals(g(p, "id")) && it.status.equals(from)) {
                    it.status = to;
                    it.reason = g(p, "reason");
                    return one("cancel", "status", ok);
                }
        return one("cancel", "status", fail);
    }
}
