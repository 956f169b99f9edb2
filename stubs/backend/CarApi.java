/*
 * Backend replacement (see BackendServer): the car sources (car_res 1 个人, 2 朋友, 3 车商).
 * Prices in 万, mileage in 万公里.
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
                if (car.get("car_res").getAsString().equals(carRes)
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
                data.add(cars.get(i));
            }
            return data;
        });

        // 分享车源: what the share sheet shows, with the edited text and price
        server.api("/car/v1/share", (params, user) -> {
            String carId = BackendServer.require(params, "car_id");
            for (JsonElement e : server.array("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (car.get("car_id").getAsString().equals(carId)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("title", car.get("title").getAsString() + " " + params.get("price") + "万");
                    data.addProperty("desc", params.get("description"));
                    data.addProperty("img_url", car.get("img_path").getAsString());
                    data.addProperty("url", "{base}/car.html?car_id=" + carId);
                    return data;
                }
            }
            throw new BackendServer.ApiError("车源不存在");
        });
    }

    /** The number in params[key], or the default when it is missing or empty. */
    private static double number(Map<String, String> params, String key, double empty) {
        String value = params.get(key);
        return value == null || value.length() == 0 ? empty : Double.parseDouble(value);
    }
}
