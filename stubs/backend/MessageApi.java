/*
 * Backend replacement (see BackendServer): the system notices of the message page. Data:
 * messages [{msg_id, user_id, push_type, push_time "yyyy-MM-dd HH:mm", desc, linker, data (the
 * JSON text of the target: car_id, mobile or vin), read (true once read)}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MessageApi {

    static void register(final BackendServer server) {
        server.seed("messages");

        // The user's notices, newest first.
        server.api("/message/v1/list", (params, user) -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonElement e : server.array("messages")) {
                if (e.getAsJsonObject().get("user_id").equals(user.get("user_id"))) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> b.get("push_time").getAsString().compareTo(a.get("push_time").getAsString()));
            JsonArray data = new JsonArray();
            mine.forEach(data::add);
            return data;
        });

        server.api("/message/v1/read", (params, user) -> {
            String msgId = BackendServer.require(params, "msg_id");
            for (JsonElement e : server.array("messages")) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("msg_id").getAsString().equals(msgId) && message.get("user_id").equals(user.get("user_id"))) {
                    message.addProperty("read", true);
                    return new JsonObject();
                }
            }
            throw new BackendServer.ApiError("消息不存在");
        });
    }
}
