/*
 * Shared constants for the app: URLs, service method names, string keys, scan and status codes,
 * job ids, timeouts and field keys. They are grouped as top-level fields, one enum and several
 * nested interfaces. Fields declared inside an interface are implicitly public static final. Other
 * code reads these values directly. For example, CreateRequestModel passes UserID to
 * SharedPreference.getIntSavedData to fill the userId of the request models it builds. Most values
 * matter only as exact text or numbers, so changing one changes every request, key lookup or
 * comparison that uses it.
 */
package com.rallenex.sfa.utils;

/**
 * Never instantiated for behaviour; every member is static, and all the nested interfaces only
 * hold constant fields.
 */
public class Constant {

    public static final String APP_NAME = "MCM";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    /**
     * Unlike the final fields around it, these String fields can be reassigned at run time. Code
     * that uses them as keys reads whatever value they hold at that moment.
     */
    public static String Flag = "Flag";
    public static String UserName = "UserName";
    public static String Password = "Password";
    public static String rememberMeOn = "rememberMeOn";
    public static String LOGIN_DATE = "loginDate";
    public static final String LOGIN_BY = "Android";
    public static String UserType = "UserType";
    public static final String SOAP_NAME_SPACE = "http://tempuri.org/";
    public static final String TAG = "MCM-->";
    /**
     * Three entries in Method are built by appending to this value: CHANGE_PASSWORD,
     * GET_BANK_MASTER_DETAIL and GET_ACCOUNT_TYPE_MASTER_DETAIL. Editing it changes all three,
     * while the other Method entries stay bare names.
     */
    public static final String BASE_URL = "https://mcm.company.example/AJAX/service.svc";
    public static final String SFA_BASE_URL = "https://MCMAuth.company.example:8085/api/";
    public static final String GCM_UPLOAD_URL = "https://aapi.company.example/api/apk/DeviceInfo";
    public static final String DELETE_RETAILERS = "DeleteRetailers";
    public static String DashboardResult = "DashboardResult";
    /**
     * CreateRequestModel uses this as the SharedPreference key. The int stored under it becomes
     * the userId in generic and ISD transfer request models.
     */
    public static String UserID = "UserID";
    public static String VisitorDetails = "VisitorDetails";
    public static String StoreId = "StoreId";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String URL = "ImageURL";
    public static final String USER_DATA = "USER_DATA";
    public static final String HOT_SELLING = "Hot Selling";
    public static final String NEWLY_ADDED = "Newly Launched";
    public static final String ALL_MODELS = "upcoming model";
    public static final String FROM_RETAILER = "FROM_RETAILER";
    public static final String MODEL_WISE_DATA = "MODEL_WISE_DATA";
    public static String EscalateData = "EscalateData";
    public static String UploadedData = "UploadedData";
    public static final String KEY_PLAY_BEEP = "KEY_PLAY_BEEP";
    /**
     * Single-letter codes; the two must stay different so a box-id scan and an IMEI scan can be
     * told apart when compared.
     */
    public static final String BOX_ID_SCAN = "B";
    public static final String IMEI_SCAN = "I";
    public static String StoreCode = "StoreCode";
    public static final String FRONT_CAMERA = "FRONT_CAMERA";
    public static final String LOCATION_UPDATE = "LocationUpdate";
    public static final String USER_LOCATION = "User_Location";
    /**
     * Holds the same text as APP_NAME but is a separate constant, so the two can diverge.
     * FCM_APP_ID below appends this value.
     */
    public static final String MCM_TOPIC = "MCM";
    public static final String USER_FOS = "FOS";
    public static final String RT_USER_PROFILE = "RT_USER_PROFILE";
    public static final String IS_FCM_SEND = "IS_FCM_SEND";
    public static final String JOB_ID = "JobId";

    /**
     * Two distinct integer job ids; keeping them unequal lets code that keys on the id tell the
     * two jobs apart.
     */
    public static final int UPLOAD_LOCATION_DATA_JOB_ID = 8546;
    public static final int UPLOAD_DATA_JOB_ID = 7654;

    public static final String WEEK = "WEEK";
    public static final String MONTH = "MONTH";
    public static final String DATE = "DATE";
    public static final String FROM = "FROM";


    /**
     * The socket timeout value is smaller than the connection timeout value. Both are plain ints
     * with no unit attached in this file.
     */
    public static final int SOCKET_CONNECTION_TIMEOUT = 18000;
    public static final int CONNECTION_TIMEOUT = 30000;
    /**
     * Notification status codes kept as Strings, so they match only by exact text equality. For
     * example, "2" and "02" are different codes. All six values differ.
     */
    public static final String NOTIFICATION_CANCEL = "6";
    public static final String NOTIFICATION_DISPLAYED = "2";
    public static final String NOTIFICATION_ERROR = "99";
    public static final String NOTIFICATION_RECEIVED = "11";
    public static final String NOTIFICATION_OK = "7";
    public static final String NOTIFICATION_BLOCKED = "98";
    /**
     * FCM_VERSION is plain text, while every key below it starts with the same escaped character.
     */
    public static final String FCM_VERSION = "FCM:12";
    /**
     * Each FCM field key is that escaped character followed by a two-digit number. No number
     * repeats across the block, so each key identifies one field.
     */
    public static final String FCM_CID = "\u00fe02";
    public static final String FCM_LID = "\u00fe03";
    public static final String FCM_MCC_MNC = "\u00fe01";
    public static final String FCM_GPS_LOCATION = "\u00fe13";
    public static final String FCM_SKU_NAME = "\u00fe04";
    public static final String FCM_IMEI = "\u00fe05";
    public static final String FCM_BLUETOOTH_ADD = "\u00fe12";
    public static final String FCM_WIFI_ADD = "\u00fe11";
    /**
     * Concatenating two compile-time constants yields a constant. The key is the shared prefix,
     * then 24, then the text of MCM_TOPIC (currently "MCM"), so editing MCM_TOPIC also changes
     * this key.
     */
    public static final String FCM_APP_ID = "\u00fe24" + Constant.MCM_TOPIC;
    public static final String FCM_FLAG = "\u00fe17";
    public static final String FCM_AD_ID = "\u00fe15";
    public static final String FCM_ANDROID_ID = "\u00fe16";
    public static final String FCM_SIM_MCC_MNC = "\u00fe19";
    public static final String FCM_FCM_TOKEN = "\u00fe14";
    public static final String FCM_HARDWARE_VERSION = "\u00fe06";
    public static final String FCM_SOFTWARE_VERSION = "\u00fe07";
    public static final String FCM_SSO = "\u00fe09";
    public static final String FCM_INSTALLED_APP_LIST = "\u00fe10";
    public static final String FCM_API_LEVEL = "\u00fe27";
    public static final String FCM_SCHEDULE_ID = "\u00fe26";
    public static final String FCM_EVENT = "\u00fe25";
    /**
     * The check-sum and record-number keys use 98 and 99, set apart from the lower numbers used by
     * the data fields.
     */
    public static final String FCM_CHK_SUM = "\u00fe98";
    public static final String FCM_REC_NUM = "\u00fe99";

    /**
     * Identifies which web-service call a request or response belongs to. Inserting a constant
     * anywhere but the end shifts the ordinal() of every later constant, which breaks anything
     * that stores or compares ordinals.
     */
    public enum WebServiceType {
        TYPE_VERSION_CHECK,
        TYPE_VALIDATE,
        REGISTER,
        COUNTRY,
        STATE,
        DISTRICT,
        TEHSIL,
        TOWN,
        GET_BANK_MASTER_DETAIL,
        GET_ACCOUNT_TYPE_MASTER_DETAIL,
        PRODUCT_CATEGORY,
        PC_LIST,
        GET_MD,
        FEATURE_PHONE_SP,
        FEATURE_PHONE_MD,
        TYPE_DOWNLOAD_APP,
        TABLET_SP,
        TABLET_MD,
        SEND_OTP,
        TYPE_LOGIN,
        FORGOT_PASSWORD,
        GET_RETAILER_INFO_AND_GEO_DETAILS,
        RETAILER_DETAILS,
        UPDATE,
        LOCATION_UPDATE,
        TSM,
        GET_SALES_STORE_VISIT_DASHBOARD,
        GET_SALES_VISITOR_INFORMATION,
        GET_RETAILER_INVENTORY_RESULT,
        GET_RETAILER_INVENTORY_REJECTED_DETAIL,
        SAVE_UPLOADED_DATA_BY_USING_ESC_FLAG,
        SAVE_UPLOADED_SALE_IN_DATA,
        GET_MCM_LOGIN_SD_PARTNER,
        SAVE_UPLOADED_STOCK_AUDIT_DATA,
        CLOSE_STOCK_AUDIT_DATA,
        LOGIN_AS,
        GET_MD_NEW,
        TYPE_CHANGE_PASSWORD,
    }

    /**
     * Method names, relative paths and a few full URLs for server calls. Some entries hold
     * identical strings: GET_ISD_LIST and GET_ISD_RETAILERS_LIST, and ISD_IMAGE_URL and
     * GET_DATE_WISE_RECORD.
     */
    public interface Method {
        String GET_HOME_MODULES = "GetUserModules";
        String GET_REQUEST_LIST = "GetISDRequests/GetRequests";
        String DISPLAY_USER = "GetUserProfile/DisplayUserProfile";
        String GET_RETAILERS = "GetRetailers/GetRetailers";
        String GET_MEETING_PLACES = "MeetingLocation/MeetingLocation";
        String REQUESTED_RETAILER_DETAILS = "GetRetailerDetails/RetailerList";
        String SAVE_ISD_REQUEST = "SaveISDRequest/SaveISDRequest";
        String UPDATE_STATUS_ISD_REQUEST = "ApproveISDRequest/ApproveRequest";
        String GET_REQUESTED_RETAILERS_LIST = "GetISDRetailers/RetailerList";
        String GET_ISD_LIST = "ISDTransferRequest/GetTransferRequestList";
        String SAVE_SELECTED_AGENCY = "UpdateISDRequest/UpdateISDRequest";
        String GET_ISD_RETAILERS_LIST = "ISDTransferRequest/GetTransferRequestList";
        String SAVE_ISD_TRANSFER = "ISDTransferRequest/SaveISDTransferRequest";
        String GET_ISD_TRANSFER_LIST = "ISDTransferRequest/GetISDTransferRequestList";
        String GET_ISD_ATTENDANCE_REPORT = "GetAttendanceISDUsers/AttendanceISDUsers";
        String SAVE_ISD_TRANSFER_STATUS = "ISDTransferRequest/SaveISDTransferRequestApproval";
        String GET_CHANNEL_HIERARCHY = "GetChannelHierarchy/ChannelHierarchy";
        String HAS_ATTENDANCE = "IsAttendance/IsUserHasAttendance";
        String SAVE_ATTENDANCE = "Attendance/Attendance";
        /**
         * Ends with a question mark, so query parameters are appended directly to this string
         * without adding a separator.
         */
        String ISD_IMAGE_URL = "https://mcm.company.example/UserAttendanceMisot.aspx?";
        String GET_DATE_WISE_RECORD = "https://mcm.company.example/UserAttendanceMisot.aspx?";
        String GET_RETAILERS_NEW = "GetUserData/GetData";
        String AUTHENTICATE = "AuthenticateMRMandMCM_Visibility";
        String DOWNLOAD_APP = "Authenticate_Misot";
        String SEND_OTP = "GenerateAndVerifyOTPtoValidate";
        String GET_STATE_NEW = "GetStates_Visibility";
        String GET_MD_NEW = "GetMDStoresBySDStoreGeo_Visibility";
        String REGISTER = "RegisterRetailerNewGeo_Visibility";
        String FORGOT_PASSWORD = "ResetPasswordByEmailID";
        String GET_RETAILER_INFO_AND_GEO_DETAILS = "GetRetailerInfoAndGeoDetails";
        String UPDATE = "UpdateExistingRetailerNewGeo";
        /**
         * The only bare method name that starts with a slash. Joining it to a base address that
         * already ends in a slash would give a double slash.
         */
        String LOCATION_UPDATE = "/SaveMisotUserLocationDetails";
        String PC_LIST = "GetSDAndRDSOnProductCategoryAndGeoBasis_New";
        String GET_MCM_LOGIN_SD_PARTNER = "GetMCMLoginSDPartner";
        /**
         * A full URL with a trailing slash, so a value appended to it forms the last path segment.
         */
        String CHANGE_PASSWORD = Constant.BASE_URL + "/ResetPassword/";

        String COUNTRY = "GetGeoDetails";
        String GET_STATE = "GetStates_New";
        String GET_DISTRICT = "GetDistrict";
        String GET_TEHSIL = "GetTehsil";
        String GET_TOWN = "GetTown";
        String GET_BANK_MASTER_DETAIL = Constant.BASE_URL + "/GetBankMasterDetail";
        String GET_ACCOUNT_TYPE_MASTER_DETAIL = Constant.BASE_URL + "/GetAccountTypeMasterDetail";
        String PRODUCT_CATEGORY = "GetProductCategories";
        String GET_MD = "GetMDStoresBySDStoreGeo";
        String VERSION_CHECK = "GetLatestVersionWithAppName";
        String GET_TSM = "GetSalesForceData";
        String GET_SALES_STORE_VISIT_DASHBOARD = "GetSalesStoreVisitDashboard";
        String GET_SALES_VISITOR_INFORMATION = "GetSalesVisitorInformation";
        String GET_RETAILER_INVENTORY_RESULT = "GetSRMInventoryResult";
        String GET_RETAILER_INVENTORY_REJECTED_DETAIL = "GetSRMInventoryRejectedDetail";
        String SAVE_UPLOADED_DATA_BY_USING_ESC_FLAG = "SaveSRMUploadedDataByUsingEscFlag";
        String SAVE_UPLOADED_SALE_IN_DATA = "SaveUploadedSRMSaleInData";
        String SAVE_UPLOADED_STOCK_AUDIT_DATA = "SaveUploadedStockAuditData";
        String CLOSE_STOCK_AUDIT_DATA = "CloseStockAuditData";
        String LOGIN_AS = "AuthenticateLoginMRMandMCM";

    }

    /**
     * Key names used in logged or sent payloads. They are case-sensitive, so for example "userID"
     * and "UserID" (the preference key above) are different keys.
     */
    public interface KeyType {
        String USERID = "userID";
        String IMEINUMBER = "ImeiNumber";
        String MESSAGE = "message";
        String METHOD_NAME = "methodName";
        String REQUEST_DATA = "requestdata";
        String RESPONSE_DATA = "responsedata";
    }

    /**
     * Two-to-three-letter flag values distinguishing the retailer list from the ISD list.
     */
    public interface FLAG {
        String RETAILER_LIST = "RT";
        String ISD_LIST = "ISD";
    }

    public interface BundleKey {
        String HOME_MODULES = "homeModules";
        String ISD_REQUEST_DETAIL = "request_details";
        String ATTENDANCE_TYPE = "attendanceType";
    }

    /**
     * Attendance type ids kept as the Strings "1" to "4", not ints, so they compare only against
     * matching text.
     */
    public interface AttendanceType {
        String MEETING_ID = "1";
        String MARKET_ID = "2";
        String LEAVE_ID = "3";
        String MARKET_OFF_ID = "4";
    }

    /**
     * Request ids running from 1 to 22 with no gaps or repeats. Each one distinguishes a call when
     * results come back, so a duplicate value would make two requests indistinguishable.
     */
    public interface API_Request_Id {
        int DISPLAY_USER = 1;
        int HAS_ATTENDANCE = 2;
        int SAVE_ATTENDANCE = 3;
        int GET_HOME_MODULES = 4;
        int GET_RETAILERS = 5;
        int GET_MEETING_PLACES = 6;
        int REQUESTED_RETAILER_DETAILS = 7;
        int SAVE_ISD_REQUEST = 8;
        int UPDATE_STATUS_ISD_REQUEST = 9;
        int GET_REQUEST_LIST = 10;
        int SAVE_SELECTED_AGENCY = 11;
        int GET_REQUESTED_RETAILERS = 12;
        int GET_ISD_RETAILERS_LIST = 13;
        int GET_ISD_LIST = 14;
        int SAVE_ISD_TRANSFER = 15;
        int GET_ISD_ATTENDANCE_REPORT = 16;
        int GET_ISD_TRANSFER_LIST = 17;
        int SAVE_ISD_TRANSFER_STATUS = 18;
        int GET_CHANNEL_HIERARCHY = 19;
        int GET_DASHBOARD = 20;
        int GET_USER_DETAILS = 21;
        int GET_STOCK = 22;
    }

    /**
     * ISD request statuses 83 to 85 are Strings, while the transfer statuses below (86 to 88) are
     * ints. The two ranges do not overlap, but comparing them needs the matching type.
     */
    public interface ISD_REQUEST_STATUS {
        String PENDING = "83";
        String APPROVE = "84";
        String REJECT = "85";

    }

    public interface ISD_TRANSFER_REQUEST_STATUS {
        int PENDING = 86;
        int APPROVE = 87;
        int REJECT = 88;
    }
}
