/*
 * Models a circle cut into numSlices equal slices, each holding a RegionFill, plus a rotation
 * offset used to map an angle to a slice. Indices are wrapped into range by parseRegion, and
 * ranges are half-open [start, end) that may wrap past the last slice. freeRegion reports runs of
 * empty slices as Intervals, joining a run that crosses slice 0 into one interval whose sup
 * exceeds numSlices. updateLastSpinRegion caches the slice under an angle and its fill.
 */
package com.torvotra.spinner.model;

import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TriangleContainer {

	int numSlices;
	float degPerSlice;
	float rotation = 0;
	
	RegionFill lastSpinRegionFill;
	int lastSpinRegionNum;
	RegionFill[] regions;
	
	public int shortestDistance(int region1, int region2){
		// With 8 slices, regions 1 and 7: the difference -6 wraps to 2, the other way round is 6,
		// so the result is 2.
		int d1 = parseRegion(region1-region2), d2 = numSlices-d1;
		return Math.min(d1, d2);
	}

	public TriangleContainer(int numSlices) {
		this.numSlices = numSlices;
		degPerSlice = 360f / numSlices;
		lastSpinRegionFill = RegionFill.NONE;
		regions = new RegionFill[numSlices];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = RegionFill.NONE;
		}
	}

	public void restart(){
		lastSpinRegionFill = RegionFill.NONE;
		for (int i = 0; i < regions.length; i++) {
			regions[i] = RegionFill.NONE;
		}
	}
	
	public void addRotation(float r) {
		rotation = Utils.parseRot(rotation + r);
	}

	public int getSpinRegion(float spinRot) {
		// The angle is taken relative to the container's rotation; with 8 slices of 45 degrees, a
		// relative angle of 100 gives slice 2.
		float rot = Utils.parseRot(spinRot - rotation);
		int region = (int) Math.floor(rot / degPerSlice);
		return parseRegion(region);
	}

	public int parseRegion(int region){
		// A negative index gets the smallest multiple of numSlices that makes it non-negative: -10
		// with 8 slices gives 16 - 10 = 6.
		return (region<0) ? (numSlices * ((int) Math.ceil(-region/(float) numSlices)) + region) : region % numSlices;
	}
	
	/**
	 * Does not wrap the index; an out-of-range or taken slice returns false and is left unchanged.
	 */
	public boolean occupy(int region, RegionFill fill) {
		boolean occupied = true;
		if (isFree(region)) {
			regions[region] = fill;
		} else {
			occupied = false;
		}
		return occupied;
	}

	/**
	 * Overwrites whatever is there and returns true. With 8 slices, 6 to 10 becomes 6 to 2 and
	 * fills 6, 7, 0 and 1; a span of exactly numSlices wraps to start == end and fills nothing.
	 */
	public boolean occupy(int start, int end, RegionFill fill) {
		int s = parseRegion(start);
		int e = parseRegion(end);
		if(e >= s){
			for (int i = s; i < e; i++) {
				regions[i] = fill;
			}
		}else{
			for (int i = s; i < regions.length; i++) {
				regions[i] = fill;
			}
			for (int i = 0; i < e; i++) {
				regions[i] = fill;
			}
		}
		return true;
	}
	
	public boolean free(int start, int end) {
		int s = parseRegion(start);
		int e = parseRegion(end);
		if(e >= s){
			for (int i = s; i < e; i++) {
				regions[i] = RegionFill.NONE;
			}
		}else{
			for (int i = s; i < regions.length; i++) {
				regions[i] = RegionFill.NONE;
			}
			for (int i = 0; i < e; i++) {
				regions[i] = RegionFill.NONE;
			}
		}
		return true;
	}
	
	public boolean free(Interval interval){
		// Bounds are truncated to int, so a merged interval from freeRegion whose sup exceeds
		// numSlices wraps back through parseRegion.
		return free((int) interval.inf, (int) interval.sup);
	}
	
	public boolean occupy(Interval interval, RegionFill fill){
		return occupy((int) interval.inf, (int) interval.sup, fill);
	}
	
	/**
	 * Unlike the range form, does not wrap the index and returns false when it is out of range.
	 */
	public boolean free(int region) {
		boolean freed = true;
		if (region >= 0 && region < regions.length) {
			regions[region] = RegionFill.NONE;
		} else {
			freed = false;
		}
		return freed;
	}
	
	public boolean isFree(int region) {
		return (region < regions.length && region >= 0) && regions[region] == RegionFill.NONE;
	}

	/**
	 * Each run of empty slices becomes [inf, sup). With 8 slices empty at 0, 1, 5, 6 and 7, the
	 * loop yields [0,2) and [5,8), which merge into [5,10). The returned list then holds the
	 * middle runs followed by the merged one; a fully empty circle stays as the single [0,8).
	 */
	public List<Interval> freeRegion(){
		List<Interval> free = new ArrayList<Interval>();
		boolean flagged;
		int inf = -1;
		flagged = false;
		for (int i = 0; i < regions.length; i++) {
			if(flagged){
				if(isFree(i)){
					if(inf == -1){
						inf = i;
					}
				}else{
					free.add(new Interval(inf, i));
					flagged = false;
					inf = -1;
				}
			}else{
				if(isFree(i)){
					inf = i;
					flagged = true;
				}
			}
		}
		if(flagged){
			//Handle last slice as special case
			if(isFree(regions.length-1)){
				if(inf == -1){
					free.add(new Interval(regions.length-1, regions.length));
				}else{
					free.add(new Interval(inf, regions.length));
				}
			}
		}
		//Handle circular case
		if(free.size() > 1){
			//Check if first.inf == 0 and last.sup == numSlices
			Interval first = free.get(0);
			Interval last = free.get(free.size()-1);
			if(first.inf == 0 && last.sup == this.regions.length){
				//Merge first and last
				free = free.subList(1, free.size()-1);
				free.add(new Interval(last.inf, first.sup+regions.length));
			}
		}
		return free;
	}
	
	public void updateLastSpinRegion(float spinRot) {
		lastSpinRegionNum = getSpinRegion(spinRot);
		// Indexes the array directly, relying on getSpinRegion's result already being in range.
		lastSpinRegionFill = regions[lastSpinRegionNum];
	}

	public RegionFill getRegion(int reg){
		return regions[parseRegion(reg)];
	}
	
	public RegionFill getLastSpinRegionFill() {
		return lastSpinRegionFill;
	}

	public int getLastSpinRegionNum() {
		return lastSpinRegionNum;
	}

	public int getNumSlices() {
		return numSlices;
	}

	public float getDegPerSlice() {
		return degPerSlice;
	}

	public float getRotation() {
		return rotation;
	}



	/**
	 * NONE marks an empty slice; isFree treats every other value as taken.
	 */
	public static enum RegionFill{
		NONE, DUMMY, BREAKABLE, SLIDABLE, BOUNCER, UNBREAKABLE, PATRON, TUTO, BONUS
	}
}
