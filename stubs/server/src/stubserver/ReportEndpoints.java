/*
 * Stand-in for the app's back-end servers, for tests only: the report endpoints (visit dashboard,
 * visitor details, ISD attendance report). Seed: reports.json (store visits, ISDs); the visits the
 * app posts (Store.visits) count with them. A user sees
 * the visits and ISDs of the team: the user and every user whose profile names the user in the
 * field of the user's type (e.g. "TSM": "TSM001").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class ReportEndpoints {

    /** Dashboard columns, in the order of DashBoardResultModel; a store of no seed user is "Other". */
    private static final String[] CHANNELS = {"RT", "RDS", "SD", "MD", "Other"};

    private final Store store;
    private final List<String> userNames = new ArrayList<>();
    private final Map<String, String> nameById = new HashMap<>();
    private final Map<String, String> nameByStore = new HashMap<>();
    private final List<JsonObject> visits = new ArrayList<>();
    private final List<JsonObject> isds = new ArrayList<>();

    private ReportEndpoints(Store store) throws IOException {
        this.store = store;
        for (JsonElement e : store.seedFile("seed.json").getAsJsonObject().getAsJsonArray("users")) {
            Store.User u = store.user(e.getAsJsonObject().get("Username").getAsString());
            userNames.add(u.username);
            nameById.put(u.field("UserID"), u.username);
            if (!u.field("StoreID").equals("0")) {
                nameByStore.put(u.field("StoreID"), u.username);
            }
        }
        JsonObject seed = store.seedFile("reports.json").getAsJsonObject();
        seed.getAsJsonArray("visits").forEach(v -> visits.add(v.getAsJsonObject()));
        seed.getAsJsonArray("isds").forEach(v -> isds.add(v.getAsJsonObject()));
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        ReportEndpoints e = new ReportEndpoints(store);
        t.put("GetSalesStoreVisitDashboard", new Route("POST", e::dashboard));
        t.put("GetSalesVisitorInformation", new Route("POST", e::visitors));
        t.put("GetAttendanceISDUsers/AttendanceISDUsers", new Route("POST", e::isdAttendance));
    }

    /**
     * POST GetSalesStoreVisitDashboard {UserID, FromDate, ToDate (yyyy-MM-dd), Month, Year, Week
     * ("0"/"All" = every week), Flag "1" dates / "2" month / "3" week}: one row a day of the team's
     * visits, counted by the channel of the store visited (DashBoardResult).
     */
    private synchronized Reply dashboard(Request r) {
        JsonObject b = r.json();
        Set<String> team = team(nameById.get(str(b, "UserID")));
        if (team.isEmpty()) {
            return flag(0, "Invalid user.");
        }
        Predicate<Calendar> in;
        int year = num(b, "Year");
        switch (str(b, "Flag")) {
            case "1":
                Date from = date(str(b, "FromDate"), "yyyy-MM-dd");
                Date to = date(str(b, "ToDate"), "yyyy-MM-dd");
                if (from == null || to == null) {
                    return flag(0, "Please select the from and to dates.");
                }
                if (to.before(from)) {
                    return flag(0, "To date can not be less than from date.");
                }
                in = c -> !c.getTime().before(from) && !c.getTime().after(to);
                break;
            case "2":
                int month = num(b, "Month");
                if (month < 1 || month > 12) {
                    return flag(0, "Please select a month.");
                }
                in = c -> c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month;
                break;
            case "3":
                String week = str(b, "Week");
                boolean all = week.equals("0") || week.equalsIgnoreCase("All");
                in = c -> c.get(Calendar.YEAR) == year && (all || week.equals("" + c.get(Calendar.WEEK_OF_YEAR)));
                break;
            default:
                return flag(0, "Invalid flag.");
        }
        Map<Date, int[]> days = new TreeMap<>();
        for (JsonObject v : teamVisits(team)) {
            Date d = date(str(v, "AttendanceDate"), "dd/MM/yyyy");
            Calendar c = Calendar.getInstance(Locale.US);
            c.setTime(d == null ? new Date(0) : d);
            if (d != null && in.test(c)) {
                int[] n = days.computeIfAbsent(d, k -> new int[CHANNELS.length + 1]);
                n[java.util.Arrays.asList(CHANNELS).indexOf(channel(v))]++;
                n[CHANNELS.length] += v.has("RetailerUpdate") && v.get("RetailerUpdate").getAsBoolean() ? 1 : 0;
            }
        }
        if (days.isEmpty()) {
            return flag(0, "No visits found for the selected period.");
        }
        JsonArray rows = new JsonArray();
        days.forEach((d, n) -> {
            JsonObject row = new JsonObject();
            row.addProperty("Date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d));
            for (int i = 0; i < CHANNELS.length; i++) {
                row.addProperty(CHANNELS[i], "" + n[i]);
            }
            row.addProperty("RetailerUpdate", "" + n[CHANNELS.length]);
            rows.add(row);
        });
        return result(rows);
    }

    /**
     * POST GetSalesVisitorInformation {UserID, Date yyyy-MM-dd}: the team's visits of that day
     * (VisitorDetailsResult: StoreName, VisitDate, VisitorName, VisitorPosition).
     */
    private synchronized Reply visitors(Request r) {
        JsonObject b = r.json();
        Set<String> team = team(nameById.get(str(b, "UserID")));
        Date day = date(str(b, "Date"), "yyyy-MM-dd");
        if (team.isEmpty() || day == null) {
            return flag(0, team.isEmpty() ? "Invalid user." : "Invalid date.");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : teamVisits(team)) {
            if (day.equals(date(str(v, "AttendanceDate"), "dd/MM/yyyy"))) {
                Store.User visitor = store.user(nameById.get(str(v, "UserID")));
                Store.User shop = store.user(nameByStore.get(str(v, "StoreID")));
                JsonObject row = new JsonObject();
                row.addProperty("StoreName", shop == null ? "Other: " + str(v, "Remarks") : shop.field("PartnerName"));
                row.addProperty("VisitDate", str(v, "AttendanceDate"));
                row.addProperty("VisitorName", visitor.field("ContactPersonName"));
                row.addProperty("VisitorPosition", visitor.field("UserType"));
                rows.add(row);
            }
        }
        return rows.size() == 0 ? flag(0, "No visits found on this date.") : result(rows);
    }

    /**
     * POST GetAttendanceISDUsers/AttendanceISDUsers {UserId, FromDate, ToDate} (blank dates: no
     * bound): the team's ISDs with the number of days present (GenericResponseModel).
     */
    private synchronized Reply isdAttendance(Request r) {
        JsonObject b = r.json();
        Set<String> team = team(nameById.get(str(b, "UserId")));
        JsonObject o = new JsonObject();
        o.addProperty("Success", !team.isEmpty());
        o.addProperty("Message", team.isEmpty() ? "Invalid user." : "");
        JsonArray rows = new JsonArray();
        String from = str(b, "FromDate");
        String to = str(b, "ToDate");
        for (JsonObject isd : isds) {
            if (team.contains(str(isd, "Manager"))) {
                int present = 0;
                for (JsonElement d : isd.getAsJsonArray("Present")) {
                    String day = d.getAsString();
                    present += (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0) ? 1 : 0;
                }
                JsonObject row = new JsonObject();
                row.addProperty("Name", str(isd, "Name"));
                row.addProperty("ISDCode", str(isd, "ISDCode"));
                row.addProperty("Attendance", "" + present);
                rows.add(row);
            }
        }
        o.add("Result", rows);
        return Reply.json(o);
    }

    /** The user's name and the names of the users whose profile names the user as their TSM/BM/...; empty for no user. */
    private Set<String> team(String name) {
        Set<String> team = new HashSet<>();
        Store.User u = store.user(name);
        if (u != null) {
            team.add(u.username);
            for (String n : userNames) {
                if (store.user(n).field(u.field("UserType")).equalsIgnoreCase(u.username)) {
                    team.add(n);
                }
            }
        }
        return team;
    }

    private List<JsonObject> teamVisits(Set<String> team) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(visits);
        all.addAll(store.visits());
        for (JsonObject v : all) {
            if (team.contains(nameById.get(str(v, "UserID")))) {
                out.add(v);
            }
        }
        return out;
    }

    /** The type of the seed user whose store was visited, if a dashboard column; else "Other". */
    private String channel(JsonObject visit) {
        Store.User shop = store.user(nameByStore.get(str(visit, "StoreID")));
        String type = shop == null ? "" : shop.field("UserType");
        return java.util.Arrays.asList(CHANNELS).contains(type) ? type : "Other";
    }

    private static Date date(String s, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Reply result(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("Flag", 1);
        o.addProperty("Message", "");
        o.add("Result", rows);
        return Reply.json(o);
    }

    private static Reply flag(int flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Flag", flag);
        o.addProperty("Message", message);
        return Reply.json(o);
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
