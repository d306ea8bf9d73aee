/*
 * Stand-in for the app's back-end servers, for tests only: attendance, market visits and user
 * locations (area "attendance"; the visit photo goes to the file host of ProfileEndpoints).
 * Seed: stubs/server/attendance.json.
 * Replies use the JSON names of the app's models (GenericResponseDto, GenericResponseModel,
 * ChannelHierarchyResponse, AttendanceRetailerResponse, MeetingPlacesModel, UserProfileDto).
 * The StandIn routes are for tests only: the app never calls them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class AttendanceEndpoints {

    private final Store store;
    private final JsonObject seed;
    /** UserID -> user name, from seed.json. */
    private final Map<String, String> names = new HashMap<>();
    /** UserID -> the Attendance rows the app posted, oldest first; a day's first row is its status. */
    private final Map<String, List<JsonObject>> rows = new HashMap<>();
    /** User name (upper case) -> the last location the location job posted. */
    private final Map<String, JsonObject> locations = new HashMap<>();

    private AttendanceEndpoints(Store store) throws IOException {
        this.store = store;
        seed = store.seedFile("attendance.json").getAsJsonObject();
        for (JsonElement u : store.seedFile("seed.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            names.put(o.getAsJsonObject("profile").get("UserID").getAsString(), o.get("Username").getAsString());
        }
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        AttendanceEndpoints a = new AttendanceEndpoints(store);
        t.put("GetChannelHierarchy/ChannelHierarchy", new Route("POST", r -> list(seed(a, "hierarchy"))));
        t.put("MeetingLocation/MeetingLocation", new Route("POST", r -> list(seed(a, "meetingPlaces"))));
        t.put("GetUserData/GetData", new Route("POST", a::retailers));
        t.put("IsAttendance/IsUserHasAttendance", new Route("POST", a::hasAttendance));
        t.put("GetUserProfile/DisplayUserProfile", new Route("POST", a::profile));
        t.put("Attendance/Attendance", new Route("POST", a::save));
        t.put("SaveMisotUserLocationDetails", new Route("POST", a::saveLocation));
        t.put("StandIn/UserLocation", new Route("GET", a::location));
        t.put("StandIn/ClearAttendance", new Route("POST", a::clear));
    }

    private static JsonArray seed(AttendanceEndpoints a, String key) {
        return a.seed.getAsJsonArray(key).deepCopy();
    }

    /** POST GetUserData/GetData {ChannelHierarchyId, UserId} (strings): the user's retailers of that level. */
    private Reply retailers(Request r) {
        JsonObject b = r.json();
        String user = str(b, "UserId");
        String level = str(b, "ChannelHierarchyId");
        if (!names.containsKey(user)) {
            return fail("Invalid user.");
        }
        boolean known = false;
        for (JsonElement h : seed.getAsJsonArray("hierarchy")) {
            known |= h.getAsJsonObject().get("ChannelHierarchyId").getAsString().equals(level);
        }
        if (!known) {
            return fail("Invalid channel hierarchy.");
        }
        JsonObject mine = seed.getAsJsonObject("retailers").getAsJsonObject(user);
        return list(mine != null && mine.has(level) ? mine.getAsJsonArray(level).deepCopy() : new JsonArray());
    }

    /**
     * POST IsAttendance/IsUserHasAttendance {UserId}: SingleResult "true" with StatusCode 001
     * (meeting or market marked today), 002 (leave) or 003 (market off); else "false", 000.
     */
    private synchronized Reply hasAttendance(Request r) {
        String user = str(r.json(), "UserId");
        if (!names.containsKey(user)) {
            return single(false, "Invalid user.", "false", "000");
        }
        String type = today(user);
        if (type == null) {
            return single(true, "Attendance not marked for today.", "false", "000");
        }
        String code = "3".equals(type) ? "002" : "4".equals(type) ? "003" : "001";
        return single(true, "Attendance marked for today.", "true", code);
    }

    /** POST GetUserProfile/DisplayUserProfile {UserId}: SingleResult UserProfileDto. */
    private Reply profile(Request r) {
        String user = str(r.json(), "UserId");
        Store.User u = store.user(names.get(user));
        if (u == null) {
            return single(false, "Invalid user.", null, "000");
        }
        JsonObject p = seed.getAsJsonObject("profile").deepCopy();
        p.addProperty("UserID", user);
        p.addProperty("UserName", u.username);
        p.addProperty("EmpCode", u.username);
        p.addProperty("Mobile", u.field("ContactNumber"));
        p.addProperty("RoleID", u.field("UserType"));
        JsonObject o = dto(true, "", null, "001");
        o.add("SingleResult", p);
        return Reply.json(o);
    }

    /**
     * POST Attendance/Attendance (AttendanceRequestModel). Types 1 meeting and 2 market need a
     * photo and a location fix; a meeting needs a seeded place and remarks; a market visit needs
     * one of the user's stores, or -2 ("Other") with remarks of 20+ characters. Leave (3) and
     * market off (4) only on a day with nothing marked; nothing after them. A row naming a store
     * is a store visit: the store keeps it for the visit dashboard.
     */
    private synchronized Reply save(Request r) {
        JsonObject b = r.json();
        String user = str(b, "UserID");
        String type = str(b, "AttendanceType");
        String date = str(b, "AttendanceDate");
        if (!names.containsKey(user)) {
            return single(false, "Invalid user.", null, "000");
        }
        if (!type.matches("[1-4]") || !date.equals(today())) {
            return single(false, "Invalid attendance type or date.", null, "000");
        }
        String status = today(user);
        if (type.compareTo("3") >= 0 ? status != null : "3".equals(status) || "4".equals(status)) {
            return single(false, "Attendance is already marked for today.", null, "000");
        }
        if (type.compareTo("3") < 0) {
            String remarks = str(b, "Remarks").trim();
            if (str(b, "Image").isEmpty()) {
                return single(false, "Photo is required.", null, "000");
            }
            if (num(str(b, "Lattitude")) == 0 && num(str(b, "Longitude")) == 0) {
                return single(false, "Location is not captured.", null, "000");
            }
            if ("1".equals(type) && (!contains(seed.getAsJsonArray("meetingPlaces"), "ID", str(b, "MeetingLocation"))
                    || remarks.isEmpty())) {
                return single(false, "Meeting place and remarks are required.", null, "000");
            }
            if ("2".equals(type) && !("-2".equals(str(b, "StoreID")) ? remarks.length() >= 20 : ownStore(user, str(b, "StoreID")))) {
                return single(false, "Select one of your retailers, or Other with remarks of 20 characters.", null, "000");
            }
        }
        b.addProperty("received", now());
        rows.computeIfAbsent(user, k -> new ArrayList<>()).add(b);
        if (!str(b, "StoreID").isEmpty()) {
            store.addVisit(b);
        }
        int n = rows.get(user).size();
        StubServer.log("ATTENDANCE " + names.get(user) + " row " + n + ": type " + type);
        return single(true, "Attendance marked successfully.", String.valueOf(n), "001");
    }

    /** POST SaveMisotUserLocationDetails {UserID, UserName, Latitude, Longitude, DateTime}. */
    private synchronized Reply saveLocation(Request r) {
        JsonObject b = r.json();
        String name = names.get(str(b, "UserID"));
        double lat = num(str(b, "Latitude"));
        double lon = num(str(b, "Longitude"));
        if (name == null || !name.equalsIgnoreCase(str(b, "UserName")) || Math.abs(lat) > 90 || Math.abs(lon) > 180
                || (lat == 0 && lon == 0)) {
            return Reply.text(400, "Expected a known UserID with its UserName and a location.");
        }
        locations.put(name.toUpperCase(), b);
        JsonObject o = new JsonObject();
        o.addProperty("Flag", 1);
        o.addProperty("Message", "Location saved.");
        return Reply.json(o);
    }

    /** GET StandIn/UserLocation/{UserName}: for tests, the last location the location job posted. */
    private synchronized Reply location(Request r) {
        JsonObject b = r.args.size() == 1 ? locations.get(r.args.get(0).toUpperCase()) : null;
        return b == null ? Reply.text(404, "No location posted.") : Reply.json(b);
    }

    /** POST StandIn/ClearAttendance {UserId}: for tests, forgets what the user marked today. */
    private synchronized Reply clear(Request r) {
        List<JsonObject> mine = rows.getOrDefault(str(r.json(), "UserId"), new ArrayList<>());
        mine.removeIf(o -> today().equals(str(o, "AttendanceDate")));
        return single(true, "Cleared.", null, "001");
    }

    /** Today's status of the user: the type of the first row marked today, else the standing one. */
    private String today(String user) {
        for (JsonObject o : rows.getOrDefault(user, new ArrayList<>())) {
            if (today().equals(str(o, "AttendanceDate"))) {
                return str(o, "AttendanceType");
            }
        }
        JsonElement s = seed.getAsJsonObject("standing").get(user);
        return s == null ? null : s.getAsString();
    }

    private boolean ownStore(String user, String storeId) {
        JsonObject mine = seed.getAsJsonObject("retailers").getAsJsonObject(user);
        if (mine != null) {
            for (Map.Entry<String, JsonElement> level : mine.entrySet()) {
                if (contains(level.getValue().getAsJsonArray(), "StoreID", storeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static Reply list(JsonArray result) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("Message", "");
        o.add("Result", result);
        return Reply.json(o);
    }

    private static Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("Message", message);
        return Reply.json(o);
    }

    private static Reply single(boolean ok, String message, String result, String code) {
        return Reply.json(dto(ok, message, result, code));
    }

    /** A GenericResponseDto: Success, Message, SingleResult, StatusCode. */
    private static JsonObject dto(boolean ok, String message, String result, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", ok);
        o.addProperty("Message", message);
        o.addProperty("SingleResult", result);
        o.addProperty("StatusCode", code);
        return o;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
