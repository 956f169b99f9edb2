/*
 * Backend replacement (see BackendServer): the user paths.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class UserApi {

    static void register(final BackendServer server) {
        server.seed("users");

        // Sign-in by mobile and password: the user's keys the app keeps.
        server.openApi("/user/v1/login", (params, none) -> {
            String mobile = BackendServer.require(params, "mobile");
            for (JsonElement e : server.array("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("mobile").getAsString().equals(mobile)
                        && user.get("password").getAsString().equals(params.get("password"))) {
                    JsonObject data = new JsonObject();
                    for (String key : new String[]{"user_id", "auth_code", "mobile", "user_name", "head_image", "shop_name"}) {
                        data.add(key, user.get(key));
                    }
                    return data;
                }
            }
            throw new BackendServer.ApiError("手机号或密码错误");
        });

        // Names and head images of users: the asker's remark for a friend, else the user's name.
        server.api("/user/v1/user_info", (params, user) -> {
            JsonArray map = new JsonArray();
            for (String id : BackendServer.require(params, "friend_ids").split(",")) {
                JsonObject other = server.user(id.trim());
                if (other != null) {
                    JsonObject friend = FriendApi.friend(server, user.get("user_id").getAsString(), id.trim());
                    String remark = friend == null ? "" : friend.get("remark").getAsString();
                    JsonObject info = new JsonObject();
                    info.add("user_id", other.get("user_id"));
                    info.add("user_name", other.get("user_name"));
                    info.addProperty("remark", remark.length() > 0 ? remark : other.get("user_name").getAsString());
                    info.add("head_img", other.get("head_image"));
                    map.add(info);
                }
            }
            JsonObject data = new JsonObject();
            data.add("user_map", map);
            return data;
        });

        server.api("/user/v1/integral_rule_url", (params, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/integral_rule.html");
            return data;
        });
    }
}
