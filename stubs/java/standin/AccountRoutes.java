/*
 * Stand-in for the app's own account and payment server (host account.example), which the
 * service.trans client (MovieNetwork, TransServiceImpl) talks to. Users are kept in memory by their
 * Google or Facebook open id; a sign-in creates the user or returns it with a new token. A payment
 * check consults the billing record below and answers unpaid for any order not in it: nothing here
 * pays, only a test may add an order to the record.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.quote;

public final class AccountRoutes {

    static final class Account {
        final String openid;
        String nickname = "";
        String icon = "";
        int isvip;
        long viptime; // seconds; 0 with isvip set = for ever

        Account(String openid) {
            this.openid = openid;
        }
    }

    private static final Map<String, Account> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Account> ORDER_OWNERS = new ConcurrentHashMap<>();
    /** The billing record: ids of the orders that were paid. */
    public static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();

    private AccountRoutes() {
    }

    public static void register() {
        StandInServer.register("account.example", AccountRoutes::handle);
    }

    /** Whether the user of this open id is a VIP now (the member status the config server reports). */
    static boolean isVip(String openid) {
        Account a = openid == null ? null : USERS.get(openid);
        return a != null && a.isvip == 1 && (a.viptime == 0 || a.viptime * 1000 > System.currentTimeMillis());
    }

    private static void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = StandInServer.params(StandInServer.body(exchange));
        if (path.equals("/trans/user/oauthLogin")) {
            String openid = form.get("openid");
            if (openid == null || openid.isEmpty()) {
                answer(exchange, 1, "openid is required", null);
                return;
            }
            Account a = USERS.computeIfAbsent(openid, Account::new);
            if (form.containsKey("nickname")) a.nickname = form.get("nickname");
            if (form.containsKey("icon")) a.icon = form.get("icon");
            String utoken = UUID.randomUUID().toString();
            TOKENS.put(utoken, a);
            answer(exchange, 0, "ok", "{\"utoken\":" + quote(utoken) + ",\"uinfo\":" + user(a) + "}");
            return;
        }
        String utoken = exchange.getRequestHeaders().getFirst("utoken");
        Account a = utoken == null ? null : TOKENS.get(utoken);
        if (!path.equals("/trans/user/getUinfo") && !path.equals("/trans/pay/checkPay")) {
            StandInServer.reply(exchange, 404, "text/plain", "no such call " + path);
        } else if (a == null) {
            answer(exchange, 401, "token out of time, sign in again", null);
        } else if (path.equals("/trans/user/getUinfo")) {
            answer(exchange, 0, "ok", user(a));
        } else {
            String orderId = form.get("orderId");
            boolean paid = orderId != null && PAID_ORDERS.contains(orderId);
            if (paid && ORDER_OWNERS.putIfAbsent(orderId, a) == null) {
                String sku = form.get("skuId");
                long now = System.currentTimeMillis() / 1000;
                a.viptime = "vip_life_long".equals(sku) ? 0
                        : Math.max(now, a.viptime) + ("vip_six_month".equals(sku) ? 180 : 30) * 86400L;
                a.isvip = 1;
            }
            answer(exchange, 0, "ok", "{\"pstatus\":" + (paid ? 1 : 0) + "}");
        }
    }

    private static String user(Account a) {
        return "{\"openid\":" + quote(a.openid) + ",\"nickname\":" + quote(a.nickname) + ",\"icon\":" + quote(a.icon)
                + ",\"isvip\":" + a.isvip + ",\"viptime\":" + a.viptime + "}";
    }

    private static void answer(HttpExchange exchange, int code, String msg, String result) throws IOException {
        StandInServer.reply(exchange, 200, "application/json", "{\"resultCode\":" + code + ",\"resultMsg\":" + quote(msg)
                + (result == null ? "" : ",\"result\":" + result) + "}");
    }
}
