/*
 * Stand-in for the app's back-end servers, for tests only: daily stock (StockFragment), product
 * images (ProductFragment), scheme payouts (PayoutFragment) and the image host of the product,
 * scheme letter, price list and protection plan pictures. Data from catalog.json; partners and
 * their hierarchy from seed.json; payout months are counted back from today, as the app's month
 * spinner is. The pictures are plain one-colour PNGs drawn here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class CatalogEndpoints {

    private static final String IMAGE_HOST = "https://cdn.sfa-portal.example/images/";
    /** Profile fields naming the users above a partner: they see its stock too. */
    private static final String[] UPLINE = {"TSM", "BM", "CH", "RH", "FOS", "ParentStoreCode"};
    /** PayoutFragment's month: "Mar-24". */
    private static final DateTimeFormatter MONTH = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMM-yy").toFormatter(Locale.ENGLISH);

    private final JsonObject seed;
    private final Store store;

    private CatalogEndpoints(JsonObject seed, Store store) {
        this.seed = seed;
        this.store = store;
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        CatalogEndpoints c = new CatalogEndpoints(store.seedFile("catalog.json").getAsJsonObject(), store);
        t.put("GetMConnectDailyStock", new Route("POST", c::dailyStock));
        t.put("GetMConnectProductImageData", new Route("GET", c::productImages));
        t.put("GetMConnectSchemePayout", new Route("GET", c::payout));
        t.put("images", new Route("GET", c::image));
    }

    /**
     * POST GetMConnectDailyStock {UserId}: the Stock rows of the partners the user is, or is
     * above (TSM, BM, CH, RH, FOS or parent store in the partner's profile); [] for anyone else.
     */
    private Reply dailyStock(Request r) {
        JsonObject b = r.json();
        JsonElement id = b == null ? null : b.get("UserId");
        Store.User user = id == null || id.isJsonNull() ? null : store.user(id.getAsString());
        JsonArray out = new JsonArray();
        if (user == null) {
            return Reply.json(out);
        }
        for (JsonElement e : seed.getAsJsonArray("stock")) {
            JsonArray s = e.getAsJsonArray();
            Store.User p = store.user(s.get(0).getAsString());
            boolean sees = p == user;
            for (String f : UPLINE) {
                sees |= p.field(f).equalsIgnoreCase(user.username);
            }
            if (!sees) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("PartnerCode", p.username);
            row.addProperty("PartnerID", Integer.parseInt(p.field("StoreID")));
            row.addProperty("PartnerName", p.field("PartnerName"));
            row.addProperty("ChannelHirCode", p.field("UserType"));
            row.addProperty("TradeType", p.field("TradeType"));
            row.addProperty("Status", p.field("PartnerStatus"));
            row.addProperty("ParentCode", p.field("ParentStoreCode"));
            row.addProperty("ParentID", Integer.parseInt(p.field("ParentStoreID")));
            row.addProperty("TSMCode", p.field("TSM"));
            row.addProperty("BMCode", p.field("BM"));
            row.addProperty("CHCode", p.field("CH"));
            row.addProperty("RHCode", p.field("RH"));
            row.addProperty("FOSCode", p.field("FOS"));
            row.addProperty("State", s.get(1).getAsString());
            row.addProperty("District", s.get(2).getAsString());
            row.addProperty("ProductCategory", s.get(3).getAsString());
            row.addProperty("ModelNo", s.get(4).getAsString());
            row.addProperty("CurrentStock", s.get(5).getAsString());
            row.addProperty("StockDate", LocalDate.now().toString());
            out.add(row);
        }
        return Reply.json(out);
    }

    /** GET GetMConnectProductImageData: every product's Model, image Path and TabFlag. */
    private Reply productImages(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonArray p = e.getAsJsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("Model", p.get(0).getAsString());
            row.addProperty("Path", IMAGE_HOST + p.get(1).getAsString());
            row.addProperty("TabFlag", p.get(2).getAsString());
            out.add(row);
        }
        return Reply.json(out);
    }

    /**
     * GET GetMConnectSchemePayout/{UserName}/{Mon-YY}/: the user's Payout rows of that month
     * ([] when there are none); 400 when the month is not "Mon-YY".
     */
    private Reply payout(Request r) {
        if (r.args.size() != 2) {
            return Reply.text(400, "Expected GetMConnectSchemePayout/{UserName}/{Mon-YY}/");
        }
        YearMonth month;
        try {
            month = YearMonth.parse(r.args.get(1).trim(), MONTH);
        } catch (DateTimeParseException ex) {
            return Reply.text(400, "Invalid month " + r.args.get(1) + ": expected Mon-YY");
        }
        Store.User user = store.user(r.args.get(0));
        JsonElement rows = user == null ? null : seed.getAsJsonObject("payout").get(user.username);
        JsonArray out = new JsonArray();
        if (rows == null) {
            return Reply.json(out);
        }
        String paid = month.plusMonths(1).atDay(10).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        String[] names = {"RTCode", "SchemeName", "Slab", "Vol", "Payout", "UTRCode", "TDSAmt"};
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonArray s = e.getAsJsonArray();
            if (!YearMonth.now().minusMonths(s.get(0).getAsInt()).equals(month)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("MonthYear", month.format(MONTH));
            for (int i = 0; i < names.length; i++) {
                row.addProperty(names[i], s.get(i + 1).getAsString());
            }
            row.addProperty("PaidDate", paid);
            out.add(row);
        }
        return Reply.json(out);
    }

    /** GET images/{file}: a 48x48 PNG of the file's colour (whatever its name ends in); 404 if unknown. */
    private Reply image(Request r) throws IOException {
        String file = r.args.isEmpty() ? "" : r.args.get(0);
        JsonElement colour = seed.getAsJsonObject("images").get(file);
        if (colour == null) {
            return Reply.text(404, "No image " + file);
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour.getAsString()).getRGB();
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return new Reply(200, "image/png", bytes.toByteArray());
    }
}
