// Stand-in for the app's server: the in-memory state of StubServer, seeded from stubs/seed.txt.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** What the stand-in server holds: reference tables, accounts, passbook, carts, orders, SMS. */
public class Store {
    public static final String WALLET = "Wallet_account", MLM = "MLM_account";
    public static final long JOINING_FEE = 200, REFERRAL_INCOME = 100;

    public static class User {
        public int id, ref; // ref: the referrer's id, 0 = none
        public String mobile, email, password, name, lastName, gender, address, accType, otp;
        public long wallet, mlm;
        public boolean active, paid;
        public final Set<String> usedCodes = new LinkedHashSet<>();
        public boolean isMlm() { return MLM.equals(accType); }
    }

    /** One money move; amount is positive, type tells what it was (Add_Money, Recharge, ...). */
    public static class Txn {
        public int id, userId;
        public String book, type, fromTo, description, created; // book: wallet or mlm
        public long amount;
        public String no() { return "TXN" + (100000 + id); }
    }

    public static class Item {
        public int id;
        public String productId, name, image, status, reason;
        public long price;
        public int quan;
    }

    public static class Order {
        public int id, userId;
        public String no, date, paymentType;
        public long offer;
        public Map<String, String> ship = new LinkedHashMap<>();
        public final List<Item> items = new ArrayList<>();
    }

    /** Reference rows by kind (operator, offer, maincategory, ..., bill), keyed by JSON field. */
    public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<Integer, Map<String, Integer>> carts = new HashMap<>();
    public final Map<Integer, Set<String>> wishlists = new HashMap<>();
    public final Map<Integer, Map<String, String>> shipping = new HashMap<>();
    /** Recharges and bill payments done (kind, user_id, number, operator, amount, paid_by, trans_id). */
    public final List<Map<String, String>> services = new ArrayList<>();
    /** Last OTP or new password "sent" by SMS, by mobile number. */
    public final Map<String, String> sms = new HashMap<>();
    private final Random random = new Random();
    private int nextTxn = 1, nextOrder = 1, nextItem = 1, nextUser = 1;

    public static Store load(Path seed) {
        Store s = new Store();
        List<String> lines;
        try {
            lines = Files.readAllLines(seed, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
        }
        Map<String, String[]> cols = new HashMap<>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].startsWith("@")) { cols.put(f[0].substring(1), f); continue; }
            String[] c = cols.get(f[0]);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < c.length; i++) row.put(c[i], i < f.length ? f[i] : "");
            s.table(f[0]).add(row);
        }
        for (Map<String, String> r : s.table("user")) {
            User u = new User();
            u.id = Integer.parseInt(r.get("id"));
            u.mobile = r.get("mobile"); u.email = r.get("email"); u.password = r.get("password");
            u.name = r.get("name"); u.lastName = r.get("last_name"); u.gender = r.get("gender");
            u.address = r.get("address"); u.accType = r.get("acc_type");
            u.wallet = Long.parseLong(r.get("wallet")); u.mlm = Long.parseLong(r.get("mlm"));
            u.active = "1".equals(r.get("active")); u.paid = "1".equals(r.get("paid"));
            u.ref = Integer.parseInt(r.get("ref"));
            s.users.add(u);
            s.nextUser = Math.max(s.nextUser, u.id + 1);
        }
        for (Map<String, String> r : s.table("txn"))
            s.record(Integer.parseInt(r.get("user")), r.get("book"), Long.parseLong(r.get("amount")),
                    r.get("type"), r.get("from_to"), r.get("description"), r.get("created"));
        for (Map<String, String> r : s.table("order")) {
            Order o = new Order();
            o.id = Integer.parseInt(r.get("id")); o.no = r.get("order_no");
            o.userId = Integer.parseInt(r.get("user")); o.date = r.get("date");
            o.paymentType = r.get("payment_type"); o.offer = Long.parseLong(r.get("offer_amount"));
            s.orders.add(o);
            s.nextOrder = Math.max(s.nextOrder, o.id + 1);
        }
        for (Map<String, String> r : s.table("item")) {
            Item it = s.item(r.get("product"), Integer.parseInt(r.get("quan")), r.get("status"));
            it.id = Integer.parseInt(r.get("id"));
            s.nextItem = Math.max(s.nextItem, it.id + 1);
            s.order(Integer.parseInt(r.get("order"))).items.add(it);
        }
        for (Map<String, String> r : s.table("shipping")) {
            Map<String, String> a = new LinkedHashMap<>(r);
            s.shipping.put(Integer.parseInt(a.remove("user")), a);
        }
        return s;
    }

    public List<Map<String, String>> table(String kind) {
        List<Map<String, String>> t = tables.get(kind);
        if (t == null) tables.put(kind, t = new ArrayList<>());
        return t;
    }

    /** The first row of a table whose field equals the value, or null. */
    public Map<String, String> row(String kind, String field, String value) {
        for (Map<String, String> r : table(kind)) if (r.get(field).equals(value)) return r;
        return null;
    }

    public User byId(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    public User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** The user whose mobile number or e-mail (any case) is the given text, or null. */
    public User find(String mobileOrEmail) {
        if (mobileOrEmail == null || mobileOrEmail.trim().isEmpty()) return null;
        String k = mobileOrEmail.trim();
        for (User u : users) if (u.mobile.equals(k) || u.email.equalsIgnoreCase(k)) return u;
        return null;
    }

    public User newUser() {
        User u = new User();
        u.id = nextUser++;
        users.add(u);
        return u;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public Order newOrder(int userId) {
        Order o = new Order();
        o.id = nextOrder++; o.userId = userId; o.no = "ORD" + (1000 + o.id);
        o.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        orders.add(o);
        return o;
    }

    /** A new order item for a product (name, price and image from the product row). */
    public Item item(String productId, int quan, String status) {
        Map<String, String> p = row("product", "Sproduct_id", productId);
        Item it = new Item();
        it.id = nextItem++; it.productId = productId; it.quan = quan; it.status = status;
        it.name = p.get("Sproduct_name"); it.price = Long.parseLong(p.get("rem_price"));
        it.image = p.get("Sproduct_image");
        return it;
    }

    public Txn record(int userId, String book, long amount, String type, String fromTo, String description, String created) {
        Txn t = new Txn();
        t.id = nextTxn++; t.userId = userId; t.book = book; t.amount = amount; t.type = type;
        t.fromTo = fromTo; t.description = description; t.created = created;
        txns.add(t);
        return t;
    }

    /** Moves money in or out (delta &lt; 0) of a user's wallet or mlm balance and records it. */
    public Txn move(User u, String book, long delta, String type, String fromTo, String description) {
        if (book.equals("mlm")) u.mlm += delta; else u.wallet += delta;
        return record(u.id, book, Math.abs(delta), type, fromTo, description, now());
    }

    /** Marks a Share &amp; Earn member paid; the direct referrer earns the referral income. */
    public void markPaid(User u) {
        u.paid = true;
        User r = byId(String.valueOf(u.ref));
        if (r != null) move(r, "mlm", REFERRAL_INCOME, "Mlm_Add", u.mobile, "Share & Earn income from " + u.mobile);
    }

    /**
     * Applies a listed promo code as a wallet cashback when the amount reaches its minimum and the
     * user has not used the code before; returns the cashback (0 when none).
     */
    public long cashback(User u, String code, long amount) {
        Map<String, String> o = code == null ? null : row("offer", "coupon", code.trim());
        if (o == null || u.usedCodes.contains(o.get("coupon")) || amount < Long.parseLong(o.get("mini_rupees"))) return 0;
        long v = Long.parseLong(o.get("offer_value"));
        long back = "percent".equals(o.get("offer_type")) ? amount * v / 100 : v;
        u.usedCodes.add(o.get("coupon"));
        if (back > 0) move(u, "wallet", back, "Cashback", "0", "Cashback for promo code " + o.get("coupon"));
        return back;
    }

    /** "Sends" an SMS: prints it (SMS is a device) and keeps the code for lastSms. */
    public void sms(User u, String what, String code) {
        sms.put(u.mobile, code);
        System.out.println("[stub server] SMS to " + u.mobile + ": " + what + " " + code);
    }

    public void sendOtp(User u) {
        u.otp = String.valueOf(100000 + random.nextInt(900000));
        sms(u, "Your OTP is", u.otp);
    }

    public String newPassword() {
        String abc = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
