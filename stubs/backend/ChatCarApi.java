/*
 * Backend replacement (see BackendServer): the cars the chat shares (the cars of CarApi). Data:
 * price_trends [{model_id, geo_code, new_price (万), trend (% over three months)}].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ChatCarApi {

    static void register(final BackendServer server) {
        // My cars on sale.
        server.api("/car/v1/my_cars", (params, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (car.get("user_id").equals(user.get("user_id")) && CarApi.isOnSale(car)) {
                    rows.add(CarApi.row(car));
                }
            }
            return rows;
        });

        server.api("/car/v1/collect_list", (params, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("collects")) {
                JsonObject collect = e.getAsJsonObject();
                if (collect.get("user_id").equals(user.get("user_id"))) {
                    rows.add(CarApi.row(CarApi.car(server, collect.get("car_id").getAsString())));
                }
            }
            return rows;
        });

        // My friends' cars on sale.
        server.api("/car/v1/friend_cars", (params, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (FriendApi.friend(server, user.get("user_id").getAsString(), car.get("user_id").getAsString()) != null
                        && CarApi.isOnSale(car)) {
                    rows.add(CarApi.row(car));
                }
            }
            return rows;
        });

        // A shared car's detail; transmit_id is the car_id of the share.
        server.api("/transmit/v1/car_detail", (params, user) -> {
            JsonObject detail = CarApi.car(server, BackendServer.require(params, "transmit_id")).deepCopy();
            detail.addProperty("mobile", server.user(detail.remove("user_id").getAsString()).get("mobile").getAsString());
            detail.addProperty("net_price", String.format("%.2f", detail.get("price").getAsDouble()));
            detail.addProperty("mileage", detail.get("mileage").getAsString() + "万公里");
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
}
