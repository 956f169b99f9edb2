/*
 * Backend replacement (see BackendServer): the paths of the home page and its services. Data: ads,
 * requirements [{req_id, user_id, title, min_price, max_price}], matches [{req_id, car_id,
 * req_seen (the requirement's owner saw the car), car_seen (the car's owner saw the requirement)}].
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

        // Unseen matches: cars matching my requirements, requirements matching my cars.
        server.api("/requirement/v1/new_matches_count", (params, user) -> {
            int cars = 0;
            int reqs = 0;
            for (JsonElement e : server.array("matches")) {
                JsonObject match = e.getAsJsonObject();
                JsonObject req = requirement(server, match.get("req_id").getAsString());
                if (req.get("user_id").equals(user.get("user_id")) && match.get("req_seen").getAsInt() == 0) {
                    cars++;
                }
                if (CarApi.car(server, match.get("car_id").getAsString()).get("user_id").equals(user.get("user_id"))
                        && match.get("car_seen").getAsInt() == 0) {
                    reqs++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("new_cars_matches", cars);
            data.addProperty("new_reqs_matches", reqs);
            return data;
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

    static JsonObject requirement(BackendServer server, String reqId) {
        for (JsonElement e : server.array("requirements")) {
            if (e.getAsJsonObject().get("req_id").getAsString().equals(reqId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("求购不存在");
    }
}
