/*
 * Turns chart axis values into label strings, with a unit suffix for a measurement type fixed at
 * construction. The temperature, pressure, wind and rain units are read from GlobaGW's static
 * getters on every call. Labels therefore follow the current unit setting without building a new
 * formatter. Decimal types round to at most one or two places, while degree, percent and
 * plain-count types truncate to an integer.
 */
package com.drasaria.newnettool.Graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.drasaria.newnettool.GW.GlobaGW;

import java.text.DecimalFormat;

public class ItemYAxisValueFormatter implements IAxisValueFormatter{
	/**
	 * Fixed for this formatter's lifetime: 0 °C/°F, 1 pressure, 2 degrees, 3 wind speed, 4 rain, 5
	 * percent, 6 w/m², 7 bare integer.
	 */
	private int formatType;
    private GlobaGW gw=new GlobaGW();
    public ItemYAxisValueFormatter(int s_formatType)
    {
        formatType=s_formatType;
	}
	@Override
	public String getFormattedValue(float value, AxisBase axis) {
        switch(formatType)
        {
            case 0:
            {
                // "#.#" keeps at most one decimal and drops a trailing zero: 21.46 becomes "21.5"
                // and 20.0 becomes "20".
                DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
                if(GlobaGW.getM_nTempUnit()==0)
                {
                   return mDecimalFormat.format(value)+"°C";
                }
                else
                {
                    return mDecimalFormat.format(value)+"°F";
                }
            }
            case 1:
            {
                DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
                if(GlobaGW.getM_nPressureUnit()==0)
                {
                    return mDecimalFormat.format(value)+"hPa";
                }
                else if(GlobaGW.getM_nPressureUnit()==1)
                {
                    return mDecimalFormat.format(value)+"inHg";
                }
                else
                {
                    return mDecimalFormat.format(value)+"mmHg";
                }
            }
            case 2:
            {
                // The cast truncates toward zero rather than rounding, so 359.9 gives "359°".
                int val = (int) value;
                return Integer.toString(val)+"°";
            }
            case 3:
            {
                DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
                // Codes 0, 1 and 3 match Alldefine's WIND_UNIT values for m/s, km/h and mph; every
                // other code, including 4 and 5, is labelled knots.
                if(GlobaGW.getM_nWindUnit()==1)
                {
                    return mDecimalFormat.format(value)+"km/h";
                }
                else if(GlobaGW.getM_nWindUnit()==3)
                {
                    return mDecimalFormat.format(value)+"mph";
                }
                else if(GlobaGW.getM_nWindUnit()==0)
                {
                    return mDecimalFormat.format(value)+"m/s";
                }
                else
                {
                    return mDecimalFormat.format(value)+"knots";
                }
            }
            case 4:
            {
                DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
                if(GlobaGW.getM_nRainUnit()==0)
                {
                    return mDecimalFormat.format(value)+"mm";
                }
                else
                {
                    return mDecimalFormat.format(value)+"in";
                }
            }
            case 5:{
                int val = (int) value;
                return Integer.toString(val)+"%";
            }
            case 6:{
                // Two decimals here, and the suffix ignores any solar unit setting: 123.456 prints
                // "123.46w/m²".
                DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
                return mDecimalFormat.format(value)+"w/m²";
            }
            case 7:{
                int val = (int) value;
                return Integer.toString(val);
            }
        }
        DecimalFormat mDecimalFormat = new DecimalFormat(null);
        return mDecimalFormat.format(value);
	}

}
