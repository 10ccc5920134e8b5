/*
 * Keeps a growing appearance rate for each patron of a level. Each rate starts at the patron's
 * weight from PATRONS_WEIGHT, and each increase() adds that weight again: weight 2 gives rates 2,
 * 4, 6. reset(EnumSet) must run before any other method, since list, originalList and rate are
 * null until then.
 */
package com.torvotra.spinner.model;

import static com.torvotra.spinner.utils.K.PATRONS_WEIGHT;

import com.torvotra.spinner.utils.K.PATRONS_LIST;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class PatronsAppearRate
{
	private Map<PATRONS_LIST, Float> rate; // rates
	private Map<PATRONS_LIST, Float> weights;
	
	private EnumSet<PATRONS_LIST> list;         // actual patrons for level
	private EnumSet<PATRONS_LIST> originalList; // patrons for level

	public PatronsAppearRate() {
		weights = PATRONS_WEIGHT;
	}
	
	/**
	 * Drops patrons added since the last reset(EnumSet) and sets every rate back to its weight.
	 */
	public void reset() {
		reset(EnumSet.copyOf(originalList));
	}
	
	public void reset(EnumSet<PATRONS_LIST> list)
	{
		// Both fields take copies, so add() changes list but not originalList, and the caller's
		// set is left untouched.
		this.list = EnumSet.copyOf(list);
		this.originalList = EnumSet.copyOf(list);
		rate = new HashMap<PATRONS_LIST, Float>();
		for (PATRONS_LIST p : list) {
			rate.put(p, weights.get(p));
		}
	}
	
	public void add(PATRONS_LIST p)
	{
		list.add(p);
		rate.put(p, weights.get(p));
	}
	
	/**
	 * A patron not in list gets a rate entry here, but increase() never raises it.
	 */
	public void reset(PATRONS_LIST p) {
		rate.put(p, weights.get(p));
	}
	
	/** increase rates for patrons */
	public void increase() {
		for (PATRONS_LIST p : list)
			rate.put(p, rate.get(p) + weights.get(p));
	}
	
	/** returns rate */
	public float get(PATRONS_LIST key) {
		// The key needs an entry from reset or add; without one, rate.get returns null and
		// unboxing it throws NullPointerException.
		return rate.get(key);
	}
	
	public EnumSet<PATRONS_LIST> getList() {
		return list;
	}
	
	@Override
	public String toString() {
		return rate.toString();
	}
}
