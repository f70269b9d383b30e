package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * One indoor history reading: temperature (0.1 °C), pressure (0.1 hPa), humidity (%). 65535 means
 * no reading.
 */
public class Data_indoor {
    public int temp = Alldefine.INVALID_DATA;
    public int baro = Alldefine.INVALID_DATA;
    public int humi = Alldefine.INVALID_DATA;
}
