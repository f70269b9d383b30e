/*
 * Stores a station's alarm settings as plain values: each int holds a limit and each boolean says
 * whether an alarm is on. The fields are filled one at a time through the setters, which only
 * assign, so the class keeps no ranges, units or checks. Fields that are never set stay 0 or
 * false.
 */
package com.drasaria.newnettool.WH2350ALL;

/**
 * Alarm settings of a station read over the legacy protocol: which alarms are on (Alb_) and their
 * limits (Al_).
 */
public class WH2350Aldata {
	/**
	 * Limit values, one per alarm. The flags below mostly repeat these suffixes with alb_ in place
	 * of al_, so alb_l_rel goes with al_l_rel. al_heat has no flag with its suffix, and al_hour
	 * and al_minute have none either.
	 */
	private int al_dp;
	private int al_dr;
	private int al_gs;
	private int al_h_abs;
	private int al_h_inhumi;
	private int al_h_intemp;
	private int al_h_outhumi;
	private int al_h_outtemp;
	private int al_h_rel;
	private int al_heat;
	private int al_hour;
	private int al_l_abs;
	private int al_l_dp;
	private int al_l_inhumi;
	private int al_l_intemp;
	private int al_l_outhumi;
	private int al_l_outtemp;
	private int al_l_rel;
	private int al_minute;
	private int al_rr;
	private int al_wc;
	private int al_ws;
	/**
	 * Flags, true when that alarm is on. alb_time is the only flag without a limit of the same
	 * suffix.
	 */
	private boolean alb_dp;
	private boolean alb_dr;
	private boolean alb_gs;
	private boolean alb_h_abs;
	private boolean alb_h_inhumi;
	private boolean alb_h_intemp;
	private boolean alb_h_outhumi;
	private boolean alb_h_outtemp;
	private boolean alb_h_rel;
	private boolean alb_l_abs;
	private boolean alb_l_dp;
	private boolean alb_l_inhumi;
	private boolean alb_l_intemp;
	private boolean alb_l_outhumi;
	private boolean alb_l_outtemp;
	private boolean alb_l_rel;
	private boolean alb_rr;
	private boolean alb_time;
	private boolean alb_wc;
	private boolean alb_ws;

	/**
	 * Each setter stores its argument as given, with no range check, rounding or unit conversion.
	 * The caller must already have decoded the value into whatever form the readers of these
	 * fields expect. A later call simply overwrites an earlier one.
	 */
	public void setAl_dp(int al_dp) { this.al_dp = al_dp; }
	public void setAl_dr(int al_dr) { this.al_dr = al_dr; }
	public void setAl_gs(int al_gs) { this.al_gs = al_gs; }
	public void setAl_h_abs(int al_h_abs) { this.al_h_abs = al_h_abs; }
	public void setAl_h_inhumi(int al_h_inhumi) { this.al_h_inhumi = al_h_inhumi; }
	public void setAl_h_intemp(int al_h_intemp) { this.al_h_intemp = al_h_intemp; }
	public void setAl_h_outhumi(int al_h_outhumi) { this.al_h_outhumi = al_h_outhumi; }
	public void setAl_h_outtemp(int al_h_outtemp) { this.al_h_outtemp = al_h_outtemp; }
	public void setAl_h_rel(int al_h_rel) { this.al_h_rel = al_h_rel; }
	public void setAl_heat(int al_heat) { this.al_heat = al_heat; }
	/**
	 * The time settings are kept as two separate ints, hour and minute. Nothing here joins them or
	 * checks that they form a valid time.
	 */
	public void setAl_hour(int al_hour) { this.al_hour = al_hour; }
	public void setAl_l_abs(int al_l_abs) { this.al_l_abs = al_l_abs; }
	public void setAl_l_dp(int al_l_dp) { this.al_l_dp = al_l_dp; }
	public void setAl_l_inhumi(int al_l_inhumi) { this.al_l_inhumi = al_l_inhumi; }
	public void setAl_l_intemp(int al_l_intemp) { this.al_l_intemp = al_l_intemp; }
	public void setAl_l_outhumi(int al_l_outhumi) { this.al_l_outhumi = al_l_outhumi; }
	public void setAl_l_outtemp(int al_l_outtemp) { this.al_l_outtemp = al_l_outtemp; }
	public void setAl_l_rel(int al_l_rel) { this.al_l_rel = al_l_rel; }
	public void setAl_minute(int al_minute) { this.al_minute = al_minute; }
	public void setAl_rr(int al_rr) { this.al_rr = al_rr; }
	public void setAl_wc(int al_wc) { this.al_wc = al_wc; }
	public void setAl_ws(int al_ws) { this.al_ws = al_ws; }
	/**
	 * Flag setters. A flag that is never set stays false, so its alarm reads as off.
	 */
	public void setAlb_dp(boolean alb_dp) { this.alb_dp = alb_dp; }
	public void setAlb_dr(boolean alb_dr) { this.alb_dr = alb_dr; }
	public void setAlb_gs(boolean alb_gs) { this.alb_gs = alb_gs; }
	public void setAlb_h_abs(boolean alb_h_abs) { this.alb_h_abs = alb_h_abs; }
	public void setAlb_h_inhumi(boolean alb_h_inhumi) { this.alb_h_inhumi = alb_h_inhumi; }
	public void setAlb_h_intemp(boolean alb_h_intemp) { this.alb_h_intemp = alb_h_intemp; }
	public void setAlb_h_outhumi(boolean alb_h_outhumi) { this.alb_h_outhumi = alb_h_outhumi; }
	public void setAlb_h_outtemp(boolean alb_h_outtemp) { this.alb_h_outtemp = alb_h_outtemp; }
	public void setAlb_h_rel(boolean alb_h_rel) { this.alb_h_rel = alb_h_rel; }
	public void setAlb_l_abs(boolean alb_l_abs) { this.alb_l_abs = alb_l_abs; }
	public void setAlb_l_dp(boolean alb_l_dp) { this.alb_l_dp = alb_l_dp; }
	public void setAlb_l_inhumi(boolean alb_l_inhumi) { this.alb_l_inhumi = alb_l_inhumi; }
	public void setAlb_l_intemp(boolean alb_l_intemp) { this.alb_l_intemp = alb_l_intemp; }
	public void setAlb_l_outhumi(boolean alb_l_outhumi) { this.alb_l_outhumi = alb_l_outhumi; }
	public void setAlb_l_outtemp(boolean alb_l_outtemp) { this.alb_l_outtemp = alb_l_outtemp; }
	public void setAlb_l_rel(boolean alb_l_rel) { this.alb_l_rel = alb_l_rel; }
	public void setAlb_rr(boolean alb_rr) { this.alb_rr = alb_rr; }
	/**
	 * The time flag has no al_time partner; the time values are al_hour and al_minute.
	 */
	public void setAlb_time(boolean alb_time) { this.alb_time = alb_time; }
	public void setAlb_wc(boolean alb_wc) { this.alb_wc = alb_wc; }
	public void setAlb_ws(boolean alb_ws) { this.alb_ws = alb_ws; }
}
