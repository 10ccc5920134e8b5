/*
 * Builds the triangle layouts placed around a circular TriangleContainer, whose positions are
 * counted in slices. Each builder reads the container's degrees per slice and current rotation and
 * turns a start slice and a signed direction into an angle. It places each triangle by its centre:
 * rot plus half its width in the chosen direction. It then steps rot by width plus gap to reach
 * the next piece. Most builders also reserve the slice range they use through trCont.occupy with a
 * RegionFill kind, recording it on the list or on each triangle, while the static blockers and
 * unbreakableClock only place triangles.
 */
package com.torvotra.spinner.utils;

import com.torvotra.spinner.controller.Algorithms;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBouncer;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleChangeSpeed;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.model.triangles.TriangleUnbreakable;

import java.util.ArrayList;
import java.util.List;

public final class Patron {

	/**
	 * Lays numSlideables slidables of sizeSlideables slices, each followed by sizeGaps empty
	 * slices, then one bouncer one slice wide, as one PATRON list that never disappears.
	 */
	public static TriangleList patron1(TriangleContainer trCont,
			int numSlideables, int sizeSlideables, int sizeGaps, int start,
			int direction) {
		TriangleList.Type type = TriangleList.Type.PATRON;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		int portionSize = sizeSlideables;
		int spaceSize = sizeGaps;
		float slSize = portionSize * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (portionSize + spaceSize) * direction * degSlice;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// Occupy nodes
		int totalSize = (sizeSlideables + sizeGaps) * numSlideables + 1;

		// adjust rotation to start
		rot += start * degSlice;
		// The trailing +1 in totalSize is the bouncer's slice; with num=2, size=3, gap=2, start=5
		// and direction 1 this reserves 5..16, and with direction -1 it reserves -6..5, since
		// min/max keep inf below sup either way.
		int inf = Math.min(start, totalSize * direction + start);
		int sup = Math.max(start, totalSize * direction + start);
		trCont
				.occupy(inf, sup,
						TriangleContainer.RegionFill.PATRON);

		tl.setCovered(new Interval(inf, sup));

		// Each slidable is centred half its width past rot in the travel direction, so in the
		// example above slidables cover relative slices 0..3 and 5..8.
		for (int i = 0; i < numSlideables; i++) {
			tl.addTriangle(new TriangleSlidable(rot + slOff, slSize, K.DEFAULT_SLIDEABLE_PERCENTAGE, type));
			start += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		// After the loop rot sits past the last gap, so the bouncer fills the final reserved slice
		// (10..11 in the example).
		tl
				.addTriangle(new TriangleBouncer(direction * 1 * degSlice / 2 + rot,
						1 * degSlice));
		return tl;
	}

	/**
	 * Places unbreakable, breakable, breakable, unbreakable at relative slices 0, 2, 12 and 19,
	 * because rot advances by 2, 10 and 7 slices between pieces.
	 */
	public static TriangleList patron2(TriangleContainer trCont, int start,
			int direction) {
		TriangleList.Type type = TriangleList.Type.PATRON;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type, K.MUL_PATRON2, K.SC_PATRON2);
		
		// Occupy nodes
		// adjust rotation to start
		rot += start * degSlice;
		int inf = Math.min(start, direction * K.PATRON2_SIZE + start);
		int sup = Math.max(start, direction * K.PATRON2_SIZE + start);
		trCont
				.occupy(inf, sup,
						TriangleContainer.RegionFill.PATRON);

		tl.setCovered(new Interval(inf, sup));

		tl.addTriangle(new TriangleUnbreakable(direction * 1 * degSlice / 2 + rot, 1 * degSlice));
		start += direction * 2;
		rot += direction * 2 * degSlice;
		tl.addTriangle(new TriangleBreakable(direction * K.PATRON2_BREAKABLE * degSlice / 2 + rot,
				K.PATRON2_BREAKABLE * degSlice, K.PATRON2_NUMHITS, type));
		start += direction * 10;
		rot += direction * 10 * degSlice;
		tl.addTriangle(new TriangleBreakable(direction * K.PATRON2_BREAKABLE * degSlice / 2 + rot,
				K.PATRON2_BREAKABLE * degSlice, K.PATRON2_NUMHITS, type));
		start += direction * 7;
		rot += direction * 7 * degSlice;
		tl.addTriangle(new TriangleUnbreakable(direction * 1 * degSlice / 2 + rot, 1 * degSlice));
		
		return tl;
	}
	
	/**
	 * Places a bouncer, a breakable and a second bouncer, and additionalGap widens both spaces
	 * between them.
	 */
	public static TriangleList patronBounce(TriangleContainer trCont, int additionalGap, int start,
			int direction) {
		
		TriangleList.Type type = TriangleList.Type.PATRON;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		// Both spaces grow by additionalGap, so the reserved width grows by twice that value.
		int size = K.PATRONBOUNCE_SIZE+additionalGap*2;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type, K.MUL_PATRONBOUNCE, K.SC_PATRONBOUNCE);
		
		// Occupy nodes
		// adjust rotation to start
		rot += start * degSlice;
		int inf = Math.min(start, direction * size + start);
		int sup = Math.max(start, direction * size + start);
		trCont
				.occupy(inf, sup,
						TriangleContainer.RegionFill.PATRON);

		tl.setCovered(new Interval(inf, sup));

		// The breakable starts additionalGap+3 slices after the first bouncer, and the second
		// bouncer starts additionalGap+10 slices after the breakable, at 2*additionalGap+13 from
		// start.
		tl.addTriangle(new TriangleBouncer(direction * 1 * degSlice / 2 + rot, 1 * degSlice));
		start += direction * (additionalGap+3);
		rot += direction * (additionalGap+3) * degSlice;
		tl.addTriangle(new TriangleBreakable(direction * K.PATRONBOUNCE_BREAKABLE * degSlice / 2 + rot, K.PATRONBOUNCE_BREAKABLE * degSlice, K.PATRONBOUNCE_NUMHITS, type));
		start += direction * (additionalGap+10);
		rot += direction * (additionalGap+10) * degSlice;
		tl.addTriangle(new TriangleBouncer(direction * 1 * degSlice / 2 + rot, 1 * degSlice));
		
		return tl;
	}
	
	// hard movable patron
	public static TriangleList patron3(TriangleContainer trCont,
			int slideableSize, int gapBig, int gapSmall, int start,
			int direction, float speed) {
		// Builds a slidable followed by a bouncer, plus an unbreakable at the start slice that is
		// given speed and direction.
		TriangleList.Type type = TriangleList.Type.PATRON;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);
		
		// adjust rotation to start
		rot += start * degSlice;
		
		// The reserved width is the slidable plus one slice each for the unbreakable and bouncer
		// plus both gaps, so the bouncer ends exactly at the far edge.
		int totalSize = slideableSize + 1 + 1 + gapBig + gapSmall;
		int inf = Math.min(start, direction * totalSize + start);
		int sup = Math.max(start, direction * totalSize + start);
		trCont
				.occupy(inf, sup,
						TriangleContainer.RegionFill.PATRON);

		tl.setCovered(new Interval(inf, sup));
		
		
		// unbreakable
		Triangle unbreakable = new TriangleUnbreakable(direction * 1 * degSlice
				/ 2 + rot, 1 * degSlice, speed, direction);
		// The unbreakable is built here at relative slice 0 but appended only after the bouncer,
		// so the list order is slidable, bouncer, unbreakable.
		start += direction * 1;
		// Jumping gapBig+1 slices skips the unbreakable's slice plus the big gap, so the slidable
		// starts at relative slice gapBig+1.
		rot += (gapBig+1) * direction * degSlice;
		
		
		// slideable
		tl
				.addTriangle(new TriangleSlidable(slideableSize * direction
						* degSlice / 2 + rot, slideableSize * degSlice, K.DEFAULT_SLIDEABLE_PERCENTAGE, type));
		start += direction * (slideableSize+gapSmall);
		rot += (slideableSize+gapSmall) * direction * degSlice;
		
		// bouncer
		tl.addTriangle(new TriangleBouncer(direction * 1 * degSlice / 2 + rot, 1 * degSlice));

		// add unbreakable
		tl.addTriangle(unbreakable);
	
		return tl;
	}

	
	/**
	 * Combines numTriangles-1 single-slidable patron1 lists with one patron3 list whose big gap
	 * spans them, returning them in that order.
	 */
	public static List<TriangleList> patron3_plus_1(TriangleContainer trCont,
			int slideableSize, int slideableGap, int initialGap,
			int numTriangles, int start, int direction, float speed) {

		// The first patron1 copy starts after the unbreakable slice and initialGap, and
		// portionSize equals the width one patron1 with a single slidable reserves.
		int offset = start + (initialGap + 1) * direction;
		int extraPortions = numTriangles - 1;
		int portionSize = slideableGap + slideableSize + 1;

		List<TriangleList> triangles = new ArrayList<TriangleList>();

		for (int i = 0; i < extraPortions; i++) {
			// Copies are spaced portionSize+slideableGap apart; with size 3, gap 2, initialGap 4,
			// numTriangles 3 and start 0 they reserve 5..11 and 13..19.
			TriangleList tlP1 = patron1(trCont, 1, slideableSize, slideableGap,
							offset + (portionSize + slideableGap) * i
									* direction, direction);
			// Clearing covered leaves the patron3 list as the only one in the result that carries
			// a covered interval.
			tlP1.setCovered(null);
			triangles.add(tlP1);
		}

		// The big gap equals the extra copies' span plus initialGap; in the example it is
		// 8*2+4=20, so patron3's slidable starts at 21, right after the copies' next step, and the
		// whole group reserves 0..27.
		TriangleList tlP3 = patron3(trCont, slideableSize,
				(portionSize + slideableGap) * extraPortions + initialGap,
				slideableGap, start, direction, speed);

		// Multiplier and score grow linearly with each extra copy and are set only on the patron3
		// list.
		tlP3.setExtraMultiplier(K.MUL_PATRON3_1 + extraPortions*K.MUL_PATRON3_1_ADDITIONAL);
		tlP3.setExtraScore(extraPortions*K.SC_PATRON3_1_ADDITIONAL+K.SC_PATRON3_1);
		triangles.add(tlP3);
		
		return triangles;
	}

	/**
	 * Places numSlideables slidables starting one slice past start, each reserving only its own
	 * slices as DUMMY and carrying that interval itself.
	 */
	public static TriangleList slideable(TriangleContainer trCont,
			int numSlideables, int sizeSlideables, int sizeGaps, int start,
			int direction) {
		TriangleList.Type type = TriangleList.Type.DEFAULT;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		int portionSize = sizeSlideables;
		int spaceSize = sizeGaps;
		float slSize = portionSize * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (portionSize + spaceSize) * direction * degSlice;
		int regionOffset = portionSize * direction;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// start next to player
		int i = start + direction * 1;
		// rot is moved to slice i, so the centre offset slOff lands each slidable inside its
		// reserved range.
		rot += i * degSlice;
		for (int j = 0; j < numSlideables; j++) {
			// With start=10, direction -1, size 2 and gap 3, the first range is 7..9 and the next
			// 2..4.
			int inf = Math.min(i, i + regionOffset);
			int sup = Math.max(i, i + regionOffset);
			trCont.occupy(inf, sup,
					TriangleContainer.RegionFill.DUMMY);

			tl.addTriangle(new TriangleSlidable(rot + slOff, slSize, K.DEFAULT_SLIDEABLE_PERCENTAGE,
					new Interval(inf, sup), type));

			i += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		return tl;
	}

	/**
	 * Same layout as slideable but with breakables, each given its own random hit count drawn
	 * between hits.inf and hits.sup.
	 */
	public static TriangleList breakable(TriangleContainer trCont,
			int numBreakables, int sizeBreakables, int sizeGaps, int start,
			int direction, Interval hits) {
		TriangleList.Type type = TriangleList.Type.DEFAULT;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		int portionSize = sizeBreakables;
		int spaceSize = sizeGaps;
		float slSize = portionSize * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (portionSize + spaceSize) * direction * degSlice;
		int regionOffset = portionSize * direction;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// start next to player
		int i = start + direction * 1;
		rot += i * degSlice;
		for (int j = 0; j < numBreakables; j++) {
			int inf = Math.min(i, i + regionOffset);
			int sup = Math.max(i, i + regionOffset);
			trCont.occupy(inf, sup,
					TriangleContainer.RegionFill.DUMMY);

			tl.addTriangle(new TriangleBreakable(rot + slOff, slSize, Utils
					.randomNumber((int) hits.inf, (int) hits.sup), new Interval(
							inf, sup), type));

			i += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		return tl;
	}

	/**
	 * Fills about size slices with breakables whose widths, gaps and hit counts are drawn at
	 * random from the given intervals, placed one slice past start.
	 */
	public static TriangleList breakableVariable(TriangleContainer trCont,
			Interval breakablesInterval, Interval gapsInterval, int size,
			int start, int direction, Interval hitsInterval) {
		TriangleList.Type type = TriangleList.Type.DEFAULT;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		List<Integer> triangles = new ArrayList<Integer>();
		List<Integer> gaps = new ArrayList<Integer>();
		List<Integer> hits = new ArrayList<Integer>();

		int totalSize = 2;
		int aux;

		int sizeInf = (int) breakablesInterval.inf;
		int sizeSup = (int) breakablesInterval.sup;
		int gapInf = (int) gapsInterval.inf;
		int gapSup = (int) gapsInterval.sup;
		int hitInf = (int) hitsInterval.inf;
		int hitSup = (int) hitsInterval.sup;

		// Each round draws a width, a gap and a hit count, so the three lists grow together until
		// totalSize reaches size; size must exceed the initial 2 or the gap list is empty when its
		// last element is read below.
		while (totalSize < size) {
			aux = Utils.randomNumber(sizeInf, sizeSup);
			totalSize += aux;
			triangles.add(aux);

			aux = Utils.randomNumber(gapInf, gapSup);
			totalSize += aux;
			gaps.add(aux);

			hits.add(Utils.randomNumber(hitInf, hitSup));
		}
		// remove last gap
		totalSize -= gaps.get(gaps.size() - 1);
		// The last gap is not needed, so it is subtracted first; if the span still overshoots, the
		// last breakable and gap are dropped together. Example: size 10, draws 3,2 then 3,1 give
		// 11, minus 1 gives 10, so both breakables stay.
		if (totalSize > size) {
			gaps.remove(gaps.size() - 1);
			// remove last triangle
			triangles.remove(triangles.size() - 1);
		}

		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// start next to player
		int i = start + direction * 1;
		rot += i * degSlice;
		int portionSize;
		int spaceSize;
		float slSize;
		float slOff;
		float offset;
		int regionOffset;
		int inf;
		int sup;
		
		// triangles and gaps always have equal length here, while hits may hold one extra entry
		// that is never read.
		for (int j = 0; j < triangles.size(); j++) {
			portionSize = triangles.get(j);
			spaceSize = gaps.get(j);
			slSize = portionSize * degSlice;
			slOff = direction * slSize / 2;
			offset = (portionSize + spaceSize) * direction * degSlice;
			regionOffset = portionSize * direction;
			inf = Math.min(i, i + regionOffset);
			sup = Math.max(i, i + regionOffset);
			trCont.occupy(inf, sup,
					TriangleContainer.RegionFill.DUMMY);

			tl.addTriangle(new TriangleBreakable(rot + slOff, slSize,
					hits.get(j), new Interval(inf, sup), type));

			i += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		return tl;
	}

	/**
	 * One unbreakable of size slices starting at slice start, alive for time, with its covered
	 * range reserved as UNBREAKABLE.
	 */
	public static TriangleList unbreakable(TriangleContainer trCont, int size,
			float time, int start) {
		float degSlice = trCont.getDegPerSlice();
		Interval covered = new Interval(start, start + size);
		TriangleList tl = new TriangleList(time, TriangleList.Type.BLOCKER);
		// Dividing by 2f keeps a half slice for odd sizes, so size 3 is centred 1.5 slices past
		// start.
		tl.addTriangle(new TriangleUnbreakable(trCont.getRotation()
				+ (start + size / 2f) * degSlice, size * degSlice, covered));
		trCont.occupy(covered,
				TriangleContainer.RegionFill.UNBREAKABLE);
		return tl;
	}
	
	/**
	 * Same placement as unbreakable but of type BLOCKER_STATIC, passing true instead of a covered
	 * interval and reserving nothing.
	 */
	public static TriangleList unbreakableStatic(TriangleContainer trCont, int size,
			float time, int start) {
		float degSlice = trCont.getDegPerSlice();
		TriangleList tl = new TriangleList(time, TriangleList.Type.BLOCKER_STATIC);
		tl.addTriangle(new TriangleUnbreakable(trCont.getRotation()
				+ (start + size / 2f) * degSlice, size * degSlice, true));
		return tl;
	}
	
	/**
	 * Bouncer counterpart of unbreakable, reserving its range as BOUNCER.
	 */
	public static TriangleList bouncer(TriangleContainer trCont, int size,
			float time, int start) {
		float degSlice = trCont.getDegPerSlice();
		Interval covered = new Interval(start, start + size);
		TriangleList tl = new TriangleList(time, TriangleList.Type.BLOCKER);
		tl.addTriangle(new TriangleBouncer(trCont.getRotation()
				+ (start + size / 2f) * degSlice, size * degSlice, covered));
		trCont.occupy(covered,
				TriangleContainer.RegionFill.BOUNCER);
		return tl;
	}
	
	/**
	 * Bouncer counterpart of unbreakableStatic, with no reservation.
	 */
	public static TriangleList bouncerStatic(TriangleContainer trCont, int size,
			float time, int start) {
		float degSlice = trCont.getDegPerSlice();
		TriangleList tl = new TriangleList(time, TriangleList.Type.BLOCKER_STATIC);
		tl.addTriangle(new TriangleBouncer(trCont.getRotation()
				+ (start + size / 2f) * degSlice, size * degSlice, true));
		return tl;
	}

	/**
	 * Places one fixed and one spinning unbreakable of size slices on either side of spinRegion,
	 * with a lifetime derived from spinSpeed and without reserving slices.
	 */
	public static TriangleList unbreakableClock(TriangleContainer trCont,
			int size, int offset, int spinRegion, float spinSpeed,
			int spinDirection) {
		int halfSlices = trCont.getNumSlices() / 2;
		float degSlice = trCont.getDegPerSlice();
		float d = size * degSlice / 2;
		float r = size * degSlice;
		float rot = trCont.getRotation() + spinRegion * degSlice;
		// The lifetime comes from the interval spinRegion..spinRegion+halfSlices-3 at spinSpeed;
		// for 20 slices that is 7 slices past spinRegion.
		float time = Algorithms.Interval2Time(new Interval(spinRegion,
				spinRegion + halfSlices + 1 - 4), spinSpeed, 0f, degSlice);
		TriangleList tl = new TriangleList(time,
				TriangleList.Type.BLOCKER_PATRON);

		// With positive spinDirection the fixed block sits halfSlices+1 slices ahead and the
		// spinning one offset slices behind; otherwise the sides swap and the ahead block spins.
		if (spinDirection > 0) {
			// With 20 slices, size 2 and offset 3, the fixed block spans relative slices 11..13
			// and the spinning one -5..-3; the other branch gives spinning 4..6 and fixed
			// -12..-10.
			float rightSide = (halfSlices + 1) * degSlice;
			float leftSide = offset * degSlice;
			tl.addTriangle(new TriangleUnbreakable(rot + rightSide + d, r,
					true));
			tl.addTriangle(new TriangleUnbreakable(rot - leftSide - d, r,
					spinSpeed, spinDirection));
		} else {
			float rightSide = (offset + 1) * degSlice;
			float leftSide = halfSlices * degSlice;
			tl.addTriangle(new TriangleUnbreakable(rot + rightSide + d, r,
					spinSpeed, spinDirection));
			tl.addTriangle(new TriangleUnbreakable(rot - leftSide - d, r, true));
		}
		return tl;
	}

	/**
	 * Builds a BONUS list: a speed-change trigger followed by numTriangles one-hit breakables,
	 * reserving the whole span from one slice past start.
	 */
	public static TriangleList patronZoom(TriangleContainer trCont, float time,
			int triggerSize, int initialGap, int numTriangles,
			int triangleSize, int gapSize, int finalGap, int start,
			int direction) {
		TriangleList.Type type = TriangleList.Type.BONUS;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		float d = direction * degSlice / 2;
		float r = 1*degSlice;
		
		// Example: trigger 2, initialGap 3, four breakables of 1 with gaps of 1 and finalGap 2
		// give 2+3+4+3+2-1=13 slices.
		int size = triggerSize + initialGap + numTriangles * triangleSize
				+ (numTriangles - 1) * gapSize + finalGap - 1;
		
		// Only triangles beyond five add score and multiplier; seven triangles add two increments
		// of each.
		int extraTriangles = Math.max(0, numTriangles - 5);
		int score = extraTriangles * K.SC_PATRONZOOM_ADDITIONAL + K.SC_PATRONZOOM;
		float mul = K.MUL_PATRONZOOM + K.MUL_PATRONZOOM_ADDITIONAL * extraTriangles;
		TriangleList tl = new TriangleList(time, type, mul, score);

		// start next to player
		int i = start + direction * 1;
		rot += i * degSlice;

		// The span is reserved as BONUS and recorded as covered before the trigger's own sub-range
		// is overwritten below.
		int inf = Math.min(i, direction * size + i);
		int sup = Math.max(i, direction * size + i);

		trCont.occupy(inf, sup, TriangleContainer.RegionFill.BONUS);

		tl.setCovered(new Interval(inf, sup));

		inf = Math.min(i, triggerSize * direction + i);
		sup = Math.max(i, triggerSize * direction + i);

		tl
				.addTriangle(new TriangleChangeSpeed(triggerSize * d + rot,
						triggerSize * r, direction, new Interval(inf, sup)));
		// occupy with dummy to avoid overlapping with triangle
		// that triggers slow motion in case of location
		trCont.occupy(inf, sup, TriangleContainer.RegionFill.DUMMY);

		// initial gap
		rot += (triggerSize + initialGap) * d * 2;

		// Since d is half a slice signed by direction, adding d*2 per slice moves rot by whole
		// slices; in the example breakables sit at relative slices 5, 7, 9 and 11.
		for (int j = 0; j < numTriangles; j++) {
			tl.addTriangle(new TriangleBreakable(triangleSize * d + rot,
					triangleSize * r, 1, type));
			rot += (triangleSize + gapSize) * d * 2;
		}
		return tl;
	}

	/**
	 * Tutorial version of breakable whose triangles carry no own interval; instead the whole row
	 * is reserved as TUTO.
	 */
	public static TriangleList tutorialBreakable(TriangleContainer trCont,
			int numBreakables, int sizeBreakables, int sizeGaps, int start,
			int direction, Interval hits) {
		TriangleList.Type type = TriangleList.Type.DEFAULT;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		int portionSize = sizeBreakables;
		int spaceSize = sizeGaps;
		float slSize = portionSize * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (portionSize + spaceSize) * direction * degSlice;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// Occupy nodes
		int totalSize = numBreakables * (sizeBreakables + sizeGaps);
		// The reserved range reaches two slices beyond both ends; start 10, direction 1, two
		// breakables of 3 with gaps of 2 give 8..22.
		int inf = Math.min(start - 2 * direction, totalSize * direction
				+ start + 2 * direction);
		int sup = Math.max(start - 2 * direction, totalSize * direction
				+ start + 2 * direction);
		trCont.occupy(inf, sup,
				TriangleContainer.RegionFill.TUTO);

		tl.setCovered(new Interval(inf, sup));

		// start next to player
		int i = start + direction * 1;
		rot += i * degSlice;
		for (int j = 0; j < numBreakables; j++) {
			tl.addTriangle(new TriangleBreakable(rot + slOff, slSize, Utils
					.randomNumber((int) hits.inf, (int) hits.sup), type));
			i += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		return tl;
	}

	/**
	 * Tutorial version of slideable, with the same widened TUTO reservation and slidables built
	 * without a percentage or interval.
	 */
	public static TriangleList tutorialSlidable(TriangleContainer trCont,
			int num, int size, int sizeGaps, int start, int direction) {
		TriangleList.Type type = TriangleList.Type.DEFAULT;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		int portionSize = size;
		int spaceSize = sizeGaps;
		float slSize = portionSize * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (portionSize + spaceSize) * direction * degSlice;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// Occupy nodes
		int totalSize = num * (size + sizeGaps);
		int inf = Math.min(start - 2 * direction, totalSize * direction
				+ start + 2 * direction);
		int sup = Math.max(start - 2 * direction, totalSize * direction
				+ start + 2 * direction);
		trCont.occupy(inf, sup,
				TriangleContainer.RegionFill.TUTO);

		tl.setCovered(new Interval(inf, sup));

		// start next to player
		int i = start + direction * 1;
		rot += i * degSlice;
		for (int j = 0; j < num; j++) {
			tl.addTriangle(new TriangleSlidable(rot + slOff, slSize, type));
			i += (spaceSize + portionSize) * direction;
			rot += offset;
		}
		return tl;
	}

	/**
	 * Places a one-hit breakable of size slices and, after sizeGap, a one-slice unbreakable,
	 * reserving exactly that width as TUTO.
	 */
	public static TriangleList tutorialAvoid(TriangleContainer trCont,
			int size, int sizeGap, int start, int direction) {
		TriangleList.Type type = TriangleList.Type.PATRON;
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		float slSize = size * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (size + sizeGap) * direction * degSlice;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, type);

		// Occupy nodes
		int totalSize = size + sizeGap + 1;
		// With size 3 and gap 2 the unbreakable sits at relative slice 5..6, so totalSize is 6.
		int inf = Math.min(start, totalSize * direction + start);
		int sup = Math.max(start, totalSize * direction + start);
		trCont.occupy(inf, sup,
				TriangleContainer.RegionFill.TUTO);

		tl.setCovered(new Interval(inf, sup));

		// adjust rotation to start
		rot += start * degSlice;
		tl.addTriangle(new TriangleBreakable(rot + slOff, slSize, 1, type));
		rot += offset;
		tl.addTriangle(new TriangleUnbreakable(direction * degSlice / 2 + rot,
				degSlice));
		
		return tl;
	}
	
	/**
	 * Places two bouncers of size slices separated by sizeGap, each paired with a spinning
	 * unbreakable half a circle away, reserving only the bouncers' span as TUTO.
	 */
	public static TriangleList tutorialFinal(TriangleContainer trCont,
			int size, int sizeGap, int start, int direction, float speed) {
		float degSlice = trCont.getDegPerSlice();
		float rot = trCont.getRotation();
		float slSize = size * degSlice;
		float slOff = direction * slSize / 2;
		float offset = (size + sizeGap) * direction * degSlice;
		TriangleList tl = new TriangleList(K.TL_NO_DISAPPEAR, TriangleList.Type.BLOCKER);

		// Occupy nodes
		int totalSize = size*2 + sizeGap;
		int inf = Math.min(start, totalSize * direction + start);
		int sup = Math.max(start, totalSize * direction + start);
		trCont.occupy(inf, sup,
				TriangleContainer.RegionFill.TUTO);

		tl.setCovered(new Interval(inf, sup));

		// adjust rotation to start
		rot += start * degSlice;
		tl.addTriangle(new TriangleBouncer(rot + slOff, slSize));
		// numSlices/2 uses integer division, so odd slice counts round down; the first opposite
		// block spins against direction and the second with it.
		tl.addTriangle(new TriangleUnbreakable(rot + slOff + (trCont.getNumSlices()/2)*degSlice*direction, slSize, speed, direction*-1));
		rot += offset;
		tl.addTriangle(new TriangleBouncer(rot + slOff, slSize));
		tl.addTriangle(new TriangleUnbreakable(rot + slOff + (trCont.getNumSlices()/2)*degSlice*direction, slSize, speed, direction));
		return tl;
	}
}
