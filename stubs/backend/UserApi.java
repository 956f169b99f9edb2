/*
 * Backend replacement (see BackendServer): the user paths.
 */
package backend;

import com.google.gson.JsonObject;

class UserApi {

    static void register(final BackendServer server) {
        server.seed("users");

        server.api("/user/v1/integral_rule_url", (params, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/integral_rule.html");
            return data;
        });
    }
}
