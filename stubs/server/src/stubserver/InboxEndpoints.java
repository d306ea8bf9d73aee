/*
 * Stand-in for the app's back-end servers, for tests only (area "inbox"): a read-back of the
 * DeviceInfo rows the upload services posted (Endpoints.deviceInfo stores them), so a test can
 * see what the server received. The app itself never reads them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class InboxEndpoints {

    private InboxEndpoints() {
    }

    static void register(Map<String, Route> t, Store store) {
        t.put("StandIn/DeviceInfo", new Route("GET", r -> deviceInfo(r, store)));
    }

    /**
     * GET StandIn/DeviceInfo/{field}/{value}: the stored rows whose record field (the two digits
     * after þ, e.g. 14 the FCM token, 26 the schedule id) has that value, oldest first.
     */
    private static Reply deviceInfo(Request r, Store store) {
        if (r.args.size() != 2) {
            return Reply.text(400, "Expected StandIn/DeviceInfo/{field}/{value}");
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : store.deviceInfo()) {
            JsonElement v = row.getAsJsonObject("fields").get(r.args.get(0));
            if (v != null && v.getAsString().equals(r.args.get(1))) {
                out.add(row);
            }
        }
        return Reply.json(out);
    }
}
