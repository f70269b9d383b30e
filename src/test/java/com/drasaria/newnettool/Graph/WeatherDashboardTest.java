package com.drasaria.newnettool.Graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WeatherService;

/**
 * A rule under the dashboard (whose job tests, through MainPage, are in Fragment.DashboardJobsTest): an
 * unreachable service.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDashboardTest {

    private WeatherService service;

    @Before
    public void startService() throws Exception {
        service = WeatherService.start(0);
        System.setProperty(NetworkUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + service.port());
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty(NetworkUtils.BASE_URL_PROPERTY);
    }

    /** Station sid's upload to the stand-in on port, at today's local time hh:mm:ss. */
    public static void upload(int port, String sid, String time, String readings) throws Exception {
        String utc = LocalDate.now().atTime(java.time.LocalTime.parse(time)).atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd+HH:mm:ss"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + WeatherService.UPLOAD_PATH
                + "?ID=" + sid + "&PASSWORD=key1&dateutc=" + utc + "&" + readings).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /** What WulivedataFragment.Getnetworkweatherinfo does: both queries with tomorrow's date, then the parser. */
    private weatherData refresh(String sid) {
        LocalDate d = LocalDate.now().plusDays(1);
        String day = "" + d.getDayOfMonth(), month = "" + d.getMonthValue(), year = "" + d.getYear();
        String txt = NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl(sid, day, month, year, 1));
        String raw = NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl(sid, day, month, year, 0));
        return DataParser.getWeatherData_mk2(raw, txt, sid);
    }

    @Test
    public void unreachableServiceDropsTheRefresh() {
        service.stop();

        assertTrue(NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl("KTEST1", "2", "1", "2025", 1)).contains("Error"));
        assertNull(refresh("KTEST1"));
    }
}
