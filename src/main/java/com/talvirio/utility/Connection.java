/*
 * Holds two static helpers: a blocking HTTP GET that returns the response text, and a check of
 * whether the device has a connected active network.
 */
package com.talvirio.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connection {

    /**
     * Returns the body of a GET to url, or null when the request fails. Runs on the caller's
     * thread, so callers keep it off the main thread.
     */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The body is decoded as UTF-8 whatever charset the server declares. For status codes
            // of 400 and above, getInputStream throws an IOException, which lands in the catch and
            // gives null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, and a '\n' is put back after every line. The result
                // therefore ends with a newline, and CRLF comes out as LF.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on success and failure alike, and stays null if the URL
            // could not be opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no network at all and counts as offline.
        return info != null && info.isConnected();
    }
}
