/*
 * Backend replacement (see BackendServer): the user paths.
 */
package backend;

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

        server.api("/user/v1/integral_rule_url", (params, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/integral_rule.html");
            return data;
        });
    }
}
