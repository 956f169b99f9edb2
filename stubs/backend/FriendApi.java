/*
 * Backend replacement (see BackendServer): friends and albums. Data: friends [{user_id,
 * friend_id, remark}] (one row each way; remark is the user_id's name for the friend),
 * profiles {user_id: {first_letter, name_py, city, car_level, car_kind}}, invite_friend_desc,
 * moments [{moment_id, user_id, time "yyyy-MM-dd HH:mm", content, imgs}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class FriendApi {

    static void register(final BackendServer server) {
        server.seed("friends");

        // relation_type 1: my friends; 3: every other user (in seed order). relation "1" friend,
        // "2" friend of a friend, "0" neither.
        server.api("/friend/v1/list", (params, user) -> {
            String me = user.get("user_id").getAsString();
            JsonArray friends = new JsonArray();
            for (JsonElement e : server.db().getAsJsonArray("users")) {
                JsonObject other = e.getAsJsonObject();
                String id = other.get("user_id").getAsString();
                boolean friend = friend(server, me, id) != null;
                if (id.equals(me) || (!friend && !"3".equals(params.get("relation_type")))) {
                    continue;
                }
                int mutual = 0;
                for (JsonElement row : server.array("friends")) {
                    JsonObject r = row.getAsJsonObject();
                    if (r.get("user_id").getAsString().equals(me) && friend(server, r.get("friend_id").getAsString(), id) != null) {
                        mutual++;
                    }
                }
                JsonObject profile = profile(server, id);
                JsonObject item = new JsonObject();
                item.addProperty("user_id", id);
                item.add("first_letter", profile.get("first_letter"));
                item.add("friend_name_py", profile.get("name_py"));
                item.add("friend_name", other.get("user_name"));
                item.add("friend_mobile", other.get("mobile"));
                item.add("head_image", other.get("head_image"));
                item.add("shop_name", other.get("shop_name"));
                JsonObject shop = server.db().getAsJsonObject("shops").getAsJsonObject(id);
                item.addProperty("background", shop == null ? "" : shop.get("shop_image").getAsString());
                item.add("tag_city", profile.get("city"));
                item.add("tag_info", profile.get("car_kind"));
                item.addProperty("relation", friend ? "1" : mutual > 0 ? "2" : "0");
                item.addProperty("mutual_friend_desc", mutual > 0 ? mutual + "个共同好友" : "");
                friends.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("invite_friend_desc", server.db().get("invite_friend_desc"));
            data.add("friend_list", friends);
            return data;
        });

        server.api("/friend/v1/detail", (params, user) -> {
            String me = user.get("user_id").getAsString();
            String id = BackendServer.require(params, "friend_id");
            JsonObject other = server.user(id);
            if (other == null) {
                throw new BackendServer.ApiError("用户不存在");
            }
            JsonObject row = friend(server, me, id);
            JsonObject profile = profile(server, id);
            JsonObject info = new JsonObject();
            info.addProperty("user_id", id);
            info.add("user_name", other.get("user_name"));
            info.addProperty("remark", row == null ? "" : row.get("remark").getAsString());
            info.add("head_img", other.get("head_image"));
            info.add("mobile", other.get("mobile"));
            info.add("car_place", profile.get("city"));
            info.add("car_level", profile.get("car_level"));
            info.add("car_kind", profile.get("car_kind"));
            info.addProperty("relationship", row != null || id.equals(me) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("user_info", info);
            return data;
        });

        // Makes the user with friend_mobile a friend both ways.
        server.api("/friend/v1/add", (params, user) -> {
            String me = user.get("user_id").getAsString();
            String mobile = BackendServer.require(params, "friend_mobile");
            for (JsonElement e : server.db().getAsJsonArray("users")) {
                String id = e.getAsJsonObject().get("user_id").getAsString();
                if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                    if (friend(server, me, id) == null) {
                        server.array("friends").add(row(me, id));
                        server.array("friends").add(row(id, me));
                    }
                    return new JsonObject();
                }
            }
            throw new BackendServer.ApiError("该手机号尚未注册");
        });

        // The caller URL-encodes the remark before the form encoding.
        server.api("/user/v1/remark", (params, user) -> {
            JsonObject row = friend(server, user.get("user_id").getAsString(), BackendServer.require(params, "friend_id"));
            if (row == null) {
                throw new BackendServer.ApiError("对方还不是您的好友");
            }
            row.addProperty("remark", URLDecoder.decode(params.getOrDefault("remark", ""), StandardCharsets.UTF_8));
            return new JsonObject();
        });

        // The album of friend_id, newest first; item_time is the day (two digits) then the month.
        server.api("/moment/v1/album", (params, user) -> {
            String id = BackendServer.require(params, "friend_id");
            List<JsonObject> moments = new ArrayList<JsonObject>();
            for (JsonElement e : server.array("moments")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(id)) {
                    moments.add(e.getAsJsonObject());
                }
            }
            moments.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonArray album = new JsonArray();
            for (JsonObject moment : moments) {
                String time = moment.get("time").getAsString();
                JsonObject item = new JsonObject();
                item.add("moment_id", moment.get("moment_id"));
                item.add("content", moment.get("content"));
                item.add("imgs", moment.get("imgs"));
                item.addProperty("img_num", moment.getAsJsonArray("imgs").size());
                item.addProperty("item_time", time.substring(8, 10) + Integer.parseInt(time.substring(5, 7)) + "月");
                album.add(item);
            }
            return album;
        });
    }

    /** user_id's row for friend_id, or null. */
    static JsonObject friend(BackendServer server, String userId, String friendId) {
        for (JsonElement e : server.array("friends")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("user_id").getAsString().equals(userId) && row.get("friend_id").getAsString().equals(friendId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject row(String userId, String friendId) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("friend_id", friendId);
        row.addProperty("remark", "");
        return row;
    }

    private static JsonObject profile(BackendServer server, String userId) {
        return server.db().getAsJsonObject("profiles").getAsJsonObject(userId);
    }
}
