package com.seltavik.cg.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Plain HTTP GET requests. */
public class NetworkHelper {

    /** The body of the response to a GET of url. */
    public String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 seconds each for connecting and for reading. A timeout throws instead of
        // blocking.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            // The \A delimiter makes the whole stream one token. An empty body gives no token,
            // hence "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    /** The url with its spaces encoded. */
    public String encodeUrl(String url) {
        // Only spaces are encoded; other reserved characters pass through unchanged.
        return url.replace(" ", "%20");
    }
}
