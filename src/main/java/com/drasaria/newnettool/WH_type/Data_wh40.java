package com.drasaria.newnettool.WH_type;

import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * Rain gauge values of a history record, in 0.1 mm. 65535 means no reading.
 */
public class Data_wh40 {
    public int rainrate = Alldefine.INVALID_DATA;
    public int rainday = Alldefine.INVALID_DATA;
    public int rainweek = Alldefine.INVALID_DATA;
    public int rainmonth = Alldefine.INVALID_DATA;
    public int rainyear = Alldefine.INVALID_DATA;
}
