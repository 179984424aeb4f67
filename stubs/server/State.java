/*
 * Stands in for the app's backend server (the real one can't be had): everything it knows, kept
 * in memory and seeded from stubs/server/seed.json. Money is kept in cents (fen).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class State {
    /** An answer with a non-zero code and the message that the app shows. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Coupon {
        long id, amount, begin, end;
        String name;
        /** 0 unused, 1 paying a held order or held by a pending one, 2 used up. */
        int status;
    }

    /**
     * type, in the codes the app asks for (ProfitLossFragment: [1,11,12,13] for the money in and
     * out): 1 a recharge order (never paid here, so the amount the app hides of
     * type 1 is not money that moved), 11 a withdrawal, 12 its fee, 13 the registration gift; the
     * trading records 2 an opening margin, 3 a closing credit, 4 a trade fee, 5 an overnight fee,
     * 6 a pending order's freeze and release. The app's type 0 asks for every record.
     */
    static class Fund {
        long id, time, amount;
        int type;
        String remark;
    }

    static class User {
        long id;
        String phone, password, nick, headImg = "", imei = "", realName = "", idCard = "";
        long balance;
        int points, signNum;
        long lastSignDay = -10;
        boolean expert, tester;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Fund> funds = new ArrayList<>();
        final Set<Long> follows = new HashSet<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> withdrawAccounts = new ArrayList<>();
        final Set<String> praised = new HashSet<>();
        final Set<String> welfareDone = new HashSet<>();
        final Map<String, String> guesses = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    /** closeType, as the deal screens read it: 3 stop-profit, 4 stop-loss, else by the result 5 profit, 6 loss, 9 zero, 8 coupon (the app hides bill rows of type 2). */
    static class Order {
        long id, userId, couponId, couponAmount, amount, fluPrice, fee, holdFee, openTime, closeTime, closeProfit, followOf;
        /** The overnight fees charged for the nights held. */
        long nightFees;
        String productId, quotaId, name, orderNo;
        int flag, quantity, profitLimit, lossLimit, holdNight, closeType;
        double openPrice, closePrice, profitLimitPrice, lossLimitPrice;
        boolean open = true, posted;
    }

    static class Pending {
        long id, userId, couponId, reserved, fee, createTime, doneTime, orderId;
        String quotaId, productId, name, floatPoint, reason = "";
        int flag, quantity, profitLimit, lossLimit;
        double price;
        /** 0 waiting, 1 filled, 2 revoked. */
        int status;
    }

    static class Recharge {
        long id, userId, amount, time;
        String channel;
        boolean paid;
    }

    final JsonObject seed;
    /** This server's own address, for the seeded relative image and page addresses. */
    final String base;
    final Market market;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Set<String> replacedTokens = new HashSet<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Pending> pendings = new ArrayList<>();
    final Map<Long, Recharge> recharges = new LinkedHashMap<>();
    final List<JsonObject> articles = new ArrayList<>();
    final Map<String, Integer> articlePraise = new HashMap<>();
    final Map<String, Integer> articleVisits = new HashMap<>();
    final List<String> installs = new ArrayList<>();
    final Random random = new Random();
    long nextId = 1000;
    long lastTick;

    State(JsonObject seed, long now, String base) {
        this.seed = seed;
        this.base = base;
        this.market = new Market(seed.getAsJsonArray("products"), now);
        lastTick = now;
        for (JsonElement e : arr("experts")) {
            JsonObject x = e.getAsJsonObject();
            User u = newUser(J.s(x, "phone", ""), J.s(x, "password", "123456"), J.s(x, "nick", "达人"), now);
            u.headImg = abs(J.s(x, "headImg", ""));
            u.expert = true;
            u.tester = "true".equals(J.s(x, "tester", "false"));
            u.balance = J.l(x, "balance", 1000000);
            for (JsonElement oe : x.getAsJsonArray("orders")) {
                JsonObject so = oe.getAsJsonObject();
                long opened = now - (long) (Double.parseDouble(J.s(so, "openHoursAgo", "1")) * 3600_000L);
                Order o = open(u, J.s(so, "quota", ""), (int) J.l(so, "flag", 0), (int) J.l(so, "quantity", 1),
                        (int) J.l(so, "profitLimit", 0), (int) J.l(so, "lossLimit", 0), 0, opened, true);
                o.posted = true;
                o.holdNight = 1;
                if (so.has("closeHoursAgo")) {
                    double hours = Double.parseDouble(J.s(so, "closeHoursAgo", "0"));
                    // a close of the last 24 hours counts as today's, so the day's ranks hold the same trades at any hour
                    long closed = Math.max(now - (long) (hours * 3600_000L), hours < 24 ? Market.dayStart(now) : 0);
                    close(o, market.product(o.productId).at(closed), closed, 0);
                }
            }
        }
        // accounts with a new user's coupon that have put no money in, so they have no fund record
        for (JsonElement e : arr("newcomers")) {
            JsonObject x = e.getAsJsonObject();
            welcome(newUser(J.s(x, "phone", ""), J.s(x, "password", "123456"), J.s(x, "nick", "新人"), now), now);
        }
        lastTick = market.start - Market.HISTORY;
        tick(now);
        for (JsonElement e : arr("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("createTime", time(now - (long) (Double.parseDouble(J.s(a, "hoursAgo", "1")) * 3600_000L)));
            a.remove("hoursAgo");
            articles.add(a);
        }
    }

    String abs(String v) {
        return v == null || v.isEmpty() || v.startsWith("http") ? v : base + v;
    }

    JsonArray arr(String k) {
        return seed.has(k) ? seed.getAsJsonArray(k) : new JsonArray();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String yuan(long cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
    }

    long id() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- accounts

    User newUser(String phone, String password, String nick, long now) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.password = password;
        u.nick = nick;
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User user(String id) {
        try {
            return id == null ? null : users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The caller, known by the login token in its Cookie. No token at all is a plain refusal; an
     * unknown token is 40 (login expired) and one replaced by a login on another device is 48, the
     * two codes on which the app drops its session.
     */
    User me(Req r) {
        User u = meOrNull(r);
        if (u != null) return u;
        if (r.tokens.isEmpty()) throw new Fail(1, "请先登录");
        for (String t : r.tokens) if (replacedTokens.contains(t)) throw new Fail(48, "当前账号已经在其他设备上登录");
        throw new Fail(40, "登录已经失效，请重新登录");
    }

    User meOrNull(Req r) {
        for (String t : r.tokens) {
            Long id = tokens.get(t);
            if (id != null) return users.get(id);
        }
        return null;
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
    }

    String sendSms(Req r) {
        String phone = r.s("userid");
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return "验证码已发送";
    }

    private void useCode(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want == null || !want.equals(code)) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    String isRegistered(Req r) {
        String phone = r.s("userid");
        if (phone == null || phone.isEmpty()) return "";
        return String.valueOf(byPhone(phone) != null);
    }

    JsonObject register(Req r, long now) {
        String phone = r.s("userid"), pwd = r.s("password");
        checkPhone(phone);
        if (byPhone(phone) != null) throw new Fail(1, "该手机号已注册");
        if (pwd == null || pwd.length() < 6) throw new Fail(1, "密码至少6位");
        useCode(phone, r.s("smsCode"));
        User u = newUser(phone, pwd, r.s("username", "用户" + phone.substring(phone.length() - 4)), now);
        u.imei = r.s("imeiCode", "");
        if (u.imei.isEmpty() && r.in("extra", "imeiCode") != null) u.imei = r.in("extra", "imeiCode");
        JsonObject reg = seed.getAsJsonObject("register");
        long start = J.l(reg, "balance", 0);
        if (start > 0) {
            u.balance += start;
            fund(u, 13, start, "注册赠送", now);
        }
        welcome(u, now);
        return J.o("userId", String.valueOf(u.id), "mobile", phone);
    }

    /** A new account's coupon and the message that tells of it. */
    void welcome(User u, long now) {
        JsonObject reg = seed.getAsJsonObject("register");
        Coupon c = new Coupon();
        c.id = id();
        c.name = J.s(reg, "couponName", "新人体验券");
        c.amount = J.l(reg, "couponAmount", 1000);
        c.begin = now;
        c.end = now + J.l(reg, "couponDays", 7) * 86_400_000L;
        u.coupons.add(c);
        u.messages.add(J.o("id", String.valueOf(id()), "sysMsgType", "3", "sysMsgTitle", "注册成功，" + yuan(c.amount) + "元" + c.name + "已发放",
                "sysMsgUrl", "", "sysMsgArticleId", "", "sysMsgImg", "", "createTime", time(now)));
    }

    JsonObject login(Req r, long now) {
        User u = byPhone(r.s("userid", ""));
        if (u == null) throw new Fail(1, "该手机号尚未注册");
        if (!u.password.equals(r.s("password"))) throw new Fail(1, "账号或密码错误");
        String imei = r.s("imeiCode", r.in("extra", "imeiCode"));
        if (imei == null) imei = "";
        for (Map.Entry<String, Long> t : new ArrayList<>(tokens.entrySet())) {
            if (t.getValue() == u.id && !imei.isEmpty() && !u.imei.isEmpty() && !imei.equals(u.imei)) {
                tokens.remove(t.getKey());
                replacedTokens.add(t.getKey());
            }
        }
        if (!imei.isEmpty()) u.imei = imei;
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return J.o("token", token, "data", J.o("token", token, "secret_access_key", Integer.toHexString(token.hashCode()), "user_id", String.valueOf(u.id)));
    }

    JsonObject forgot(Req r) {
        String phone = r.s("userid"), pwd = r.s("password");
        User u = byPhone(phone == null ? "" : phone);
        if (u == null) throw new Fail(1, "该手机号尚未注册");
        if (pwd == null || pwd.length() < 6) throw new Fail(1, "密码至少6位");
        useCode(phone, r.s("smsCode"));
        u.password = pwd;
        for (Map.Entry<String, Long> t : new ArrayList<>(tokens.entrySet())) if (t.getValue() == u.id) tokens.remove(t.getKey());
        return J.o("userid", phone, "status", "1");
    }

    JsonObject localUser(Req r) {
        User u = me(r);
        String nick = r.s("nickName");
        if (nick != null) {
            if (nick.trim().isEmpty() || nick.length() > 12) throw new Fail(1, "昵称长度为1-12个字符");
            u.nick = nick.trim();
        }
        String token = r.tokens.isEmpty() ? "" : r.tokens.get(0);
        for (String t : r.tokens) if (tokens.containsKey(t)) token = t;
        return J.o("id", String.valueOf(u.id), "token", token, "mobile", u.phone, "nickname", u.nick, "headImg", u.headImg);
    }

    /** Sets the status of the user's coupon with that id (see Coupon.status). */
    static void couponStatus(User u, long couponId, int status) {
        for (Coupon c : u.coupons) if (c.id == couponId) c.status = status;
    }

    List<Coupon> usable(User u, long now) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : u.coupons) if (c.status == 0 && c.end > now) out.add(c);
        return out;
    }

    JsonObject hlUser(Req r, long now) {
        User u = me(r);
        List<JsonObject> cs = new ArrayList<>();
        for (Coupon c : usable(u, now))
            cs.add(J.o("id", c.id, "name", c.name, "amount", c.amount, "begin_time", time(c.begin), "end_time", time(c.end)));
        return J.o("userId", String.valueOf(u.id), "phone", u.phone, "nick", u.nick, "ballance", u.balance, "coupons", cs);
    }

    JsonObject signInfo(User u, long now) {
        long day = Market.dayStart(now);
        int shown = u.lastSignDay >= day - 86_400_000L ? u.signNum : 0;
        return J.o("id", String.valueOf(u.id), "memberId", String.valueOf(u.id), "signNum", String.valueOf(shown),
                "currIntegral", String.valueOf(u.points), "followNum", String.valueOf(u.follows.size()),
                "passiveNum", String.valueOf(fans(u).size()), "lastSignTime", u.lastSignDay < 0 ? "" : time(u.lastSignDay),
                "currentDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)), "createTime", time(now));
    }

    JsonObject signIn(Req r, long now) {
        User u = me(r);
        long day = Market.dayStart(now);
        if (u.lastSignDay == day) throw new Fail(1, "今天已经签到过了");
        u.signNum = u.lastSignDay == Market.dayStart(day - 1) ? u.signNum % 7 + 1 : 1;
        u.lastSignDay = day;
        // The app's reward dialog: 50, 100, 150, then 200 points a day; the seventh day an 8-yuan voucher.
        if (u.signNum < 7) u.points += 50 * Math.min(u.signNum, 4);
        else {
            Coupon c = new Coupon();
            c.id = id();
            c.name = "签到代金券";
            c.amount = 800;
            c.begin = now;
            c.end = now + 7 * 86_400_000L;
            u.coupons.add(c);
        }
        return signInfo(u, now);
    }

    JsonObject auth(User u) {
        return J.o("memberId", String.valueOf(u.id), "realName", u.realName, "idCard", u.idCard, "verStatus", u.idCard.isEmpty() ? "1" : "0");
    }

    JsonObject addAuth(Req r) {
        User u = me(r);
        String name = r.s("realName", r.s("name", "")), card = r.s("idCard", "");
        if (name.trim().isEmpty()) throw new Fail(1, "请输入真实姓名");
        if (!card.matches("\\d{17}[\\dXx]")) throw new Fail(1, "请输入正确的身份证号");
        u.realName = name.trim();
        u.idCard = card.toUpperCase();
        return auth(u);
    }

    /** "0" when the member may pay without certification: certified, or deposits below the limit. */
    String authAmount(Req r) {
        User u = me(r);
        return !u.idCard.isEmpty() || paid(u) < J.l(seed.getAsJsonObject("deposit"), "authAmount", 500000) ? "0" : "1";
    }

    /** What the member's paid recharges brought in. */
    long paid(User u) {
        long paid = 0;
        for (Recharge rc : recharges.values()) if (rc.userId == u.id && rc.paid) paid += rc.amount;
        return paid;
    }

    // ---------------------------------------------------------------- trading

    void fund(User u, int type, long amount, String remark, long now) {
        Fund f = new Fund();
        f.id = id();
        f.type = type;
        f.amount = amount;
        f.remark = remark;
        f.time = now;
        u.funds.add(0, f);
    }

    static int dir(Order o) {
        return o.flag == 0 ? 1 : -1;
    }

    /** Profit or loss in cents at the given price. */
    static long pl(Order o, double price) {
        return Math.round((price - o.openPrice) * dir(o) * o.fluPrice * o.quantity);
    }

    void limits(Order o) {
        Market.Product p = market.product(o.productId);
        double per = (double) o.fluPrice * o.quantity;
        o.profitLimitPrice = o.profitLimit <= 0 ? 0 : p.round(o.openPrice + dir(o) * o.amount * o.profitLimit / 100.0 / per);
        o.lossLimitPrice = o.lossLimit <= 0 ? 0 : p.round(o.openPrice - dir(o) * o.amount * o.lossLimit / 100.0 / per);
    }

    /** Opens an order on a quota (a product's trade option): checks and takes the cost, records the price. */
    Order open(User u, String quotaId, int flag, int quantity, int profitLimit, int lossLimit, long couponId, long now, boolean charge) {
        JsonObject q = market.quota(quotaId);
        Market.Product p = market.ofQuota(quotaId);
        if (q == null) {
            p = market.product(quotaId);
            if (p != null) q = p.quotas.get(0).getAsJsonObject();
        }
        if (q == null) throw new Fail(1, "商品不存在");
        if (p.closed) throw new Fail(1, p.closeMsg.isEmpty() ? "当前商品已休市" : p.closeMsg);
        if (quantity <= 0 || quantity > J.l(q, "max_order_num", 10)) throw new Fail(1, "购买数量不正确");
        if (flag != 0 && flag != 1) throw new Fail(1, "请选择买涨或买跌");
        Order o = new Order();
        o.userId = u.id;
        o.productId = p.id;
        o.quotaId = J.s(q, "id", "");
        o.name = p.name;
        o.flag = flag;
        o.quantity = quantity;
        o.amount = J.l(q, "price", 0) * quantity;
        o.fluPrice = J.l(q, "flu_price", 1);
        o.fee = J.l(q, "fee", 0) * quantity;
        o.holdFee = J.l(q, "hold_fee", 0) * quantity;
        o.profitLimit = profitLimit > 0 ? profitLimit : 100;
        o.lossLimit = lossLimit > 0 ? lossLimit : 75;
        if (couponId > 0) {
            Coupon c = null;
            for (Coupon x : usable(u, now)) if (x.id == couponId) c = x;
            if (c == null) throw new Fail(1, "优惠券不可用");
            if (c.amount < o.amount) throw new Fail(1, "优惠券金额不足以支付该订单");
            o.couponId = c.id;
            o.couponAmount = c.amount;
            // A coupon order costs nothing: the coupon pays the margin, and there is no fee.
            o.fee = 0;
        }
        long cost = (o.couponId > 0 ? 0 : o.amount) + o.fee;
        if (charge && u.balance < cost) throw new Fail(1, "余额不足，请先充值");
        o.id = id();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + o.id;
        o.openTime = now;
        o.openPrice = p.at(now);
        limits(o);
        if (charge) {
            couponStatus(u, o.couponId, 1);
            u.balance -= cost;
            if (o.couponId == 0) fund(u, 2, -o.amount, "建仓 " + o.name, now);
            else fund(u, 2, 0, "建仓 " + o.name + "（优惠券支付）", now);
            if (o.fee > 0) fund(u, 4, -o.fee, "手续费 " + o.name, now);
        }
        orders.add(o);
        return o;
    }

    /** Closes an order at a price and credits margin plus P/L (a coupon order gets only a profit). */
    void close(Order o, double price, long now, int type) {
        if (!o.open) return;
        User u = users.get(o.userId);
        o.open = false;
        o.closePrice = price;
        o.closeTime = now;
        o.closeProfit = Math.max(pl(o, price), o.couponId > 0 ? -o.couponAmount : -o.amount);
        // type: 0 closed by the member, 1 stop-profit, 3 day-end settlement, 4 stop-loss
        o.closeType = type == 1 ? 3 : type == 4 ? 4 : o.couponId > 0 ? 8 : o.closeProfit > 0 ? 5 : o.closeProfit < 0 ? 6 : 9;
        long back = o.couponId > 0 ? Math.max(0, o.closeProfit) : o.amount + o.closeProfit;
        if (o.couponId > 0) couponStatus(u, o.couponId, 2);
        u.balance += back;
        String why = type == 1 ? "止盈平仓 " : type == 4 ? "止损平仓 " : type == 3 ? "休市平仓 " : "平仓 ";
        fund(u, 3, back, why + o.name + " 盈亏" + yuan(o.closeProfit), now);
    }

    Order order(User u, String id) {
        for (Order o : orders) if (String.valueOf(o.id).equals(id) && (u == null || o.userId == u.id)) return o;
        throw new Fail(1, "订单不存在");
    }

    /** Moves time on: limit prices that the walk touched close their orders, pending orders fill, the day's end settles. */
    synchronized void tick(long now) {
        if (now <= lastTick) return;
        for (Order o : new ArrayList<>(orders)) {
            if (!o.open) continue;
            Market.Product p = market.product(o.productId);
            int a = p.idx(Math.max(lastTick, o.openTime)) + 1, b = p.idx(now);
            for (int i = a; i <= b && o.open; i++) {
                double v = p.step(i);
                long at = p.origin + i * Market.STEP;
                if (o.profitLimitPrice != 0 && (v - o.profitLimitPrice) * dir(o) >= 0) close(o, o.profitLimitPrice, at, 1);
                else if (o.lossLimitPrice != 0 && (o.lossLimitPrice - v) * dir(o) >= 0) close(o, o.lossLimitPrice, at, 4);
            }
            long midnight = Market.dayStart(now);
            if (o.open && o.openTime < midnight && lastTick < midnight) {
                User u = users.get(o.userId);
                if (o.holdNight == 1 && u.balance >= o.holdFee) {
                    u.balance -= o.holdFee;
                    o.nightFees += o.holdFee;
                    fund(u, 5, -o.holdFee, "过夜费 " + o.name, midnight);
                } else close(o, p.at(midnight - 1), midnight, 3);
            }
        }
        for (Pending pd : pendings) {
            if (pd.status != 0) continue;
            Market.Product p = market.product(pd.productId);
            for (int i = p.idx(Math.max(lastTick, pd.createTime)) + 1; i <= p.idx(now) && pd.status == 0; i++) {
                double v = p.step(i), prev = p.step(i - 1);
                if ((prev - pd.price) * (v - pd.price) <= 0) fill(pd, p.origin + i * Market.STEP);
            }
        }
        lastTick = now;
    }

    private void fill(Pending pd, long at) {
        User u = users.get(pd.userId);
        u.balance += pd.reserved;
        couponStatus(u, pd.couponId, 0);
        fund(u, 6, pd.reserved, "挂单解冻 " + pd.name, at);
        try {
            Order o = open(u, pd.quotaId, pd.flag, pd.quantity, pd.profitLimit, pd.lossLimit, pd.couponId, at, true);
            o.openPrice = pd.price;
            limits(o);
            pd.orderId = o.id;
            pd.status = 1;
        } catch (Fail f) {
            pd.status = 2;
            pd.reason = f.getMessage();
        }
        pd.doneTime = at;
    }

    JsonObject purchase(Order o) {
        Market.Product p = market.product(o.productId);
        return J.o("id", String.valueOf(o.id), "order_no", o.orderNo, "userId", String.valueOf(o.userId), "productId", o.quotaId,
                "productName", o.name, "productType", o.productId, "flag", String.valueOf(o.flag), "quantity", String.valueOf(o.quantity),
                "amount", String.valueOf(o.amount), "fee", String.valueOf(o.fee), "fluPrice", String.valueOf(o.fluPrice),
                "openPrice", p.fmt(o.openPrice), "profitLimit", String.valueOf(o.profitLimit), "lossLimit", String.valueOf(o.lossLimit),
                "profitLimitPrice", p.fmt(o.profitLimitPrice), "lossLimitPrice", p.fmt(o.lossLimitPrice),
                "couponId", o.couponId > 0 ? String.valueOf(o.couponId) : "", "createTime", time(o.openTime),
                "status", o.open ? "1" : "2", "mybuyPoint", String.valueOf(Math.round(o.amount / 100.0)));
    }

    Order placeOrder(Req r, long now) {
        User u = me(r);
        Order o = open(u, r.s("productId", ""), r.i("flag", -1), r.i("quantity", 1), r.i("profitLimit", 0), r.i("lossLimit", 0),
                r.l("coupon_id", r.l("couponId", 0)), now, true);
        String follow = r.s("tobuyOrderid");
        if (follow != null && !follow.isEmpty()) {
            Order src = order(null, follow);
            if (src.open && src.posted) o.followOf = src.id;
        }
        return o;
    }

    JsonObject held(Order o, long now) {
        Market.Product p = market.product(o.productId);
        double cur = p.at(now);
        return J.o("id", o.id, "type", Integer.parseInt(o.productId), "name", o.name, "order_no", o.orderNo, "open_price", p.fmt(o.openPrice),
                "flu_price", o.fluPrice, "quantity", o.quantity, "flag", o.flag, "coupon_id", o.couponId > 0 ? String.valueOf(o.couponId) : "",
                "amount", String.valueOf(o.amount), "fee", String.valueOf(o.fee), "hold_fee", String.valueOf(o.holdFee), "create_time", time(o.openTime),
                "hold_night", o.holdNight, "profit_limit", String.valueOf(o.profitLimit), "loss_limit", String.valueOf(o.lossLimit),
                "profit_limit_price", o.profitLimitPrice, "loss_limit_price", o.lossLimitPrice,
                "cur_price", p.fmt(cur), "profit", yuan(pl(o, cur)));
    }

    JsonObject heldList(Req r, long now) {
        User u = me(r);
        List<JsonObject> list = new ArrayList<>();
        for (Order o : orders) if (o.open && o.userId == u.id) list.add(0, held(o, now));
        return J.o("orders", list, "balance", u.balance);
    }

    JsonObject closed(Order o) {
        Market.Product p = market.product(o.productId);
        return J.o("id", String.valueOf(o.id), "order_no", o.orderNo, "type", o.closeType, "product_name", o.name, "amount", o.amount,
                "quantity", o.quantity, "flag", o.flag, "coupon_id", o.couponId > 0 ? String.valueOf(o.couponId) : "",
                "close_profit", yuan(o.closeProfit), "open_price", p.fmt(o.openPrice), "close_price", p.fmt(o.closePrice),
                "open_time", time(o.openTime), "close_time", time(o.closeTime), "fee", o.fee, "hold_fee", o.nightFees,
                "closeProfit", yuan(o.closeProfit), "checkNormal", 1);
    }

    // ---------------------------------------------------------------- social

    List<User> fans(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users.values()) if (x.follows.contains(u.id)) out.add(x);
        return out;
    }

    List<Order> closedOf(User u, long from) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (!o.open && o.userId == u.id && o.closeTime >= from) out.add(o);
        return out;
    }

    static long sumProfit(Collection<Order> os) {
        long s = 0;
        for (Order o : os) s += o.closeProfit;
        return s;
    }

    static int wins(Collection<Order> os) {
        int n = 0;
        for (Order o : os) if (o.closeProfit > 0) n++;
        return n;
    }

    /** Members with closed orders since from, best total profit first. */
    List<User> ranked(long from) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (!closedOf(u, from).isEmpty()) out.add(u);
        final Map<Long, Long> profit = new HashMap<>();
        for (User u : out) profit.put(u.id, sumProfit(closedOf(u, from)));
        out.sort((a, b) -> Long.compare(profit.get(b.id), profit.get(a.id)));
        return out;
    }

    static String rate(List<Order> os) {
        return os.isEmpty() ? "0" : String.valueOf(Math.round(wins(os) * 100.0 / os.size()));
    }

    static long since(String type, long now) {
        switch (type == null ? "" : type) {
            case "1": return Market.dayStart(now);
            case "2": return Market.dayStart(now) - 6 * 86_400_000L;
            case "3": return Market.dayStart(now) - 29 * 86_400_000L;
            default: return 0;
        }
    }

    String rankOf(User u, long from) {
        int i = ranked(from).indexOf(u);
        return i < 0 ? "未上榜" : String.valueOf(i + 1);
    }

    JsonObject honor(User u, User viewer, long now) {
        long day = Market.dayStart(now), week = day - 6 * 86_400_000L;
        return J.o("memberId", String.valueOf(u.id), "headImg", u.headImg, "nickname", u.nick, "followPassiveNum", fans(u).size(),
                "followNum", u.follows.size(), "isFollow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "dayCount", wins(closedOf(u, day)), "dayRank", rankOf(u, day), "weekCount", wins(closedOf(u, week)),
                "weekRank", rankOf(u, week), "winCount", wins(closedOf(u, 0)), "winRank", rankOf(u, 0));
    }

    /** An expert's order as the follow-buy lists show it. */
    JsonObject buyWith(Order o, User viewer, long now) {
        User u = users.get(o.userId);
        Market.Product p = market.product(o.productId);
        int followers = 0;
        for (Order x : orders) if (x.followOf == o.id) followers++;
        List<Order> done = closedOf(u, 0);
        return J.o("orderId", o.id, "memberId", String.valueOf(u.id), "nickName", u.nick, "nickname", u.nick, "headImg", u.headImg,
                "typeId", Integer.parseInt(o.productId), "productId", o.quotaId, "productName", o.name, "flag", o.flag, "openPrice", p.fmt(o.openPrice),
                "amount", String.valueOf(o.amount), "assiveNum", String.valueOf(fans(u).size()), "rankRate", rate(done),
                "openTime", time(o.openTime), "profitLimit", o.profitLimit, "lossLimit", o.lossLimit,
                "buyNumber", String.valueOf(followers), "buyPoint", String.valueOf(Math.round((p.at(now) - o.openPrice) * dir(o) * Math.pow(10, p.decimals))),
                "quantity", String.valueOf(o.quantity), "isFollow", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "closePrice", o.open ? "" : p.fmt(o.closePrice), "closeTime", o.open ? "" : time(o.closeTime), "closeProfit", yuan(o.closeProfit));
    }

    List<JsonObject> expertOrders(User viewer, String typeId, boolean onlyFollowed, long now) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.open || !o.posted) continue;
            if (typeId != null && !typeId.isEmpty() && !typeId.equals(o.productId)) continue;
            if (onlyFollowed && (viewer == null || !viewer.follows.contains(o.userId))) continue;
            out.add(buyWith(o, viewer, now));
        }
        return out;
    }

    JsonObject member(User u, User viewer) {
        return J.o("memberId", String.valueOf(u.id), "headImg", u.headImg, "nickName", u.nick, "passiveNum", String.valueOf(fans(u).size()),
                "toBuyStatus", u.expert ? "1" : "0", "rankDetail", rate(closedOf(u, 0)) + "%",
                "isFollow", viewer != null && viewer.follows.contains(u.id) ? "1" : "0");
    }
}
