/*
 * Stand-in for Firebase Remote Config's fetch call (firebaseremoteconfig.googleapis.com), which
 * the Remote Config stand-in posts to. The entries are computed from the request: "ads_config"
 * (zk RemoteConfigHelper's JSON) offers the asking app's own package as its update, at the newest
 * build the store holds. There is no store here, so the newest build is the one that asks, unless
 * a test publishes a newer one (latestBuild); the game icon stays shown.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.quote;

public final class RemoteConfigRoutes {

    /** The newest build published in the store; only tests raise it. */
    public static volatile int latestBuild = 0;

    private RemoteConfigRoutes() {
    }

    public static void register() {
        StandInServer.register("firebaseremoteconfig.googleapis.com", RemoteConfigRoutes::fetch);
    }

    private static void fetch(HttpExchange exchange, String path) throws IOException {
        String body = StandInServer.body(exchange);
        String pkg = field(body, "packageName");
        String build = field(body, "appBuild");
        if (!path.matches("/v1/projects/[^/]+/namespaces/firebase:fetch") || pkg == null || build == null) {
            StandInServer.reply(exchange, 400, "text/plain", "not a fetch request");
            return;
        }
        int newest = Math.max(Integer.parseInt(build), latestBuild);
        String adsConfig = "{\"show_game\":true,\"update_show\":true,\"update_version\":" + newest
                + ",\"update_url\":" + quote(pkg) + ",\"update_title\":\"New version\""
                + ",\"update_content\":" + quote("Build " + newest + " is available.") + "}";
        StandInServer.reply(exchange, 200, "application/json",
                "{\"entries\":{\"ads_config\":" + quote(adsConfig) + "},\"state\":\"UPDATE\"}");
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }
}
