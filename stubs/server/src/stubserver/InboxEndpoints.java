/*
 * Stand-in for the app's back-end servers, for tests only (area "inbox"): a manager's team for
 * the Location screen (seed: inbox.json), and a read-back of the DeviceInfo rows the upload
 * services posted (Endpoints.deviceInfo stores them), so a test can see what the server received.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class InboxEndpoints {

    private InboxEndpoints() {
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        JsonObject teams = store.seedFile("inbox.json").getAsJsonObject().getAsJsonObject("team");
        t.put("GetMconnectUsers", new Route("POST", r -> team(r, store, teams)));
        t.put("StandIn/DeviceInfo", new Route("GET", r -> deviceInfo(r, store)));
    }

    /**
     * POST GetMconnectUsers {Username}: the manager's team as a bare array of User; Latitude,
     * Longitude and lastLoginDateTime are those of the member's last login ("" before any).
     */
    private static Reply team(Request r, Store store, JsonObject teams) {
        JsonObject b = r.json();
        String me = b == null || !b.has("Username") ? "" : b.get("Username").getAsString().toUpperCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : teams.has(me) ? teams.getAsJsonArray(me) : new JsonArray()) {
            Store.User u = store.user(e.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("Name", u.field("ContactPersonName"));
            o.addProperty("Type", u.field("UserType"));
            o.addProperty("Username", u.username);
            synchronized (store) {
                JsonObject login = u.lastLogin;
                o.addProperty("Latitude", login == null ? "" : login.get("GeotaggingLatitude").getAsString());
                o.addProperty("Longitude", login == null ? "" : login.get("GeotaggingLongitude").getAsString());
                o.addProperty("lastLoginDateTime", login == null ? "" : login.get("lastLoginDateTime").getAsString());
            }
            out.add(o);
        }
        return Reply.json(out);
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
