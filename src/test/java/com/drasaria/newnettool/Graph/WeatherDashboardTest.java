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
 * The rules under J30 (whose job tests, through MainPage, are in Fragment.DashboardJobsTest): the
 * metric readings and curves, an unreachable service.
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
    public void metricValuesAndTodaysCurves() throws Exception {
        upload(service.port(), "KTEST1", "14:25:00", "tempf=68&humidity=90&windspeedmph=10&windgustmph=12&baromin=29.9");
        upload(service.port(), "KTEST1", "14:30:05", "tempf=70.7&dewptf=53.78&humidity=87&baromin=29.9212&winddir=200"
                + "&windspeedmph=22.369&windgustmph=31.317&rainin=0.0472&dailyrainin=1");

        weatherData data = refresh("KTEST1");

        assertEquals("21.5°C 1013.25hPa 36km/h 10m/s 1.2mm/h 25.4mm", data.temperatureC + "°C " + data.pressureMb + "hPa "
                + data.windSpeedKph + "km/h " + data.windSpeedMS + "m/s " + data.rainRateM + "mm/h " + data.rainDayM + "mm");

        // One point per 5-minute summary, x labelled as the time of day; dew point only where sent.
        DateXAxisValueFormatter x = new DateXAxisValueFormatter();
        assertEquals(2, data.tempDataI.size());
        assertEquals("14:25 68.0", x.getFormattedValue(data.tempDataI.get(0).getTime(), null) + " " + data.tempDataI.get(0).getyPos());
        assertEquals("14:30", x.getFormattedValue(data.tempDataI.get(1).getTime(), null));
        assertEquals(70.7f, data.tempDataI.get(1).getyPos(), 0.01f);
        assertEquals(1, data.dewPointDataM.size());
        assertEquals(10f, data.windSpeedDataA.get(1).getyPos(), 0.01f);
        assertEquals(760f, data.pressDataA.get(1).getyPos(), 0.1f);
    }

    @Test
    public void unreachableServiceDropsTheRefresh() {
        service.stop();

        assertTrue(NetworkUtils.getResponseFromHttpUrl(NetworkUtils.buildUrl("KTEST1", "2", "1", "2025", 1)).contains("Error"));
        assertNull(refresh("KTEST1"));
    }
}
