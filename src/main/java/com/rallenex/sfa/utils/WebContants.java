/*
 * Holds fixed connection strings: the file-transfer host, a second file-storage address, login
 * values and root folder, base addresses for staging and production services and for an API, and
 * the names of two service operations used with them.
 */
package com.rallenex.sfa.utils;

public class WebContants {

     public static final String FTP_BASE_URL = "172.19.4.105";
    public static final String FTP_BASE_URL1 = "https://files.sfa-storage.example/rest/";
    public static final String FTP_USERNAME= "FTP_USERNAME_PLACEHOLDER";
    public static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

    public static final String FTP_FOLDER_NAME = "/";

    public static final String BASE_URL_STAGING = "http://staging.sfa-service.example/AJAX/Service.svc/";
    public static final String BASE_URL_PROD = "https://prod.sfa-service.example/ajax/service.svc/";
    public static  final String BASE_URL_API = "https://auth.sfa-service.example:8085/api/MCMPOD/";

    //Send Raw Data
    public static final String SEND_RAW_DATA = "SaveMCMPOD";

    //Check Apk Version
    public static final String CHECK_APK_VERSION = "GetLatestApk";

}
