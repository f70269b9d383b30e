package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * PM2.5 and PM10 of a history record, in 0.1 ug/m3. 65535 means no reading.
 */
public class Data_wh41 {
    public int pm25 = Alldefine.INVALID_DATA;
    public int pm10 = Alldefine.INVALID_DATA;
}
