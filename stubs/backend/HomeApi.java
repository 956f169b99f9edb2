/*
 * Backend replacement (see BackendServer): the paths of the home page and its services.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

    static void register(final BackendServer server) {
        server.seed("home");

        server.api("/insurance/v1/url", (params, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/insurance.html?user_id=" + user.get("user_id").getAsString());
            return data;
        });

        // 代办申请: types 1 检测, 2 物流, 3 过户
        server.api("/apply/v1/apply", (params, user) -> {
            String types = BackendServer.require(params, "types");
            if (!types.matches("[123]")) {
                throw new BackendServer.ApiError("申请类型有误");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("user_id", user.get("user_id").getAsString());
            apply.addProperty("types", types);
            apply.addProperty("time", System.currentTimeMillis());
            server.array("applications").add(apply);
            return new JsonObject();
        });

        server.api("/advt/v1/front_page", (params, user) -> {
            String position = params.get("advt_position");
            com.google.gson.JsonArray ads = new com.google.gson.JsonArray();
            for (JsonElement ad : server.array("ads")) {
                if (position == null || position.equals(ad.getAsJsonObject().get("advt_position").getAsString())) {
                    ads.add(ad);
                }
            }
            return ads;
        });
    }
}
