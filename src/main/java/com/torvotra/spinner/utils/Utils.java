package com.torvotra.spinner.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The Class Utils.
 * Here put your static methods which can be useful to use all around the project
 */
public final class Utils {

    /**
     * Parse rot.
     * Given a angle in degrees between -Inf and +Inf it returns
     * a positive angle (between 0 and 360)
     *
     * @param alpha the alpha
     * @return the float
     */
    public static float parseRot(float alpha) {

        // Always returns a value in [0, 360). Negative angles get the smallest multiple of 360
        // that makes them non-negative: -30 gives 330, -720 gives 0, and 370 gives 10.
        if (alpha<0) { // Negative angle
            return alpha+(float)Math.ceil(-alpha/360f)*360f;
        } else { // Positive angle
            return alpha%360f;
        }

    }

    /**
     * Sum intervals.
     *
     * @param intervals the intervals
     * @return the float
     */
    public static float sumIntervals(List<Interval> intervals){
        // An empty list sums to 0.
        float count = 0f;
        for (Interval in : intervals){
            count += in.dist();
        }
        return count;
    }

    /**
     * Num available intervals.
     *
     * @param intervals the intervals
     * @param size the size
     * @return the int
     */
    public static int numAvailableIntervals(List<Interval> intervals, float size){
        int count = 0;

        for (Interval in : intervals){
            if (in.dist()>=size) {

                // Counts how many whole slots of the given size fit in each interval. For example,
                // a 100 wide interval with size 30 adds 3. Intervals shorter than size add
                // nothing.
                count += Math.floor(in.dist()/size);
            }
        }
        return count;
    }

    /**
     * Return a new list with the old list with the new interval.
     *
     * @param patronInterval A new interval
     * @param oldIntervals A list with all occupied positions
     * @return a new list with all occupied positions
     */
    public static List<Interval> addInterval(Interval patronInterval, List<Interval> oldIntervals){
        List<Interval> overlaped = new ArrayList<Interval>();
        List<Interval> notOverlaped = new ArrayList<Interval>();

        // Separates overlaped and not overlaped intervals
        for (Interval in : oldIntervals){

            // Endpoints that only touch count as overlapping, so adjacent intervals are merged
            // too.
            if (patronInterval.inf <= in.inf && patronInterval.sup >= in.inf ||
                    patronInterval.inf >= in.inf && patronInterval.inf <= in.sup   ){
                overlaped.add(in);
            } else {
                notOverlaped.add(in);
            }
        }

        // The new interval is always part of the merge, so with no overlaps it is added unchanged.
        overlaped.add(patronInterval);

        // Find the superior and inferior limit for all overlaped intervals
        float inf = 10000f;
        // These starting limits give the right bounds only while every interval end lies within
        // ±10000. Degree values fit.
        float sup = -10000f;

        for (Interval in : overlaped){

            inf = Math.min(inf, in.inf);
            sup = Math.max(sup, in.sup);
        }

        Interval newInt = new Interval(inf, sup);

        // Return all not overlaped intervals + the new one.
        notOverlaped.add(newInt);


        // The input list is not modified. The merged interval is appended last, so the result is
        // not sorted.
        return notOverlaped;
    }

    /**
     * Free region 2.
     *
     * @param occupied the occupied
     * @return the list
     */
    public static List<Interval> freeRegion2(List<Interval> occupied){

        // Expects occupied to be sorted by inf (see iComparator) and not overlapping. The gaps
        // between neighbours become free intervals.
        List<Interval> free = new ArrayList<Interval>();

        // Nothing occupied means the whole circle is free.
        if (occupied.isEmpty()) {
            free.add(new Interval(0f, 360f));
        } else {

            for (int i = 0; i < occupied.size() - 1; i++) {
                Interval part = new Interval(occupied.get(i).sup, occupied.get(i + 1).inf);
                free.add(part);
            }


            // When neither end touches 0 or 360, the wrap-around gap is one interval whose inf is
            // numerically above its sup. For example, [30,60] and [300,330] give [330,30].
            if (occupied.get(0).inf > 0 && occupied.get(occupied.size() - 1).sup < 360) {
                free.add(new Interval(occupied.get(occupied.size() - 1).sup, occupied.get(0).inf));
            } else {
                // When exactly one end touches the circle limit, the gap runs to the other limit.
                // When both touch, no wrap-around gap is added.
                if (occupied.get(0).inf > 0) {
                    free.add(new Interval(0f, occupied.get(0).inf));
                }
                else if (occupied.get(occupied.size() - 1).sup < 360) {
                    free.add(new Interval(occupied.get(occupied.size() - 1).sup, 360f));
                }
            }
        }

        return free;
    }

    /**
     * Comparator.
     *
     * @return the comparator
     */
    public static Comparator<Interval> iComparator(){
        return new Comparator<Interval>(){

            @Override
            public int compare(Interval p1, Interval p2) {

                // Orders intervals by inf, ascending.
                return Float.compare(p1.inf, p2.inf);
            }

        };
    }

    /**
     * Return a random interval.
     *
     * @param patronCandidates the patron candidates
     * @return the interval
     */
    public static Interval randomInterval(Map<Interval, Integer> patronCandidates){

        // Only the keys are used; the Integer values do not weight the choice.
        return randomInterval(new ArrayList(patronCandidates.keySet()));
    }

    /**
     * Random interval.
     *
     * @param intervals the intervals
     * @return the interval
     */
    public static Interval randomInterval(List<Interval> intervals){
        // Yields an index from 0 to size-1. An empty list yields 0, and get throws
        // IndexOutOfBoundsException.
        int randomIndex = Utils.randomNumber(intervals.size()-1);

        return intervals.get(randomIndex);
    }

    /**
     * Random number.
     *
     * @param top the top
     * @return the int
     */
    public static int randomNumber(int top){

        // floor(random*(top+1)) is 0..top, each equally likely.
        return (int) Math.floor((Math.random()) * (top+1));
    }

    /**
     * Random number.
     *
     * @param inf the inf
     * @param top the top
     * @return the int
     */
    public static int randomNumber(int inf, int top){
        // Result lies in inf..top inclusive.
        return randomNumber(top-inf)+inf;
    }

    /**
     * Rotation.
     *
     * @param scale the scale
     * @param rotation the rotation
     * @return the vector2
     */
    public static Vector2 rotation(float scale, double rotation){

        // Degrees to radians. For example, scale 1 and rotation 90 give about (0, 1).
        double rad = (rotation * Math.PI) / 180d;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new Vector2( (float) (scale * cos), (float) (scale *sin) );
    }
}
