// Stand-in for the app's API backend: favourites, comments, orders and coupons and share
// paths, on the sections of seed_commerce.json. No payment completes here except an order whose
// coupon and wallet already cover it; WeChat and Alipay only get their pay requests.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CommerceRoutes {

    private static final int PAGE_SIZE = 10;

    static void install(ApiServer s) {
        s.route("/api.php?m=fav&a=prods", (server, form) -> favs(server, form, "prods", "products", "id"));
        s.route("/api.php?m=fav&a=articles", (server, form) -> favs(server, form, "articles", "articles", "aid"));
        s.route("/api.php?m=fav&a=sns", (server, form) -> favs(server, form, "sns", "posts", "id"));
        s.route("/api.php?m=fav&a=delfav", CommerceRoutes::delFav);
        s.route("/api.php?a=comments", CommerceRoutes::comments);
        s.route("/api.php?m=market&a=order", CommerceRoutes::order);
        s.route("/api.php?m=market&a=getcoupon", CommerceRoutes::getCoupon);
        s.route("/api.php?m=market&a=lockcoupon", CommerceRoutes::lockCoupon);
        s.route("/api.php?m=market&a=payorder", CommerceRoutes::payOrder);
        s.route("/api.php?m=market&a=paycancel", (server, form) -> {
            unpaid(server, form).fluentPut("status", "2").put("couponid", "");
            return null;
        });
        s.route("/api.php?m=public&a=msgshare", CommerceRoutes::share);
    }

    private static String uid(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        if (server.find("users", "userid", form.get("userid")) == null) throw new ApiServer.Fail("请先登录");
        return form.get("userid");
    }

    private static List<Object> page(ApiServer.Form form, List<?> all) {
        int page = form.get("page") == null ? 1 : Integer.parseInt(form.get("page"));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Object favs(ApiServer server, ApiServer.Form form, String type, String section, String key) throws ApiServer.Fail {
        String uid = uid(server, form);
        List<Object> rows = new ArrayList<>();
        for (Object o : server.list("favs")) {
            JSONObject fav = (JSONObject) o;
            JSONObject item = server.find(section, key, fav.getString("itemid"));
            if (item == null || !uid.equals(fav.getString("userid")) || !type.equals(fav.getString("type"))) continue;
            JSONObject row = (JSONObject) item.clone();
            row.put("fid", fav.get("fid"));
            if (row.containsKey("pname")) row.put("name", row.get("pname"));
            // A post's pictures are a list; its favourite row shows the first.
            if (row.get("thumb") instanceof JSONArray) row.put("thumb", row.getJSONArray("thumb").isEmpty() ? "" : row.getJSONArray("thumb").get(0));
            rows.add(row);
        }
        return server.web(page(form, rows));
    }

    private static Object delFav(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject fav = server.find("favs", "fid", form.need("fid"));
        if (fav == null || !fav.getString("userid").equals(uid(server, form))) throw new ApiServer.Fail("收藏不存在");
        server.list("favs").remove(fav);
        return null;
    }

    /** Comments on the user's posts, newest first; listing them marks them read. Page links go out absolute. */
    private static Object comments(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String uid = uid(server, form);
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : server.list("comments")) {
            if (uid.equals(((JSONObject) o).getString("touserid"))) mine.add((JSONObject) o);
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        List<Object> rows = new ArrayList<>();
        for (Object o : page(form, mine)) {
            rows.add(server.web(o));
            ((JSONObject) o).put("readflag", "0");
        }
        return rows;
    }

    private static Object order(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String uid = uid(server, form);
        JSONObject product = server.find("products", "id", form.need("pid"));
        if (product == null) throw new ApiServer.Fail("商品不存在");
        String num = form.get("num") == null ? "1" : form.get("num");
        if (!num.matches("[1-9]\\d{0,2}")) throw new ApiServer.Fail("数量不正确");
        JSONObject order = new JSONObject();
        order.put("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + server.newCode());
        order.put("userid", uid);
        order.put("pid", product.get("id"));
        order.put("num", num);
        order.put("fee", money(new BigDecimal(product.getString("price")).multiply(new BigDecimal(num))));
        order.put("couponid", "");
        order.put("status", "0");
        order.put("mobile", server.find("users", "userid", uid).get("phone"));
        order.put("expiretime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 30 * 60000L)));
        server.list("orders").add(order);
        JSONObject data = (JSONObject) product.clone();
        data.putAll(order);
        data.put("money", wallet(server, uid).get("money"));
        data.putAll(fees(server, order));
        return server.web(data);
    }

    private static JSONObject unpaid(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject order = server.find("orders", "orderno", form.need("orderno"));
        if (order == null || !order.getString("userid").equals(uid(server, form))) throw new ApiServer.Fail("订单不存在");
        if (!"0".equals(order.getString("status"))) throw new ApiServer.Fail("订单已失效");
        return order;
    }

    /** The user's bobo wallet is the money on the account (none on a new one). */
    private static JSONObject wallet(ApiServer server, String uid) {
        JSONObject user = server.find("users", "userid", uid);
        user.putIfAbsent("money", "0");
        return user;
    }

    /** The order's fee less its coupon, then less what the wallet holds: couponfee, bobofee, payfee. */
    private static Map<String, Object> fees(ApiServer server, JSONObject order) {
        BigDecimal fee = new BigDecimal(order.getString("fee"));
        JSONObject coupon = server.find("coupons", "id", order.getString("couponid"));
        BigDecimal off = BigDecimal.ZERO;
        if (coupon != null) {
            BigDecimal value = new BigDecimal(coupon.getString("cvalue"));
            off = "1".equals(coupon.getString("valuetype")) ? value.min(fee)
                    : fee.multiply(BigDecimal.TEN.subtract(value)).divide(BigDecimal.TEN).min(new BigDecimal(coupon.getString("maxfee")));
        }
        BigDecimal bobo = new BigDecimal(wallet(server, order.getString("userid")).getString("money")).min(fee.subtract(off));
        Map<String, Object> fees = new LinkedHashMap<>();
        fees.put("couponfee", money(off));
        fees.put("bobofee", money(bobo));
        fees.put("payfee", money(fee.subtract(off).subtract(bobo)));
        return fees;
    }

    private static boolean usable(JSONObject coupon, JSONObject order) {
        return coupon.getString("userid").equals(order.getString("userid")) && !coupon.containsKey("usedby")
                && coupon.getLongValue("expiretime") * 1000 > System.currentTimeMillis()
                && new BigDecimal(order.getString("fee")).compareTo(new BigDecimal(coupon.getString("minfee"))) >= 0;
    }

    /** The user's unused coupons, marked 1 chosen for this order, 0 usable on it, 2 not; expired ones only counted. */
    private static Object getCoupon(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject order = unpaid(server, form);
        int overdues = 0;
        List<Object> coupons = new ArrayList<>();
        for (Object o : server.list("coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (!coupon.getString("userid").equals(order.getString("userid")) || coupon.containsKey("usedby")) continue;
            if (coupon.getLongValue("expiretime") * 1000 <= System.currentTimeMillis()) {
                overdues++;
                continue;
            }
            String status = coupon.getString("id").equals(order.getString("couponid")) ? "1" : usable(coupon, order) ? "0" : "2";
            coupons.add(((JSONObject) coupon.clone()).fluentPut("status", status));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("overdues", overdues);
        data.put("coupons", coupons);
        return data;
    }

    private static Object lockCoupon(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject order = unpaid(server, form);
        JSONObject coupon = server.find("coupons", "id", form.need("id"));
        if (coupon == null || !usable(coupon, order)) throw new ApiServer.Fail("该优惠券不可用");
        order.put("couponid", coupon.get("id"));
        return fees(server, order);
    }

    private static Object payOrder(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        JSONObject order = unpaid(server, form);
        if (form.get("mobile") != null) order.put("mobile", form.get("mobile"));
        Map<String, Object> fees = fees(server, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderno", order.get("orderno"));
        switch (form.need("paytype")) {
            case "bobo":
                if (!"0".equals(fees.get("payfee"))) throw new ApiServer.Fail("还需支付" + fees.get("payfee") + "元");
                JSONObject wallet = wallet(server, order.getString("userid"));
                wallet.put("money", money(new BigDecimal(wallet.getString("money")).subtract(new BigDecimal((String) fees.get("bobofee")))));
                JSONObject coupon = server.find("coupons", "id", order.getString("couponid"));
                if (coupon != null) coupon.put("usedby", order.get("orderno"));
                order.put("status", "1");
                return data;
            case "weixin":
                // The ids are fixed placeholders, and prepayid, noncestr and sign are random hex.
                // With WeChat Pay, the prepayid comes from its unified order API, and sign is a
                // signature computed over these fields.
                data.put("appid", "YOUR_WECHAT_APP_ID");
                data.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
                data.put("prepayid", "wx" + Long.toHexString(server.random.nextLong()));
                data.put("noncestr", Long.toHexString(server.random.nextLong()));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("package", "Sign=WXPay");
                data.put("sign", Long.toHexString(server.random.nextLong()));
                return data;
            case "alipay":
                data.put("url", "/w.php?m=pay&a=alipay&orderno=" + order.get("orderno"));
                return data;
        }
        throw new ApiServer.Fail("不支持的支付方式");
    }

    /** A user's first share of a page earns 5 points. */
    private static Object share(ApiServer server, ApiServer.Form form) throws ApiServer.Fail {
        String url = form.need("url");
        JSONObject user = server.find("users", "userid", form.get("userid"));
        boolean first = user != null;
        for (Object o : server.list("shares")) {
            JSONObject s = (JSONObject) o;
            if (url.equals(s.getString("url")) && s.getString("userid").equals(form.get("userid"))) first = false;
        }
        server.list("shares").add(new JSONObject().fluentPut("userid", form.get("userid")).fluentPut("url", url).fluentPut("target", form.need("target")));
        if (first) user.put("score", user.getIntValue("score") + 5);
        return new JSONObject().fluentPut("scoremsg", first ? "分享成功，积分+5" : "分享成功");
    }


    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
