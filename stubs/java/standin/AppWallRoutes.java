/*
 * Stand-in for the app wall's servers that feature/appwall/AppWallNetwork calls: the feed
 * (feed.example: promoted apps, the paged game list, impression and click reports) and the config
 * server (config.example: the app-wall switches, and a user's member status from the account
 * stand-in's users). Replies are {"msg": "<JSON as a string>"}, as AppWallNetwork parses them. The
 * promoted apps and the games come from the catalogue app_wall.json beside this file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static standin.StandInServer.quote;

public final class AppWallRoutes {

    private static final JsonObject CATALOGUE = JsonParser.parseReader(new InputStreamReader(
            AppWallRoutes.class.getResourceAsStream("app_wall.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /** The app-wall switches: every area uses the native list (not "h5"), with no page of its own. */
    private static final String CONFIG = "{\"game_center\":\"appnext\",\"game_center_url\":\"\",\"app_wall\":\"appnext\","
            + "\"app_wall_url\":\"\",\"remod\":\"appnext\",\"remod_url\":\"\",\"more\":\"appnext\",\"more_url\":\"\"}";

    private AppWallRoutes() {
    }

    public static void register() {
        StandInServer.register("feed.example", AppWallRoutes::feed);
        StandInServer.register("config.example", AppWallRoutes::config);
    }

    private static void feed(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = StandInServer.query(exchange);
        StringBuilder list = new StringBuilder("[");
        if (path.equals("/getYeamoMopow") && q.containsKey("app_id")) {
            String track = "?uid=" + q.get("uid") + "&pos=" + q.get("project_pos") + "&app=";
            for (JsonElement element : CATALOGUE.getAsJsonArray("apps")) {
                JsonObject app = element.getAsJsonObject();
                String pkg = app.get("package").getAsString();
                list.append(list.length() > 1 ? "," : "").append("{\"app_type\":\"app\",\"title\":").append(quote(app.get("title").getAsString()))
                        .append(",\"icon\":\"\",\"click_url\":\"https://play.google.com/store/apps/details?id=").append(pkg)
                        .append("\",\"source\":\"h5\",\"btn_text\":\"Install\",\"market_url\":\"market://details?id=").append(pkg)
                        .append("\",\"impress_url\":[\"http://feed.example/report/show").append(track).append(pkg)
                        .append("\"],\"notice_url\":[\"http://feed.example/report/click").append(track).append(pkg).append("\"]}");
            }
        } else if (path.equals("/getGameList") && q.containsKey("app_id")) {
            int count = Integer.parseInt(q.getOrDefault("page_count", "10"));
            int first = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * count + 1;
            JsonArray games = CATALOGUE.getAsJsonArray("games");
            for (int n = first; n < first + count && n <= games.size(); n++) {
                JsonObject game = games.get(n - 1).getAsJsonObject();
                list.append(list.length() > 1 ? "," : "").append("{\"icon\":\"\",\"title\":").append(quote(game.get("title").getAsString()))
                        .append(",\"click_url\":").append(quote(game.get("click_url").getAsString())).append("}");
            }
        } else if (path.startsWith("/report/")) {
            StandInServer.reply(exchange, 200, "text/plain", "ok");
            return;
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no such call " + path);
            return;
        }
        msg(exchange, list.append("]").toString());
    }

    private static void config(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/get/config")) {
            msg(exchange, CONFIG);
        } else if (path.equals("/get/status")) {
            msg(exchange, "{\"status\":" + (AccountRoutes.isVip(StandInServer.query(exchange).get("user_id")) ? 1 : 0) + "}");
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no such call " + path);
        }
    }

    private static void msg(HttpExchange exchange, String json) throws IOException {
        StandInServer.reply(exchange, 200, "application/json", "{\"msg\":" + quote(json) + "}");
    }
}
