/*
 * Turns weather station reports into a weatherData record that holds a current-conditions snapshot
 * as display strings, plus per-sample chart series in several units. getWeatherData reads
 * comma-separated text. formatter cleans the text, records where each header name sits in the
 * static titpositon and titpositon_mk2 arrays, and returns the data rows. getWeatherData then
 * indexes every row through those arrays, so formatter must run on the same text first, and every
 * call shares and overwrites that state. getWeatherData_mk2 reads two JSON strings instead: the
 * first observation of one fills the snapshot, and the observations array of the other fills the
 * series. checkval and checklen gate each parse, timeParser turns a timestamp into a chart x
 * value, GetwdirSNWE maps degrees to compass points, and checkURLDate compares hours against the
 * current UTC clock.
 */
package com.drasaria.newnettool.Graph;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static. The only state is the pair of column-index arrays, which each formatter
 * call replaces.
 */
public class DataParser {

    // column indices of the metric header names, filled by formatter()
    private static int[] titpositon;

    // column indices of the imperial header names, filled by formatter()
    private static int[] titpositon_mk2;

    /**
     * Returns null when the text contains "Error" or has no data rows. Otherwise the last row
     * fills the snapshot strings and every row adds points to the series lists. For each quantity
     * the metric column (titpositon) is preferred and the imperial column (titpositon_mk2) is the
     * fallback, and the missing unit is computed from the other. A test of "> 0" on an index
     * treats both a missing header (-1) and a header in the first column as absent. A value that
     * fails its range check becomes "--" in both units.
     */
    public static weatherData getWeatherData(String weatherData,String station){
        weatherData data = new weatherData();

        List<dataEntry> tempDataM = new ArrayList<>();
        List<dataEntry> tempDataI = new ArrayList<>();
        List<dataEntry> dewPointDataM = new ArrayList<>();
        List<dataEntry> dewPointDataI = new ArrayList<>();
        List<dataEntry> humidityData = new ArrayList<>();

        List<dataEntry> pressDataM = new ArrayList<>();
        List<dataEntry> pressDataI = new ArrayList<>();

        List<dataEntry> windDirData = new ArrayList<>();

        List<dataEntry> windSpeedDataM = new ArrayList<>();
        List<dataEntry> windGustDataM = new ArrayList<>();
        List<dataEntry> windSpeedDataI = new ArrayList<>();
        List<dataEntry> windGustDataI = new ArrayList<>();

        List<dataEntry> rainRateDataM = new ArrayList<>();
        List<dataEntry> totalRainDataM = new ArrayList<>();
        List<dataEntry> rainRateDataI = new ArrayList<>();
        List<dataEntry> totalRainDataI = new ArrayList<>();

        List<dataEntry> solarRadData = new ArrayList<>();
        List<dataEntry> UVIData = new ArrayList<>();

        List<dataEntry> pressDataA = new ArrayList<>();
        List<dataEntry> windSpeedDataA = new ArrayList<>();
        List<dataEntry> windGustDataA = new ArrayList<>();

        // This check runs before formatter, so any occurrence of the word "Error" in the text
        // rejects the whole report without touching the index arrays.
        if (weatherData.contains("Error"))
            return null;

        // This call must precede every titpositon read below, because it fills both static arrays
        // from this text's header line.
        ArrayList<String> wunderfmt = formatter(weatherData);
        float temperatureC;
        float dewPointC;
        float relHumidity;
        float pressureMb;
        float windSpeedKph;

        float solarRad;
        float rainRateI;
        float rainDayI;

        String temperatureStr_mk1;
        String temperatureStr_mk2;

        String dewPointStr_mk1;
        String dewPointStr_mk2;

        String relHumidityStr;
        String pressureMbStr;
        String pressureInHgStr;
        String pressureMMStr;

        String windSpeedKphStr;
        String windSpeedMphStr;
        String windSpeedMSStr;

        String windGustKphStr;
        String windGustMphStr;
        String windGustMSStr;

        String solarRadStr;
        String rainRateMStr;
        String rainRateIStr;
        String rainDayMStr;
        String rainDayIStr;

        // "#.#" keeps at most one decimal and drops a trailing zero, so 70.0 prints "70". "#.##"
        // keeps two, for inches and hPa.
        DecimalFormat df = new DecimalFormat("#.#");
        DecimalFormat df2 = new DecimalFormat("#.##");
        // Reached only when the text had a header line; formatter itself throws if fewer than two
        // lines remain after its first removal.
        if (wunderfmt.size() == 0)
            return null;

        // The snapshot comes only from the last data row; earlier rows feed only the series.
        String wunderDataResultsRow = wunderfmt.get(wunderfmt.size()-1);

        data.errorResult = false;

        String[] dataRow = parser(wunderDataResultsRow);
        // The Time field is expected as "YYYY-MM-DD hh:mm:ss". A missing Time header makes the
        // index -1 and this read throws ArrayIndexOutOfBoundsException.
        String[] tempDateTime = dataRow[titpositon[0]].split(" ");

        String[] tempDate = tempDateTime[0].split("-");
        // Reorders the ISO date parts into month/day/year.
        String dateStr = tempDate[1] + "/" + tempDate[2] + "/" + tempDate[0];

        String[] tempTimeTemp = tempDateTime[1].split(":");
        // Seconds are dropped here; getWeatherData_mk2 keeps them.
        String timeStr = tempTimeTemp[0]+":"+tempTimeTemp[1];

        // Celsius is accepted from -40.5 to 60.5. Fahrenheit is derived as C*9/5+32, so 20 gives
        // "68".
        if (titpositon[1]>0) {
            temperatureStr_mk1 = dataRow[titpositon[1]];

            if (checkval(temperatureStr_mk1, 60.5f, -40.5f)) {
                temperatureC = Float.parseFloat(temperatureStr_mk1);
                temperatureStr_mk2 = df.format( temperatureC * 9 / 5 + 32 );
            }
            else
            {
                temperatureStr_mk1 = "--";
                temperatureStr_mk2 = "--";
            }
        }
        else {
            // The Fahrenheit fallback accepts -40.5 to 140.5 and converts back with (F-32)/1.8, so
            // 68 gives "20".
            if (titpositon_mk2[1] > 0) {
                temperatureStr_mk2 = dataRow[titpositon_mk2[1]];
                if (checkval(temperatureStr_mk2, 140.5f, -40.5f)) {
                    temperatureC = (Float.parseFloat(temperatureStr_mk2) - 32) / 1.8f;
                    temperatureStr_mk1 = df.format(temperatureC);
                }
                else
                {
                    temperatureStr_mk1 = "--";
                    temperatureStr_mk2 = "--";
                }
            }
            else {
                temperatureStr_mk1 = "--";
                temperatureStr_mk2 = "--";
            }
        }

        // Dew point follows the same metric-first, Fahrenheit-fallback pattern and ranges as
        // temperature.
        if (titpositon[2]>0) {
            dewPointStr_mk1 = dataRow[titpositon[2]];
            if (checkval(dewPointStr_mk1,60.5f,-40.5f)) {
                dewPointC = Float.parseFloat(dewPointStr_mk1);
                dewPointStr_mk2 = df.format( dewPointC * 9 / 5 + 32);
            }
            else
            {
                dewPointStr_mk1 = "--";
                dewPointStr_mk2 = "--";
            }
        }
        else
        {
            if (titpositon_mk2[2]>0) {
                dewPointStr_mk2 = dataRow[titpositon_mk2[2]];
                if (checkval(dewPointStr_mk2, 140.5f, -40.5f)) {
                    dewPointC = (Float.parseFloat(dewPointStr_mk2) - 32) / 1.8f;
                    dewPointStr_mk1 = df.format(dewPointC);
                }
                else {
                    dewPointStr_mk1 = "--";
                    dewPointStr_mk2 = "--";
                }
            }
            else {
                dewPointStr_mk1 = "--";
                dewPointStr_mk2 = "--";
            }
        }

        // 65535 lies outside 0..100, so an empty humidity field falls through to "--". A
        // non-integer value such as "87.5" throws
        // NumberFormatException.
        int rhi = Short.MAX_VALUE * 2 + 1;
        // Humidity has no imperial fallback. An accepted value is stored as the raw field text,
        // not reformatted.
        if (titpositon[8]>0) {
            if (dataRow[titpositon[8]].length() > 0)
                rhi = Integer.parseInt(dataRow[titpositon[8]]);
            if (rhi >= 0 && rhi <= 100) {
                relHumidityStr = dataRow[titpositon[8]];
            }
            else {
                relHumidityStr = "--";
            }
        }
        else
        {
            relHumidityStr = "--";
        }

        // hPa is accepted from 300 to 2000. 1013.25 hPa gives 29.92 inHg (×0.029529987) and "760"
        // mmHg (×0.750061).
        if (titpositon[3]>0) {
            pressureMbStr = dataRow[titpositon[3]];
            if (checkval(pressureMbStr,2000,300)) {
                pressureMb = Float.parseFloat(pressureMbStr);
                pressureInHgStr = df2.format(pressureMb * 0.029529987f);
                pressureMMStr = df.format(pressureMb * 0.750061f);
            }
            else {
                pressureInHgStr = "--";
                pressureMbStr = "--";
                pressureMMStr = "--";
            }
        }
        else
        {
            // The inHg bounds 8.86 and 59.06 are the 300 and 2000 hPa limits converted with the
            // same factor, so both branches accept the same physical range.
            if (titpositon_mk2[3] > 0) {
                pressureInHgStr = dataRow[titpositon_mk2[3]];
                if (checkval(pressureInHgStr,59.06f,8.86f)) {
                    pressureMb = Float.parseFloat(pressureInHgStr) / 0.029529987f;
                    pressureMbStr = df2.format(pressureMb);
                    pressureMMStr = df.format(pressureMb * 0.750061f);
                }
                else {
                    pressureInHgStr = "--";
                    pressureMbStr = "--";
                    pressureMMStr = "--";
                }
            }
            else
            {
                pressureInHgStr = "--";
                pressureMbStr = "--";
                pressureMMStr = "--";
            }
        }

        // The wind direction text is copied as is, with no range check and no imperial fallback.
        String windDirStr;
        if (titpositon[4]>0)
            windDirStr = dataRow[titpositon[4]];
        else
            windDirStr = "--";

        // km/h is accepted from 0 to 500. mph divides by 1.609 and m/s by 3.6, so 36 km/h gives
        // "22.4" mph and "10" m/s.
        if (titpositon[6]>0) {
            windSpeedKphStr = dataRow[titpositon[6]];
            if (checkval(windSpeedKphStr,500, 0)) {
                windSpeedKph = Float.parseFloat(windSpeedKphStr);
                windSpeedMphStr = df.format(windSpeedKph / 1.609f);
                windSpeedMSStr = df.format(windSpeedKph / 3.6f);
            }
            else {
                windSpeedKphStr = "--";
                windSpeedMphStr = "--";
                windSpeedMSStr = "--";
            }
        }
        else if (titpositon_mk2[6]>0) {
            windSpeedMphStr = dataRow[titpositon_mk2[6]];
            if (checkval(windSpeedMphStr,500, 0)) {
                windSpeedKph = Float.parseFloat(windSpeedMphStr)*1.609f;
                windSpeedKphStr = df.format(windSpeedKph);
                windSpeedMSStr = df.format(windSpeedKph / 3.6f);
            }
            else {
                windSpeedKphStr = "--";
                windSpeedMphStr = "--";
                windSpeedMSStr = "--";
            }
        }
        else {
            windSpeedKphStr = "--";
            windSpeedMphStr = "--";
            windSpeedMSStr = "--";
        }

        // The gust branch reuses windSpeedKph as its scratch variable and converts exactly as wind
        // speed does.
        if (titpositon[7]>0) {
            windGustKphStr = dataRow[titpositon[7]];
            if (checkval(windGustKphStr,500, 0)) {
                windSpeedKph = Float.parseFloat(windGustKphStr);
                windGustMphStr = df.format(windSpeedKph / 1.609f);
                windGustMSStr = df.format(windSpeedKph / 3.6f);
            }
            else {
                windGustKphStr = "--";
                windGustMphStr = "--";
                windGustMSStr =  "--";
            }
        }
        else if (titpositon_mk2[7]>0) {
            windGustMphStr = dataRow[titpositon_mk2[7]];
            if (checkval(windGustMphStr,500, 0)) {
                windSpeedKph = Float.parseFloat(windGustMphStr)*1.609f;
                windGustKphStr = df.format(windSpeedKph);
                windGustMSStr = df.format(windSpeedKph / 3.6f);
            }
            else {
                windGustKphStr = "--";
                windGustMphStr = "--";
                windGustMSStr = "--";
            }
        }
        else {
            windGustKphStr = "--";
            windGustMphStr = "--";
            windGustMSStr = "--";
        }

        String solarRadStrRaw = dataRow[13];
        // Solar radiation is copied without a range check and has only a metric-header lookup.
        if (titpositon[13]>0)
            solarRadStr = dataRow[titpositon[13]];
        else
            solarRadStr = "--";

        String rainRateMStrRaw = dataRow[9];
        // Rain rate in mm is accepted from 0 to 9999.9. Inches divide by 25.4, so 12.7 mm gives
        // "0.5".
        if (titpositon[9]>0) {
            rainRateMStr = dataRow[titpositon[9]];
            if (checkval(rainRateMStr,9999.9f, 0)) {
                rainRateI = Float.parseFloat(rainRateMStr)/ 25.4f;
                rainRateIStr = df2.format(rainRateI);
            }
            else {
                rainRateMStr = "--";
                rainRateIStr ="--";
            }
        }
        else if (titpositon_mk2[9]>0) {
            rainRateIStr = dataRow[titpositon_mk2[9]];
            if (checkval(rainRateIStr,393.7f, 0)) {
                rainRateI = Float.parseFloat(rainRateIStr)* 25.4f;
                rainRateMStr = df2.format(rainRateI);
            }
            else {
                rainRateIStr = "--";
                rainRateMStr = "--";
            }
        }
        else
        {
            rainRateIStr = "--";
            rainRateMStr = "--";
        }

        String rainDayMStrRaw = dataRow[12];
        // Daily rain uses the same mm-to-inch conversion as rain rate.
        if (titpositon[12]>0) {
            rainDayMStr = dataRow[titpositon[12]];
            if (checkval(rainDayMStr,9999.9f, 0)) {
                rainDayI = Float.parseFloat(rainDayMStr) / 25.4f;
                rainDayIStr = df2.format(rainDayI);
            }
            else {
                rainDayMStr = "--";
                rainDayIStr = "--";
            }
        }
        else if (titpositon_mk2[12]>0) {
            rainDayIStr = dataRow[titpositon_mk2[12]];
            if (checkval(rainDayIStr,9999.9f,0)) {
                rainDayI = Float.parseFloat(rainDayIStr) * 25.4f;
                rainDayMStr = df2.format(rainDayI);
            }
            else {
                rainDayIStr = "--";
                rainDayMStr = "--";
            }
        }
        else
        {
            rainDayIStr = "--";
            rainDayMStr = "--";
        }

        // The station id is taken from the caller, not from the report.
        data.stationId = station;

        data.date = dateStr;
        data.time = timeStr;

        data.temperatureC = temperatureStr_mk1;
        data.temperatureF = temperatureStr_mk2;
        data.dewPointC = dewPointStr_mk1;
        data.dewPointF = dewPointStr_mk2;
        data.relHumidity = relHumidityStr;
        data.pressureMb = pressureMbStr;
        data.pressureIn = pressureInHgStr;
        data.windDir = windDirStr;

        data.windSpeedKph = windSpeedKphStr;
        data.windSpeedMph = windSpeedMphStr;

        data.windGustKph = windGustKphStr;
        data.windGustMph = windGustMphStr;

        data.solarRad = solarRadStr;
        data.rainRateM = rainRateMStr;
        data.rainRateI = rainRateIStr;
        data.rainDayM = rainDayMStr;
        data.rainDayI = rainDayIStr;

        data.pressureMM = pressureMMStr;
        data.windSpeedMS= windSpeedMSStr;
        data.windGustMS = windGustMSStr;


        // Builds the series from every data row, including the last. Each row is read at fixed
        // positions up to 13 before the header index is applied, so a row needs at least 14 comma
        // fields or the read throws. The x time always comes from the first field, whatever
        // position the Time header has.
        int index = 0;
        for (String wily:wunderfmt)
        {
            dataRow = parser(wily);
            float time = timeParser(dataRow[0]);

            String tempStr = dataRow[1];
            if (titpositon[1]>0) {
                tempStr = dataRow[titpositon[1]];
                // The series only check that a field is present; there is no range check here. A
                // non-numeric field throws NumberFormatException out of this method.
                if (checklen(tempStr)) {
                    temperatureC = Float.parseFloat(tempStr);

                    tempDataM.add(new dataEntry(index, temperatureC, time));
                    tempDataI.add(new dataEntry(index, temperatureC * 9 / 5 + 32, time));
                }
            }
            else if (titpositon_mk2[1]>0) {
                tempStr = dataRow[titpositon_mk2[1]];
                if (checklen(tempStr)) {
                    temperatureC = Float.parseFloat(tempStr);
                    tempDataI.add(new dataEntry(index, temperatureC, time));
                    tempDataM.add(new dataEntry(index, (temperatureC - 32) / 1.8f, time));
                }
            }

            tempStr = dataRow[2];
            if (titpositon[2]>0) {
                tempStr = dataRow[titpositon[2]];
                if (checklen(tempStr)) {
                    dewPointC = Float.parseFloat(tempStr);

                    dewPointDataM.add(new dataEntry(index, dewPointC, time));
                    dewPointDataI.add(new dataEntry(index, dewPointC * 9 / 5 + 32, time));
                }
            }
            else if (titpositon_mk2[2]>0) {
                tempStr = dataRow[titpositon_mk2[2]];
                if(checklen(tempStr)) {
                    dewPointC = Float.parseFloat(tempStr);
                    dewPointDataI.add(new dataEntry(index, dewPointC, time));
                    dewPointDataM.add(new dataEntry(index, (dewPointC - 32) / 1.8f, time));
                }
            }

            // With no Humidity header the placeholder "-99" passes the length test, so each row
            // then adds a -99 point.
            tempStr = dataRow[8];
            if (titpositon[8]>0)
                tempStr = dataRow[titpositon[8]];
            else
                tempStr = "-99";

            // Here an empty field is skipped and a present one is parsed as a float, while the
            // snapshot uses an int parse.
            if (tempStr.length() > 0) {
                relHumidity = Float.parseFloat(tempStr);

                humidityData.add(new dataEntry(index, relHumidity, time));
            }

            tempStr = dataRow[3];
            if (titpositon[3]>0) {
                tempStr = dataRow[titpositon[3]];
                if (checklen(tempStr)) {
                    pressureMb = Float.parseFloat(tempStr);

                    pressDataM.add(new dataEntry(index, pressureMb, time));
                    pressDataI.add(new dataEntry(index, pressureMb * 0.029529987f, time));

                    // The A series holds the mmHg value derived from hPa.
                    pressDataA.add(new dataEntry(index, pressureMb * 0.750061f, time));
                }
            }
            else if (titpositon_mk2[3]>0) {
                tempStr = dataRow[titpositon_mk2[3]];
                if (checklen(tempStr)) {
                    pressureMb = Float.parseFloat(tempStr);

                    // pressureMb briefly holds inHg here. It is stored first, then divided to hPa
                    // for the metric and mmHg points.
                    pressDataI.add(new dataEntry(index, pressureMb, time));
                    pressureMb = pressureMb / 0.029529987f;

                    pressDataM.add(new dataEntry(index, pressureMb, time));
                    pressDataA.add(new dataEntry(index, pressureMb * 0.750061f, time));
                }
            }

            // The series uses the numeric degrees column, while the snapshot used the text
            // direction column.
            tempStr = dataRow[5];
            if (titpositon[5]>0)
                tempStr = dataRow[titpositon[5]];
            else
                tempStr = "-32768";

            // With no degrees header the placeholder "-32768" is excluded here, so no direction
            // points are added; the same value coming from the data is also skipped.
            if (!tempStr.equals("-32768") && tempStr.length() > 0 ) {
                float direction = Float.parseFloat(tempStr);

                windDirData.add(new dataEntry(index, direction, time));
            }

            tempStr = dataRow[6];
            if (titpositon[6]>0) {
                tempStr = dataRow[titpositon[6]];
                if (checklen(tempStr)) {
                    windSpeedKph = Float.parseFloat(tempStr);

                    windSpeedDataM.add(new dataEntry(index, windSpeedKph, time));
                    windSpeedDataI.add(new dataEntry(index, windSpeedKph / 1.609f, time));
                    windSpeedDataA.add(new dataEntry(index, windSpeedKph / 3.6f, time));
                }
            }
            else if (titpositon_mk2[6]>0) {
                tempStr = dataRow[titpositon_mk2[6]];
                if (checklen(tempStr)) {
                    windSpeedKph = Float.parseFloat(tempStr);

                    windSpeedDataI.add(new dataEntry(index, windSpeedKph, time));
                    // mph is multiplied to km/h before the metric and m/s points are derived,
                    // mirroring the snapshot branch.
                    windSpeedKph = 1.609f * windSpeedKph;

                    windSpeedDataM.add(new dataEntry(index, windSpeedKph, time));
                    windSpeedDataA.add(new dataEntry(index, windSpeedKph / 3.6f, time));
                }
            }

            tempStr = dataRow[7];
            if (titpositon[7]>0) {
                tempStr = dataRow[titpositon[7]];
                if (checklen(tempStr)) {
                    windSpeedKph = Float.parseFloat(tempStr);

                    windGustDataM.add(new dataEntry(index, windSpeedKph, time));
                    windGustDataI.add(new dataEntry(index, windSpeedKph / 1.609f, time));
                    windGustDataA.add(new dataEntry(index, windSpeedKph / 3.6f, time));
                }
            }
            else if (titpositon_mk2[7]>0) {
                tempStr = dataRow[titpositon_mk2[7]];
                if (checklen(tempStr)) {
                    windSpeedKph = Float.parseFloat(tempStr);

                    windGustDataI.add(new dataEntry(index, windSpeedKph, time));
                    windSpeedKph = 1.609f * windSpeedKph;

                    windGustDataM.add(new dataEntry(index, windSpeedKph, time));
                    windGustDataA.add(new dataEntry(index, windSpeedKph / 3.6f, time));
                }
            }

            // As with humidity, a missing solar header yields "-99", which passes checklen and is
            // plotted.
            tempStr = dataRow[13];
            if (titpositon[13]>0)
                tempStr = dataRow[titpositon[13]];
            else
                tempStr = "-99";
            if (checklen(tempStr)) {
                solarRad = Float.parseFloat(tempStr);
                solarRadData.add(new dataEntry(index, solarRad, time));
            }

            tempStr = dataRow[9];
            if (titpositon[9]>0) {
                tempStr = dataRow[titpositon[9]];
                if (checklen(tempStr)) {
                    // Despite its name, rainRateI holds millimetres in this branch.
                    rainRateI = Float.parseFloat(tempStr);
                    rainRateDataM.add(new dataEntry(index, rainRateI, time));
                    rainRateDataI.add(new dataEntry(index, rainRateI / 25.4f, time));
                }
            }
            else if (titpositon_mk2[9]>0) {
                tempStr = dataRow[titpositon_mk2[9]];
                if (checklen(tempStr)) {
                    rainRateI = Float.parseFloat(tempStr);
                    rainRateDataI.add(new dataEntry(index, rainRateI, time));
                    rainRateDataM.add(new dataEntry(index, rainRateI * 25.4f, time));
                }
            }

            tempStr = dataRow[12];
            if (titpositon[12]>0) {
                tempStr = dataRow[titpositon[12]];
                if (checklen(tempStr)) {
                    rainDayI = Float.parseFloat(tempStr);

                    totalRainDataM.add(new dataEntry(index, rainDayI, time));
                    totalRainDataI.add(new dataEntry(index, rainDayI / 25.4f, time));
                }
            }
            else if (titpositon_mk2[12]>0) {
                tempStr = dataRow[titpositon_mk2[12]];
                // In the inch branch the daily total is stored first, then scaled by 25.4 in place
                // for the metric list.
                if (checklen(tempStr)) {
                    rainDayI = Float.parseFloat(tempStr);
                    totalRainDataI.add(new dataEntry(index, rainDayI, time));
                    rainDayI = 25.4f * rainDayI;
                    totalRainDataM.add(new dataEntry(index, rainDayI, time));
                }
            }
            // index advances for every row even when all its fields were skipped, so an entry's
            // index always equals its row position.
            index++;
        }


        data.errorResult = false;
        data.solarRadData = solarRadData;
        data.UVIData = UVIData;
        data.humidityData = humidityData;
        data.tempDataM = tempDataM;
        data.dewPointDataM = dewPointDataM;
        data.pressDataM = pressDataM;
        data.windDirData = windDirData;
        data.windSpeedDataM = windSpeedDataM;
        data.windGustDataM = windGustDataM;
        data.rainRateDataM = rainRateDataM;
        data.totalRainDataM = totalRainDataM;
        data.tempDataI = tempDataI;
        data.dewPointDataI = dewPointDataI;
        data.pressDataI = pressDataI;
        data.windSpeedDataI = windSpeedDataI;
        data.windGustDataI = windGustDataI;
        data.rainRateDataI = rainRateDataI;
        data.totalRainDataI = totalRainDataI;
        data.pressDataA = pressDataA;
        data.windSpeedDataA = windSpeedDataA;
        data.windGustDataA = windGustDataA;

        return data;
    }


    /**
     * wuresult_json supplies the snapshot from element 0 of its "observations" array, and wuresult
     * supplies the history series. A snapshot parse failure returns null at once. If wuresult
     * contains "Error", the method returns the snapshot-only record, or null when there is no
     * snapshot. If the history parse throws, the stack trace is printed and the record is returned
     * without any series assigned. When wuresult_json contains "Error" but the history is
     * readable, the record carries series only.
     */
    public static weatherData getWeatherData_mk2(String wuresult,String wuresult_json,String station){
        weatherData data = new weatherData();

        List<dataEntry> tempDataM = new ArrayList<>();
        List<dataEntry> tempDataI = new ArrayList<>();
        List<dataEntry> dewPointDataM = new ArrayList<>();
        List<dataEntry> dewPointDataI = new ArrayList<>();
        List<dataEntry> humidityData = new ArrayList<>();

        List<dataEntry> pressDataM = new ArrayList<>();
        List<dataEntry> pressDataI = new ArrayList<>();

        List<dataEntry> windDirData = new ArrayList<>();

        List<dataEntry> windSpeedDataM = new ArrayList<>();
        List<dataEntry> windGustDataM = new ArrayList<>();
        List<dataEntry> windSpeedDataI = new ArrayList<>();
        List<dataEntry> windGustDataI = new ArrayList<>();

        List<dataEntry> rainRateDataM = new ArrayList<>();
        List<dataEntry> totalRainDataM = new ArrayList<>();
        List<dataEntry> rainRateDataI = new ArrayList<>();
        List<dataEntry> totalRainDataI = new ArrayList<>();

        List<dataEntry> solarRadData = new ArrayList<>();
        List<dataEntry> UVIData = new ArrayList<>();

        List<dataEntry> pressDataA = new ArrayList<>();
        List<dataEntry> windSpeedDataA = new ArrayList<>();
        List<dataEntry> windGustDataA = new ArrayList<>();
        // The K lists hold wind in knots, an extra unit that only this method fills.
        List<dataEntry> windSpeedDataK = new ArrayList<>();
        List<dataEntry> windGustDataK = new ArrayList<>();

        float temperatureC;
        float dewPointC;
        float relHumidity;
        float pressureMb;
        float windSpeedKph;
        float windGustKph;

        float solarRad;
        float UVI;
        float rainRateM;
        float rainRateI;
        float rainDayM;
        float rainDayI;

        String temperatureStr_mk1;
        String temperatureStr_mk2;

        String dewPointStr_mk1;
        String dewPointStr_mk2;

        String relHumidityStr;
        String pressureMbStr;
        String pressureInHgStr;
        String pressureMMStr;

        String windSpeedKphStr;
        String windSpeedMphStr;
        String windSpeedMSStr;
        String windSpeedKONTSStr;

        String windGustKphStr;
        String windGustMphStr;
        String windGustMSStr;
        String windGustKONTSStr;

        String solarRadStr;
        String UVIStr;
        String rainRateMStr;
        String rainRateIStr;
        String rainDayMStr;
        String rainDayIStr;

        boolean stage1valid = false;
        // "#" prints whole numbers, used for humidity; df1 and df2 give one and two decimals.
        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat df1 = new DecimalFormat("#.#");
        DecimalFormat df2 = new DecimalFormat("#.##");

        JSONObject wunderData;
        if (wuresult_json.contains("Error")) {
            stage1valid = false;
        }
        else {
            try {
                wunderData = new JSONObject(wuresult_json);

                JSONArray observations= wunderData.getJSONArray("observations");

                // Only the first observation is read, so that element is taken as the current
                // reading.
                int lastObsInd= 0;

                JSONObject obs = observations.getJSONObject(lastObsInd);

                // Metric-unit values sit in the nested "metric" object, while humidity, direction,
                // solar and UV are read from the observation itself.
                JSONObject obsUnits = new JSONObject(obs.getString("metric"));

                String[] tempDateTime = obs.getString("obsTimeLocal").split(" ");


                String[] tempDate = tempDateTime[0].split("-");
                String dateStr = tempDate[1] + "/" + tempDate[2] + "/" + tempDate[0];

                String[] tempTimeTemp = tempDateTime[1].split(":");
                // Seconds are kept in the snapshot time here, unlike getWeatherData.
                String timeStr = tempTimeTemp[0]+":"+tempTimeTemp[1]+":"+tempTimeTemp[2];

                temperatureStr_mk1=obsUnits.getString("temp");
                if (checkval(temperatureStr_mk1,60.5f,-40.5f)) {
                    temperatureC=Float.parseFloat(temperatureStr_mk1);
                    temperatureStr_mk2 = df1.format(temperatureC*9/5+32);
                }
                else {
                    temperatureStr_mk1 = "--";
                    temperatureStr_mk2 = "--";
                }

                dewPointStr_mk1=obsUnits.getString("dewpt");
                if (checkval(dewPointStr_mk1,60.5f,-40.5f)) {
                    dewPointC=Float.parseFloat(dewPointStr_mk1);
                    dewPointStr_mk2 = df1.format(dewPointC*9/5+32);
                }
                else {
                    dewPointStr_mk1 = "--";
                    dewPointStr_mk2 = "--";
                }

                int rhi = Short.MAX_VALUE * 2 + 1;
                String rhStr = obs.getString("humidity");
                if (rhStr!=null && rhStr!="null" && rhStr.length() > 0) {

                    // Parsed as a double and truncated, so "87.6" becomes 87. An empty field keeps
                    // 65535 and shows "--".
                    rhi = Double.valueOf(rhStr).intValue();

                }
                if (rhi >= 0 && rhi <= 100) {
                    // Prints the truncated integer, so 87 shows as "87".
                    relHumidityStr = df.format(rhi);
                }
                else {
                    relHumidityStr = "--";
                }

                pressureMbStr=obsUnits.getString("pressure");
                if (checkval(pressureMbStr,2000,300)) {
                    pressureMb=Float.parseFloat(pressureMbStr);
                    pressureInHgStr=df2.format(pressureMb*0.029529987f);
                    pressureMMStr= df1.format(pressureMb*0.750061f);
                }
                else {
                    pressureInHgStr="--";
                    pressureMbStr="--";
                    pressureMMStr="--";
                }

                // Degrees from 0 to 360 are truncated to an int and named by compass point, so
                // "200" becomes "SSW".
                String windDirStr=obs.getString("winddir");
                if (checkval(windDirStr,360,0))
                    windDirStr= GetwdirSNWE(Double.valueOf(windDirStr).intValue());
                else
                    windDirStr= "--";

                windSpeedKphStr= obsUnits.getString("windSpeed");
                if (checkval(windSpeedKphStr,500,0)) {
                    windSpeedKph=Float.parseFloat(windSpeedKphStr);
                    windSpeedMphStr = df1.format(windSpeedKph / 1.609f);
                    windSpeedMSStr = df1.format(windSpeedKph / 3.6f);
                    // Knots are m/s times 1.94384, so 36 km/h gives 10 m/s and "19.4" knots.
                    windSpeedKONTSStr = df1.format(windSpeedKph / 3.6f * 1.94384f);
                }
                else {
                    windSpeedKphStr="--";
                    windSpeedMSStr="--";
                    windSpeedMphStr="--";
                    windSpeedKONTSStr="--";
                }

                windGustKphStr= obsUnits.getString("windGust");
                if (checkval(windGustKphStr,500,0)) {
                    windGustKph=Float.parseFloat(windGustKphStr);
                    windGustMphStr = df1.format(windGustKph/1.609f);
                    windGustMSStr = df1.format(windGustKph/3.6f);
                    windGustKONTSStr = df1.format(windGustKph / 3.6f * 1.94384f);
                }
                else {
                    windGustKphStr="--";
                    windGustMphStr="--";
                    windGustMSStr="--";
                    windGustKONTSStr="--";
                }

                // Solar radiation and UV are passed through without range checks.
                solarRadStr= obs.getString("solarRadiation");
                if (solarRadStr == "null")
                    solarRadStr="--";

                rainRateMStr= obsUnits.getString("precipRate");
                if (checkval(rainRateMStr,9999.9f,0)) {
                    rainRateM=Float.parseFloat(rainRateMStr);
                    rainRateI=rainRateM/25.4f;
                    rainRateIStr = df2.format(rainRateI);
                }
                else {
                    rainRateMStr="--";
                    rainRateIStr="--";

                }

                rainDayMStr= obsUnits.getString("precipTotal");
                if (checkval(rainDayMStr,9999.9f,0)) {
                    rainDayM=Float.parseFloat(rainDayMStr);
                    rainDayI=rainDayM/25.4f;
                    rainDayIStr = df2.format(rainDayI);
                }
                else {
                    rainDayMStr="--";
                    rainDayIStr="--";
                }

                UVIStr= obs.getString("uv");
                if (UVIStr == "null")
                    UVIStr="--";

                // These assignments happen only when every snapshot read above succeeded, because
                // any exception jumps to the catch.
                data.stationId = station;

                data.date = dateStr;
                data.time = timeStr;

                data.UVI = UVIStr;

                data.temperatureC = temperatureStr_mk1;
                data.temperatureF = temperatureStr_mk2;
                data.dewPointC = dewPointStr_mk1;
                data.dewPointF = dewPointStr_mk2;
                data.relHumidity = relHumidityStr;
                data.pressureMb = pressureMbStr;
                data.pressureIn = pressureInHgStr;
                data.windDir = windDirStr;

                data.windSpeedKph = windSpeedKphStr;
                data.windSpeedMph = windSpeedMphStr;

                data.windGustKph = windGustKphStr;
                data.windGustMph = windGustMphStr;

                data.solarRad = solarRadStr;
                data.rainRateM = rainRateMStr;
                data.rainRateI = rainRateIStr;
                data.rainDayM = rainDayMStr;
                data.rainDayI = rainDayIStr;

                data.pressureMM = pressureMMStr;
                data.windSpeedMS= windSpeedMSStr;
                data.windGustMS = windGustMSStr;
                data.windSpeedKONTS= windSpeedKONTSStr;
                data.windGustKONTS = windGustKONTSStr;

                // Set last, so it is true only when the whole snapshot was built.
                stage1valid=true;
            }
            catch (Exception ex){
                ex.printStackTrace();
                return null;
            }
        }

        // History text containing "Error" decides the result from the snapshot alone: the record
        // if it was built, otherwise null.
        if (wuresult.contains("Error") && stage1valid){
            return data;
        }
        else if (wuresult.contains("Error") && !stage1valid){
            return null;
        }
        else {
            try {
                JSONObject wunderData_hist = new JSONObject(wuresult);


                JSONArray observations= wunderData_hist.getJSONArray("observations");

                int index = 0;

                JSONObject obs;

                // Each history entry adds one point per quantity, using averaged values for
                // temperature, dew point, humidity, direction, speed and gust. It uses the maximum
                // pressure, the high solar and UV values, and the rate and total for rain.
                for (int i=0;i< observations.length();i++)
                {

                    obs = observations.getJSONObject(i);

                    // Despite its name, this variable holds the average humidity.
                    String dewPointStr_mk1avgRaw= obs.getString("humidityAvg");
                    String windDirAvgStrRaw= obs.getString("winddirAvg");
                    String solarRadStrRaw= obs.getString("solarRadiationHigh");
                    String UVIStrRaw= obs.getString("uvHigh");

                    JSONObject obsUnits = new JSONObject(obs.getString("metric"));

                    String tempDewStr_mk1avgRaw= obsUnits.getString("dewptAvg");
                    String rainRateStrRaw= obsUnits.getString("precipRate");
                    String rainDayStrRaw= obsUnits.getString("precipTotal");

                    String pressureStrRaw= obsUnits.getString("pressureMax");
                    String temperatureStr_mk1Raw= obsUnits.getString("tempAvg");

                    String windGustStrRaw= obsUnits.getString("windgustAvg");
                    String windSpeedStrRaw= obsUnits.getString("windspeedAvg");

                    String time =obs.getString("obsTimeLocal");

                    // The x value comes from the entry's local time, so "hh:30" maps to hh*100+50.
                    float timeV = timeParser(time);

                    if (checklen(temperatureStr_mk1Raw)) {
                        temperatureC = Float.parseFloat(temperatureStr_mk1Raw);

                        tempDataM.add(new dataEntry(index, temperatureC, timeV));
                        tempDataI.add(new dataEntry(index, temperatureC * 9 / 5 + 32, timeV));
                    }

                    if (checklen(tempDewStr_mk1avgRaw)) {
                        dewPointC = Float.parseFloat(tempDewStr_mk1avgRaw);

                        dewPointDataM.add(new dataEntry(index, dewPointC, timeV));
                        dewPointDataI.add(new dataEntry(index, dewPointC * 9 / 5 + 32, timeV));
                    }

                    // A null humidity is replaced with "-99", which then passes the checks below
                    // and is plotted.
                    if (dewPointStr_mk1avgRaw == null)
                        dewPointStr_mk1avgRaw = "-99";

                    if (dewPointStr_mk1avgRaw!=null && dewPointStr_mk1avgRaw!="null" && dewPointStr_mk1avgRaw.length() > 0) {
                        relHumidity = Float.parseFloat(dewPointStr_mk1avgRaw);
                        humidityData.add(new dataEntry(index, relHumidity, timeV));
                    }

                    if (checklen(pressureStrRaw)) {
                        pressureMb = Float.parseFloat(pressureStrRaw);

                        pressDataM.add(new dataEntry(index, pressureMb, timeV));
                        pressDataI.add(new dataEntry(index, pressureMb * 0.029529987f, timeV));

                        pressDataA.add(new dataEntry(index, pressureMb * 0.750061f, timeV));
                    }


                    // A null direction becomes "-32768", which the next test rejects, so no point
                    // is added.
                    if (windDirAvgStrRaw == null)
                        windDirAvgStrRaw = "-32768";

                    if (windDirAvgStrRaw!=null && windDirAvgStrRaw!="null" && !windDirAvgStrRaw.equals("-32768") && windDirAvgStrRaw.length() > 0) {
                        float direction = Float.parseFloat(windDirAvgStrRaw);

                        windDirData.add(new dataEntry(index, direction, timeV));
                    }

                    if (checklen(windSpeedStrRaw)) {
                        windSpeedKph = Float.parseFloat(windSpeedStrRaw);

                        windSpeedDataM.add(new dataEntry(index, windSpeedKph, timeV));
                        windSpeedDataI.add(new dataEntry(index, windSpeedKph / 1.609f, timeV));
                        windSpeedDataA.add(new dataEntry(index, windSpeedKph / 3.6f, timeV));
                        // Knots again go through m/s: km/h / 3.6 × 1.94384.
                        windSpeedDataK.add(new dataEntry(index, windSpeedKph / 3.6f * 1.94384f, timeV));
                    }

                    if (checklen(windGustStrRaw)) {
                        windSpeedKph = Float.parseFloat(windGustStrRaw);

                        windGustDataM.add(new dataEntry(index, windSpeedKph, timeV));
                        windGustDataI.add(new dataEntry(index, windSpeedKph / 1.609f, timeV));
                        windGustDataA.add(new dataEntry(index, windSpeedKph / 3.6f, timeV));
                        windGustDataK.add(new dataEntry(index, windSpeedKph / 3.6f * 1.94384f, timeV));
                    }

                    // A null solar or UV high becomes "-99" and is plotted as such.
                    if (solarRadStrRaw == null)
                        solarRadStrRaw = "-99";

                    if (checklen(solarRadStrRaw)) {
                        solarRad = Float.parseFloat(solarRadStrRaw);
                        solarRadData.add(new dataEntry(index, solarRad, timeV));
                    }

                    if (UVIStrRaw == null)
                        UVIStrRaw = "-99";

                    if (checklen(UVIStrRaw)) {
                        UVI = Float.parseFloat(UVIStrRaw);
                        UVIData.add(new dataEntry(index, UVI, timeV));
                    }

                    if (checklen(rainRateStrRaw)) {
                        rainRateM = Float.parseFloat(rainRateStrRaw);
                        rainRateDataM.add(new dataEntry(index, rainRateM, timeV));
                        rainRateDataI.add(new dataEntry(index, rainRateM / 25.4f, timeV));
                    }


                    if (checklen(rainDayStrRaw)) {
                        rainDayM = Float.parseFloat(rainDayStrRaw);

                        totalRainDataM.add(new dataEntry(index, rainDayM, timeV));
                        totalRainDataI.add(new dataEntry(index, rainDayM / 25.4f, timeV));
                    }

                    // index counts history entries, advancing even when an entry added no points.
                    index++;
                }


                // The lists are attached only after the loop finishes; an exception inside it
                // leaves the series fields unassigned on the returned record.
                data.errorResult = false;
                data.solarRadData = solarRadData;
                data.UVIData = UVIData;
                data.humidityData = humidityData;
                data.tempDataM = tempDataM;
                data.dewPointDataM = dewPointDataM;
                data.pressDataM = pressDataM;
                data.windDirData = windDirData;
                data.windSpeedDataM = windSpeedDataM;
                data.windGustDataM = windGustDataM;
                data.rainRateDataM = rainRateDataM;
                data.totalRainDataM = totalRainDataM;
                data.tempDataI = tempDataI;
                data.dewPointDataI = dewPointDataI;
                data.pressDataI = pressDataI;
                data.windSpeedDataI = windSpeedDataI;
                data.windGustDataI = windGustDataI;
                data.rainRateDataI = rainRateDataI;
                data.totalRainDataI = totalRainDataI;
                data.pressDataA = pressDataA;
                data.windSpeedDataA = windSpeedDataA;
                data.windGustDataA = windGustDataA;
                data.windSpeedDataK = windSpeedDataK;
                data.windGustDataK = windGustDataK;

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        return data;
    }


    /**
     * Collapses "\n<br>\n" to a newline and removes any remaining "<br>", then splits on the
     * platform line separator. Where that separator is "\r\n", text with bare "\n" stays a single
     * line. The first line is discarded and the next is taken as the header. Header positions are
     * stored in both static arrays, the header is removed, and the data rows remain. With fewer
     * than two lines the get(0) call throws IndexOutOfBoundsException.
     */
    public static ArrayList<String> formatter(String weatherData) {
        weatherData = weatherData.replaceAll("\n<br>\n", "\n");
        weatherData = weatherData.replaceAll("<br>", "");
        String[] dataRow = weatherData.split(System.getProperty("line.separator"));

        ArrayList<String> dataArray = new ArrayList<>(Arrays.asList(dataRow));
        dataArray.remove(0);

        String s = dataArray.get(0);
        String[] header = s.split(",");
        ArrayList<String> headerAR= new ArrayList<>( Arrays.asList(header));


        // indexOf yields -1 for an absent header name. Each slot number means the same quantity in
        // both arrays, which lets getWeatherData test titpositon[n] and fall back to
        // titpositon_mk2[n].
        titpositon = new int[16];
        titpositon[0]=headerAR.indexOf("Time");
        titpositon[1]=headerAR.indexOf("TemperatureC");
        titpositon[2]=headerAR.indexOf("DewpointC");
        titpositon[3]=headerAR.indexOf("PressurehPa");
        titpositon[4]=headerAR.indexOf("WindDirection");
        titpositon[5]=headerAR.indexOf("WindDirectionDegrees");
        titpositon[6]=headerAR.indexOf("WindSpeedKMH");
        titpositon[7]=headerAR.indexOf("WindSpeedGustKMH");
        titpositon[8]=headerAR.indexOf("Humidity");
        titpositon[9]=headerAR.indexOf("HourlyPrecipMM");
        titpositon[10]=headerAR.indexOf("Conditions");
        titpositon[11]=headerAR.indexOf("Clouds");
        titpositon[12]=headerAR.indexOf("dailyrainMM");
        titpositon[13]=headerAR.indexOf("SolarRadiationWatts/m^2");
        titpositon[14]=headerAR.indexOf("SoftwareType");
        titpositon[15]=headerAR.indexOf("DateUTC");

        // Slots for unit-free columns (Time, directions, Humidity, Conditions, Clouds, solar,
        // SoftwareType, DateUTC) hold the same index in both arrays.
        titpositon_mk2 = new int[16];
        titpositon_mk2[0]=headerAR.indexOf("Time");
        titpositon_mk2[1]=headerAR.indexOf("TemperatureF");
        titpositon_mk2[2]=headerAR.indexOf("DewpointF");
        titpositon_mk2[3]=headerAR.indexOf("PressureIn");
        titpositon_mk2[4]=headerAR.indexOf("WindDirection");
        titpositon_mk2[5]=headerAR.indexOf("WindDirectionDegrees");
        titpositon_mk2[6]=headerAR.indexOf("WindSpeedMPH");
        titpositon_mk2[7]=headerAR.indexOf("WindSpeedGustMPH");
        titpositon_mk2[8]=headerAR.indexOf("Humidity");
        titpositon_mk2[9]=headerAR.indexOf("HourlyPrecipIn");
        titpositon_mk2[10]=headerAR.indexOf("Conditions");
        titpositon_mk2[11]=headerAR.indexOf("Clouds");
        titpositon_mk2[12]=headerAR.indexOf("dailyrainin");
        titpositon_mk2[13]=headerAR.indexOf("SolarRadiationWatts/m^2");
        titpositon_mk2[14]=headerAR.indexOf("SoftwareType");
        titpositon_mk2[15]=headerAR.indexOf("DateUTC");
        // Removes the header so that only data rows are returned.
        dataArray.remove(0);

        return dataArray;
    }

    /**
     * A plain comma split with no quote handling. String.split drops trailing empty fields, so a
     * row ending in blank values yields a shorter array.
     */
    public static String[] parser(String string) {
        return string.split(",");
    }
    /**
     * Expects "date hh:mm..." and returns hours as a decimal scaled by 100, ignoring seconds. For
     * example, 14:30 gives 1400 + 30/60*100 = 1450.
     */
    public static float timeParser(String time) {

        String[] tempDate = time.split(" ");
        String[] tempTime = tempDate[1].split(":");
        return Float.parseFloat(tempTime[0]) * 100 + Float.parseFloat(tempTime[1])/60*100;

    }

    /**
     * Returns "checkNextDay" when today's UTC date differs from the date in Dpre. It also returns
     * it when the dates match, the current UTC hour is past Dpre's hour, and nextDayURL's hour
     * plus that gap exceeds 23. Otherwise it returns "none". For example, UTC hour 10, Dpre hour 8
     * and nextDayURL hour 22 give 22+2 = 24 > 23. Both string arguments must contain a space
     * followed by "hh:..." or the parse throws.
     */
    public static String checkURLDate(String nextDayURL, String Dpre)
    {
        String dateType = "none";
        String concurrentURL;
        String concurrentDate;
        String concurrentHour;
        String desiredDate;
        String desiredHour;
        String currentHour;
        int currentHourInt;

        int concurrentHourInt;
        int desiredHourInt;



        Date myDate = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH");
        // Formatting in UTC makes the current date and hour UTC values, so Dpre is compared on the
        // UTC day.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        concurrentURL = formatter.format(myDate);
        String[] dateSplit = concurrentURL.split(" ");
        concurrentDate = dateSplit[0];
        concurrentHour = dateSplit[1];
        concurrentHourInt = Integer.parseInt(concurrentHour);


        dateSplit = Dpre.split(" ");
        desiredDate = dateSplit[0];
        desiredHour = dateSplit[1].split(":")[0];
        desiredHourInt = Integer.parseInt(desiredHour);

        dateSplit = nextDayURL.split(" ");
        // Only the hour of nextDayURL is used; its date part is ignored.
        currentHour = dateSplit[1].split(":")[0];
        currentHourInt = Integer.parseInt(currentHour);

        if (concurrentDate.equals(desiredDate)) {
            if (concurrentHourInt > desiredHourInt && currentHourInt+(concurrentHourInt-desiredHourInt)>23)
                return "checkNextDay";
        }
        else
            return "checkNextDay";
        return dateType;
    }

    /**
     * True only for a non-empty string other than "null" whose value lies in [min, max] inclusive.
     * For example, "61" against 60.5 and -40.5 gives false. A non-numeric string throws
     * NumberFormatException instead of returning false.
     */
    private static boolean checkval(String value,float max,float min)
    {
        boolean result = true;
        if (value != null && value != "null" && value.length() > 0 ) {
            float ferror = Float.parseFloat(value);
            if (ferror > max || ferror < min)
                result = false;
        }
        else
            result = false;

        return result;
    }

    /**
     * Tests only for presence and never parses, so callers can still hit NumberFormatException on
     * text that is not a number.
     */
    private static boolean checklen(String value)
    {
        boolean result = true;
        if (value == null  || value == "null" || value.length() == 0)
            result = false;

        return result;
    }

    /**
     * Maps degrees onto a 16-point compass of 22.5° sectors centred on each point, so 350 gives
     * "N" and 200 gives "SSW". The first matching branch wins. Because the input is an int, it
     * never lands exactly on a fractional boundary. Values below 0 or above 360 fall into the
     * first "N" branch, so every int gets a name.
     */
    private static String GetwdirSNWE(int degrees)
    {
        String returnval = "";

        if (degrees <= 11.25f || degrees >= 348.75f)
            returnval = "N";
        else if (degrees <= 33.75f && degrees >= 11.25f)
            returnval = "NNE";
        else if (degrees <= 56.25f && degrees >= 33.75f)
            returnval = "NE";
        else if (degrees <= 78.75f && degrees >= 56.25f)
            returnval = "ENE";
        else if (degrees <= 101.25f && degrees >= 78.75f)
            returnval = "E";
        else if (degrees <= 123.75f && degrees >= 101.25f)
            returnval = "ESE";
        else if (degrees <= 146.25f && degrees >= 123.75f)
            returnval = "SE";
        else if (degrees <= 168.75f && degrees >= 146.25f)
            returnval = "SSE";
        else if (degrees <= 191.25f && degrees >= 168.75f)
            returnval = "S";
        else if (degrees <= 213.75f && degrees >= 191.25f)
            returnval = "SSW";
        else if (degrees <= 236.25f && degrees >= 213.75f)
            returnval = "SW";
        else if (degrees <= 258.75f && degrees >= 236.25f)
            returnval = "WSW";
        else if (degrees <= 281.25f && degrees >= 258.75f)
            returnval = "W";
        else if (degrees <= 303.75f && degrees >= 281.25f)
            returnval = "WNW";
        else if (degrees <= 326.25f && degrees >= 303.75f)
            returnval = "NW";
        else if (degrees <= 348.75f && degrees >= 326.25f)
            returnval = "NNW";

        return returnval;
    }
}
