/*
 * Stand-in for the short links (host link.example) that answer 302: SplashActivity reads its remote
 * switches show_search and show_voice from the query of the Location that its link redirects to.
 * Each short code leads to one target; an unknown code answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class ShortLinkRoutes {

    /** Short code to target. The launch switches turn the native ads of Search and Voice on. */
    private static final Map<String, String> LINKS = Map.of(
            "/update-b", "https://link.example/switches?show_search=1&show_voice=1");

    private ShortLinkRoutes() {
    }

    public static void register() {
        StandInServer.register("link.example", ShortLinkRoutes::handle);
    }

    private static void handle(HttpExchange exchange, String path) throws IOException {
        String target = LINKS.get(path);
        if (target == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no short link " + path);
            return;
        }
        exchange.getResponseHeaders().set("Location", target);
        StandInServer.reply(exchange, 302, "text/plain", "");
    }
}
