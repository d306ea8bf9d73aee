/*
 * Stand-in for the app's back-end servers, for tests only: the endpoint handlers and the table
 * that routes method names to them. To add an endpoint, add a line to table() and a handler.
 * Replies use the exact JSON names the app's model classes read (model/ResponseDto,
 * model/LoginResponse, model/ChangePasswordDto).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class Endpoints {

    private final Store store;
    private final Path work;

    private Endpoints(Store store, Path work) {
        this.store = store;
        this.work = work;
    }

    /** Method name (the path after "/AJAX/service.svc/" or "/api/", any host) -> handler. */
    static Map<String, Route> table(Store store, Path work) throws java.io.IOException {
        Endpoints e = new Endpoints(store, work);
        Map<String, Route> t = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // start-up and login
        t.put("GetLatestVersionWithAppName", new Route("GET", e::latestVersion));
        t.put("AuthenticateMRMandMCM_Visibility", new Route("POST", e::login));
        t.put("AuthenticateLoginMRMandMCM", new Route("POST", e::loginAs));
        t.put("ResetPasswordByEmailID", new Route("POST", e::forgotPassword));
        t.put("ResetPassword", new Route("GET", e::changePassword));
        t.put("MConnect/Chatlist.xls", new Route("GET", e::chatSheet));
        t.put("apk/DeviceInfo", new Route("POST", e::deviceInfo));
        t.put("StandIn/LastLogin", new Route("GET", e::lastLogin));
        // each area's endpoints: one register line each (its handlers and seed file of its own)
        AttendanceEndpoints.register(t, store);
        AuditEndpoints.register(t, store);
        ReportEndpoints.register(t, store);
        DashboardEndpoints.register(t, store);
        CatalogEndpoints.register(t, store);
        IsdEndpoints.register(t, store);
        ProfileEndpoints.register(t, store);
        InboxEndpoints.register(t, store);
        return t;
    }

    /**
     * GET GetLatestVersionWithAppName/{versionCode}/{versionName}/{appName}: SplashActivity offers
     * the update when Message is "Failure" and APKPath is set; anything else goes on to login.
     */
    private Reply latestVersion(Request r) {
        JsonObject v = store.latestVersion;
        JsonObject o = new JsonObject();
        int code;
        try {
            code = Integer.parseInt(r.args.get(0).trim());
        } catch (RuntimeException ex) {
            o.addProperty("Message", "Invalid version code");
            o.addProperty("APKPath", "");
            return Reply.json(o);
        }
        if (code < v.get("VersionCode").getAsInt()) {
            o.addProperty("Message", "Failure");
            o.addProperty("APKPath", v.get("APKPath").getAsString());
        } else {
            o.addProperty("Message", "Success");
            o.addProperty("APKPath", "");
        }
        return Reply.json(o);
    }

    /**
     * POST AuthenticateMRMandMCM_Visibility {Username, Password, IMEINumber, Geotagging..., ...}:
     * flag 1 with the user's profile, flag 2 for a log-in-as user, flag 0 and a message otherwise.
     */
    private Reply login(Request r) {
        JsonObject b = r.json();
        String name = str(b, "Username");
        String pass = str(b, "Password");
        if (name.isEmpty() || pass.isEmpty()) {
            return Reply.json(flag(0, "Please enter the user name and password."));
        }
        Store.User u = store.user(name);
        if (u == null || !u.password.equals(pass)) {
            return Reply.json(flag(0, "Invalid user name or password."));
        }
        if (u.loginAs) {
            return Reply.json(flag(2, "Log in as a user: enter the user code."));
        }
        JsonObject seen = new JsonObject();
        seen.addProperty("lastLoginDateTime", now());
        for (String k : new String[]{"IMEINumber", "MncMcc", "GeotaggingLatitude", "GeotaggingLongitude", "CityName",
                "StateName", "CountryName", "LoginBy", "AppName"}) {
            seen.addProperty(k, str(b, k));
        }
        store.recordLogin(u, seen);
        return Reply.json(profileReply(u, "Login successful."));
    }

    /** GET StandIn/LastLogin/{UserName}: for tests, what the user's last login sent (no password). */
    private Reply lastLogin(Request r) {
        Store.User u = r.args.size() == 1 ? store.user(r.args.get(0)) : null;
        if (u == null || u.lastLogin == null) {
            return Reply.text(404, "Expected StandIn/LastLogin/{UserName} of a user who has logged in");
        }
        return Reply.json(u.lastLogin);
    }

    /**
     * POST AuthenticateLoginMRMandMCM {Username}: log in as that user. A log-in-as user cannot be
     * the target (flag 2: LoginActivity asks again); an unknown one gets flag 0.
     */
    private Reply loginAs(Request r) {
        String name = str(r.json(), "Username");
        Store.User u = store.user(name);
        if (u == null) {
            return Reply.json(flag(0, "User " + name + " does not exist."));
        }
        if (u.loginAs) {
            return Reply.json(flag(2, "Enter the code of the user to log in as."));
        }
        return Reply.json(profileReply(u, "Login successful."));
    }

    /**
     * POST ResetPasswordByEmailID {username, emailId}: the e-mail must be the user's. The password
     * is "mailed" (kept in the store and logged), not changed. Reply ChangePasswordDto.
     */
    private Reply forgotPassword(Request r) {
        JsonObject b = r.json();
        String name = str(b, "username");
        String email = str(b, "emailId").trim();
        Store.User u = store.user(name);
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("m_Item1", false);
            o.addProperty("m_Item2", "Invalid user name.");
        } else if (email.isEmpty() || !email.equalsIgnoreCase(u.field("EmailAddress"))) {
            o.addProperty("m_Item1", false);
            o.addProperty("m_Item2", "The e-mail ID does not match the one registered for this user.");
        } else {
            JsonObject mail = new JsonObject();
            mail.addProperty("to", u.field("EmailAddress"));
            mail.addProperty("sent", now());
            mail.addProperty("text", "The password of " + u.username + " is " + u.password);
            int n = store.addMail(mail);
            StubServer.log("MAIL " + n + ": " + mail);
            o.addProperty("m_Item1", true);
            o.addProperty("m_Item2", "Your password has been sent to your registered e-mail ID.");
        }
        return Reply.json(o);
    }

    /**
     * GET ResetPassword/{UserName}/{UserID}/{old}/{new}/{confirm}/ (path segments, encoded by the
     * app). Reply LoginResponse flag 1 and the new password is the one the next login needs. A
     * log-in-as session (LoginActivity saves the log-in-as user's name and password with the UserID
     * of the user it logs in as) sets that user's password on the log-in-as user's old password;
     * that user's IsChangePasswordRequired stays, as after any reset made for a user.
     */
    private Reply changePassword(Request r) {
        List<String> a = r.args;
        if (a.size() != 5) {
            return Reply.json(flag(0, "Invalid request: expected ResetPassword/{UserName}/{UserID}/{old}/{new}/{confirm}/."));
        }
        Store.User named = store.user(a.get(0));
        String id = a.get(1).trim();
        Store.User u = named == null ? null
                : named.field("UserID").equals(id) ? named : named.loginAs ? store.userById(id) : null;
        if (u == null) {
            return Reply.json(flag(0, "Invalid user."));
        }
        if (!named.password.equals(a.get(2))) {
            return Reply.json(flag(0, "Old password is incorrect."));
        }
        if (!a.get(3).equals(a.get(4))) {
            return Reply.json(flag(0, "New password and confirm password do not match."));
        }
        if (a.get(3).equals(a.get(2))) {
            return Reply.json(flag(0, "New password must be different from the old password."));
        }
        store.setPassword(u, a.get(3), u == named);
        return Reply.json(flag(1, "Password changed successfully. Please log in with the new password."));
    }

    /** GET MConnect/Chatlist.xls: the chat-bot sheet run.sh builds from chatlist.json. */
    private Reply chatSheet(Request r) throws Exception {
        Path xls = work.resolve("Chatlist.xls");
        if (!Files.exists(xls)) {
            return Reply.text(404, "Chatlist.xls was not generated (run.sh start builds it)");
        }
        return new Reply(200, "application/vnd.ms-excel", Files.readAllBytes(xls));
    }

    private static final Pattern ROW_ID = Pattern.compile("\u00fe99(\\d+)$");

    /**
     * POST apk/DeviceInfo: the upload services send "\"<getFcmString record>þ99<row id>\"", a JSON
     * string literal that is not escaped. The record ("FCM:12þ01...þ02...") is stored split into
     * its þNN fields.
     */
    private Reply deviceInfo(Request r) {
        String body = r.text();
        if (body.indexOf('\u00fe') < 0 && body.indexOf('\ufffd') >= 0) {
            body = new String(r.body, StandardCharsets.ISO_8859_1);
        }
        body = body.trim();
        if (body.length() >= 2 && body.startsWith("\"") && body.endsWith("\"")) {
            body = body.substring(1, body.length() - 1);
        }
        Matcher m = ROW_ID.matcher(body);
        if (!m.find()) {
            return Reply.text(400, "Expected \"<record>\u00fe99<row id>\"");
        }
        String[] parts = body.substring(0, m.start()).split("\u00fe(?=\\d\\d)");
        JsonObject fields = new JsonObject();
        for (int i = 1; i < parts.length; i++) {
            fields.addProperty(parts[i].substring(0, 2), parts[i].substring(2));
        }
        JsonObject row = new JsonObject();
        row.addProperty("host", r.host);
        row.addProperty("received", now());
        row.addProperty("rowId", m.group(1));
        row.addProperty("version", parts[0]);
        row.add("fields", fields);
        int n = store.addDeviceInfo(row);
        StubServer.log("DeviceInfo row " + n + " stored: " + row);
        return Reply.json(flag(1, "Saved"));
    }

    /** Flag, its message field and text: LoginActivity shows the texts of the flags that are "0". */
    private static final String[][] NOT_VERIFIED = {
            {"BankVerifyStatus", "Message1", "Your bank details are not verified yet."},
            {"MobileVerifyFlag", "Message2", "Your mobile number is not verified."},
            {"FinanceApproverFlag", "Message3", "Your details are not yet approved by finance."}};

    /**
     * A LoginResponse: flag 1, the message, the user's profile fields, the bank master lists and a
     * not-verified message for each flag that is "0".
     */
    private JsonObject profileReply(Store.User u, String message) {
        JsonObject o = flag(1, message);
        synchronized (store) {
            for (Map.Entry<String, JsonElement> f : u.profile.entrySet()) {
                o.add(f.getKey(), f.getValue().deepCopy());
            }
        }
        o.add("objBankDataDetail", store.bankMaster.deepCopy());
        for (String[] m : NOT_VERIFIED) {
            o.addProperty(m[1], str(o, m[0]).equals("0") ? m[2] : "");
        }
        return o;
    }

    /** {"flag":n,"message":text}: the LoginResponse names (lower case, as the app reads them). */
    static JsonObject flag(int flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("message", message);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
