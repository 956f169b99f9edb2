/*
 * Backend replacement (see BackendServer): my shop and the inspection reports. Data: shops
 * {user_id: {shop_desc, shop_address, shop_image, follow_count, is_detect_user}} (name, mobile
 * and avatar are the user's), detects [{detect_id, user_id, vin, title, images, the car keys of
 * the report, rate_no, problems (per section, see SECTIONS), the inspector's user_name,
 * head_image and detect_level, comment}], detect_shares. The shop's cars are the user's cars of
 * CarApi.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ShopApi {

    static final int PAGE_SIZE = 5;
    /** The report's sections and how many items each checks. */
    static final String[] SECTIONS = {"accident", "profile", "engine", "cockpit", "launch", "road_test", "chassis", "component"};
    static final int[] ITEMS = {10, 36, 20, 14, 8, 12, 10, 25};

    static void register(final BackendServer server) {
        server.seed("shops");

        server.api("/shop/v1/my_view", (params, user) -> {
            JsonObject view = server.db().getAsJsonObject("shops").getAsJsonObject(user.get("user_id").getAsString()).deepCopy();
            for (String key : new String[] {"mobile", "head_image", "shop_name"}) {
                view.add(key, user.get(key));
            }
            return view;
        });

        server.api("/shop/v1/my_sell_car_list", (params, user) -> myCars(server, params, user, true));
        server.api("/shop/v1/my_unsell_car_list", (params, user) -> myCars(server, params, user, false));

        server.api("/shop/v1/my_detect_car_list", (params, user) -> {
            int page = Integer.parseInt(BackendServer.require(params, "page_no"));
            List<JsonObject> detects = new ArrayList<JsonObject>();
            for (JsonElement e : server.array("detects")) {
                JsonObject detect = e.getAsJsonObject();
                if (detect.get("user_id").equals(user.get("user_id")) && hasWord(detect, params)) {
                    detects.add(detect);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(detects.size(), page * PAGE_SIZE); i++) {
                JsonObject row = new JsonObject();
                row.add("vin", detects.get(i).get("vin"));
                row.add("title", detects.get(i).get("title"));
                row.add("img_path", detects.get(i).getAsJsonArray("images").get(0));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("detects", rows);
            return data;
        });

        // The shop's page, to share.
        server.api("/shop/v1/share", (params, user) -> {
            String mobile = BackendServer.require(params, "mobile");
            for (JsonElement e : server.array("users")) {
                if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("url", "{base}/shop.html?user_id=" + e.getAsJsonObject().get("user_id").getAsString());
                    return data;
                }
            }
            throw new BackendServer.ApiError("店铺不存在");
        });

        server.api("/detect/v1/get_detect_info", (params, user) -> {
            JsonObject detect = detect(server, BackendServer.require(params, "vin"));
            JsonObject info = new JsonObject();
            for (String key : new String[] {"detect_id", "images", "car_city", "gear_box", "licence_date", "emission_standard",
                    "mileage", "displacement", "rate_no", "user_name", "head_image", "detect_level", "comment"}) {
                info.add(key, detect.get(key));
            }
            info.add("title_name", detect.get("title"));
            JsonArray problems = detect.getAsJsonArray("problems");
            for (int i = 0; i < SECTIONS.length; i++) {
                info.addProperty(SECTIONS[i] + "_problem_count", problems.get(i).getAsString());
                info.addProperty(SECTIONS[i] + "_count", String.valueOf(ITEMS[i]));
            }
            return info;
        });

        // share_to: the friends' user ids, joined by commas.
        server.api("/detect/v1/share", (params, user) -> {
            String vin = detect(server, BackendServer.require(params, "vin")).get("vin").getAsString();
            for (String friendId : BackendServer.require(params, "share_to").split(",")) {
                if (server.user(friendId) == null) {
                    throw new BackendServer.ApiError("好友不存在");
                }
            }
            JsonObject share = new JsonObject();
            share.add("user_id", user.get("user_id"));
            share.addProperty("vin", vin);
            share.addProperty("share_to", params.get("share_to"));
            share.addProperty("time", System.currentTimeMillis());
            server.array("detect_shares").add(share);
            return new JsonObject();
        });
    }

    /**
     * A page of the user's cars on sale or off the shelf, newest first. The cursor: after the
     * rows published at trhd whose ids are in ex_ids, and the rows published before.
     */
    private static JsonObject myCars(BackendServer server, Map<String, String> params, JsonObject user, boolean onSale) {
        String trhd = params.getOrDefault("trhd", "");
        List<String> exIds = Arrays.asList(params.getOrDefault("ex_ids", "").split(","));
        List<JsonObject> cars = new ArrayList<JsonObject>();
        for (JsonElement e : server.array("cars")) {
            JsonObject car = e.getAsJsonObject();
            String time = car.get("publish_time").getAsString();
            if (car.get("user_id").equals(user.get("user_id")) && CarApi.isOnSale(car) == onSale && hasWord(car, params)
                    && (trhd.isEmpty() || time.compareTo(trhd) < 0 || time.equals(trhd) && !exIds.contains(car.get("car_id").getAsString()))) {
                cars.add(car);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(c -> c.get("publish_time").getAsString());
        cars.sort(byTime.reversed().thenComparing(c -> c.get("car_id").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject car : cars.subList(0, Math.min(PAGE_SIZE, cars.size()))) {
            JsonObject row = CarApi.row(car);
            row.add("trhd", car.get("publish_time"));
            row.add("ex_ids", car.get("car_id"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("cars", rows);
        return data;
    }

    private static boolean hasWord(JsonObject item, Map<String, String> params) {
        return item.get("title").getAsString().contains(params.getOrDefault("key_word", ""));
    }

    private static JsonObject detect(BackendServer server, String vin) {
        for (JsonElement e : server.array("detects")) {
            if (e.getAsJsonObject().get("vin").getAsString().equals(vin)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError("检测报告不存在");
    }
}
