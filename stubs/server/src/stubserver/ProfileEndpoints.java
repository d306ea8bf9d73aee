/*
 * Stand-in for the app's back-end servers, for tests only: the user profile and bank details
 * (ui/profile), retailer registration and update (ui/mrm), the OTPs they send, the geography
 * masters and the document file host (DELETE/PUT https://files.example/rest/<NAME>).
 * Seed: profile.json (geography as [id, name, parent id]; stores without a login). A store's record
 * uses the LoginResponse names: for a user's store it is his profile in the Store itself, so the
 * next login reply shows what was saved here. A manager (TSM/BM/CH/RH) sees the RT/MD stores whose
 * record names him in his role's field, an Admin all of them. State lives until the server stops.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.StubServer.Handler;
import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class ProfileEndpoints {

    private static final String PAN = "[A-Z]{5}[0-9]{4}[A-Z]";
    private static final String GST = "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]";
    private static final String[] MANAGERS = {"TSM", "BM", "CH", "RH"};

    private final Store store;
    /** Geography id -> [id, name, parent id]; level 0 country, 1 state, 2 district, 3 tehsil, 4 town. */
    private final Map<Integer, JsonArray> geo = new TreeMap<>();
    /** StoreID -> record. */
    private final TreeMap<Integer, JsonObject> stores = new TreeMap<>();
    private final Map<Integer, Store.User> users = new HashMap<>();
    /** Mobile number -> the last OTP made for it. */
    private final Map<String, String> otps = new HashMap<>();
    /** File host: upper-case name -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ProfileEndpoints(Store store) throws IOException {
        this.store = store;
        for (JsonElement e : store.seedFile("seed.json").getAsJsonObject().getAsJsonArray("users")) {
            Store.User u = store.user(e.getAsJsonObject().get("Username").getAsString());
            users.put(Integer.parseInt(u.field("UserID")), u);
            if (!u.field("StoreID").equals("0")) {
                stores.put(Integer.parseInt(u.field("StoreID")), u.profile);
            }
        }
        JsonObject seed = store.seedFile("profile.json").getAsJsonObject();
        seed.getAsJsonArray("geo").forEach(g -> geo.put(g.getAsJsonArray().get(0).getAsInt(), g.getAsJsonArray()));
        seed.getAsJsonArray("stores").forEach(s -> stores.put(s.getAsJsonObject().get("StoreID").getAsInt(), s.getAsJsonObject()));
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        ProfileEndpoints p = new ProfileEndpoints(store);
        p.put(t, "GetGeoDetails", "POST", p::countries);
        p.put(t, "GetStates_Visibility", "GET", r -> p.children(r, 0));
        p.put(t, "GetDistrict", "GET", r -> p.children(r, 1));
        p.put(t, "GetTehsil", "GET", r -> p.children(r, 2));
        p.put(t, "GetTown", "GET", r -> p.children(r, 3));
        p.put(t, "GetSDAndRDSOnProductCategoryAndGeoBasis_New", "POST", p::parents);
        p.put(t, "GenerateAndVerifyOTPtoValidate", "POST", p::otp);
        p.put(t, "RegisterRetailerNewGeo_Visibility", "POST", p::registerRetailer);
        p.put(t, "UpdateExistingRetailerNewGeo", "POST", p::update);
        p.put(t, "GetRetailerInfoAndGeoDetails", "POST", p::retailerInfo);
        p.put(t, "rest", "PUT,DELETE", p::file);
    }

    /** Handlers run one at a time, under the Store's lock (the login reply reads profiles under it). */
    private void put(Map<String, Route> t, String name, String verb, Handler h) {
        t.put(name, new Route(verb, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        }));
    }

    /** POST GetGeoDetails {Flag:1}: the countries as GeoModel {GeoID, GeoName}. */
    private Reply countries(Request r) {
        JsonArray out = new JsonArray();
        if (num(r.json(), "Flag") == 1) {
            for (JsonArray g : geo.values()) {
                if (level(g) == 0) {
                    out.add(geoModel(g, "GeoName"));
                }
            }
        }
        return Reply.json(out);
    }

    /**
     * GET GetStates_Visibility/{countryId}/{userId}/, GetDistrict/{stateId}/, GetTehsil/{districtId}/,
     * GetTown/{tehsilId}/: the places one level under the given one, as GeoModel {GeoID, Name};
     * states only for a known user.
     */
    private Reply children(Request r, int parentLevel) {
        JsonArray out = new JsonArray();
        int parent = r.args.isEmpty() ? 0 : Integer.parseInt(r.args.get(0).trim());
        boolean known = parentLevel != 0 || (r.args.size() > 1 && users.containsKey(Integer.parseInt(r.args.get(1).trim())));
        JsonArray p = geo.get(parent);
        if (p != null && known && level(p) == parentLevel) {
            for (JsonArray g : geo.values()) {
                if (g.get(2).getAsInt() == parent) {
                    JsonObject m = geoModel(g, "Name");
                    if (parentLevel == 0) {
                        m.addProperty("IsAadharReq", 0);
                    }
                    out.add(m);
                }
            }
        }
        return Reply.json(out);
    }

    /**
     * POST GetSDAndRDSOnProductCategoryAndGeoBasis_New {GeoID: tehsil, ProductCategory, iUserID,
     * isRMT}: the SD and RDS stores of that tehsil as SdAndRdsModel {IsSD, StoreCode, StoreID};
     * one "Not Available" row when there are none.
     */
    private Reply parents(Request r) {
        JsonObject b = r.json();
        JsonArray t = geo.get(num(b, "GeoID"));
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonObject> s : stores.entrySet()) {
            String type = str(s.getValue(), "UserType");
            if (t != null && level(t) == 3 && (type.equals("SD") || type.equals("RDS"))
                    && str(s.getValue(), "Tehsil").equals(t.get(1).getAsString())) {
                out.add(sdRds(type.equals("SD") ? 1 : 0, str(s.getValue(), "PartnerSAPCode"), s.getKey(), b));
            }
        }
        if (out.size() == 0) {
            out.add(sdRds(0, "Not Available", 0, b));
        }
        return Reply.json(out);
    }

    private static JsonObject sdRds(int isSd, String code, int id, JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSD", isSd);
        o.addProperty("StoreCode", code);
        o.addProperty("StoreID", id);
        o.addProperty("ProductCategory", str(b, "ProductCategory"));
        return o;
    }

    /**
     * POST GenerateAndVerifyOTPtoValidate {Flag, MobileNo, OTPNumber}: Flag "0" makes a 6-digit
     * code for the number (SendOTPResponse result; the app compares it with what the user types),
     * Flag "1" checks OTPNumber against the last code made for it.
     */
    private Reply otp(Request r) {
        JsonObject b = r.json();
        String mobile = str(b, "MobileNo").trim();
        if (!mobile.matches("[0-9]{10}")) {
            return Reply.json(Endpoints.flag(0, "Please enter a valid 10 digit mobile number."));
        }
        if (str(b, "Flag").equals("1")) {
            boolean ok = str(b, "OTPNumber").equals(otps.get(mobile));
            return Reply.json(Endpoints.flag(ok ? 1 : 0, ok ? "OTP verified." : "Invalid OTP."));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, code);
        // The code is only written to this server's log and returned in the reply's result field
        // below. No message goes to the phone, although the reply says it has been sent. A live
        // OTP back-end would deliver the code to the phone by SMS instead.
        StubServer.log("OTP for " + mobile + ": " + code);
        JsonObject o = Endpoints.flag(1, "OTP has been sent to " + mobile + ".");
        o.addProperty("result", code);
        return Reply.json(o);
    }

    /** POST RegisterRetailerNewGeo_Visibility {RegistrationRequest}: a manager registers a new RT store. */
    private Reply registerRetailer(Request r) {
        JsonObject b = r.json();
        Store.User m = users.get(num(b, "Userid"));
        if (m == null || manager(m) == null) {
            return Reply.json(Endpoints.flag(0, "Only a sales manager can register a retailer."));
        }
        String error = retailerError(b, null);
        if (error != null) {
            return Reply.json(Endpoints.flag(0, error));
        }
        int id = Math.max(7000, stores.lastKey()) + 1;
        JsonObject s = new JsonObject();
        s.addProperty("StoreID", String.valueOf(id));
        s.addProperty("UserType", "RT");
        s.addProperty("PartnerSAPCode", "RT" + id);
        for (String k : MANAGERS) {
            s.addProperty(k, k.equals(manager(m)) ? m.username : m.field(k));
        }
        stores.put(id, s);
        applyRetailer(b, s);
        return Reply.json(Endpoints.flag(1, "Retailer registered successfully with code RT" + id + "."));
    }

    /**
     * POST UpdateExistingRetailerNewGeo {RegistrationRequest}: from the profile screens
     * (PersonalInfoFlag or BankInfoFlag "1", Userid/Storeid the user's own) it saves that part of
     * the user's profile; from UpdateDetailsActivity a manager saves a retailer he sees.
     */
    private Reply update(Request r) {
        JsonObject b = r.json();
        Store.User u = users.get(num(b, "Userid"));
        boolean personal = str(b, "PersonalInfoFlag").equals("1");
        boolean bank = str(b, "BankInfoFlag").equals("1");
        if (personal || bank) {
            if (u == null || !u.field("StoreID").equals(String.valueOf(num(b, "Storeid")))) {
                return Reply.json(Endpoints.flag(0, "Invalid user or store."));
            }
            String error = personal ? personalError(b, u.profile) : bankError(b, u.profile);
            if (error != null) {
                return Reply.json(Endpoints.flag(0, error));
            }
            if (personal) {
                applyPersonal(b, u.profile);
            } else {
                applyBank(b, u.profile);
            }
            return Reply.json(Endpoints.flag(1, (personal ? "Personal" : "Bank") + " details updated successfully."));
        }
        JsonObject s = stores.get(num(b, "Storeid"));
        if (u == null || s == null || !sees(u, s)) {
            return Reply.json(Endpoints.flag(0, "Retailer not found for this user."));
        }
        String error = retailerError(b, s);
        if (error != null) {
            return Reply.json(Endpoints.flag(0, error));
        }
        applyRetailer(b, s);
        return Reply.json(Endpoints.flag(1, "Retailer " + str(s, "PartnerSAPCode") + " updated successfully."));
    }

    /**
     * POST GetRetailerInfoAndGeoDetails {UserID, StoreID}: StoreID 0 gives the retailers the user
     * sees (RetailerResponse {result:[{StoreCodeAndName, StoreID}]}), another StoreID that
     * retailer's details (RetailerDetailsResponse {flag, result}).
     */
    private Reply retailerInfo(Request r) {
        JsonObject b = r.json();
        Store.User u = users.get(num(b, "UserID"));
        int id = num(b, "StoreID");
        if (id == 0) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonObject> s : stores.entrySet()) {
                if (u != null && sees(u, s.getValue())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("StoreCodeAndName", str(s.getValue(), "PartnerSAPCode") + " - " + str(s.getValue(), "PartnerName"));
                    o.addProperty("StoreID", s.getKey());
                    list.add(o);
                }
            }
            JsonObject o = Endpoints.flag(1, "");
            o.add("result", list);
            return Reply.json(o);
        }
        JsonObject s = stores.get(id);
        if (u == null || s == null || !sees(u, s)) {
            return Reply.json(Endpoints.flag(0, "Retailer not found for this user."));
        }
        JsonObject d = new JsonObject();
        String[][] names = {{"StoreCode", "PartnerSAPCode"}, {"StoreName", "PartnerName"}, {"Address", "Address"},
                {"ContactPersonName", "ContactPersonName"}, {"EmailID", "EmailAddress"}, {"ContactNumber", "ContactNumber"},
                {"Pincode", "PinCode"}, {"PanNo", "PanNo"}, {"GSTNo", "GSTNo"}, {"IFSCCode", "IFSCCode"}};
        for (String[] n : names) {
            d.addProperty(n[0], str(s, n[1]));
        }
        d.addProperty("RetailerTotalPotential", dbl(s, "TotalPotential"));
        d.addProperty("RetailerMMXPotential", dbl(s, "TotalMMXPotential"));
        String[] levels = {"Country", "State", "District", "Tehsil", "Town"};
        int parent = 0;
        for (String l : levels) {
            JsonArray g = find(str(s, l), parent);
            parent = g == null ? -1 : g.get(0).getAsInt();
            d.addProperty(l, str(s, l));
            d.addProperty(l + "ID", Math.max(parent, 0));
        }
        d.addProperty("IsEditable", 0);
        d.addProperty("StoreID", id);
        d.addProperty("UserID", num(b, "UserID"));
        JsonArray mapped = new JsonArray();
        for (JsonElement e : mappings(s)) {
            JsonObject p = stores.get(num(e.getAsJsonObject(), "ParentStoreID"));
            if (p != null) {
                JsonObject o = new JsonObject();
                o.addProperty("ChannelHir", str(p, "UserType"));
                o.addProperty("StoreID", str(p, "StoreID"));
                o.addProperty("StoreCode", str(p, "PartnerSAPCode"));
                o.addProperty("StoreName", str(p, "PartnerName"));
                o.addProperty("ProductCategory", str(e.getAsJsonObject(), "ProductCategory"));
                o.addProperty("ProductCategoryExists", 1);
                mapped.add(o);
            }
        }
        d.add("MappedPartners", mapped);
        JsonObject o = Endpoints.flag(1, "");
        o.add("result", d);
        return Reply.json(o);
    }

    /**
     * The file host: PUT rest/<NAME> stores the body (201), DELETE rest/<NAME> removes it (200, or
     * 404 when absent). The app signs with "Authorization: HCP <key>:<secret>".
     */
    private Reply file(Request r) {
        String name = String.join("/", r.args).toUpperCase();
        // Only the "HCP " prefix of the Authorization header is checked here. The key and secret
        // after it are never compared with anything, so any header with that prefix may store or
        // delete files, whereas the real file host checks those credentials first.
        if (name.isEmpty() || !r.headers.getOrDefault("authorization", "").startsWith("HCP ")) {
            return Reply.text(name.isEmpty() ? 400 : 403, name.isEmpty() ? "No file name" : "Not authorized");
        }
        if (r.method.equals("PUT")) {
            files.put(name, r.body);
            return Reply.text(201, "Created " + name + " (" + r.body.length + " bytes)");
        }
        return files.remove(name) != null ? Reply.text(200, "Deleted " + name) : Reply.text(404, "No file " + name);
    }

    // ------------------------------------------------------------------ rules and records

    private String retailerError(JsonObject b, JsonObject record) {
        if (str(b, "RetailerName").trim().isEmpty() || str(b, "PersonName").trim().isEmpty() || str(b, "Address").trim().isEmpty()) {
            return "Please enter the retailer name, contact person and address.";
        }
        if (!str(b, "Pincode").matches("[0-9]{6}")) {
            return "Invalid pincode.";
        }
        if (!str(b, "EmailId").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Invalid e-mail ID.";
        }
        String mobile = str(b, "ContactNumber");
        String error = mobileError(mobile, record);
        if (error == null && !otps.containsKey(mobile)) {
            error = "Mobile number is not verified by OTP.";
        }
        if (error != null) {
            return error;
        }
        String pan = str(b, "PanNo");
        String tin = str(b, "TinNo");
        if ((pan.isEmpty() && tin.isEmpty()) || (!pan.isEmpty() && !pan.matches(PAN))
                || (!tin.isEmpty() && !tin.matches("(?i)applied|unregistered|.{15}"))) {
            return "Please enter a valid PAN or GST number.";
        }
        int[] ids = {num(b, "TownId"), num(b, "TehsilId"), num(b, "DistrictId"), num(b, "StateId"), num(b, "CountryId"), 0};
        for (int i = 0; i < 5; i++) {
            JsonArray g = geo.get(ids[i]);
            if (g == null || level(g) != 4 - i || g.get(2).getAsInt() != ids[i + 1]) {
                return "Invalid country, state, district, tehsil or town.";
            }
        }
        JsonArray mapping = b.has("retailerParentMapping") ? b.getAsJsonArray("retailerParentMapping") : new JsonArray();
        Set<String> categories = new HashSet<>();
        for (JsonElement e : mapping) {
            JsonObject p = stores.get(num(e.getAsJsonObject(), "ParentStoreID"));
            String type = p == null ? "" : str(p, "UserType");
            if (!type.equals("SD") && !type.equals("RDS")) {
                return "Unknown SD/RDS " + str(e.getAsJsonObject(), "ParentStoreCode") + ".";
            }
            if (!categories.add(str(e.getAsJsonObject(), "ProductCategory"))) {
                return "Only one SD/RDS can be mapped per product category.";
            }
        }
        return mapping.size() == 0 ? "Please map an SD/RDS." : null;
    }

    private void applyRetailer(JsonObject b, JsonObject s) {
        String[][] names = {{"PartnerName", "RetailerName"}, {"ContactPersonName", "PersonName"}, {"EmailAddress", "EmailId"},
                {"ContactNumber", "ContactNumber"}, {"Address", "Address"}, {"PinCode", "Pincode"}, {"PanNo", "PanNo"},
                {"GSTNo", "TinNo"}};
        for (String[] n : names) {
            s.addProperty(n[0], str(b, n[1]).trim());
        }
        s.addProperty("TotalPotential", plain(b, "RetailerTotalPotential"));
        s.addProperty("TotalMMXPotential", plain(b, "RetailerMMXPotential"));
        s.addProperty("MobileVerifyFlag", "1");
        String[] levels = {"Town", "Tehsil", "District", "State", "Country"};
        int id = num(b, "TownId");
        for (String l : levels) {
            s.addProperty(l, geo.get(id).get(1).getAsString());
            id = geo.get(id).get(2).getAsInt();
        }
        JsonArray mapping = b.getAsJsonArray("retailerParentMapping").deepCopy();
        s.add("ParentMapping", mapping);
        JsonObject first = mapping.get(0).getAsJsonObject();
        s.addProperty("ParentStoreID", str(first, "ParentStoreID"));
        s.addProperty("ParentStoreCode", str(first, "ParentStoreCode"));
    }

    private String personalError(JsonObject b, JsonObject p) {
        String mobile = str(b, "ContactNumber");
        String error = mobileError(mobile, p);
        if (error == null && str(b, "MobileVerify").equals("1") && !otps.containsKey(mobile)
                && !(mobile.equals(str(p, "ContactNumber")) && str(p, "MobileVerifyFlag").equals("1"))) {
            error = "Mobile number is not verified by OTP.";
        }
        if (error != null) {
            return error;
        }
        if (!str(b, "PanNo").isEmpty() && !str(b, "PanNo").matches(PAN) || !str(b, "GSTNo").isEmpty() && !str(b, "GSTNo").matches(GST)) {
            return "Please enter a valid PAN or GST number.";
        }
        for (String image : new String[]{"PanImage", "GSTImage"}) {
            if (!str(b, image).isEmpty() && !files.containsKey(str(b, image).toUpperCase())) {
                return "The image " + str(b, image) + " was not uploaded.";
            }
        }
        JsonArray allocation = p.getAsJsonArray("GeoInfo");
        if (allocation != null && allocation.size() > 0) {
            for (JsonElement e : allocation) {
                if (num(e.getAsJsonObject(), "StateID") == num(b, "AllocatedState")
                        && num(e.getAsJsonObject(), "DistrictID") == num(b, "AllocatedDistrict")) {
                    return null;
                }
            }
            return "The state and district are not allocated to you.";
        }
        return null;
    }

    private void applyPersonal(JsonObject b, JsonObject p) {
        String[][] names = {{"PartnerName", "RetailerName"}, {"ContactPersonName", "PersonName"}, {"EmailAddress", "EmailId"},
                {"Address", "Address"}, {"PanNo", "PanNo"}, {"GSTNo", "GSTNo"}};
        for (String[] n : names) {
            if (b.has(n[1])) {
                p.addProperty(n[0], str(b, n[1]).trim());
            }
        }
        p.addProperty("PinCode", str(b, "Pincode").equals("0") ? "" : str(b, "Pincode"));
        p.addProperty("TotalPotential", plain(b, "RetailerTotalPotential"));
        p.addProperty("TotalMMXPotential", plain(b, "RetailerMMXPotential"));
        if (!str(b, "ContactNumber").equals(str(p, "ContactNumber"))) {
            p.addProperty("MobileVerifyFlag", "0");
        }
        p.addProperty("ContactNumber", str(b, "ContactNumber"));
        if (str(b, "MobileVerify").equals("1")) {
            p.addProperty("MobileVerifyFlag", "1");
        }
        if (!str(b, "PanImage").isEmpty()) {
            p.addProperty("PanImageFlag", "1");
        }
        if (!str(b, "GSTImage").isEmpty()) {
            p.addProperty("GstImageFlag", "1");
        }
        if (p.getAsJsonArray("GeoInfo").size() > 0) {
            p.addProperty("AllocatedState", num(b, "AllocatedState"));
            p.addProperty("AllocatedDistrict", num(b, "AllocatedDistrict"));
        }
    }

    private String bankError(JsonObject b, JsonObject p) {
        if (master("BankData", "BankId", str(b, "BankName")) == null
                || master("AccountTypeData", "AccountId", str(b, "AccountType")) == null) {
            return "Please select the bank and the account type.";
        }
        if (!str(b, "AccountNumber").matches("[0-9]{9,18}") || str(b, "AccountHolderName").trim().isEmpty()) {
            return "Please enter a valid account number and the account holder's name.";
        }
        if (!str(b, "IFSCCode").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return "Invalid IFSC code.";
        }
        String image = str(b, "IDProofImage").toUpperCase();
        if (image.isEmpty() ? !str(p, "BankImageFlag").equals("1") : !files.containsKey(image)) {
            return "Please upload the cancelled cheque or passbook scan.";
        }
        return null;
    }

    private void applyBank(JsonObject b, JsonObject p) {
        p.addProperty("AccountNumber", str(b, "AccountNumber"));
        p.addProperty("AccountHolderName", str(b, "AccountHolderName").trim());
        p.addProperty("IFSCCode", str(b, "IFSCCode"));
        p.addProperty("BankId", str(b, "BankName"));
        p.addProperty("BankName", str(master("BankData", "BankId", str(b, "BankName")), "BankName"));
        p.addProperty("AccountTypeId", str(b, "AccountType"));
        p.addProperty("AccountType", str(master("AccountTypeData", "AccountId", str(b, "AccountType")), "AccountTypeName"));
        p.addProperty("BankVerifyStatus", str(b, "BankVerifyStatus"));
        if (!str(b, "IDProofImage").isEmpty()) {
            p.addProperty("BankImageFlag", "1");
        }
    }

    /** A 10-digit number that no other store has. */
    private String mobileError(String mobile, JsonObject record) {
        if (!mobile.matches("[0-9]{10}")) {
            return "Please enter a valid 10 digit mobile number.";
        }
        for (JsonObject s : stores.values()) {
            if (s != record && str(s, "ContactNumber").equals(mobile)) {
                return "Mobile number already exists";
            }
        }
        return null;
    }

    /** The manager role of the user (TSM/BM/CH/RH, or "Admin"), or null. */
    private static String manager(Store.User u) {
        String type = u.field("UserType");
        for (String k : MANAGERS) {
            if (k.equalsIgnoreCase(type)) {
                return k;
            }
        }
        return type.equalsIgnoreCase("Admin") ? "Admin" : null;
    }

    private static boolean sees(Store.User u, JsonObject s) {
        String role = manager(u);
        String type = str(s, "UserType");
        return role != null && (type.equals("RT") || type.equals("MD"))
                && (role.equals("Admin") || str(s, role).equalsIgnoreCase(u.username));
    }

    private static JsonArray mappings(JsonObject s) {
        if (s.has("ParentMapping")) {
            return s.getAsJsonArray("ParentMapping");
        }
        JsonArray a = new JsonArray();
        if (!str(s, "ParentStoreID").isEmpty() && !str(s, "ParentStoreID").equals("0")) {
            JsonObject o = new JsonObject();
            o.addProperty("ParentStoreID", str(s, "ParentStoreID"));
            o.addProperty("ProductCategory", "General");
            a.add(o);
        }
        return a;
    }

    private JsonObject master(String list, String idName, String id) {
        for (JsonElement e : store.bankMaster.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), idName).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int level(JsonArray g) {
        int n = 0;
        for (int p = g.get(2).getAsInt(); p != 0 && geo.containsKey(p); p = geo.get(p).get(2).getAsInt()) {
            n++;
        }
        return n;
    }

    private JsonArray find(String name, int parent) {
        for (JsonArray g : geo.values()) {
            if (g.get(1).getAsString().equalsIgnoreCase(name) && g.get(2).getAsInt() == parent) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject geoModel(JsonArray g, String nameKey) {
        JsonObject o = new JsonObject();
        o.addProperty("GeoID", g.get(0).getAsInt());
        o.addProperty(nameKey, g.get(1).getAsString());
        return o;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as the login reply gives it: "250000", not "250000.0". */
    private static String plain(JsonObject o, String key) {
        return new BigDecimal(String.valueOf(dbl(o, key))).stripTrailingZeros().toPlainString();
    }
}
