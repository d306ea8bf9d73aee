/*
 * Stand-in for the app's back-end servers, for tests only: the ISD request and ISD transfer
 * methods of the SFA Web API (ui/isd_request, ui/isd_transfer). Seed: isd.json. A manager
 * (TSM/BM/CH/RH) sees the retailers of isd.json whose profile names him in his role's field, an
 * Admin sees them all; he sees the ISDs working at those retailers. Requests (83 pending, 84
 * approved, 85 rejected), their agencies and the transfers (86 pending, 87 approved: the ISD moves,
 * 88 rejected) are kept here until the server stops. Replies: GenericResponseModel
 * {Success, Message, Result:[...]} for lists, GenericResponseDto {Success, Message, SingleResult}
 * otherwise (SingleResult of a save is the new RequestId).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.str;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Route;

final class IsdEndpoints {

    private final Store store;
    private final List<String> retailers = new ArrayList<>();
    private final JsonArray agencies;
    /** ISDUserId -> {ISDUserId, ISDCode, ISDName, StoreID (where the ISD works now)}. */
    private final Map<Integer, JsonObject> isds = new LinkedHashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final List<JsonObject> transfers = new ArrayList<>();

    private IsdEndpoints(Store store) throws IOException {
        this.store = store;
        JsonObject seed = store.seedFile("isd.json").getAsJsonObject();
        seed.getAsJsonArray("retailers").forEach(r -> retailers.add(r.getAsString()));
        agencies = seed.getAsJsonArray("agencies");
        seed.getAsJsonArray("isds").forEach(i -> isds.put(i.getAsJsonObject().get("ISDUserId").getAsInt(), i.getAsJsonObject()));
    }

    static void register(Map<String, Route> t, Store store) throws IOException {
        IsdEndpoints e = new IsdEndpoints(store);
        t.put("GetRetailers/GetRetailers", new Route("POST", e::retailers));
        t.put("SaveISDRequest/SaveISDRequest", new Route("POST", e::saveRequest));
        t.put("GetISDRequests/GetRequests", new Route("POST", e::requests));
        t.put("ApproveISDRequest/ApproveRequest", new Route("POST", e::approveRequest));
        t.put("GetISDRetailers/RetailerList", new Route("POST", e::approvedRetailers));
        t.put("GetRetailerDetails/RetailerList", new Route("POST", e::retailerDetails));
        t.put("UpdateISDRequest/UpdateISDRequest", new Route("POST", e::saveAgency));
        t.put("ISDTransferRequest/GetTransferRequestList", new Route("POST", e::transferChoices));
        t.put("ISDTransferRequest/SaveISDTransferRequest", new Route("POST", e::saveTransfer));
        t.put("ISDTransferRequest/GetISDTransferRequestList", new Route("POST", e::pendingTransfers));
        t.put("ISDTransferRequest/SaveISDTransferRequestApproval", new Route("POST", e::approveTransfers));
    }

    /** POST GetRetailers/GetRetailers {UserId}: the user's retailers (AttendanceRetailerResponse). */
    private synchronized Reply retailers(Request r) {
        JsonArray out = new JsonArray();
        for (Store.User s : retailersOf(num(r.json(), "UserId"))) {
            out.add(retailerItem(s));
        }
        return list(out);
    }

    /**
     * POST SaveISDRequest/SaveISDRequest {UserID, RetailerID, RetailerCode, PotentialBeforeISD,
     * PotentialAfterISD}: one of the user's retailers, its own code, two numbers; stored pending.
     */
    private synchronized Reply saveRequest(Request r) {
        JsonObject b = r.json();
        Store.User s = visibleStore(num(b, "UserID"), num(b, "RetailerID"));
        if (s == null) {
            return single(false, "Select one of your retailers.", null);
        }
        if (!s.field("PartnerSAPCode").equals(str(b, "RetailerCode"))) {
            return single(false, "Retailer code " + str(b, "RetailerCode") + " does not belong to the selected retailer.", null);
        }
        for (String k : new String[]{"PotentialBeforeISD", "PotentialAfterISD"}) {
            if (!str(b, k).trim().matches("\\d+(\\.\\d+)?")) {
                return single(false, k + " must be a number.", null);
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("RequestId", String.valueOf(requests.size() + 1));
        q.addProperty("StatusId", "83");
        q.addProperty("RetailerName", s.field("PartnerName"));
        q.addProperty("RetailerCode", s.field("PartnerSAPCode"));
        q.addProperty("PotentialBeforeISD", str(b, "PotentialBeforeISD").trim());
        q.addProperty("PotentialAfterISD", str(b, "PotentialAfterISD").trim());
        q.addProperty("StoreID", num(b, "RetailerID"));
        q.addProperty("CreatedBy", num(b, "UserID"));
        requests.add(q);
        return single(true, "ISD request " + q.get("RequestId").getAsString() + " raised for "
                + s.field("PartnerName") + ".", q.get("RequestId"));
    }

    /** POST GetISDRequests/GetRequests {UserId}: the requests of the user's retailers, newest first. */
    private synchronized Reply requests(Request r) {
        int user = num(r.json(), "UserId");
        JsonArray out = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            JsonObject q = requests.get(i);
            if (visibleStore(user, q.get("StoreID").getAsInt()) != null) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"RequestId", "StatusId", "RetailerName", "RetailerCode",
                        "PotentialBeforeISD", "PotentialAfterISD"}) {
                    row.add(k, q.get(k));
                }
                out.add(row);
            }
        }
        return list(out);
    }

    /**
     * POST ApproveISDRequest/ApproveRequest {RequestID, UserID, Status 84|85, Remarks}: only a
     * pending request of the user's retailers; a rejection needs remarks.
     */
    private synchronized Reply approveRequest(Request r) {
        JsonObject b = r.json();
        JsonObject q = request(str(b, "RequestID"));
        String status = str(b, "Status");
        if (q == null || visibleStore(num(b, "UserID"), q.get("StoreID").getAsInt()) == null) {
            return single(false, "ISD request " + str(b, "RequestID") + " was not found.", null);
        }
        if (!"83".equals(q.get("StatusId").getAsString())) {
            return single(false, "ISD request " + str(b, "RequestID") + " is already "
                    + ("84".equals(q.get("StatusId").getAsString()) ? "approved." : "rejected."), null);
        }
        if (!"84".equals(status) && !"85".equals(status)) {
            return single(false, "Unknown status " + status + ".", null);
        }
        if ("85".equals(status) && str(b, "Remarks").trim().isEmpty()) {
            return single(false, "Remarks are required to reject a request.", null);
        }
        q.addProperty("StatusId", status);
        q.addProperty("Remarks", str(b, "Remarks"));
        q.addProperty("ApprovedBy", num(b, "UserID"));
        return single(true, "ISD request " + str(b, "RequestID") + ("84".equals(status) ? " approved." : " rejected."), null);
    }

    /** POST GetISDRetailers/RetailerList {UserId}: approved requests still without an agency. */
    private synchronized Reply approvedRetailers(Request r) {
        int user = num(r.json(), "UserId");
        JsonArray out = new JsonArray();
        for (JsonObject q : requests) {
            Store.User s = visibleStore(user, q.get("StoreID").getAsInt());
            if (s != null && "84".equals(q.get("StatusId").getAsString()) && !q.has("AgencyId")) {
                JsonObject item = retailerItem(s);
                item.add("RequestId", q.get("RequestId"));
                out.add(item);
            }
        }
        return list(out);
    }

    /** POST GetRetailerDetails/RetailerList {StoreID}: the retailer and the agencies of its state. */
    private synchronized Reply retailerDetails(Request r) {
        Store.User s = storeById(num(r.json(), "StoreID"));
        if (s == null) {
            return single(false, "Retailer " + num(r.json(), "StoreID") + " was not found.", null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("RetailerCode", s.field("PartnerSAPCode"));
        d.addProperty("RetailerName", s.field("PartnerName"));
        d.addProperty("RetailerContactNumber", s.field("ContactNumber"));
        d.addProperty("RetailerAddress", s.field("Address"));
        d.addProperty("RetailerState", s.field("State"));
        JsonArray list = new JsonArray();
        for (JsonObject a : agenciesFor(s)) {
            JsonObject item = new JsonObject();
            item.add("ID", a.get("ID"));
            item.add("Name", a.get("Name"));
            list.add(item);
        }
        d.add("Agency", list);
        return single(true, "", d);
    }

    /**
     * POST UpdateISDRequest/UpdateISDRequest {UserID, RetailerID, RequestId, AgencyId}: an approved
     * request of that retailer without an agency, and an agency serving the retailer's state.
     */
    private synchronized Reply saveAgency(Request r) {
        JsonObject b = r.json();
        JsonObject q = request(str(b, "RequestId"));
        Store.User s = visibleStore(num(b, "UserID"), num(b, "RetailerID"));
        if (q == null || s == null || q.get("StoreID").getAsInt() != num(b, "RetailerID")) {
            return single(false, "ISD request " + str(b, "RequestId") + " was not found for this retailer.", null);
        }
        if (!"84".equals(q.get("StatusId").getAsString()) || q.has("AgencyId")) {
            return single(false, "ISD request " + str(b, "RequestId") + " is not waiting for an agency.", null);
        }
        for (JsonObject a : agenciesFor(s)) {
            if (a.get("ID").getAsInt() == num(b, "AgencyId")) {
                q.add("AgencyId", a.get("ID"));
                return single(true, a.get("Name").getAsString() + " assigned to ISD request "
                        + str(b, "RequestId") + ".", null);
            }
        }
        return single(false, "Select an agency that serves " + s.field("State") + ".", null);
    }

    /**
     * POST ISDTransferRequest/GetTransferRequestList {UserId, ISDUserID, Flag}: Flag "ISD" lists the
     * user's ISDs, "RT" the user's retailers that ISD could move to (not where it works now).
     */
    private synchronized Reply transferChoices(Request r) {
        JsonObject b = r.json();
        int user = num(b, "UserId");
        JsonArray out = new JsonArray();
        if ("ISD".equals(str(b, "Flag"))) {
            for (JsonObject i : isds.values()) {
                if (visibleStore(user, i.get("StoreID").getAsInt()) != null) {
                    out.add(idName(i.get("ISDUserId").getAsInt(), i.get("ISDCode").getAsString() + " - " + i.get("ISDName").getAsString()));
                }
            }
        } else if ("RT".equals(str(b, "Flag"))) {
            JsonObject i = visibleIsd(user, num(b, "ISDUserID"));
            if (i == null) {
                return list(false, "ISD " + num(b, "ISDUserID") + " is not one of yours.", null);
            }
            for (Store.User s : retailersOf(user)) {
                if (Integer.parseInt(s.field("StoreID")) != i.get("StoreID").getAsInt()) {
                    out.add(idName(Integer.parseInt(s.field("StoreID")), s.field("PartnerSAPCode") + " - " + s.field("PartnerName")));
                }
            }
        } else {
            return list(false, "Unknown Flag " + str(b, "Flag") + ".", null);
        }
        return list(out);
    }

    /** POST ISDTransferRequest/SaveISDTransferRequest {ISDUserId, StoreId, CreatedBy}: stored pending. */
    private synchronized Reply saveTransfer(Request r) {
        JsonObject b = r.json();
        int user = num(b, "CreatedBy");
        JsonObject i = visibleIsd(user, num(b, "ISDUserId"));
        Store.User s = visibleStore(user, num(b, "StoreId"));
        if (i == null) {
            return single(false, "Select one of your ISDs.", null);
        }
        if (s == null || i.get("StoreID").getAsInt() == num(b, "StoreId")) {
            return single(false, "Select one of your retailers other than the ISD's present one.", null);
        }
        JsonObject t = new JsonObject();
        t.addProperty("RequestId", String.valueOf(transfers.size() + 1));
        t.addProperty("ISDUserId", num(b, "ISDUserId"));
        t.addProperty("StoreId", num(b, "StoreId"));
        t.addProperty("CreatedBy", user);
        t.addProperty("RequestStatus", 86);
        transfers.add(t);
        return single(true, "Transfer request " + t.get("RequestId").getAsString() + " saved.", t.get("RequestId"));
    }

    /** POST ISDTransferRequest/GetISDTransferRequestList {UserId}: pending transfers of the user's ISDs. */
    private synchronized Reply pendingTransfers(Request r) {
        int user = num(r.json(), "UserId");
        JsonArray out = new JsonArray();
        for (JsonObject t : transfers) {
            JsonObject i = visibleIsd(user, t.get("ISDUserId").getAsInt());
            Store.User s = storeById(t.get("StoreId").getAsInt());
            if (i != null && s != null && t.get("RequestStatus").getAsInt() == 86) {
                JsonObject row = new JsonObject();
                row.addProperty("RequestId", t.get("RequestId").getAsString());
                row.addProperty("ISDUserId", i.get("ISDUserId").getAsString());
                row.addProperty("ISDCode", i.get("ISDCode").getAsString());
                row.addProperty("ISDName", i.get("ISDName").getAsString());
                row.addProperty("RetailerStoreId", s.field("StoreID"));
                row.addProperty("RetailerCode", s.field("PartnerSAPCode"));
                row.addProperty("RetailerName", s.field("PartnerName"));
                out.add(row);
            }
        }
        return list(out);
    }

    /**
     * POST ISDTransferRequest/SaveISDTransferRequestApproval {UserId, ISDTransferRequestsAndStatus:
     * [{RequestId, RequestStatus 87|88}]}: all must be pending transfers of the user's ISDs; an
     * approval moves the ISD to the new retailer.
     */
    private synchronized Reply approveTransfers(Request r) {
        JsonObject b = r.json();
        JsonArray items = b == null || !b.has("ISDTransferRequestsAndStatus") || !b.get("ISDTransferRequestsAndStatus").isJsonArray()
                ? new JsonArray() : b.getAsJsonArray("ISDTransferRequestsAndStatus");
        if (items.size() == 0) {
            return single(false, "No transfer request was sent.", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            String id = str(e.getAsJsonObject(), "RequestId");
            int status = num(e.getAsJsonObject(), "RequestStatus");
            JsonObject t = null;
            for (JsonObject x : transfers) {
                t = x.get("RequestId").getAsString().equals(id) ? x : t;
            }
            if (t == null || visibleIsd(num(b, "UserId"), t.get("ISDUserId").getAsInt()) == null) {
                return single(false, "Transfer request " + id + " was not found.", null);
            }
            if (t.get("RequestStatus").getAsInt() != 86) {
                return single(false, "Transfer request " + id + " is already decided.", null);
            }
            if (status != 87 && status != 88) {
                return single(false, "Unknown status " + status + ".", null);
            }
            found.add(t);
        }
        for (int k = 0; k < found.size(); k++) {
            JsonObject t = found.get(k);
            t.addProperty("RequestStatus", num(items.get(k).getAsJsonObject(), "RequestStatus"));
            t.addProperty("DecidedBy", num(b, "UserId"));
            if (t.get("RequestStatus").getAsInt() == 87) {
                isds.get(t.get("ISDUserId").getAsInt()).add("StoreID", t.get("StoreId"));
            }
        }
        return single(true, found.size() + " transfer request(s) updated.", null);
    }

    /** The retailers of isd.json the user sees: by his role's hierarchy field, all for an Admin. */
    private List<Store.User> retailersOf(int userId) {
        List<Store.User> out = new ArrayList<>();
        Store.User me = store.userById(String.valueOf(userId));
        if (me == null) {
            return out;
        }
        String role = me.field("UserType").toUpperCase();
        for (String name : retailers) {
            Store.User s = store.user(name);
            if (s != null && (role.equals("ADMIN") || (role.matches("TSM|BM|CH|RH") && me.username.equalsIgnoreCase(s.field(role))))) {
                out.add(s);
            }
        }
        return out;
    }

    private Store.User visibleStore(int userId, int storeId) {
        for (Store.User s : retailersOf(userId)) {
            if (s.field("StoreID").equals(String.valueOf(storeId))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject visibleIsd(int userId, int isdUserId) {
        JsonObject i = isds.get(isdUserId);
        return i != null && visibleStore(userId, i.get("StoreID").getAsInt()) != null ? i : null;
    }

    private Store.User storeById(int storeId) {
        for (String name : retailers) {
            Store.User s = store.user(name);
            if (s != null && s.field("StoreID").equals(String.valueOf(storeId))) {
                return s;
            }
        }
        return null;
    }

    private List<JsonObject> agenciesFor(Store.User s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : agencies) {
            for (JsonElement st : a.getAsJsonObject().getAsJsonArray("States")) {
                if (st.getAsString().equalsIgnoreCase(s.field("State"))) {
                    out.add(a.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private JsonObject request(String id) {
        for (JsonObject q : requests) {
            if (q.get("RequestId").getAsString().equals(id.trim())) {
                return q;
            }
        }
        return null;
    }

    private static JsonObject retailerItem(Store.User s) {
        JsonObject o = new JsonObject();
        o.addProperty("StoreID", Integer.parseInt(s.field("StoreID")));
        o.addProperty("StoreCode", s.field("PartnerSAPCode"));
        o.addProperty("StoreCodeAndName", s.field("PartnerSAPCode") + " - " + s.field("PartnerName"));
        return o;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Name", name);
        return o;
    }

    private static Reply list(JsonArray result) {
        return list(true, "", result);
    }

    private static Reply list(boolean ok, String message, JsonArray result) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", ok);
        o.addProperty("Message", message);
        o.add("Result", result);
        return Reply.json(o);
    }

    private static Reply single(boolean ok, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", ok);
        o.addProperty("Message", message);
        o.add("SingleResult", result);
        return Reply.json(o);
    }

    /** An int sent as a number or a numeric string; -1 when absent or not a number. */
    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
