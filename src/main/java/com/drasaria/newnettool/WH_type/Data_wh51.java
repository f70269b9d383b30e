package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * One soil channel of a history record. 65535 means no reading.
 */
public class Data_wh51 {
    public int soiltemp = Alldefine.INVALID_DATA;
    public int soilhumi = Alldefine.INVALID_DATA;
}
