/*
 * Stand-in for the app's back-end servers, for tests only: stock audit (StockAuditActivity) and
 * sell-in / purchase IMEI upload with its result, rejected detail and escalation
 * (ImeiSellInActivity, PurchaseUploadActivity, SellInUploadResultActivity, EscalateActivity).
 * Seed: audit.json. Uploaded audit scans are kept per partner until the audit is closed; each
 * user's last sell-in upload is classified against the seed and the IMEIs approved so far.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class AuditEndpoints {

    /** Remarks of a rejected IMEI by the Flag the app sends for its count (0 = accepted). */
    private static final String[] REMARKS = {"", "Not a Micromax IMEI", "Not billed to you", "Duplicate IMEI in the upload",
            "Already approved in a previous upload", "Already scanned by another partner", "Already activated", "",
            "IMEI combination does not match"};

    private final Store store;
    private final JsonObject seed;
    /** StoreID -> scans uploaded for its open audit (IMEI1 -> row). */
    private final Map<String, Map<String, JsonObject>> audits = new HashMap<>();
    /** IMEI -> user who got it approved. */
    private final Map<String, String> approved = new HashMap<>();
    /** User -> rows of the last sell-in upload: IMEI1, IMEI2, reason, escalated. */
    private final Map<String, List<JsonObject>> lastUpload = new HashMap<>();

    private AuditEndpoints(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("approved").entrySet()) {
            approved.put(e.getKey(), e.getValue().getAsString().toUpperCase());
        }
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        AuditEndpoints a = new AuditEndpoints(store, store.seedFile("audit.json").getAsJsonObject());
        t.put("GetMCMLoginSDPartner", new Route("POST", a::partners));
        t.put("SaveUploadedStockAuditData", new Route("POST", a::saveAudit));
        t.put("CloseStockAuditData", new Route("POST", a::closeAudit));
        t.put("SaveUploadedSRMSaleInData", new Route("POST", a::saveSellIn));
        t.put("GetSRMInventoryResult", new Route("POST", a::result));
        t.put("GetSRMInventoryRejectedDetail", new Route("POST", a::rejected));
        t.put("SaveSRMUploadedDataByUsingEscFlag", new Route("POST", a::escalate));
    }

    /** POST GetMCMLoginSDPartner {UserID, ...}: the SD/RDS/partners the user audits. */
    private Reply partners(Request r) {
        JsonArray list = partnersOf(str(r.json(), "UserID"));
        if (list.size() == 0) {
            return Reply.json(flag(0, "No SD/RDS/Partner is mapped to you."));
        }
        JsonObject o = flag(1, "");
        o.add("Result", list);
        return Reply.json(o);
    }

    /**
     * POST SaveUploadedStockAuditData {UserCode, ModelList:[{SDCode, IMEI1, ByBoxId, IMEIImageData}]}:
     * each scan must be of one of the user's partners, 15-20 characters, box "B" or IMEI "I".
     */
    private synchronized Reply saveAudit(Request r) {
        JsonObject b = r.json();
        Store.User u = store.user(str(b, "UserCode"));
        if (u == null || b.get("ModelList") == null || !b.get("ModelList").isJsonArray()) {
            return Reply.json(flag(0, "Invalid request."));
        }
        JsonArray rows = b.getAsJsonArray("ModelList");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String code = str(row, "IMEI1");
            if (partner(u.field("UserID"), str(row, "SDCode")) == null) {
                return Reply.json(flag(0, "SD/RDS/Partner " + str(row, "SDCode") + " is not mapped to you."));
            }
            if (code.length() < 15 || code.length() > 20 || !str(row, "ByBoxId").matches("[BI]")) {
                return Reply.json(flag(0, "Invalid scan " + code + "."));
            }
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject kept = new JsonObject();
            kept.addProperty("IMEI1", str(row, "IMEI1"));
            kept.addProperty("ByBoxId", str(row, "ByBoxId"));
            kept.addProperty("ImageBytes", str(row, "IMEIImageData").length() * 3 / 4);
            kept.addProperty("UserCode", u.username);
            audits.computeIfAbsent(str(row, "SDCode"), k -> new HashMap<>()).put(str(row, "IMEI1"), kept);
            StubServer.log("stock audit " + str(row, "SDCode") + " scan stored: " + kept);
        }
        return Reply.json(flag(1, rows.size() + " scan(s) saved."));
    }

    /** POST CloseStockAuditData {UserID, StoreID}: closes the partner's open audit and tells what it held. */
    private synchronized Reply closeAudit(Request r) {
        JsonObject b = r.json();
        JsonObject p = partner(str(b, "UserID"), str(b, "StoreID"));
        if (p == null) {
            return Reply.json(flag(0, "SD/RDS/Partner " + str(b, "StoreID") + " is not mapped to you."));
        }
        Map<String, JsonObject> scans = audits.remove(str(b, "StoreID"));
        int boxes = 0;
        int imeis = 0;
        for (JsonObject s : scans == null ? new ArrayList<JsonObject>() : scans.values()) {
            if ("B".equals(str(s, "ByBoxId"))) {
                boxes++;
            } else {
                imeis++;
            }
        }
        return Reply.json(flag(1, "Audit of " + str(p, "StoreCodeAndName") + " closed: " + boxes + " box(es), "
                + imeis + " IMEI(s)."));
    }

    /**
     * POST SaveUploadedSRMSaleInData {ISDCode, ModelList:[{IMEI1, IMEI2, RetailerCode, FilePath}]}:
     * classifies every row (see reason) and keeps them as the user's last upload.
     */
    private synchronized Reply saveSellIn(Request r) {
        JsonObject b = r.json();
        Store.User u = store.user(str(b, "ISDCode"));
        if (u == null || b.get("ModelList") == null || !b.get("ModelList").isJsonArray()
                || b.getAsJsonArray("ModelList").size() == 0) {
            return Reply.json(flag(0, "Nothing to upload."));
        }
        String user = u.username.toUpperCase();
        Set<String> seen = new HashSet<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("ModelList")) {
            String imei1 = str(e.getAsJsonObject(), "IMEI1").trim();
            String imei2 = str(e.getAsJsonObject(), "IMEI2").trim();
            JsonObject row = new JsonObject();
            row.addProperty("IMEI1", imei1);
            row.addProperty("IMEI2", imei2);
            row.addProperty("reason", reason(user, imei1, imei2, seen));
            row.addProperty("escalated", false);
            rows.add(row);
        }
        for (JsonObject row : rows) {
            if (row.get("reason").getAsInt() == 0) {
                approved.put(str(row, "IMEI1"), user);
                if (!str(row, "IMEI2").isEmpty()) {
                    approved.put(str(row, "IMEI2"), user);
                }
            }
        }
        lastUpload.put(user, rows);
        StubServer.log("sell-in upload of " + user + ": " + rows);
        return Reply.json(flag(1, rows.size() + " IMEI(s) uploaded."));
    }

    /**
     * 3 duplicate in this upload, 1 no Micromax lot, 6 activated, 4/5 approved before for this or
     * another user, 2 lot billed to another SD, 8 IMEI2 not the phone's second IMEI; 0 accepted.
     */
    private int reason(String user, String imei1, String imei2, Set<String> seen) {
        if (!seen.add(imei1) || (!imei2.isEmpty() && !seen.add(imei2))) {
            return 3;
        }
        JsonObject lot = imei1.matches("\\d{15}") ? seed.getAsJsonObject("lots").getAsJsonObject(imei1.substring(0, 8)) : null;
        if (lot == null) {
            return 1;
        }
        for (JsonElement a : seed.getAsJsonArray("activated")) {
            if (a.getAsString().equals(imei1)) {
                return 6;
            }
        }
        if (approved.containsKey(imei1)) {
            return approved.get(imei1).equals(user) ? 4 : 5;
        }
        if (!str(lot, "BilledTo").equalsIgnoreCase(user)) {
            return 2;
        }
        String second = String.format("%014d", Long.parseLong(imei1.substring(0, 14)) + 1);
        return imei2.isEmpty() || imei2.startsWith(second) ? 0 : 8;
    }

    /** POST GetSRMInventoryResult {ISDCode, SRMCode}: the counts of the SRM's last upload. */
    private synchronized Reply result(Request r) {
        String srm = str(r.json(), "SRMCode").toUpperCase();
        List<JsonObject> rows = lastUpload.get(srm);
        if (rows == null) {
            return Reply.json(flag(0, "No upload found for " + srm + "."));
        }
        int[] n = new int[9];
        for (JsonObject row : rows) {
            n[row.get("reason").getAsInt()]++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("StoreCode", srm);
        m.addProperty("TotUploadedQty", rows.size());
        m.addProperty("TotApprovedQty", n[0]);
        m.addProperty("TotRejectedQty", rows.size() - n[0]);
        m.addProperty("NonMMXQty", n[1]);
        m.addProperty("NotBilledToSD", n[2]);
        m.addProperty("DuplicateIMEI", n[3]);
        m.addProperty("UploadedByYou", n[4]);
        m.addProperty("UploadedByAnother", n[5]);
        m.addProperty("Activated", n[6]);
        m.addProperty("IMEICombinationMismatch", n[8]);
        JsonObject o = flag(1, "");
        o.add("Result", m);
        return Reply.json(o);
    }

    /** POST GetSRMInventoryRejectedDetail {ISDCode, SRMCode, Flag}: the rejected rows of that reason (7: all). */
    private synchronized Reply rejected(Request r) {
        JsonObject b = r.json();
        String srm = str(b, "SRMCode").toUpperCase();
        int want = b == null || b.get("Flag") == null ? -1 : b.get("Flag").getAsInt();
        if (want < 1 || want > 8 || !lastUpload.containsKey(srm)) {
            return Reply.json(flag(0, "No upload found for " + srm + "."));
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : lastUpload.get(srm)) {
            int reason = row.get("reason").getAsInt();
            if (reason != 0 && (want == 7 || want == reason)) {
                JsonObject d = new JsonObject();
                d.addProperty("IMEINumber1", str(row, "IMEI1"));
                JsonObject lot = str(row, "IMEI1").length() < 8 ? null
                        : seed.getAsJsonObject("lots").getAsJsonObject(str(row, "IMEI1").substring(0, 8));
                d.addProperty("ModelNo", lot == null ? "" : str(lot, "ModelNo"));
                d.addProperty("Remarks", REMARKS[reason]);
                d.addProperty("StoreCode", srm);
                d.add("escalated", row.get("escalated"));
                list.add(d);
            }
        }
        JsonObject o = flag(1, "");
        o.add("Result", list);
        return Reply.json(o);
    }

    /**
     * POST SaveSRMUploadedDataByUsingEscFlag {ISDCode, ModelList:[{IMEI1, ...}]}: each IMEI must be
     * a rejected one of the user's last upload whose reason can be escalated (not 3, 4 or 8).
     */
    private synchronized Reply escalate(Request r) {
        JsonObject b = r.json();
        List<JsonObject> rows = lastUpload.get(str(b, "ISDCode").toUpperCase());
        JsonArray list = b == null || b.get("ModelList") == null || !b.get("ModelList").isJsonArray() ? new JsonArray() : b.getAsJsonArray("ModelList");
        if (rows == null || list.size() == 0) {
            return Reply.json(flag(0, "Nothing to escalate."));
        }
        List<JsonObject> marked = new ArrayList<>();
        for (JsonElement e : list) {
            String imei = str(e.getAsJsonObject(), "IMEI1");
            JsonObject hit = null;
            for (JsonObject row : rows) {
                int reason = row.get("reason").getAsInt();
                if (str(row, "IMEI1").equals(imei) && reason != 0 && reason != 3 && reason != 4 && reason != 8) {
                    hit = row;
                }
            }
            if (hit == null) {
                return Reply.json(flag(0, "IMEI " + imei + " cannot be escalated."));
            }
            marked.add(hit);
        }
        for (JsonObject row : marked) {
            row.addProperty("escalated", true);
        }
        StubServer.log("escalated by " + str(b, "ISDCode") + ": " + marked);
        return Reply.json(flag(1, marked.size() + " IMEI(s) escalated."));
    }

    private JsonArray partnersOf(String userId) {
        JsonElement list = seed.getAsJsonObject("partners").get(userId.trim());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private JsonObject partner(String userId, String storeId) {
        for (JsonElement e : partnersOf(userId)) {
            if (str(e.getAsJsonObject(), "StoreID").equals(storeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {"Flag":n,"Message":text}: ImeiSellOutResponse and the Result-holding replies. */
    private static JsonObject flag(int flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Flag", flag);
        o.addProperty("Message", message);
        return o;
    }
}
