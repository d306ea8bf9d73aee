/*
 * Stand-in for the app's back-end servers, for tests only: the home dashboard (ValueFragment,
 * VolumeFragment). Sales rows come from dashboard.json per store and user; their months are
 * counted back from today, as the app's month spinner is.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.YearMonth;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class DashboardEndpoints {

    /** Row letter -> the DashboardModel list it belongs to. */
    private static final String[][] LISTS = {{"P", "PurchaseLandingPage_Visibility"},
            {"R", "RecievedLandingPage_Visibility"}, {"S", "SelloutLandingPage_Visibility"},
            {"A", "ActivationLandingPage_Visibility"}};

    private final JsonObject seed;

    private DashboardEndpoints(JsonObject seed) {
        this.seed = seed;
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        DashboardEndpoints d = new DashboardEndpoints(store.seedFile("dashboard.json").getAsJsonObject());
        t.put("GetlandingPageData_Visibility", new Route("GET", d::landingPage));
    }

    /**
     * GET GetlandingPageData_Visibility/{StoreID}/{UserID}/{Flag}/: the four lists of ValueModel
     * rows (Month "yyyy-MM") of that store and user; all four empty for any other pair.
     */
    private Reply landingPage(Request r) {
        String key = (r.args.size() > 1 ? r.args.get(0).trim() + "/" + r.args.get(1).trim() : "");
        JsonObject o = new JsonObject();
        for (String[] l : LISTS) {
            o.add(l[1], new JsonArray());
        }
        JsonElement sales = seed.getAsJsonObject("sales").get(key);
        if (sales == null) {
            return Reply.json(o);
        }
        YearMonth now = YearMonth.now();
        for (JsonElement e : sales.getAsJsonArray()) {
            JsonArray s = e.getAsJsonArray();
            JsonArray product = seed.getAsJsonObject("products").getAsJsonArray(s.get(2).getAsString());
            JsonArray retailer = seed.getAsJsonObject("retailers").getAsJsonArray(s.get(5).getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("Month", now.minusMonths(s.get(1).getAsInt()).toString());
            row.addProperty("ProductCode", s.get(2).getAsString());
            row.addProperty("ProductID", product.get(0).getAsString());
            row.addProperty("Model", product.get(1).getAsString());
            row.addProperty("Quantity", s.get(3).getAsString());
            row.addProperty("ProductValue", s.get(4).getAsString());
            row.addProperty("Storecode", s.get(5).getAsString());
            row.addProperty("Name", retailer.get(0).getAsString());
            row.addProperty("Town", retailer.get(1).getAsString());
            for (String[] l : LISTS) {
                if (l[0].equals(s.get(0).getAsString())) {
                    o.getAsJsonArray(l[1]).add(row);
                }
            }
        }
        return Reply.json(o);
    }
}
