/*
 * Backend replacement (see BackendServer): the cars. Data: cars [{car_id, user_id (the seller),
 * car_res (1 个人, 3 车商), is_offline, title, price (万), year, mileage (万公里), publish_time,
 * price_down, description, image [{img_url}], the detail keys of /transmit/v1/car_detail}],
 * collects [{user_id, car_id}], car_shares. 朋友车源 are the cars of the user's friends.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CarApi {

    static final int PAGE_SIZE = 10;

    static void register(final BackendServer server) {
        server.seed("cars");

        // sort: 0 默认 (newest first), 3 价格最低, 4 价格最高, 1 车龄最短, 10 车龄最长, 110 只看降价
        server.api("/car/v1/list", (params, user) -> {
            String carRes = BackendServer.require(params, "car_res");
            String sort = params.getOrDefault("sort", "0");
            List<JsonObject> cars = new ArrayList<JsonObject>();
            for (JsonElement e : server.array("cars")) {
                JsonObject car = e.getAsJsonObject();
                double price = car.get("price").getAsDouble();
                int year = car.get("year").getAsInt();
                boolean ofSource = carRes.equals("2")
                        ? FriendApi.friend(server, user.get("user_id").getAsString(), car.get("user_id").getAsString()) != null
                        : car.get("car_res").getAsString().equals(carRes);
                if (ofSource && isOnSale(car)
                        && price >= number(params, "min_price", 0) && price <= number(params, "max_price", 1e9)
                        && year >= number(params, "min_year", 0) && year <= number(params, "max_year", 1e9)
                        && (!sort.equals("110") || car.get("price_down").getAsInt() == 1)) {
                    cars.add(car);
                }
            }
            Comparator<JsonObject> order;
            if (sort.equals("3") || sort.equals("4")) {
                order = Comparator.comparingDouble(c -> c.get("price").getAsDouble());
            } else if (sort.equals("1") || sort.equals("10")) {
                order = Comparator.comparingInt(c -> -c.get("year").getAsInt());
            } else {
                order = Comparator.comparing(c -> c.get("publish_time").getAsString());
                order = order.reversed();
            }
            cars.sort(sort.equals("4") || sort.equals("10") ? order.reversed() : order);
            int page = (int) number(params, "page_no", 1);
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(cars.size(), page * PAGE_SIZE); i++) {
                data.add(row(cars.get(i)));
            }
            return data;
        });

        // 分享车源: kept in car_shares; answers what the share sheet shows, with the edited text and price
        server.api("/car/v1/share", (params, user) -> {
            String carId = BackendServer.require(params, "car_id");
            JsonObject car = car(server, carId);
            JsonObject share = new JsonObject();
            share.add("user_id", user.get("user_id"));
            for (String key : new String[] {"car_id", "car_type", "share_to", "description", "price"}) {
                share.addProperty(key, params.get(key));
            }
            share.addProperty("time", System.currentTimeMillis());
            server.array("car_shares").add(share);
            JsonObject data = new JsonObject();
            data.addProperty("title", car.get("title").getAsString() + " " + params.get("price") + "万");
            data.addProperty("desc", params.get("description"));
            data.addProperty("img_url", row(car).get("img_path").getAsString());
            data.addProperty("url", "{base}/car.html?car_id=" + carId);
            return data;
        });
    }

    static JsonObject car(BackendServer server, String carId) {
        for (JsonElement e : server.array("cars")) {
            if (e.getAsJsonObject().get("car_id").getAsString().equals(carId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("车辆不存在");
    }

    static boolean isOnSale(JsonObject car) {
        return car.get("is_offline").getAsString().equals("0");
    }

    /** A car as the lists show it: its first image as img_path, the price as net_price. */
    static JsonObject row(JsonObject car) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"car_id", "title", "price", "year", "mileage", "publish_time", "description"}) {
            row.add(key, car.get(key));
        }
        row.addProperty("net_price", String.format("%.2f", car.get("price").getAsDouble()));
        JsonArray images = car.getAsJsonArray("image");
        row.addProperty("img_path", images.size() == 0 ? "" : images.get(0).getAsJsonObject().get("img_url").getAsString());
        return row;
    }

    /** The number in params[key], or fallback when it is missing or empty. */
    private static double number(Map<String, String> params, String key, double fallback) {
        String value = params.get(key);
        return value == null || value.length() == 0 ? fallback : Double.parseDouble(value);
    }
}
