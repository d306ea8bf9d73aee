/*
 * Sends file uploads as PUT and deletions as DELETE, one file at a time, to a fixed storage base
 * URL, with the target name taken from the Bundle key "upload_field" and appended to that base.
 * The upload reads the local path from "fpath" and sends the whole file as the request body. Both
 * static methods share one lazily built HttpClient with 30-second timeouts. Each returns a Boolean
 * decided by the status code and lets IOException reach the caller.
 */
package com.rallenex.sfa.network;

import android.content.Context;
import android.os.Bundle;

import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyHttpClient {

    /**
     * 30 * 1000 = 30000 ms, applied to connecting, to each socket read, and to waiting for a
     * pooled connection.
     */
    public static final int HTTP_TIMEOUT = 30 * 1000;
    private static HttpClient mHttpClient;
    private static String url_login = "https://files.example/rest/";
    Context cts;

    public MyHttpClient(Context cts) {
        this.cts=cts;
    }

    private static HttpClient getHttpClient() {

        // Built on the first call only, so the timeouts are set once and every later request
        // reuses this client.
        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient();
            final HttpParams params = mHttpClient.getParams();

            HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
            ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);

        }
        return mHttpClient;
    }

    /**
     * Returns true only for 201 Created, so a 200 or 204 reply returns false. The body is the
     * file's raw bytes, not a multipart form.
     */
    public static Boolean executeMultipartPost1(Bundle bundle) throws IOException {
        String filename = bundle.getString("upload_field");
        LogMgr.i("MyHttpClient-->executeMultipartPost1--> filename-->" + filename);
        String filepath = bundle.getString("fpath");
        LogMgr.i("MyHttpClient-->executeMultipartPost1-->filepath-->" + filepath);

        // For an upload_field of "VISIT_1.JPG" the request goes to the base URL with "VISIT_1.JPG"
        // appended; a name containing a space makes the HttpPut constructor throw.
        String url = url_login + filename;
        HttpPut post = new HttpPut(url);
        post.addHeader("Authorization", "HCP YOUR_ACCESS_KEY:YOUR_SECRET_KEY");

        byte[] byte_data = null;

        byte_data = Utility.fileToByteArray(new File(filepath));

        ByteArrayEntity headerRecordData = new ByteArrayEntity(byte_data);

        post.setEntity(headerRecordData);
        HttpClient client = getHttpClient();
        HttpResponse response = client.execute(post);
        int statusCode = response.getStatusLine().getStatusCode();
        LogMgr.i("MyHttpClient-->executeMultipartPost1-->Response Code : " + statusCode + " " + response.getStatusLine().getReasonPhrase());
        // Consuming the body releases the connection to the shared client; a leftover unread body
        // could block the next request.
        if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED) {
            return true;
        }
        return false;

    }

    /**
     * Deletes base URL + "upload_field"; "fpath" is read here only for logging.
     */
    public static Boolean deleteFile(Bundle bundle) throws IOException {
        String filename = bundle.getString("upload_field");
        LogMgr.i("MyHttpClient-->deleteFile--> filename-->" + filename);
        String filepath = bundle.getString("fpath");
        LogMgr.i("MyHttpClient-->deleteFile-->filepath-->" + filepath);

        String url = url_login + filename;
        HttpDelete del = new HttpDelete(url);
        del.addHeader("Authorization", "HCP YOUR_ACCESS_KEY:YOUR_SECRET_KEY");

        HttpClient client = getHttpClient();
        HttpResponse response = client.execute(del);

        int statusCode = response.getStatusLine().getStatusCode();
        LogMgr.i("MyHttpClient-->deleteFile-->Response Code : " + statusCode + " " + response.getStatusLine().getReasonPhrase());
        if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }

        // a missing file counts as already deleted
        if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) || response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED || response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
            // Reached for 200, 201 and 404; any other status, such as 500, falls through to false.
            return true;
        }
        return false;

    }
}
