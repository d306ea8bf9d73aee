/*
 * Static helpers for HTTPS requests that hand back the response body as a String. httpGet reads a
 * GET reply line by line through readStream, and httpPost sends a JSON body and reads the raw
 * reply bytes. Both use two-minute connect and read timeouts, log the URL and response, and return
 * an empty string instead of throwing when anything fails.
 */
package com.rallenex.sfa.network;

import com.rallenex.sfa.utils.LogMgr;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkConnection {
    private static final String TAG = "NetworkConnection";

    /**
     * Private so the class is only used through its static methods.
     */
    private NetworkConnection() {

    }

    public static String httpGet(String uri) {
        HttpsURLConnection conn = null;
        InputStream is = null;
        String message = "";
        LogMgr.i("NetworkConnection-->httpGet-->uri->"+uri);
        try {
            URL url = new URL(uri);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(2 * 60 * 1000);
            conn.setReadTimeout(2 * 60 * 1000);
            is = new BufferedInputStream(conn.getInputStream());
            // Line breaks are dropped, so a reply of "a\nb" comes back as "ab".
            message = readStream(is);
            LogMgr.i("NetworkConnection-->httpGet-->response-->"+message);
            conn.disconnect();
            try {
                is.close();
            } catch (IOException e) {
                LogMgr.e("NetworkConnection-->httpGet-->IOException-->" + e.getMessage());
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status where getInputStream throws, leaves
            // message as the empty string.
            LogMgr.e("NetworkConnection-->httpGet: " + e.getMessage());
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    LogMgr.e("NetworkConnection-->httpGet-->" + e1.getMessage());
                }
            }
        }
        return message;
    }

    /**
     * Read errors are logged and the text gathered so far is returned; closing the stream is left
     * to httpGet.
     */
    private static String readStream(InputStream is) {

        BufferedReader bufferedReader=null;
        StringBuilder sb = new StringBuilder();
        try {

            bufferedReader = new BufferedReader(
                    new InputStreamReader(is));
            String line = bufferedReader.readLine();
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }
        } catch (Exception e) {
            LogMgr.e("UploadDataService-->readStream " + e.getMessage());

        }

        return sb.toString();
    }


    public static String httpPost(String urlString, String body) {
        LogMgr.i("httpPost-->url-->"+urlString);
        LogMgr.i("httpPost-->value-->"+body);
        try {
            URL url = new URL(urlString);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(2 * 60 * 1000);
            connection.setReadTimeout(2 * 60 * 1000);

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");

            // The writer uses the platform default charset, as does the String built from the
            // reply below.
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
            try {
                wr.write(body);
                wr.flush();
            } finally {
                wr.close();
            }

            // The request was already sent by getOutputStream, so this connect call has no further
            // effect.
            connection.connect();

            InputStream i = null;
            try {
                // For statuses of 400 and above this throws IOException, so the method returns an
                // empty string.
                i = connection.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int len = 0;
                // Copies in 1024-byte chunks; a 2500-byte reply is read as 1024, 1024 and 452
                // bytes.
                while ((len = i.read(buffer)) != -1) {
                    bo.write(buffer, 0, len);
                }

                byte[] response_data = bo.toByteArray();
                String response = new String(response_data);
                LogMgr.i("httpPost-->response-->"+response);
                return response;
            } catch (IOException e) {
                LogMgr.e("httpPost " + e.getCause() + e.getMessage());
                return "";
            } finally {
                if (i != null) {
                    try {
                        i.close();
                    } catch (IOException e2) {
                        LogMgr.e("httpPost " + e2.getMessage());
                    }
                }
                connection.disconnect();
            }
        } catch (Throwable e1) {
            LogMgr.e("httpPost " + e1.getMessage());
            return "";
        }
    }
}
