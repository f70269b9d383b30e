/*
 * Holds a station's option, setting, display and alarm flag values plus three further settings,
 * and inherits the rest of its state from GlobaGW. Each field is a plain int or boolean written by
 * a setter, and some of them also have getters.
 */
package com.drasaria.newnettool.WH2350ALL;

import com.drasaria.newnettool.GW.GlobaGW;

/**
 * Station parameters. The five display units are GlobaGW's own static ones (the units the user
 * chose), so ShareFunc formats in those units; the option, setting, display and alarm flag bytes
 * are this object's.
 */
public class WH2350Param extends GlobaGW {
	/**
	 * Flags are kept as whole ints and the setters apply no mask, so any bits beyond a byte that
	 * the caller passes are kept.
	 */
	private int m_nOption;
	private int m_nSetting1;
	private int m_nSetting2;
	private int m_nDispFlag1;
	private int m_nDispFlag2;
	private int m_nDispFlag3;
	private int m_nAlarmFlag1;
	private int m_nAlarmFlag2;
	private int m_nAlarmFlag3;
	/**
	 * nRainSeason is stored without a range check and starts at 0.
	 */
	private int nRainSeason;
	/**
	 * Both booleans start false until their setters run.
	 */
	private boolean m_bDST;
	private boolean m_bKT;

	public void setM_nOption(int m_nOption) { this.m_nOption = m_nOption; }
	public int getM_nSetting1() { return m_nSetting1; }
	public void setM_nSetting1(int m_nSetting1) { this.m_nSetting1 = m_nSetting1; }
	public int getM_nSetting2() { return m_nSetting2; }
	public void setM_nSetting2(int m_nSetting2) { this.m_nSetting2 = m_nSetting2; }
	public void setM_nDispFlag1(int m_nDispFlag1) { this.m_nDispFlag1 = m_nDispFlag1; }
	public void setM_nDispFlag2(int m_nDispFlag2) { this.m_nDispFlag2 = m_nDispFlag2; }
	public int getM_nDispFlag3() { return m_nDispFlag3; }
	public void setM_nDispFlag3(int m_nDispFlag3) { this.m_nDispFlag3 = m_nDispFlag3; }
	public int getM_nAlarmFlag1() { return m_nAlarmFlag1; }
	public void setM_nAlarmFlag1(int m_nAlarmFlag1) { this.m_nAlarmFlag1 = m_nAlarmFlag1; }
	public int getM_nAlarmFlag2() { return m_nAlarmFlag2; }
	public void setM_nAlarmFlag2(int m_nAlarmFlag2) { this.m_nAlarmFlag2 = m_nAlarmFlag2; }
	public int getM_nAlarmFlag3() { return m_nAlarmFlag3; }
	public void setM_nAlarmFlag3(int m_nAlarmFlag3) { this.m_nAlarmFlag3 = m_nAlarmFlag3; }
	public void setnRainSeason(int nRainSeason) { this.nRainSeason = nRainSeason; }
	public void setM_bDST(boolean m_bDST) { this.m_bDST = m_bDST; }
	public void setM_bKT(boolean m_bKT) { this.m_bKT = m_bKT; }
}
