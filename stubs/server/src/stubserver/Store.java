/*
 * Stand-in for the app's back-end servers, for tests only: the in-memory data store, seeded from
 * stubs/server/seed.json at start. State changed by requests (passwords, last logins, uploaded
 * device rows, sent mails, posted visits) lives until the server stops; `run.sh restart` starts from the seed.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {

    static final class User {
        final String username;
        volatile String password;
        /** The login of this user answers flag 2: log in as another user. */
        final boolean loginAs;
        /** The LoginResponse fields of this user (profileDefaults overlaid with the user's own). */
        final JsonObject profile;
        /** What the app sent with the last successful login (time, IMEI, position). */
        JsonObject lastLogin;

        User(String username, String password, boolean loginAs, JsonObject profile) {
            this.username = username;
            this.password = password;
            this.loginAs = loginAs;
            this.profile = profile;
        }

        String field(String name) {
            JsonElement e = profile.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    /** AppName, VersionCode, VersionName, APKPath of the newest app build. */
    final JsonObject latestVersion;
    /** objBankDataDetail of every login reply: {BankData:[...], AccountTypeData:[...]}. */
    final JsonObject bankMaster;
    private final Map<String, User> users = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<JsonObject> deviceInfo = new ArrayList<>();
    private final List<JsonObject> mails = new ArrayList<>();
    /** The store visits the app posted (Attendance/Attendance rows naming a store), for the reports. */
    private final List<JsonObject> visits = new ArrayList<>();

    /** The folder of seed.json: each area's endpoints read their own seed file beside it. */
    final Path dir;

    private Store(JsonObject seed, Path dir) {
        this.dir = dir;
        latestVersion = seed.getAsJsonObject("latestVersion");
        bankMaster = seed.getAsJsonObject("bankMaster");
        JsonObject defaults = seed.getAsJsonObject("profileDefaults");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject profile = defaults.deepCopy();
            for (Map.Entry<String, JsonElement> f : u.getAsJsonObject("profile").entrySet()) {
                profile.add(f.getKey(), f.getValue().deepCopy());
            }
            String name = u.get("Username").getAsString();
            users.put(name, new User(name, u.get("Password").getAsString(),
                    u.has("LoginAs") && u.get("LoginAs").getAsBoolean(), profile));
        }
    }

    static Store load(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        Store s = new Store(JsonParser.parseString(text).getAsJsonObject(), seedFile.toAbsolutePath().getParent());
        StubServer.log("seed: " + s.users.size() + " users " + s.users.keySet() + ", latest version "
                + s.latestVersion.get("VersionCode") + " (" + s.latestVersion.get("VersionName").getAsString() + ")");
        return s;
    }

    /** Reads a JSON file of the seed folder, e.g. an area's own seed data. */
    JsonElement seedFile(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    /** The user with this name (case-insensitive), or null. */
    synchronized User user(String username) {
        return username == null ? null : users.get(username.trim());
    }

    /** The user with this UserID, or null. */
    synchronized User userById(String userId) {
        for (User u : users.values()) {
            if (u.field("UserID").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** Sets the password; {@code chosenByUser}: the user changed it, so no change is required any more. */
    synchronized void setPassword(User u, String password, boolean chosenByUser) {
        u.password = password;
        if (chosenByUser) {
            u.profile.addProperty("IsChangePasswordRequired", false);
        }
    }

    synchronized void recordLogin(User u, JsonObject login) {
        u.lastLogin = login;
    }

    synchronized int addDeviceInfo(JsonObject row) {
        deviceInfo.add(row);
        return deviceInfo.size();
    }

    /** Copies of the DeviceInfo rows stored so far. */
    synchronized List<JsonObject> deviceInfo() {
        List<JsonObject> out = new ArrayList<>();
        deviceInfo.forEach(row -> out.add(row.deepCopy()));
        return out;
    }

    synchronized void addVisit(JsonObject visit) {
        visits.add(visit.deepCopy());
    }

    /** Copies of the store visits posted so far. */
    synchronized List<JsonObject> visits() {
        List<JsonObject> out = new ArrayList<>();
        visits.forEach(v -> out.add(v.deepCopy()));
        return out;
    }

    synchronized int addMail(JsonObject mail) {
        mails.add(mail);
        return mails.size();
    }
}
