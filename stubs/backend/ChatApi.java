/*
 * Backend replacement (see BackendServer): the chat server side that the Hyphenate chat client
 * stand-in calls (/chatserver/v1/..., signed in by a token from /chatserver/v1/login), and the
 * app's own group paths (/chat/v1/...) on the same groups. Data: chat_groups [{group_id,
 * group_name, owner, members (without the owner), group_desc, public_flag, max_users,
 * approval}], chat_messages [{msg_id, from, to, chat_type "chat"|"groupchat", time, type
 * "txt"|"image", text or image, attributes}], chat_reads {user_id: {conversation id: last read
 * msg_id}}, chat_tokens {token: user_id}. A one-to-one conversation is named by the other user,
 * a group one by the group.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class ChatApi {

    static void register(final BackendServer server) {
        server.seed("chat");

        // Chat user names are the app's user_ids; the password is the app's.
        server.openApi("/chatserver/v1/login", (params, none) -> {
            JsonObject user = server.user(BackendServer.require(params, "username"));
            if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                throw new BackendServer.ApiError("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString();
            object(server, "chat_tokens").addProperty(token, user.get("user_id").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return data;
        });

        server.openApi("/chatserver/v1/joined_groups", (params, none) -> {
            String me = me(server, params);
            JsonArray groups = new JsonArray();
            for (JsonElement e : server.array("chat_groups")) {
                if (isMember(e.getAsJsonObject(), me)) {
                    groups.add(e);
                }
            }
            return groups;
        });

        server.openApi("/chatserver/v1/group", (params, none) -> {
            me(server, params);
            return group(server, BackendServer.require(params, "group_id"));
        });

        server.openApi("/chatserver/v1/change_group_name", (params, none) -> {
            JsonObject group = ownGroup(server, params, "group_id");
            group.addProperty("group_name", BackendServer.require(params, "group_name"));
            return group;
        });

        server.openApi("/chatserver/v1/destroy_group", (params, none) -> {
            server.array("chat_groups").remove(ownGroup(server, params, "group_id"));
            return new JsonObject();
        });

        server.openApi("/chatserver/v1/leave_group", (params, none) -> {
            String me = me(server, params);
            JsonObject group = group(server, BackendServer.require(params, "group_id"));
            if (me.equals(group.get("owner").getAsString())) {
                throw new BackendServer.ApiError("群主不能退出群组");
            }
            group.getAsJsonArray("members").remove(new JsonPrimitive(me));
            return new JsonObject();
        });

        // {to, chat_type, text | image (base64), attributes (a JSON object)} -> the stored message
        server.openApi("/chatserver/v1/send", (params, none) -> {
            String me = me(server, params);
            String to = BackendServer.require(params, "to");
            String chatType = "groupchat".equals(params.get("chat_type")) ? "groupchat" : "chat";
            if (chatType.equals("groupchat") && !isMember(group(server, to), me)) {
                throw new BackendServer.ApiError("您不在此群中");
            }
            JsonArray messages = server.array("chat_messages");
            int id = messages.size() + 1;
            JsonObject message = new JsonObject();
            message.addProperty("msg_id", id);
            message.addProperty("from", me);
            message.addProperty("to", to);
            message.addProperty("chat_type", chatType);
            message.addProperty("time", System.currentTimeMillis());
            if (params.containsKey("image")) {
                String name = "chat_" + id + ".jpg";
                server.mFiles.put(name, Base64.getDecoder().decode(params.get("image")));
                message.addProperty("type", "image");
                message.addProperty("image", "{base}/files/" + name);
            } else {
                message.addProperty("type", "txt");
                message.addProperty("text", params.getOrDefault("text", ""));
            }
            message.add("attributes", params.containsKey("attributes")
                    ? JsonParser.parseString(params.get("attributes")) : new JsonObject());
            messages.add(message);
            return message;
        });

        // -> [{conversation_id, chat_type, unread, messages}], in the order they began
        server.openApi("/chatserver/v1/conversations", (params, none) -> {
            String me = me(server, params);
            JsonObject reads = reads(server, me);
            Map<String, JsonObject> conversations = new LinkedHashMap<String, JsonObject>();
            for (JsonElement e : server.array("chat_messages")) {
                JsonObject message = e.getAsJsonObject();
                String id = conversation(server, message, me);
                if (id == null) {
                    continue;
                }
                JsonObject conversation = conversations.get(id);
                if (conversation == null) {
                    conversation = new JsonObject();
                    conversation.addProperty("conversation_id", id);
                    conversation.addProperty("chat_type", message.get("chat_type").getAsString());
                    conversation.addProperty("unread", 0);
                    conversation.add("messages", new JsonArray());
                    conversations.put(id, conversation);
                }
                conversation.getAsJsonArray("messages").add(message);
                int read = reads.has(id) ? reads.get(id).getAsInt() : 0;
                if (!me.equals(message.get("from").getAsString()) && message.get("msg_id").getAsInt() > read) {
                    conversation.addProperty("unread", conversation.get("unread").getAsInt() + 1);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject conversation : conversations.values()) {
                data.add(conversation);
            }
            return data;
        });

        // Moves the user's read position to the conversation's last message.
        server.openApi("/chatserver/v1/read", (params, none) -> {
            String me = me(server, params);
            String id = BackendServer.require(params, "conversation_id");
            int last = 0;
            for (JsonElement e : server.array("chat_messages")) {
                if (id.equals(conversation(server, e.getAsJsonObject(), me))) {
                    last = e.getAsJsonObject().get("msg_id").getAsInt();
                }
            }
            reads(server, me).addProperty(id, last);
            return new JsonObject();
        });

        // The app's paths. members: user ids joined by ","; the caller becomes the owner.
        server.api("/chat/v1/create_group", (params, user) -> {
            int id = server.db().get("chat_group_seq").getAsInt() + 1;
            server.db().addProperty("chat_group_seq", id);
            JsonObject group = new JsonObject();
            group.addProperty("group_id", String.valueOf(id));
            // The caller URL-encodes the name before the form encoding.
            group.addProperty("group_name", URLDecoder.decode(params.getOrDefault("group_name", ""), StandardCharsets.UTF_8));
            group.addProperty("owner", user.get("user_id").getAsString());
            group.add("members", new JsonArray());
            for (String key : new String[] {"group_desc", "public_flag", "max_users", "approval"}) {
                group.addProperty(key, params.get(key));
            }
            addMembers(group, params.get("members"));
            server.array("chat_groups").add(group);
            JsonObject data = new JsonObject();
            data.addProperty("groupid", String.valueOf(id));
            return data;
        });

        server.api("/chat/v1/group_add", (params, user) -> {
            addMembers(group(server, BackendServer.require(params, "chat_group_id")), params.get("members"));
            return new JsonObject();
        });

        server.api("/chat/v1/kick", (params, user) -> {
            JsonObject group = group(server, BackendServer.require(params, "group_id"));
            if (!user.get("user_id").getAsString().equals(group.get("owner").getAsString())) {
                throw new BackendServer.ApiError("只有群主可以删除成员");
            }
            for (String member : params.getOrDefault("members", "").split(",")) {
                group.getAsJsonArray("members").remove(new JsonPrimitive(member.trim()));
            }
            return new JsonObject();
        });

        // -> {owner: {user_id, user_name, head_img}, members: [the same, without the owner]}
        server.api("/chat/v1/group_members", (params, user) -> {
            JsonObject group = group(server, BackendServer.require(params, "group_id"));
            JsonObject data = new JsonObject();
            data.add("owner", info(server, group.get("owner").getAsString()));
            JsonArray members = new JsonArray();
            for (JsonElement member : group.getAsJsonArray("members")) {
                members.add(info(server, member.getAsString()));
            }
            data.add("members", members);
            return data;
        });
    }

    private static JsonObject object(BackendServer server, String key) {
        if (!server.db().has(key)) {
            server.db().add(key, new JsonObject());
        }
        return server.db().getAsJsonObject(key);
    }

    /** The user_id that the request's token names. */
    private static String me(BackendServer server, Map<String, String> params) {
        JsonElement userId = object(server, "chat_tokens").get(params.getOrDefault("token", ""));
        if (userId == null) {
            throw new BackendServer.ApiError("未登录聊天服务器");
        }
        return userId.getAsString();
    }

    private static JsonObject reads(BackendServer server, String userId) {
        JsonObject reads = object(server, "chat_reads");
        if (!reads.has(userId)) {
            reads.add(userId, new JsonObject());
        }
        return reads.getAsJsonObject(userId);
    }

    private static JsonObject findGroup(BackendServer server, String groupId) {
        for (JsonElement e : server.array("chat_groups")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject group(BackendServer server, String groupId) {
        JsonObject group = findGroup(server, groupId);
        if (group == null) {
            throw new BackendServer.ApiError("群组不存在");
        }
        return group;
    }

    /** The group named by params[key], which the signed-in user must own. */
    private static JsonObject ownGroup(BackendServer server, Map<String, String> params, String key) {
        String me = me(server, params);
        JsonObject group = group(server, BackendServer.require(params, key));
        if (!me.equals(group.get("owner").getAsString())) {
            throw new BackendServer.ApiError("只有群主可以操作");
        }
        return group;
    }

    private static boolean isMember(JsonObject group, String userId) {
        return userId.equals(group.get("owner").getAsString())
                || group.getAsJsonArray("members").contains(new JsonPrimitive(userId));
    }

    private static void addMembers(JsonObject group, String members) {
        JsonArray list = group.getAsJsonArray("members");
        for (String member : (members == null ? "" : members).split(",")) {
            JsonPrimitive id = new JsonPrimitive(member.trim());
            if (member.trim().length() > 0 && !isMember(group, id.getAsString())) {
                list.add(id);
            }
        }
    }

    /** The conversation the message belongs to for this user, or null if none of theirs. */
    private static String conversation(BackendServer server, JsonObject message, String me) {
        String from = message.get("from").getAsString();
        String to = message.get("to").getAsString();
        if (message.get("chat_type").getAsString().equals("groupchat")) {
            JsonObject group = findGroup(server, to);
            return group != null && isMember(group, me) ? to : null;
        }
        return me.equals(from) ? to : me.equals(to) ? from : null;
    }

    private static JsonObject info(BackendServer server, String userId) {
        JsonObject user = server.user(userId);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", userId);
        info.addProperty("user_name", user == null ? userId : user.get("user_name").getAsString());
        info.addProperty("head_img", user == null ? "" : user.get("head_image").getAsString());
        return info;
    }
}
