/*
 * Backend replacement (see BackendServer): the cars the chat shares. Data: chat_cars [{car_id,
 * user_id (the seller), the detail keys of /transmit/v1/car_detail, image [{img_url}]}],
 * chat_car_collects [{user_id, car_id}], chat_car_friends [[user_id, user_id]], price_trends
 * [{model_id, geo_code, new_price (万), trend (% over three months)}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChatCarApi {

    static void register(final BackendServer server) {
        server.seed("chatcars");

        // My cars on sale.
        server.api("/car/v1/my_cars", (params, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("chat_cars")) {
                JsonObject car = e.getAsJsonObject();
                if (car.get("user_id").equals(user.get("user_id")) && isOnSale(car)) {
                    rows.add(row(car));
                }
            }
            return rows;
        });

        server.api("/car/v1/collect_list", (params, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("chat_car_collects")) {
                JsonObject collect = e.getAsJsonObject();
                if (collect.get("user_id").equals(user.get("user_id"))) {
                    rows.add(row(car(server, collect.get("car_id").getAsString())));
                }
            }
            return rows;
        });

        // My friends' cars on sale.
        server.api("/car/v1/friend_cars", (params, user) -> {
            JsonArray friends = new JsonArray();
            for (JsonElement e : server.array("chat_car_friends")) {
                JsonArray pair = e.getAsJsonArray();
                if (pair.contains(user.get("user_id"))) {
                    friends.add(pair.get(pair.get(0).equals(user.get("user_id")) ? 1 : 0));
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("chat_cars")) {
                JsonObject car = e.getAsJsonObject();
                if (friends.contains(car.get("user_id")) && isOnSale(car)) {
                    rows.add(row(car));
                }
            }
            return rows;
        });

        // A shared car's detail; transmit_id is the car_id of the share.
        server.api("/transmit/v1/car_detail", (params, user) -> {
            JsonObject detail = car(server, BackendServer.require(params, "transmit_id")).deepCopy();
            detail.addProperty("mobile", server.user(detail.remove("user_id").getAsString()).get("mobile").getAsString());
            return detail;
        });

        // The new-car price of the model in the area and the trend of its used-car price.
        server.api("/car/v1/price_trend", (params, user) -> {
            String model = BackendServer.require(params, "model_id");
            String geo = BackendServer.require(params, "geo_code");
            for (JsonElement e : server.array("price_trends")) {
                JsonObject trend = e.getAsJsonObject();
                if (trend.get("model_id").getAsString().equals(model) && trend.get("geo_code").getAsString().equals(geo)) {
                    double percent = trend.get("trend").getAsDouble();
                    JsonObject data = new JsonObject();
                    data.add("new_price", trend.get("new_price"));
                    data.addProperty("trend", percent == 0 ? "持平" : (percent < 0 ? "下跌" : "上涨") + Math.abs(percent) + "%");
                    return data;
                }
            }
            throw new BackendServer.ApiError("暂无该车型的价格信息");
        });
    }

    private static JsonObject car(BackendServer server, String carId) {
        for (JsonElement e : server.array("chat_cars")) {
            if (e.getAsJsonObject().get("car_id").getAsString().equals(carId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("车辆不存在");
    }

    private static boolean isOnSale(JsonObject car) {
        return car.get("is_offline").getAsString().equals("0");
    }

    /** A car as the pickers list it. */
    private static JsonObject row(JsonObject car) {
        JsonObject row = new JsonObject();
        row.add("car_id", car.get("car_id"));
        row.add("title", car.get("title"));
        row.add("net_price", car.get("net_price"));
        JsonArray images = car.getAsJsonArray("image");
        row.addProperty("img_path", images.size() == 0 ? "" : images.get(0).getAsJsonObject().get("img_url").getAsString());
        return row;
    }
}
