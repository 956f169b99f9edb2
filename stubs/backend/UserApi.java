/*
 * Backend replacement (see BackendServer): the user paths, points and their orders. Data:
 * users [{…, integral}], integral_packages [{denomination_type, money, integral, give_integral}],
 * integral_tips [{color, desc}], orders [{order_no, user_id, denomination_type, amount, integral,
 * paid}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

class UserApi {

    static void register(final BackendServer server) {
        server.seed("users");
        server.seed("points");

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

        // Names and head images of the users in friend_ids (none for an empty one): the asker's remark for a friend, else the user's name.
        server.api("/user/v1/user_info", (params, user) -> {
            JsonArray map = new JsonArray();
            String ids = params.containsKey("friend_ids") ? params.get("friend_ids") : BackendServer.require(params, "friend_ids");
            for (String id : ids.split(",")) {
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

        server.api("/user/v1/detail", (params, user) -> {
            JsonObject data = new JsonObject();
            data.add("user_name", user.get("user_name"));
            data.addProperty("integral", user.get("integral").getAsString());
            data.add("head_image", user.get("head_image"));
            return data;
        });

        server.api("/user/v1/integral", (params, user) -> {
            JsonObject data = new JsonObject();
            data.add("integral", user.get("integral"));
            return data;
        });

        server.api("/user/v1/integral_history_url", (params, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/integral_history.html");
            data.add("content", server.array("integral_tips"));
            return data;
        });

        server.api("/user/v1/pay_list", (params, user) -> {
            JsonObject data = new JsonObject();
            data.add("integrals", server.array("integral_packages"));
            return data;
        });

        // An order for a package, unpaid until the payment service says otherwise.
        server.api("/user/v1/pay", (params, user) -> {
            String type = BackendServer.require(params, "denomination_type");
            for (JsonElement e : server.array("integral_packages")) {
                JsonObject pack = e.getAsJsonObject();
                if (pack.get("denomination_type").getAsString().equals(type)) {
                    JsonArray orders = server.array("orders");
                    JsonObject order = new JsonObject();
                    order.addProperty("order_no", "JF" + System.currentTimeMillis() + (orders.size() + 1));
                    order.add("user_id", user.get("user_id"));
                    order.addProperty("denomination_type", type);
                    order.addProperty("amount", pack.get("money").getAsInt());
                    order.addProperty("integral", pack.get("integral").getAsInt() + pack.get("give_integral").getAsInt());
                    order.addProperty("paid", false);
                    orders.add(order);
                    JsonObject data = new JsonObject();
                    data.add("amount", order.get("amount"));
                    data.add("order_no", order.get("order_no"));
                    return data;
                }
            }
            throw new BackendServer.ApiError("没有该充值面额");
        });

        // nick_name comes URL-encoded by the app (decoded once more here); head_image is an image URL.
        server.api("/user/v1/modify", (params, user) -> {
            user.addProperty("user_name", URLDecoder.decode(BackendServer.require(params, "nick_name"), StandardCharsets.UTF_8));
            String image = params.get("head_image");
            if (image != null && image.length() > 0) {
                user.addProperty("head_image", image.replace(server.url(), "{base}"));
            }
            return new JsonObject();
        });

        // A new auth_code: the one signed out with no longer works.
        server.api("/user/v1/logout", (params, user) -> {
            user.addProperty("auth_code", UUID.randomUUID().toString().substring(0, 8));
            return new JsonObject();
        });
    }
}
