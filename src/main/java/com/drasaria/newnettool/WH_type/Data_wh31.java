package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * One thermo-hygro channel of a history record: temperature (0.1 °C), humidity (%). 65535 means
 * no reading.
 */
public class Data_wh31 {
    public int temp = Alldefine.INVALID_DATA;
    public int humi = Alldefine.INVALID_DATA;
}
