/*
 * Stands in for the app's backend server (the real one can't be had): the routes, one per
 * ApiService path that the app calls, each computed from the State and the request, and the
 * plain HTML pages for the H5 addresses.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Api {
    private Api() {
    }

    static void register(StandInServer srv) {
        final State st = srv.state;
        final Market mk = st.market;

        // ------------------------------------------------------------ accounts
        srv.on("api/member/aitaoapi/sendSmscode", (r, now) -> st.sendSms(r));
        srv.on("api/member/aitaoapi/isregister", (r, now) -> st.isRegistered(r));
        srv.on("api/member/aitaoapi/register", (r, now) -> st.register(r, now));
        srv.on("api/transcation/aitaoapi/login", (r, now) -> st.login(r, now));
        srv.on("api/member/aitaoapi/forgot", (r, now) -> st.forgot(r));
        srv.on("api/transcation/synMemberInfo", (r, now) -> st.localUser(r));
        srv.on("api/v1/user/info", (r, now) -> st.hlUser(r, now));
        srv.on("api/sign/findMemberSignInfo", (r, now) -> st.signInfo(st.me(r), now));
        srv.on("api/sign/memberSign", (r, now) -> st.signIn(r, now));
        srv.on("api/transcation/findAuthMember", (r, now) -> st.auth(st.me(r)));
        srv.on("api/authentic/addAuthMember", (r, now) -> st.addAuth(r));
        srv.on("api/transcation/authAmount", (r, now) -> st.authAmount(r));
        srv.on("specialapicase/special/checkHao", (r, now) -> {
            if (!st.me(r).tester) throw new State.Fail(1, "非测试账号");
            return "1";
        });
        srv.on("api/tobuy/myinformation", (r, now) -> st.honor(st.me(r), null, now));
        srv.on("api/install/add", (r, now) -> {
            st.installs.add(r.s("device", "") + "/" + r.s("channel", ""));
            return String.valueOf(st.installs.size());
        });
        srv.on("api/appversion/check", (r, now) -> {
            JsonObject v = st.seed.getAsJsonObject("appVersion").deepCopy();
            long have = r.l("versionNo", 0);
            v.addProperty("download_url", st.abs(J.s(v, "download_url", "")));
            if (J.l(v, "v_code", 0) <= have) v.addProperty("is_force", "0");
            return v;
        });

        // ------------------------------------------------------------ market
        srv.on("api/fund/aitaoapi/list", (r, now) -> {
            List<JsonObject> ps = new ArrayList<>();
            for (Market.Product p : mk.products.values()) {
                List<String> row = mk.row(p, now);
                JsonArray items = new JsonArray();
                for (JsonElement q : p.quotas) {
                    JsonObject i = q.getAsJsonObject().deepCopy();
                    i.addProperty("type", p.id);
                    i.addProperty("typeCode", p.typeCode);
                    i.addProperty("cat_name", p.name);
                    i.addProperty("img", p.img);
                    i.addProperty("is_close", p.closed ? "1" : "0");
                    i.addProperty("close_msg", p.closeMsg);
                    i.addProperty("curPrice", row.get(2));
                    i.addProperty("open", row.get(3));
                    i.addProperty("close", row.get(4));
                    i.addProperty("low", row.get(5));
                    i.addProperty("high", row.get(6));
                    items.add(i);
                }
                ps.add(J.o("id", p.id, "name", p.name, "typeCode", p.typeCode, "img", p.img, "is_close", p.closed ? "1" : "0",
                        "close_msg", p.closeMsg, "items", items));
            }
            return J.o("products", ps);
        });
        srv.on("api/v1/product/price", (r, now) -> {
            String type = r.s("type", "");
            Market.Product p = mk.product(r.s("id"));
            if (p == null && r.has("id")) throw new State.Fail(1, "商品不存在");
            List<List<String>> rows = new ArrayList<>();
            for (Market.Product x : mk.products.values()) if (p == null || p == x) rows.add(mk.row(x, now));
            JsonObject out = J.o("prices", rows);
            if (p != null) {
                out.addProperty("id", p.id);
                out.addProperty("type", type);
                if (type.startsWith("kline")) out.add("arraydata", J.v(mk.kline(p, type, r.i("quantity", 500), now)));
                else if (type.startsWith("timeline")) out.add("arraydata", J.v(mk.timeline(p, now)));
            }
            return out;
        });
        Handler timeline = (r, now) -> {
            Market.Product p = mk.product(r.s("id"));
            if (p == null) throw new State.Fail(1, "商品不存在");
            return J.o("id", p.id, "type", "timeline_today", "arraydata", mk.timeline(p, now));
        };
        srv.on("quote-service/api/fund/aitaoapi/timeline", timeline);
        srv.on("api/fund/aitaoapi/timeline", timeline);
        srv.on("api/area/highLow", (r, now) -> {
            String id = r.s("typeName", r.s("typeId", ""));
            int up = 0, down = 0;
            for (State.Order o : st.orders) if (o.open && (id.isEmpty() || id.equals(o.productId))) { if (o.flag == 0) up += o.quantity; else down += o.quantity; }
            int high = up + down == 0 ? 50 : Math.round(up * 100f / (up + down));
            return J.o("high", high + "%", "low", (100 - high) + "%");
        });
        srv.on("api/area/closeCity", (r, now) -> {
            Market.Product p = mk.product(r.s("id"));
            if (p == null) throw new State.Fail(1, "商品不存在");
            return J.o("id", p.id, "open_close", p.closed ? "1" : "0", "close_msg", p.closeMsg);
        });
        srv.on("api/fund/aitaoapi/riskWarn", (r, now) -> {
            Market.Product p = mk.product(r.s("typeId"));
            if (p == null) throw new State.Fail(1, "商品不存在");
            double[] day = p.range(Market.dayStart(now), now + 1);
            double swing = (day[3] - day[2]) / day[0] * 100;
            double limit = J.l(st.seed, "riskSwingPercent", 2);
            return J.o("isCheck", swing >= limit ? "1" : "0",
                    "checkContent", swing >= limit ? p.name + "今日波动已达" + String.format("%.2f", swing) + "%，请注意风险" : "");
        });
        srv.on("api/fund/aitaoapi/oneFull", (r, now) -> {
            State.User u = st.meOrNull(r);
            boolean paid = u != null && st.paid(u) > 0;
            return J.o("chargeActivity", paid ? "" : J.s(st.seed.getAsJsonObject("deposit"), "firstChargeText", ""));
        });

        // ------------------------------------------------------------ trading
        srv.on("api/transcation/aitaoapi/order", (r, now) -> st.purchase(st.placeOrder(r, now)));
        srv.on("api/v1/user/order/purchase", (r, now) -> st.purchase(st.placeOrder(r, now)));
        srv.on("api/v1/user/order/list", (r, now) -> st.heldList(r, now));
        srv.on("api/transcation/aitaoapi/orderRemove", (r, now) -> {
            State.Order o = st.order(st.me(r), r.s("orderid", r.s("orderId", "")));
            if (!o.open) throw new State.Fail(1, "该订单已平仓");
            st.close(o, mk.product(o.productId).at(now), now, 0);
            return st.closed(o);
        });
        srv.on("api/transcation/aitaoapi/batchRemove", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.s("orderids", "").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                State.Order o = null;
                for (State.Order x : st.orders) if (String.valueOf(x.id).equals(id) && x.userId == u.id && x.open) o = x;
                if (o == null) continue;
                st.close(o, mk.product(o.productId).at(now), now, 0);
                out.add(st.closed(o));
            }
            return out;
        });
        srv.on("api/fund/orderDetail", (r, now) -> st.closed(st.order(st.me(r), r.s("orderId", r.s("order_id", "")))));
        srv.on("api/transcation/aitaoapi/lossProfit", (r, now) -> {
            State.Order o = st.order(st.me(r), r.s("order_id", ""));
            if (!o.open) throw new State.Fail(1, "该订单已平仓");
            int pl = r.i("profitLimit", o.profitLimit), ll = r.i("lossLimit", o.lossLimit);
            if (pl < 0 || pl > 1000 || ll < 0 || ll > 100) throw new State.Fail(1, "止盈止损设置不正确");
            o.profitLimit = pl;
            o.lossLimit = ll;
            st.limits(o);
            return "止盈" + pl + "%，止损" + ll + "%";
        });
        srv.on("api/transcation/aitaoapi/holdNight", (r, now) -> {
            State.Order o = st.order(st.me(r), r.s("order_id", ""));
            if (!o.open) throw new State.Fail(1, "该订单已平仓");
            o.holdNight = r.b("holdNight") ? 1 : 0;
            return o.holdNight == 1 ? "已开启持仓过夜" : "已关闭持仓过夜";
        });
        srv.on("api/fund/aitaoapi/orderBill", (r, now) -> {
            State.User u = st.me(r);
            long from = ms(r.l("open_time", 0)), to = r.has("close_time") ? ms(r.l("close_time", 0)) + 999 : Long.MAX_VALUE;
            List<JsonObject> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                State.Order o = st.orders.get(i);
                if (!o.open && o.userId == u.id && o.closeTime >= from && o.closeTime <= to) all.add(st.closed(o));
            }
            all.sort((a, b) -> J.s(b, "close_time", "").compareTo(J.s(a, "close_time", "")));
            return J.page(all, r.i("page", 0), r.i("page_size", 20), false);
        });
        srv.on("api/transcation/aitaoapi/suspend", (r, now) -> {
            State.User u = st.me(r);
            String quota = r.s("productId", "");
            Market.Product p = mk.ofQuota(quota);
            if (p == null) throw new State.Fail(1, "商品不存在");
            double price;
            try {
                price = Double.parseDouble(r.s("suspendPrice", ""));
            } catch (NumberFormatException e) {
                throw new State.Fail(1, "请输入挂单价格");
            }
            State.Order probe = st.open(u, quota, r.i("flag", -1), r.i("quantity", 1), r.i("profitLimit", 0), r.i("lossLimit", 0),
                    r.l("couponId", r.l("coupon_id", 0)), now, false);
            st.orders.remove(probe);
            State.Pending pd = new State.Pending();
            pd.id = st.id();
            pd.userId = u.id;
            pd.quotaId = quota;
            pd.productId = p.id;
            pd.name = p.name;
            pd.flag = probe.flag;
            pd.quantity = probe.quantity;
            pd.profitLimit = probe.profitLimit;
            pd.lossLimit = probe.lossLimit;
            pd.couponId = probe.couponId;
            pd.price = p.round(price);
            pd.createTime = now;
            pd.fee = probe.fee;
            pd.floatPoint = r.s("floatPoint", "");
            pd.reserved = (probe.couponId > 0 ? 0 : probe.amount) + probe.fee;
            if (u.balance < pd.reserved) throw new State.Fail(1, "余额不足，请先充值");
            u.balance -= pd.reserved;
            st.fund(u, 6, -pd.reserved, "挂单冻结 " + p.name, now);
            // a pending order holds its coupon until it is filled (open takes it) or cancelled
            State.couponStatus(u, pd.couponId, 1);
            st.pendings.add(pd);
            return pending(st, pd, now);
        });
        srv.on("api/transcation/aitaoapi/suspendList", (r, now) -> pendings(st, st.me(r), true, 0, 0, now));
        srv.on("api/transcation/aitaoapi/suspendHistory", (r, now) -> pendings(st, st.me(r), false, r.i("page", 0), r.i("page_size", r.i("pageSize", 20)), now));
        srv.on("api/transcation/aitaoapi/revoke", (r, now) -> {
            State.User u = st.me(r);
            String id = r.s("id", r.s("suspendId", r.s("orderId", "")));
            for (State.Pending pd : st.pendings) {
                if (String.valueOf(pd.id).equals(id) && pd.userId == u.id) {
                    if (pd.status != 0) throw new State.Fail(1, "该挂单已成交或已撤销");
                    pd.status = 2;
                    pd.reason = "已撤销";
                    pd.doneTime = now;
                    u.balance += pd.reserved;
                    State.couponStatus(u, pd.couponId, 0);
                    st.fund(u, 6, pd.reserved, "撤销挂单 " + pd.name, now);
                    return "撤单成功";
                }
            }
            throw new State.Fail(1, "挂单不存在");
        });
        srv.on("api/transcation/aitaoapi/callback/backorder", (r, now) -> {
            State.Order o = st.order(st.me(r), r.s("id", ""));
            return o.orderNo;
        });
        srv.on("api/tobuy/addman", (r, now) -> {
            State.User u = st.me(r);
            if (!u.expert) throw new State.Fail(1, "您还不是达人，无法发布跟买");
            State.Order o = st.order(u, r.s("orderId", ""));
            if (!o.open) throw new State.Fail(1, "该订单已平仓");
            o.posted = true;
            return String.valueOf(o.id);
        });
        srv.on("api/tobuy/manuser", (r, now) -> J.o("isStatus", st.me(r).expert ? "1" : "0"));

        // ------------------------------------------------------------ money
        srv.on("api/fund/aitaoapi/orderFund", (r, now) -> {
            State.User u = st.me(r);
            String type = r.s("type");
            List<Integer> want = new ArrayList<>();
            if (type != null) for (String t : type.replaceAll("[\\[\\]\\s]", "").split(",")) if (!t.isEmpty()) want.add((int) Double.parseDouble(t));
            List<JsonObject> all = new ArrayList<>();
            for (State.Fund f : u.funds)
                if (want.isEmpty() || want.contains(0) || want.contains(f.type))
                    all.add(J.o("id", String.valueOf(f.id), "transaction_id", String.valueOf(f.id), "type", f.type, "amount", String.valueOf(f.amount),
                            "remark", f.remark, "biz_time", State.time(f.time)));
            return J.page(all, r.i("page", 0), r.i("page_size", 20), false);
        });
        srv.on("api/fund/aitaoapi/fundRecharge", (r, now) -> {
            JsonObject d = st.seed.getAsJsonObject("deposit");
            List<JsonObject> chans = new ArrayList<>();
            for (JsonElement c : d.getAsJsonArray("channels")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("img", st.abs(J.s(o, "img", "")));
                chans.add(o);
            }
            return J.o("minimumAmount", J.l(d, "minimumAmount", 100), "maximumAmount", J.l(d, "maximumAmount", 5000000), "channels", chans);
        });
        srv.on("api/fund/aitaoapi/activityRecharge", (r, now) -> {
            JsonObject o = st.seed.getAsJsonObject("rechargeActivity").deepCopy();
            o.addProperty("activityUrl", st.abs(J.s(o, "activityUrl", "")));
            return o;
        });
        srv.on("api/transcation/aitaoapi/fundGold", (r, now) -> {
            State.User u = st.me(r);
            JsonObject d = st.seed.getAsJsonObject("deposit");
            String ch = r.s("channel_id", "");
            JsonObject chan = null;
            for (JsonElement c : d.getAsJsonArray("channels")) if (J.s(c.getAsJsonObject(), "id", "").equals(ch)) chan = c.getAsJsonObject();
            if (chan == null) throw new State.Fail(1, "请选择支付方式");
            if (J.l(chan, "is_disable", 0) != 0) throw new State.Fail(1, J.s(chan, "disable_msg", "该支付方式暂不可用"));
            long amount = r.l("amount", 0);
            if (amount < J.l(d, "minimumAmount", 100) || amount > J.l(d, "maximumAmount", 5000000))
                throw new State.Fail(1, "充值金额需在" + State.yuan(J.l(d, "minimumAmount", 100)) + "元到" + State.yuan(J.l(d, "maximumAmount", 5000000)) + "元之间");
            State.Recharge rc = new State.Recharge();
            rc.id = st.id();
            rc.userId = u.id;
            rc.amount = amount;
            rc.channel = ch;
            rc.time = now;
            st.recharges.put(rc.id, rc);
            st.fund(u, 1, amount, "充值" + State.yuan(amount) + "元，未支付", now);
            return J.o("id", rc.id, "amount", rc.amount, "channel", ch, "paid", false,
                    "extra", J.o("paid", false, "pay_url", srv.baseUrl() + "pay/" + rc.id));
        });
        srv.on("api/fund/queryBankCard", (r, now) -> st.me(r).cards);
        srv.on("api/fund/addBankCard", (r, now) -> {
            State.User u = st.me(r);
            String num = r.s("cardNum", "").replaceAll("\\s", "");
            if (!num.matches("\\d{12,19}")) throw new State.Fail(1, "请输入正确的银行卡号");
            if (u.cards.size() >= 5) throw new State.Fail(1, "最多只能绑定5张银行卡");
            for (JsonObject c : u.cards) if (J.s(c, "cardNum", "").equals(num)) throw new State.Fail(1, "该银行卡已绑定");
            JsonObject c = J.o("id", String.valueOf(st.id()), "cardNum", num);
            u.cards.add(c);
            return c;
        });
        srv.on("api/fund/delBankCard", (r, now) -> {
            State.User u = st.me(r);
            if (!u.cards.removeIf(c -> J.s(c, "id", "").equals(r.s("cardId", "")))) throw new State.Fail(1, "银行卡不存在");
            return "删除成功";
        });
        srv.on("api/fund/aitaoapi/fundWithdraw", (r, now) -> st.seed.get("withdrawChannels"));
        srv.on("api/transcation/aitaoapi/fundWithadd", (r, now) -> {
            State.User u = st.me(r);
            String name = r.s("real_name", "").trim(), acc = r.s("account", "").trim(), ch = r.s("channel", "");
            if (name.isEmpty()) throw new State.Fail(1, "请输入真实姓名");
            if (acc.isEmpty()) throw new State.Fail(1, "请输入提现账号");
            boolean ok = false;
            for (JsonElement c : st.arr("withdrawChannels")) if (J.s(c.getAsJsonObject(), "channel", "").equals(ch) && "0".equals(J.s(c.getAsJsonObject(), "is_disable", "1"))) ok = true;
            if (!ok) throw new State.Fail(1, "该提现方式暂不可用");
            JsonObject a = J.o("id", String.valueOf(st.id()), "realName", name, "account", acc, "channel", ch,
                    "idCard", u.idCard, "verStatus", u.idCard.isEmpty() ? "1" : "0");
            u.withdrawAccounts.add(a);
            List<String> out = new ArrayList<>();
            for (JsonObject x : u.withdrawAccounts) out.add(J.s(x, "id", ""));
            return out;
        });
        srv.on("GET api/transcation/aitaoapi/fundWithaccount", (r, now) -> st.me(r).withdrawAccounts);
        srv.on("api/fund/aitaoapi/fundWithaccount", (r, now) -> st.me(r).withdrawAccounts);
        srv.on("POST api/transcation/aitaoapi/fundWithaccount", (r, now) -> {
            State.User u = st.me(r);
            long amount = r.l("amount", 0);
            JsonObject fee = st.seed.getAsJsonObject("withdrawFee");
            String accId = r.s("account_id", r.s("accountId", r.s("id", "")));
            JsonObject acc = null;
            for (JsonObject a : u.withdrawAccounts) if (accId.isEmpty() || J.s(a, "id", "").equals(accId)) acc = a;
            if (acc == null) throw new State.Fail(1, "请先添加提现账号");
            if (!u.password.equals(r.s("password", ""))) throw new State.Fail(1, "登录密码错误");
            String code = st.smsCodes.get(u.phone);
            if (code == null || !code.equals(r.s("smsCode", ""))) throw new State.Fail(1, "验证码错误");
            if (amount < J.l(fee, "minAmount", 1000)) throw new State.Fail(1, "单笔提现不能少于" + State.yuan(J.l(fee, "minAmount", 1000)) + "元");
            long charge = Math.max(J.l(fee, "minFee", 200), amount * J.l(fee, "ratePermille", 10) / 1000);
            if (u.balance < amount) throw new State.Fail(1, "可提现余额不足");
            st.smsCodes.remove(u.phone);
            u.balance -= amount;
            st.fund(u, 12, -charge, "提现手续费", now);
            st.fund(u, 11, charge - amount, "提现到" + J.s(acc, "account", ""), now);
            return J.o("id", String.valueOf(st.id()), "amount", String.valueOf(amount), "fee", String.valueOf(charge),
                    "realAmount", String.valueOf(amount - charge), "status", "审核中", "createTime", State.time(now));
        });
        srv.on("api/fund/aitaoapi/cashShow", (r, now) -> {
            JsonObject fee = st.seed.getAsJsonObject("withdrawFee");
            return J.o("minAmount", String.valueOf(J.l(fee, "minAmount", 1000)), "minFee", String.valueOf(J.l(fee, "minFee", 200)),
                    "rate", J.l(fee, "ratePermille", 10) / 10.0 + "%", "content", J.s(fee, "content", ""));
        });
        srv.on("api/v1/coupon/get_history_coupons", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> all = new ArrayList<>();
            for (State.Coupon c : u.coupons) {
                String status = c.status == 2 ? "已使用" : c.status == 1 ? "持仓中" : c.end <= now ? "已过期" : null;
                if (status != null)
                    all.add(J.o("id", String.valueOf(c.id), "name", c.name, "amount", c.amount, "status", status,
                            "begin_time", State.time(c.begin), "end_time", State.time(c.end)));
            }
            return J.page(all, r.i("page", 0), r.i("page_size", 200), false);
        });
        srv.on("api/fund/aitaoapi/checkCoupon", (r, now) -> {
            State.User u = st.me(r);
            String list = r.s("couponList", "");
            State.Coupon best = null;
            for (State.Coupon c : st.usable(u, now))
                if (list.contains(String.valueOf(c.id)) && (best == null || c.amount > best.amount)) best = c;
            return J.o("couponId", best == null ? "" : String.valueOf(best.id), "amount", best == null ? "" : String.valueOf(best.amount));
        });

        // ------------------------------------------------------------ social
        srv.on("api/member/addFollow", (r, now) -> {
            State.User u = st.me(r), x = st.user(r.s("passiveMbId"));
            if (x == null) throw new State.Fail(1, "用户不存在");
            if (x == u) throw new State.Fail(1, "不能关注自己");
            u.follows.add(x.id);
            return J.o("passiveNum", String.valueOf(st.fans(x).size()));
        });
        srv.on("api/member/cancelFollow", (r, now) -> {
            State.User u = st.me(r), x = st.user(r.s("passiveMbId"));
            if (x == null) throw new State.Fail(1, "用户不存在");
            u.follows.remove(x.id);
            return J.o("passiveNum", String.valueOf(st.fans(x).size()));
        });
        srv.on("api/member/myFollowMemberList", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> all = new ArrayList<>();
            for (long id : u.follows) all.add(st.member(st.users.get(id), u));
            return J.page(all, r.i("page", 1), r.i("pageSize", 10), true);
        });
        srv.on("api/member/myFollowPassiveList", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> all = new ArrayList<>();
            for (State.User x : st.fans(u)) all.add(st.member(x, u));
            return J.page(all, r.i("page", 1), r.i("pageSize", 10), true);
        });
        srv.on("api/tobuy/maninformation", (r, now) -> {
            State.User x = st.user(r.s("manId"));
            if (x == null) throw new State.Fail(1, "达人不存在");
            return st.honor(x, st.meOrNull(r), now);
        });
        srv.on("api/tobuy/manhold", (r, now) -> {
            State.User x = st.user(r.s("", r.s("manId", r.s("memberId", ""))));
            if (x == null) throw new State.Fail(1, "达人不存在");
            List<JsonObject> out = new ArrayList<>();
            for (State.Order o : st.orders) if (o.open && o.posted && o.userId == x.id) out.add(0, st.buyWith(o, st.meOrNull(r), now));
            return out;
        });
        srv.on("api/tobuy/manprofitlist", (r, now) -> {
            State.User x = st.user(r.s("manId", r.s("", "")));
            if (x == null) throw new State.Fail(1, "达人不存在");
            return history(st, st.closedOf(x, 0), st.meOrNull(r), r, now);
        });
        srv.on("api/tobuy/myhold", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (State.Order o : st.orders) if (o.open && o.userId == u.id && (o.posted || o.followOf > 0)) out.add(0, st.buyWith(o, u, now));
            return out;
        });
        srv.on("api/tobuy/myhistoryHold", (r, now) -> {
            State.User u = st.me(r);
            List<State.Order> os = new ArrayList<>();
            for (State.Order o : st.closedOf(u, 0)) if (o.posted || o.followOf > 0) os.add(o);
            return history(st, os, u, r, now);
        });
        srv.on("api/tobuy/manlist", (r, now) -> st.expertOrders(st.meOrNull(r), r.s("typeId"), false, now));
        srv.on("api/tobuy/followTobuy", (r, now) -> st.expertOrders(st.me(r), null, true, now));
        srv.on("api/area/aitaoapi/rankActive", (r, now) -> {
            List<JsonObject> out = new ArrayList<>();
            long week = Market.dayStart(now) - 6 * 86_400_000L;
            List<State.User> us = new ArrayList<>(st.users.values());
            final java.util.Map<Long, Integer> n = new java.util.HashMap<>();
            for (State.User u : us) { int c = 0; for (State.Order o : st.orders) if (o.userId == u.id && o.openTime >= week) c++; n.put(u.id, c); }
            us.removeIf(u -> n.get(u.id) == 0);
            us.sort((a, b) -> n.get(b.id) - n.get(a.id));
            for (State.User u : us) out.add(J.o("memberId", String.valueOf(u.id), "nickName", u.nick, "headImg", u.headImg, "orderNum", String.valueOf(n.get(u.id))));
            return out;
        });
        srv.on("api/area/aitaoapi/rankDetail", (r, now) -> {
            State.User me = st.meOrNull(r);
            long from = State.since(r.s("type", "1"), now);
            List<JsonObject> out = new ArrayList<>();
            int pos = 0;
            for (State.User u : st.ranked(from)) {
                List<State.Order> os = st.closedOf(u, from);
                out.add(J.o("id", String.valueOf(u.id), "memberId", String.valueOf(u.id), "userId", String.valueOf(u.id), "headImg", u.headImg,
                        "nickname", u.nick, "mobile", mask(u.phone), "rankRate", State.rate(os), "rankPost", String.valueOf(++pos),
                        "ownFlag", me == u ? "1" : "0", "attentionStatus", me != null && me.follows.contains(u.id) ? "1" : "0",
                        "followPassiveNum", String.valueOf(st.fans(u).size()), "countMessage", os.size() + "," + State.wins(os),
                        "type", r.s("type", "1"), "rankFlag", u.expert ? "1" : "0"));
            }
            return out;
        });
        srv.on("api/area/aitaoapi/rank", (r, now) -> {
            State.User me = st.user(r.s("memberId"));
            if (me == null) me = st.meOrNull(r);
            long from = State.since(r.s("type", "1"), now);
            List<State.User> rk = st.ranked(from);
            JsonObject out = J.o("currentDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now)));
            for (int k = 1; k <= 5; k++) {
                List<JsonObject> chunk = new ArrayList<>();
                for (int i = (k - 1) * 10; i < Math.min(rk.size(), k * 10); i++) {
                    List<State.Order> os = st.closedOf(rk.get(i), from);
                    long invested = 0;
                    for (State.Order o : os) invested += o.amount;
                    chunk.add(J.o("memberId", String.valueOf(rk.get(i).id), "nickName", rk.get(i).nick, "headImg", rk.get(i).headImg,
                            "closeProfit", State.yuan(State.sumProfit(os)), "rate", invested == 0 ? "0" : String.valueOf(State.sumProfit(os) * 1.0 / invested),
                            "pointNum", String.valueOf(points(i + 1)), "rowNum", String.valueOf(i + 1)));
                }
                out.add("rank" + k, J.v(chunk));
            }
            if (me != null) {
                int i = rk.indexOf(me);
                out.add("ownRank", J.o("closeProfit", State.yuan(State.sumProfit(st.closedOf(me, from))), "rowNum", i < 0 ? "未上榜" : String.valueOf(i + 1),
                        "pointNum", String.valueOf(i < 0 ? 0 : points(i + 1))));
            }
            return out;
        });
        srv.on("api/glodTidings/profitSquareList", (r, now) -> {
            List<JsonObject> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                State.Order o = st.orders.get(i);
                if (o.open || o.closeProfit <= 0) continue;
                State.User u = st.users.get(o.userId);
                Market.Product p = mk.product(o.productId);
                all.add(J.o("memberId", String.valueOf(u.id), "headImg", u.headImg, "nickName", u.nick,
                        "orderDesc", (o.flag == 0 ? "买涨" : "买跌") + o.name + o.quantity + "手，盈利" + State.yuan(o.closeProfit) + "元",
                        "orderTime", State.time(o.closeTime), "closeRate", Math.round(o.closeProfit * 100.0 / o.amount) + "%",
                        "openPrice", p.fmt(o.openPrice), "closePrice", p.fmt(o.closePrice), "openTime", State.time(o.openTime), "closeTime", State.time(o.closeTime)));
            }
            all.sort((a, b) -> J.s(b, "closeTime", "").compareTo(J.s(a, "closeTime", "")));
            return J.page(all, r.i("row", 1), r.i("pageSize", 10), true);
        });

        // ------------------------------------------------------------ content
        srv.on("api/article/list", (r, now) -> {
            List<JsonObject> all = new ArrayList<>();
            State.User me = st.meOrNull(r);
            for (JsonObject a : st.articles) if (!r.has("type") || r.s("type").equals(J.s(a, "type", J.s(a, "typeId", "")))) all.add(article(st, a, me, srv, false));
            all.sort((a, b) -> J.s(b, "createTime", "").compareTo(J.s(a, "createTime", "")));
            return J.page(all, r.i("row", 1), r.i("pageSize", 10), true);
        });
        srv.on("api/article/detail", (r, now) -> {
            for (JsonObject a : st.articles)
                if (J.s(a, "id", "").equals(r.s("id"))) {
                    st.articleVisits.merge(J.s(a, "id", ""), 1, Integer::sum);
                    return article(st, a, st.meOrNull(r), srv, true);
                }
            throw new State.Fail(1, "文章不存在");
        });
        srv.on("api/article/praise", (r, now) -> {
            State.User u = st.me(r);
            String id = r.s("articleId", "");
            boolean found = false;
            for (JsonObject a : st.articles) if (J.s(a, "id", "").equals(id)) found = true;
            if (!found) throw new State.Fail(1, "文章不存在");
            if (!u.praised.add(id)) throw new State.Fail(1, "您已经点过赞了");
            st.articlePraise.merge(id, 1, Integer::sum);
            return J.o("articleId", id, "praiseNum", String.valueOf(J.l(find(st, id), "praiseNum", 0) + st.articlePraise.get(id)), "isPraise", "1");
        });
        srv.on("api/banner/list", (r, now) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement b : st.arr("banners")) if (J.s(b.getAsJsonObject(), "position", "1").equals(r.s("position", "1"))) out.add(link(b.getAsJsonObject(), srv));
            return out;
        });
        Handler ad = (r, now) -> {
            for (JsonElement a : st.arr("ads")) if (J.s(a.getAsJsonObject(), "seatId", "").equals(r.s("seatId", ""))) return link(a.getAsJsonObject(), srv);
            return J.o("seatId", r.s("seatId", ""), "status", "1", "images", "", "url", "", "title", "");
        };
        srv.on("api/quotesAdsense/show", ad);
        srv.on("api/quotesAdsense/priority", (r, now) -> {
            JsonObject best = null;
            for (JsonElement a : st.arr("ads"))
                if ("0".equals(J.s(a.getAsJsonObject(), "status", "1")) && (best == null || J.l(a.getAsJsonObject(), "priority", 0) > J.l(best, "priority", 0)))
                    best = a.getAsJsonObject();
            if (best == null) return J.o("status", "1", "images", "", "url", "");
            JsonObject o = link(best, srv);
            o.addProperty("createTime", State.time(mk.start));
            o.addProperty("updateTime", State.time(mk.start));
            return o;
        });
        srv.on("api/glodTidings/list", (r, now) -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0 && out.size() < 20; i--) {
                State.Order o = st.orders.get(i);
                if (o.open || o.closeProfit <= 0) continue;
                String nick = st.users.get(o.userId).nick;
                out.add(J.o("id", String.valueOf(o.id), "nickName", nick, "productName", o.name, "closeProfit", State.yuan(o.closeProfit),
                        "content", "恭喜" + nick + "交易" + o.name + "盈利" + State.yuan(o.closeProfit) + "元", "createTime", State.time(o.closeTime)));
            }
            return out;
        });
        srv.on("api/msg/mySysMsgList", (r, now) -> {
            List<JsonObject> all = new ArrayList<>();
            State.User me = st.meOrNull(r);
            if (me != null) for (int i = me.messages.size() - 1; i >= 0; i--) all.add(me.messages.get(i));
            for (JsonElement m : st.arr("systemMessages")) all.add(link(m.getAsJsonObject(), srv));
            return J.page(all, r.i("row", 1), r.i("pageSize", 10), true);
        });
        srv.on("api/msg/toBuyMsg", (r, now) -> {
            List<JsonObject> all = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                State.Order o = st.orders.get(i);
                if (!o.posted) continue;
                State.User u = st.users.get(o.userId);
                Market.Product p = mk.product(o.productId);
                double end = o.open ? p.at(now) : o.closePrice;
                all.add(J.o("orderId", String.valueOf(o.id), "progress", o.open ? "1" : "2", "headImg", u.headImg, "nickname", u.nick,
                        "openTime", State.time(o.openTime), "closeTime", o.open ? "" : State.time(o.closeTime), "openPrice", p.fmt(o.openPrice),
                        "closePrice", o.open ? "" : p.fmt(o.closePrice), "productName", o.name, "flag", String.valueOf(o.flag),
                        "point", Math.round((end - o.openPrice) * State.dir(o) * Math.pow(10, p.decimals))));
            }
            return J.page(all, r.i("row", 1), r.i("pageSize", 10), true);
        });
        srv.on("api/financial/list", (r, now) -> {
            List<JsonObject> list = new ArrayList<>();
            State.User me = st.meOrNull(r);
            for (JsonElement e : st.arr("calendar")) list.add(calendar(st, e.getAsJsonObject(), me, now));
            list.sort((a, b) -> Long.compare(J.l(a, "countDown", 0) == 0 ? Long.MAX_VALUE : J.l(a, "countDown", 0),
                    J.l(b, "countDown", 0) == 0 ? Long.MAX_VALUE : J.l(b, "countDown", 0)));
            return J.o("financialList", list);
        });
        srv.on("api/financial/guess", (r, now) -> {
            State.User u = st.me(r);
            JsonObject item = null;
            for (JsonElement e : st.arr("calendar")) if (J.s(e.getAsJsonObject(), "id", "").equals(r.s("dataId", ""))) item = e.getAsJsonObject();
            if (item == null) throw new State.Fail(1, "竞猜不存在");
            String g = r.s("guessStatus", "");
            if (!"0".equals(g) && !"1".equals(g)) throw new State.Fail(1, "请选择利多或利空");
            if (publishAt(st, item) <= now) throw new State.Fail(1, "竞猜已截止");
            if (u.guesses.containsKey(J.s(item, "id", ""))) throw new State.Fail(1, "您已经参与过本次竞猜");
            u.guesses.put(J.s(item, "id", ""), g + "|" + now);
            return J.o("dataId", J.s(item, "id", ""), "guessStatus", g, "createTime", State.time(now));
        });
        srv.on("api/financial/guessList", (r, now) -> {
            State.User u = st.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (java.util.Map.Entry<String, String> g : u.guesses.entrySet()) {
                JsonObject item = null;
                for (JsonElement e : st.arr("calendar")) if (J.s(e.getAsJsonObject(), "id", "").equals(g.getKey())) item = e.getAsJsonObject();
                if (item == null) continue;
                String[] v = g.getValue().split("\\|");
                boolean out1 = publishAt(st, item) <= now;
                String result = !out1 ? "待公布" : v[0].equals(J.s(item, "result", "")) ? "猜中" : "未猜中";
                out.add(0, J.o("id", g.getKey(), "title", J.s(item, "title", ""), "guessStatus", v[0], "result", result,
                        "points", result.equals("猜中") ? J.s(item, "points", "0") : "0", "createTime", State.time(Long.parseLong(v[1]))));
            }
            return out;
        });
        srv.on("api/task/receive", (r, now) -> {
            State.User u = st.me(r);
            String task = r.s("taskId", r.s("taskType", ""));
            String type = r.s("taskType", "");
            long day = Market.dayStart(now);
            String key = task + "@" + day;
            if (u.welfareDone.contains(key)) return J.o("status", "0", "descr", "今日该任务奖励已领取");
            boolean done;
            switch (type) {
                case "1": done = u.lastSignDay == day; break;
                case "2": { boolean t = false; for (State.Order o : st.orders) if (o.userId == u.id && o.openTime >= day) t = true; done = t; break; }
                case "3": done = st.paid(u) > 0; break;
                default: done = true;
            }
            if (!done) return J.o("status", "0", "descr", "任务尚未完成");
            u.welfareDone.add(key);
            int pts = (int) J.l(st.seed, "welfarePoints", 20);
            u.points += pts;
            return J.o("status", "1", "descr", "领取成功，获得" + pts + "积分", "point", String.valueOf(pts), "currIntegral", String.valueOf(u.points));
        });
    }

    static long ms(long t) {
        return t > 100_000_000_000L ? t : t * 1000;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static int points(int rank) {
        return rank <= 10 ? 110 - rank * 10 : 0;
    }

    static JsonObject link(JsonObject o, StandInServer srv) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"url", "images", "sysMsgUrl", "sysMsgImg"}) {
            String v = J.s(c, k, null);
            if (v != null) c.addProperty(k, srv.state.abs(v));
        }
        return c;
    }

    static JsonObject find(State st, String id) {
        for (JsonObject a : st.articles) if (J.s(a, "id", "").equals(id)) return a;
        return null;
    }

    static JsonObject article(State st, JsonObject a, State.User me, StandInServer srv, boolean full) {
        JsonObject o = link(a, srv);
        String id = J.s(a, "id", "");
        o.addProperty("h5link", srv.baseUrl() + "h5/article/" + id + ".html");
        o.addProperty("praiseNum", String.valueOf(J.l(a, "praiseNum", 0) + st.articlePraise.getOrDefault(id, 0)));
        o.addProperty("visitNum", String.valueOf(J.l(a, "visitNum", 0) + st.articleVisits.getOrDefault(id, 0)));
        o.addProperty("isPraise", me != null && me.praised.contains(id) ? "1" : "0");
        o.addProperty("avatar", st.abs(J.s(o, "avatar", "")));
        if (!full) {
            o.remove("content");
            o.remove("comments");
        }
        return o;
    }

    static long publishAt(State st, JsonObject item) {
        return st.market.start + (long) (Double.parseDouble(J.s(item, "hoursFromStart", "1")) * 3600_000L);
    }

    static JsonObject calendar(State st, JsonObject item, State.User me, long now) {
        String id = J.s(item, "id", "");
        int high = 0, low = 0;
        for (State.User u : st.users.values()) {
            String g = u.guesses.get(id);
            if (g != null) { if (g.startsWith("0")) high++; else low++; }
        }
        long at = publishAt(st, item);
        boolean out = at <= now;
        String mine = me == null ? null : me.guesses.get(id);
        return J.o("id", id, "title", J.s(item, "title", ""), "url", st.abs(J.s(item, "url", "")), "previous", J.s(item, "previous", ""),
                "consensus", J.s(item, "consensus", ""), "unit", J.s(item, "unit", ""), "actual", out ? J.s(item, "actual", "") : "--",
                "status_name", out ? "已公布" : "未公布", "countDown", (int) Math.max(0, (at - now) / 1000), "points", J.s(item, "points", "0"),
                "high", share(high, high + low), "low", share(low, high + low), "totalnum", String.valueOf(high + low),
                "guessStatus", mine == null ? "" : mine.substring(0, 1), "publishTime", State.time(at));
    }

    /** A side's share of the guesses in percent, as the forecast screen shows it ("0%" with none). */
    static String share(int side, int total) {
        return (total == 0 ? 0 : Math.round(side * 100f / total)) + "%";
    }

    static JsonObject pending(State st, State.Pending pd, long now) {
        Market.Product p = st.market.product(pd.productId);
        State.Order o = null;
        for (State.Order x : st.orders) if (x.id == pd.orderId) o = x;
        double cur = p.at(now);
        return J.o("suspendOrder", String.valueOf(pd.id), "id", String.valueOf(pd.id), "productId", pd.quotaId, "typeId", pd.productId,
                "productName", pd.name, "productPrice", J.s(st.market.quota(pd.quotaId), "price", "0"), "flag", pd.flag, "quantity", String.valueOf(pd.quantity),
                "suspendPrice", p.fmt(pd.price), "floatPoint", pd.floatPoint, "profitLimit", String.valueOf(pd.profitLimit),
                "lossLimit", String.valueOf(pd.lossLimit), "couponId", pd.couponId == 0 ? "" : String.valueOf(pd.couponId), "fee", String.valueOf(pd.fee),
                "suspendStatus", String.valueOf(pd.status), "reason", pd.status == 0 ? "等待成交" : pd.status == 1 ? "已成交" : pd.reason,
                "openPrice", o == null ? "" : p.fmt(o.openPrice), "openTime", o == null ? "" : State.time(o.openTime),
                "currentPrice", p.fmt(cur), "growthSize", (int) Math.round((cur - pd.price) * Math.pow(10, p.decimals)),
                "quotechange", String.format("%.2f%%", (cur - pd.price) / pd.price * 100), "orderId", pd.orderId == 0 ? "" : String.valueOf(pd.orderId),
                "createTime", State.time(pd.createTime), "updateTime", pd.doneTime == 0 ? "" : State.time(pd.doneTime));
    }

    static List<JsonObject> pendings(State st, State.User u, boolean waiting, int page, int size, long now) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = st.pendings.size() - 1; i >= 0; i--) {
            State.Pending pd = st.pendings.get(i);
            if (pd.userId == u.id && (pd.status == 0) == waiting) all.add(pending(st, pd, now));
        }
        return waiting ? all : J.page(all, page, size, false);
    }

    static JsonObject history(State st, List<State.Order> os, State.User viewer, Req r, long now) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = os.size() - 1; i >= 0; i--) all.add(st.buyWith(os.get(i), viewer, now));
        long points = 0;
        for (State.Order o : os) {
            Market.Product p = st.market.product(o.productId);
            points += Math.round((o.closePrice - o.openPrice) * State.dir(o) * Math.pow(10, p.decimals));
        }
        return J.o("list", J.page(all, r.i("page", 1), r.i("pageSize", 10), true), "totalAmount", State.yuan(State.sumProfit(os)),
                "totalPoint", String.valueOf(points));
    }

    /** Plain pages for the H5 addresses, the article links and the pay page. */
    static String page(StandInServer srv, Req r) {
        State st = srv.state;
        String title, body;
        if (r.path.startsWith("pay/")) {
            State.Recharge rc = null;
            try {
                rc = st.recharges.get(Long.parseLong(r.path.substring(4).replaceAll("\\D", "")));
            } catch (NumberFormatException ignored) {
            }
            title = "充值支付";
            body = rc == null ? "<p>充值订单不存在。</p>"
                    : "<p>充值订单 " + rc.id + "，金额 " + State.yuan(rc.amount) + " 元，支付方式 " + esc(rc.channel) + "。</p><p>状态：未支付。</p>"
                    + "<p>这是替代后台的支付页：它不收款，订单保持未支付。</p>";
        } else if (r.path.startsWith("h5/article/")) {
            JsonObject a = find(st, r.path.replaceAll("\\D", ""));
            title = a == null ? "文章" : J.s(a, "title", "");
            body = a == null ? "<p>文章不存在。</p>" : J.s(a, "content", "");
        } else {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject pages = st.seed.getAsJsonObject("pages");
            title = r.path.startsWith("h5/calendar/") ? "财经日历 " + name : pages != null && pages.has(name) ? pages.get(name).getAsString() : name;
            body = "<p>这是替代后台提供的页面：" + esc(title) + "（" + esc(r.path) + "）。</p>"
                    + (r.has("memberId") ? "<p>会员：" + esc(r.s("memberId")) + "</p>" : "")
                    + (r.has("params") ? "<p>会员：" + esc(unbase64(r.s("params"))) + "</p>" : "");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>";
    }

    static String unbase64(String v) {
        try {
            return new String(java.util.Base64.getDecoder().decode(v.replaceAll("\\s", "")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    interface Handler extends StandInServer.Handler {
    }
}
