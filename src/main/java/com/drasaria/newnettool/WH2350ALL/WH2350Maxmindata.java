/*
 * Carries a station's extreme values, each stored as an int paired with a String giving its time,
 * and written one field at a time through setters; this class has no getters. The fields fall into
 * four groups by prefix: max_, maxday_, min_ and minday_. The groups cover different quantities,
 * so not every reading has all four extremes. The int and its time text are separate fields with
 * separate setters, and nothing links them, so the caller decides whether both halves of a pair
 * get written.
 */
package com.drasaria.newnettool.WH2350ALL;

/**
 * Record and daily maximum/minimum values of a station read over the legacy protocol, each with
 * its time text (the ...T fields).
 */
public class WH2350Maxmindata {
	/**
	 * Seventeen max_ pairs. Only this group holds dr, gs, mr, rr, wr, ws and yr; none of them has
	 * a day or minimum counterpart here.
	 */
	private int max_abs;
	/**
	 * Each time text starts as an empty string rather than null, so an unset time can be appended
	 * or compared without a null check; its int partner starts at 0.
	 */
	private String max_absT = "";
	private int max_dp;
	private String max_dpT = "";
	private int max_dr;
	private String max_drT = "";
	private int max_gs;
	private String max_gsT = "";
	private int max_heat;
	private String max_heatT = "";
	private int max_inhumi;
	private String max_inhumiT = "";
	private int max_intemp;
	private String max_intempT = "";
	private int max_light;
	private String max_lightT = "";
	private int max_mr;
	private String max_mrT = "";
	private int max_outhumi;
	private String max_outhumiT = "";
	private int max_outtemp;
	private String max_outtempT = "";
	private int max_rel;
	private String max_relT = "";
	private int max_rr;
	private String max_rrT = "";
	private int max_uvi;
	private String max_uviT = "";
	private int max_wr;
	private String max_wrT = "";
	private int max_ws;
	private String max_wsT = "";
	private int max_yr;
	private String max_yrT = "";
	/**
	 * Ten maxday_ pairs: the max_ quantities minus dr, gs, mr, rr, wr, ws and yr.
	 */
	private int maxday_abs;
	private String maxday_absT = "";
	private int maxday_dp;
	private String maxday_dpT = "";
	private int maxday_heat;
	private String maxday_heatT = "";
	private int maxday_inhumi;
	private String maxday_inhumiT = "";
	private int maxday_intemp;
	private String maxday_intempT = "";
	private int maxday_light;
	private String maxday_lightT = "";
	private int maxday_outhumi;
	private String maxday_outhumiT = "";
	private int maxday_outtemp;
	private String maxday_outtempT = "";
	private int maxday_rel;
	private String maxday_relT = "";
	private int maxday_uvi;
	private String maxday_uviT = "";
	/**
	 * Eight min_ pairs. wc appears only in the two minimum groups, while heat, light and uvi
	 * appear only in the two maximum groups.
	 */
	private int min_abs;
	private String min_absT = "";
	private int min_dp;
	private String min_dpT = "";
	private int min_inhumi;
	private String min_inhumiT = "";
	private int min_intemp;
	private String min_intempT = "";
	private int min_outhumi;
	private String min_outhumiT = "";
	private int min_outtemp;
	private String min_outtempT = "";
	private int min_rel;
	private String min_relT = "";
	private int min_wc;
	private String min_wcT = "";
	/**
	 * Eight minday_ pairs that match the min_ group quantity for quantity, so for each X in that
	 * group both min_X and minday_X exist.
	 */
	private int minday_abs;
	private String minday_absT = "";
	private int minday_dp;
	private String minday_dpT = "";
	private int minday_inhumi;
	private String minday_inhumiT = "";
	private int minday_intemp;
	private String minday_intempT = "";
	private int minday_outhumi;
	private String minday_outhumiT = "";
	private int minday_outtemp;
	private String minday_outtempT = "";
	private int minday_rel;
	private String minday_relT = "";
	private int minday_wc;
	private String minday_wcT = "";

	/**
	 * Setters follow the field order, value then time, and store the argument as given; a null
	 * passed to a ...T setter replaces the empty-string default with null.
	 */
	public void setMax_abs(int max_abs) { this.max_abs = max_abs; }
	/**
	 * Setting the time leaves max_abs alone, so writing only one half keeps the other at its
	 * previous value, which on a new object is 0 or "".
	 */
	public void setMax_absT(String max_absT) { this.max_absT = max_absT; }
	public void setMax_dp(int max_dp) { this.max_dp = max_dp; }
	public void setMax_dpT(String max_dpT) { this.max_dpT = max_dpT; }
	public void setMax_dr(int max_dr) { this.max_dr = max_dr; }
	public void setMax_drT(String max_drT) { this.max_drT = max_drT; }
	public void setMax_gs(int max_gs) { this.max_gs = max_gs; }
	public void setMax_gsT(String max_gsT) { this.max_gsT = max_gsT; }
	public void setMax_heat(int max_heat) { this.max_heat = max_heat; }
	public void setMax_heatT(String max_heatT) { this.max_heatT = max_heatT; }
	public void setMax_inhumi(int max_inhumi) { this.max_inhumi = max_inhumi; }
	public void setMax_inhumiT(String max_inhumiT) { this.max_inhumiT = max_inhumiT; }
	public void setMax_intemp(int max_intemp) { this.max_intemp = max_intemp; }
	public void setMax_intempT(String max_intempT) { this.max_intempT = max_intempT; }
	public void setMax_light(int max_light) { this.max_light = max_light; }
	public void setMax_lightT(String max_lightT) { this.max_lightT = max_lightT; }
	public void setMax_mr(int max_mr) { this.max_mr = max_mr; }
	public void setMax_mrT(String max_mrT) { this.max_mrT = max_mrT; }
	public void setMax_outhumi(int max_outhumi) { this.max_outhumi = max_outhumi; }
	public void setMax_outhumiT(String max_outhumiT) { this.max_outhumiT = max_outhumiT; }
	/**
	 * setMax_outtemp and setMax_outtempT write one pair; if a caller passes the time from a
	 * different reading, the pair is stored mismatched and no error is raised.
	 */
	public void setMax_outtemp(int max_outtemp) { this.max_outtemp = max_outtemp; }
	public void setMax_outtempT(String max_outtempT) { this.max_outtempT = max_outtempT; }
	public void setMax_rel(int max_rel) { this.max_rel = max_rel; }
	public void setMax_relT(String max_relT) { this.max_relT = max_relT; }
	public void setMax_rr(int max_rr) { this.max_rr = max_rr; }
	public void setMax_rrT(String max_rrT) { this.max_rrT = max_rrT; }
	public void setMax_uvi(int max_uvi) { this.max_uvi = max_uvi; }
	public void setMax_uviT(String max_uviT) { this.max_uviT = max_uviT; }
	public void setMax_wr(int max_wr) { this.max_wr = max_wr; }
	public void setMax_wrT(String max_wrT) { this.max_wrT = max_wrT; }
	public void setMax_ws(int max_ws) { this.max_ws = max_ws; }
	public void setMax_wsT(String max_wsT) { this.max_wsT = max_wsT; }
	public void setMax_yr(int max_yr) { this.max_yr = max_yr; }
	public void setMax_yrT(String max_yrT) { this.max_yrT = max_yrT; }
	/**
	 * setMaxday_abs and setMax_abs write separate fields, and no setter copies a value from one
	 * group into another, so a daily extreme and a record extreme of the same quantity stay apart
	 * even when they are equal.
	 */
	public void setMaxday_abs(int maxday_abs) { this.maxday_abs = maxday_abs; }
	public void setMaxday_absT(String maxday_absT) { this.maxday_absT = maxday_absT; }
	public void setMaxday_dp(int maxday_dp) { this.maxday_dp = maxday_dp; }
	public void setMaxday_dpT(String maxday_dpT) { this.maxday_dpT = maxday_dpT; }
	public void setMaxday_heat(int maxday_heat) { this.maxday_heat = maxday_heat; }
	public void setMaxday_heatT(String maxday_heatT) { this.maxday_heatT = maxday_heatT; }
	public void setMaxday_inhumi(int maxday_inhumi) { this.maxday_inhumi = maxday_inhumi; }
	public void setMaxday_inhumiT(String maxday_inhumiT) { this.maxday_inhumiT = maxday_inhumiT; }
	public void setMaxday_intemp(int maxday_intemp) { this.maxday_intemp = maxday_intemp; }
	public void setMaxday_intempT(String maxday_intempT) { this.maxday_intempT = maxday_intempT; }
	public void setMaxday_light(int maxday_light) { this.maxday_light = maxday_light; }
	public void setMaxday_lightT(String maxday_lightT) { this.maxday_lightT = maxday_lightT; }
	public void setMaxday_outhumi(int maxday_outhumi) { this.maxday_outhumi = maxday_outhumi; }
	public void setMaxday_outhumiT(String maxday_outhumiT) { this.maxday_outhumiT = maxday_outhumiT; }
	public void setMaxday_outtemp(int maxday_outtemp) { this.maxday_outtemp = maxday_outtemp; }
	public void setMaxday_outtempT(String maxday_outtempT) { this.maxday_outtempT = maxday_outtempT; }
	public void setMaxday_rel(int maxday_rel) { this.maxday_rel = maxday_rel; }
	public void setMaxday_relT(String maxday_relT) { this.maxday_relT = maxday_relT; }
	public void setMaxday_uvi(int maxday_uvi) { this.maxday_uvi = maxday_uvi; }
	public void setMaxday_uviT(String maxday_uviT) { this.maxday_uviT = maxday_uviT; }
	/**
	 * The minimum setters mirror the maximum ones: value and time are stored independently, and
	 * nothing compares them with the matching max_ field.
	 */
	public void setMin_abs(int min_abs) { this.min_abs = min_abs; }
	public void setMin_absT(String min_absT) { this.min_absT = min_absT; }
	public void setMin_dp(int min_dp) { this.min_dp = min_dp; }
	public void setMin_dpT(String min_dpT) { this.min_dpT = min_dpT; }
	public void setMin_inhumi(int min_inhumi) { this.min_inhumi = min_inhumi; }
	public void setMin_inhumiT(String min_inhumiT) { this.min_inhumiT = min_inhumiT; }
	public void setMin_intemp(int min_intemp) { this.min_intemp = min_intemp; }
	public void setMin_intempT(String min_intempT) { this.min_intempT = min_intempT; }
	public void setMin_outhumi(int min_outhumi) { this.min_outhumi = min_outhumi; }
	public void setMin_outhumiT(String min_outhumiT) { this.min_outhumiT = min_outhumiT; }
	public void setMin_outtemp(int min_outtemp) { this.min_outtemp = min_outtemp; }
	public void setMin_outtempT(String min_outtempT) { this.min_outtempT = min_outtempT; }
	public void setMin_rel(int min_rel) { this.min_rel = min_rel; }
	public void setMin_relT(String min_relT) { this.min_relT = min_relT; }
	public void setMin_wc(int min_wc) { this.min_wc = min_wc; }
	public void setMin_wcT(String min_wcT) { this.min_wcT = min_wcT; }
	/**
	 * The minday_ setters close the class; as everywhere here, calling one again with the same
	 * value simply rewrites the field and has no other effect.
	 */
	public void setMinday_abs(int minday_abs) { this.minday_abs = minday_abs; }
	public void setMinday_absT(String minday_absT) { this.minday_absT = minday_absT; }
	public void setMinday_dp(int minday_dp) { this.minday_dp = minday_dp; }
	public void setMinday_dpT(String minday_dpT) { this.minday_dpT = minday_dpT; }
	public void setMinday_inhumi(int minday_inhumi) { this.minday_inhumi = minday_inhumi; }
	public void setMinday_inhumiT(String minday_inhumiT) { this.minday_inhumiT = minday_inhumiT; }
	public void setMinday_intemp(int minday_intemp) { this.minday_intemp = minday_intemp; }
	public void setMinday_intempT(String minday_intempT) { this.minday_intempT = minday_intempT; }
	public void setMinday_outhumi(int minday_outhumi) { this.minday_outhumi = minday_outhumi; }
	public void setMinday_outhumiT(String minday_outhumiT) { this.minday_outhumiT = minday_outhumiT; }
	public void setMinday_outtemp(int minday_outtemp) { this.minday_outtemp = minday_outtemp; }
	public void setMinday_outtempT(String minday_outtempT) { this.minday_outtempT = minday_outtempT; }
	public void setMinday_rel(int minday_rel) { this.minday_rel = minday_rel; }
	public void setMinday_relT(String minday_relT) { this.minday_relT = minday_relT; }
	/**
	 * minday_wc has no maxday_ counterpart in this class, so this pair is the only day-group entry
	 * for wc.
	 */
	public void setMinday_wc(int minday_wc) { this.minday_wc = minday_wc; }
	public void setMinday_wcT(String minday_wcT) { this.minday_wcT = minday_wcT; }
}
