/*
 * Stand-in for the translate servers the engine calls (com.garmedor.translatelib): Google's
 * translate_a/single (GET, dj=1 answer), Bing's ttranslatev3 (POST form) and the app's own
 * translate-parameter config server (POST .../downloader/configure/translate/list). Translations
 * are computed by Apertium from the request; a pair it lacks gets a non-200 answer, as from a
 * failing server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import static standin.StandInServer.quote;

public final class TranslateRoutes {

    private TranslateRoutes() {
    }

    public static void register() {
        StandInServer.register("translate.google.com", TranslateRoutes::google);
        StandInServer.register("translate.google.cn", TranslateRoutes::google);
        StandInServer.register("www.bing.com", TranslateRoutes::bing);
        StandInServer.register("cn.bing.com", TranslateRoutes::bing);
        StandInServer.register("prod.translate-host.example", TranslateRoutes::config);
        StandInServer.register("api.sample-host.example", TranslateRoutes::config);
    }

    /** GET translate_a/single?sl=auto&tl=es&q=... -> {"sentences":[{"trans":..,"orig":..}]} */
    static void google(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        if (!path.equals("/translate_a/single")) {
            StandInServer.reply(exchange, 404, "text/plain", "no such page");
            return;
        }
        String text = query.getOrDefault("q", "");
        try {
            String translation = Apertium.translate(query.get("sl"), query.get("tl"), text);
            StandInServer.reply(exchange, 200, "application/json", "{\"sentences\":[{\"trans\":"
                    + quote(translation) + ",\"orig\":" + quote(text) + "}]}");
        } catch (IOException e) {
            StandInServer.reply(exchange, 400, "text/plain", e.getMessage());
        }
    }

    /** POST ttranslatev3, form fromLang, to, text -> [{"translations":[{"text":..,"to":..}]}] */
    static void bing(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = StandInServer.params(StandInServer.body(exchange));
        if (!path.equals("/ttranslatev3") || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 404, "text/plain", "no such page");
            return;
        }
        try {
            String translation = Apertium.translate(form.get("fromLang"), form.get("to"), form.getOrDefault("text", ""));
            StandInServer.reply(exchange, 200, "application/json", "[{\"translations\":[{\"text\":"
                    + quote(translation) + ",\"to\":" + quote(form.get("to")) + "}]}]");
        } catch (IOException e) {
            StandInServer.reply(exchange, 400, "application/json", "{\"statusCode\":400}");
        }
    }

    /** POST downloader/configure/translate/list -> the parameters of the Google request served above. */
    static void config(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/downloader/configure/translate/list") || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 404, "application/json", "{\"resultCode\":404,\"resultMsg\":\"not found\"}");
            return;
        }
        StandInServer.reply(exchange, 200, "application/json", "{\"resultCode\":0,\"resultMsg\":\"success\",\"result\":{"
                + "\"resource\":\"google\",\"requestUrl\":\"https://translate.google.com/\",\"api\":\"translate_a/single\","
                + "\"fromKey\":\"sl\",\"toKey\":\"tl\",\"wordKey\":\"q\",\"state\":\"1\",\"parameters\":["
                + "{\"keyName\":\"client\",\"keyValue\":\"gtx\"},{\"keyName\":\"dt\",\"keyValue\":\"t\"},"
                + "{\"keyName\":\"dj\",\"keyValue\":\"1\"},{\"keyName\":\"ie\",\"keyValue\":\"UTF-8\"}],\"resolutionRules\":[{\"array\":0}],\"rules\":[]}}");
    }
}
