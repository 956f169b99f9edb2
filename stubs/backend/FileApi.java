/*
 * Backend replacement (see BackendServer): the file store. The upload's body is the file itself;
 * it is kept under a fresh key and served at {base}/files/<key>, the url the answer gives.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class FileApi {

    static final String UPLOAD = "/file/v1/upload";

    static void register(final BackendServer server) {
        server.api(UPLOAD, (params, user) -> {
            String key = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            server.mFiles.put(key, BackendServer.require(params, "file").getBytes(StandardCharsets.ISO_8859_1));
            JsonObject data = new JsonObject();
            data.addProperty("url", "{base}/files/" + key);
            return data;
        });
    }
}
