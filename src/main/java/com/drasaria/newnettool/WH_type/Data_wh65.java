package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * Outdoor array of a history record: wind (0.1 m/s), direction (°), light (0.1 lux), UVI, rain
 * (0.1 mm), temperature (0.1 °C), humidity (%). 65535 means no reading.
 */
public class Data_wh65 {
    public int windspeed = Alldefine.INVALID_DATA;
    public int windgust = Alldefine.INVALID_DATA;
    public int dir = Alldefine.INVALID_DATA;
    public int light = Alldefine.INVALID_DATA;
    public int uvi = Alldefine.INVALID_DATA;
    public int rainrate = Alldefine.INVALID_DATA;
    public int rainday = Alldefine.INVALID_DATA;
    public int rainweek = Alldefine.INVALID_DATA;
    public int rainmonth = Alldefine.INVALID_DATA;
    public int rainyear = Alldefine.INVALID_DATA;
    public int temp = Alldefine.INVALID_DATA;
    public int humi = Alldefine.INVALID_DATA;
}
