/*
 * Wraps HttpURLConnection in static methods that share one connection field. A send method opens
 * it, readMultipleLinesRespone reads its body, and disconnect releases it. Callers must keep that
 * order and finish one request before starting another, since a second send replaces the field.
 */
package com.lanridor.djandassociates.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP requests, one at a time: a send opens the connection that readMultipleLinesRespone
 * then reads. Must not run on the main thread.
 */
public class HttpUtility {

    private static HttpURLConnection httpConn;

    /**
     * Only opens and configures the connection; the request goes out when the response is first
     * read.
     */
    public static HttpURLConnection sendGetRequest(String requestURL) throws IOException {
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        return httpConn;
    }

    /**
     * Sends the params as an application/x-www-form-urlencoded body.
     */
    public static HttpURLConnection sendPostRequest(String requestURL, Map<String, String> params) throws IOException {
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        // Pairs are joined with & in the map's iteration order, so {login_id=11} becomes
        // "login_id=11"; URLEncoder turns a space into + and other reserved characters into %XX.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // getOutputStream opens the connection, so an unreachable host throws IOException here,
        // before any reply is read.
        OutputStreamWriter writer = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
        writer.write(body.toString());
        writer.close();
        return httpConn;
    }

    /**
     * The lines of the response body. Throws IOException when there is no answer.
     */
    public static String[] readMultipleLinesRespone() throws IOException {
        List<String> response = new ArrayList<>();
        // getInputStream throws IOException for an HTTP error status; a 200 reply with an empty
        // body gives an empty array.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        return response.toArray(new String[0]);
    }

    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
