package com.drasaria.newnettool.Graph;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The two weather-service queries of the dashboard. The service's base URL and API key are
 * settings (Java system properties); neither has a default, and without a key the requests go
 * out without one.
 * type 1: {base}/observations/current?stationId=ID&format=json&units=m        (latest reading)
 * type 0: {base}/history/day?stationId=ID&format=json&units=m&until=yyyyMMdd (the day before
 *         "until"; the dashboard passes tomorrow, so it gets today's series)
 */
public class NetworkUtils {

    public static final String BASE_URL_PROPERTY = "newnettool.weather.baseurl";
    public static final String API_KEY_PROPERTY = "newnettool.weather.apikey";

    public static String buildUrl(String stationId, String day, String month, String year, int type) {
        try {
            String url = System.getProperty(BASE_URL_PROPERTY, "");
            if (type == 1) {
                url += "/observations/current?stationId=" + URLEncoder.encode(stationId, "UTF-8");
            } else {
                url += "/history/day?stationId=" + URLEncoder.encode(stationId, "UTF-8");
            }
            url += "&format=json&units=m";
            if (type == 0) {
                url += String.format("&until=%04d%02d%02d", Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            }
            String key = System.getProperty(API_KEY_PROPERTY, "");
            if (key.length() > 0) {
                url += "&apiKey=" + URLEncoder.encode(key, "UTF-8");
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * GETs url and returns the body as text. A status other than 200, an empty body or any I/O
     * failure gives a text starting with "Error", which DataParser takes as "no data".
     */
    public static String getResponseFromHttpUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "Error: HTTP " + code;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            String body = out.toString("UTF-8");
            if (body.length() == 0) {
                return "Error: empty response";
            }
            return body;
        } catch (Exception e) {
            System.out.println("getResponseFromHttpUrl " + e);
            return "Error: " + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
