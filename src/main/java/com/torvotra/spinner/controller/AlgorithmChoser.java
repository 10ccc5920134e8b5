/*
 * Decides which obstacle pattern to place next. fillCandidates walks the free intervals and asks
 * the Algorithms checks whether each allowed pattern fits. Every pattern that fits is recorded in
 * candidates with its appear-rate weight, while per-interval sizes go to the side maps and the
 * triangle count for PATRON3_1 goes to its own field. choseCandidate then draws one pattern at
 * random in proportion to those weights and stores it in chosenAlgorithm, which the caller reads
 * together with the side map for that pattern. No method of this class removes map entries.
 */
package com.torvotra.spinner.controller;

import com.torvotra.spinner.model.PatronsAppearRate;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlgorithmChoser {
    /**
     * Weight of each pattern that fit at least one free interval; choseCandidate sums these values
     * to build its ranges.
     */
    private Map<K.PATRONS_LIST, Float> candidates;

    /**
     * Each side map goes from a fitting interval to how many times the pattern fits in it; the two
     * variable maps hold the interval length instead.
     */
    private Map<Interval , Integer> sbAvgCandidates;
    private Map<Interval , Integer> sbBigCandidates;
    private Map<Interval , Integer> sbAvgVariableCandidates;
    private Map<Interval , Integer> sbBigVariableCandidates;
    private Map<Interval , Integer> patron1Candidates;
    private Map<Interval , Integer> patronZoomCandidates;
    /**
     * Triangle count from the first interval where PATRON3_1 fit during a call; 0 until such an
     * interval is found.
     */
    private int patron3_1NumTriangles;
    /**
     * Stays null until choseCandidate picks something, and keeps its old value when there are no
     * candidates.
     */
    private K.PATRONS_LIST chosenAlgorithm;
    private EnumSet<K.PATRONS_LIST> excludedPatrons;

    public AlgorithmChoser(){
        candidates = new HashMap<K.PATRONS_LIST, Float>();
        sbAvgCandidates = new HashMap<Interval,Integer>();
        sbBigCandidates = new HashMap<Interval,Integer>();
        sbAvgVariableCandidates = new HashMap<Interval,Integer>();
        sbBigVariableCandidates = new HashMap<Interval,Integer>();
        patron1Candidates = new HashMap<Interval,Integer>();
        patronZoomCandidates = new HashMap<Interval,Integer>();
        chosenAlgorithm = null;
        excludedPatrons = EnumSet.noneOf(K.PATRONS_LIST.class);
    }

    /**
     * Keeps the given set rather than a copy, so later changes the caller makes to it change which
     * patterns fillCandidates tests.
     */
    public AlgorithmChoser(EnumSet<K.PATRONS_LIST> excluded){
        candidates = new HashMap<K.PATRONS_LIST, Float>();
        sbAvgCandidates = new HashMap<Interval,Integer>();
        sbBigCandidates = new HashMap<Interval,Integer>();
        sbAvgVariableCandidates = new HashMap<Interval,Integer>();
        sbBigVariableCandidates = new HashMap<Interval,Integer>();
        patron1Candidates = new HashMap<Interval,Integer>();
        patronZoomCandidates = new HashMap<Interval,Integer>();
        chosenAlgorithm = null;
        excludedPatrons = excluded;
    }
    public void reset(){

    }
    public void fillCandidates(List<Interval> free, PatronsAppearRate patronsAppearRate, TriangleContainer trCont, Spin spin){
        // Works on a copy so that removing patterns below leaves the appear-rate list unchanged;
        // excluded patterns are dropped before any interval is tested.
        EnumSet<K.PATRONS_LIST> patrons = EnumSet.copyOf(patronsAppearRate.getList());
        patrons.removeAll(excludedPatrons);

        int res;
        Interval in;
        int spinRegion = trCont.getSpinRegion(spin.getRotation());
        int numSlices = trCont.getNumSlices();
        int spinDirection = spin.getDirection();
        Iterator<Interval> it = free.iterator();

        while (it.hasNext()){
            in = it.next();

            // A pattern that is removed after fitting is tested only up to the first interval that
            // fits, so this branch adds at most one entry to patron1Candidates per call.
            if(patrons.contains(K.PATRONS_LIST.PATRON1)) {
                res = Algorithms.Patron1(in, trCont, spinRegion, spinDirection, K.PATRON1_SIZE_AVG);
                if (res > 0){
                    patron1Candidates.put(in, res);
                    candidates.put(K.PATRONS_LIST.PATRON1,
                            patronsAppearRate.get(K.PATRONS_LIST.PATRON1));
                    patrons.remove(K.PATRONS_LIST.PATRON1);
                }
            }
            // Patron2 and PatronBounce only answer yes or no; PatronBounce widens the size and
            // right gap by twice patronBounceAdditionalGap, e.g. a speed of 97 gives round(46 /
            // 23) = 2, so 4 extra slices each.
            if (patrons.contains(K.PATRONS_LIST.PATRON2)
                    && Algorithms.Patron2(in,trCont,spinRegion,spinDirection)){
                candidates.put(K.PATRONS_LIST.PATRON2, patronsAppearRate.get(K.PATRONS_LIST.PATRON2));
                patrons.remove(K.PATRONS_LIST.PATRON2);
            }
            if (patrons.contains(K.PATRONS_LIST.PATRON_BOUNCE)
                    && Algorithms.PatronBounce(in,trCont, spinRegion, spinDirection, spin.getSpeed())){
                candidates.put(K.PATRONS_LIST.PATRON_BOUNCE, patronsAppearRate.get(K.PATRONS_LIST.PATRON_BOUNCE));
                patrons.remove(K.PATRONS_LIST.PATRON_BOUNCE);
            }
            if (patrons.contains(K.PATRONS_LIST.PATRON3_1)) {
                res = Algorithms.Patron3_1(in, trCont, spinRegion, spinDirection,K.PATRON3_1_SIZE,K.PATRON3_1_ADDITIONAL);
                if (res > 0){
                    // Only the first fitting interval's count is kept, because PATRON3_1 is
                    // removed right after.
                    patron3_1NumTriangles = res;
                    candidates.put(K.PATRONS_LIST.PATRON3_1
                            , patronsAppearRate.get(K.PATRONS_LIST.PATRON3_1));
                    patrons.remove(K.PATRONS_LIST.PATRON3_1);
                }
            }

            // The slideable and breakable variants share one size check and one map, and they are
            // never removed from patrons, so every fitting interval is recorded; with a minimum of
            // 4, an interval of length 10 stores 10 / 4 = 2.
            if(patrons.contains(K.PATRONS_LIST.SLIDEABLE_AVG)
                    || patrons.contains(K.PATRONS_LIST.BREAKABLE_AVG)) {
                res = Algorithms.slideableOrBreakable(in, K.PATRON_SB_AVG);
                if (res > 0){
                    sbAvgCandidates.put(in, res);

                    if (patrons.contains(K.PATRONS_LIST.SLIDEABLE_AVG)) {
                        candidates.put(K.PATRONS_LIST.SLIDEABLE_AVG,
                                patronsAppearRate.get(K.PATRONS_LIST.SLIDEABLE_AVG));
                    }
                    if (patrons.contains(K.PATRONS_LIST.BREAKABLE_AVG)) {
                        candidates.put(K.PATRONS_LIST.BREAKABLE_AVG,
                                patronsAppearRate.get(K.PATRONS_LIST.BREAKABLE_AVG));
                    }

                }
            }
            if(patrons.contains(K.PATRONS_LIST.SLIDEABLE_BIG) ||
                    patrons.contains(K.PATRONS_LIST.BREAKABLE_BIG)) {
                res = Algorithms.slideableOrBreakable(in, K.PATRON_SB_BIG);
                if (res > 0){
                    sbBigCandidates.put(in, res);
                    if (patrons.contains(K.PATRONS_LIST.SLIDEABLE_BIG)) {
                        candidates.put(K.PATRONS_LIST.SLIDEABLE_BIG,
                                patronsAppearRate.get(K.PATRONS_LIST.SLIDEABLE_BIG));
                    }
                    if (patrons.contains(K.PATRONS_LIST.BREAKABLE_BIG)) {
                        candidates.put(K.PATRONS_LIST.BREAKABLE_BIG,
                                patronsAppearRate.get(K.PATRONS_LIST.BREAKABLE_BIG));
                    }
                }
            }
            if(patrons.contains(K.PATRONS_LIST.BREAKABLE_VARIABLE_AVG)) {
                res = Algorithms.slideableOrBreakable(in, K.PATRON_SB_AVG_VARIABLE);
                if (res > 0){
                    // Stores the whole interval length cast to int rather than res, which is only
                    // used to decide that the interval fits.
                    sbAvgVariableCandidates.put(in, (int) in.dist());

                    if (patrons.contains(K.PATRONS_LIST.BREAKABLE_VARIABLE_AVG)) {
                        candidates.put(K.PATRONS_LIST.BREAKABLE_VARIABLE_AVG,
                                patronsAppearRate.get(K.PATRONS_LIST.BREAKABLE_VARIABLE_AVG));
                    }

                }
            }
            if(patrons.contains(K.PATRONS_LIST.BREAKABLE_VARIABLE_BIG)) {
                res = Algorithms.slideableOrBreakable(in, K.PATRON_SB_BIG_VARIABLE);
                if (res > 0){

                    sbBigVariableCandidates.put(in, (int) in.dist());
                    if (patrons.contains(K.PATRONS_LIST.BREAKABLE_VARIABLE_BIG)) {
                        candidates.put(K.PATRONS_LIST.BREAKABLE_VARIABLE_BIG,
                                patronsAppearRate.get(K.PATRONS_LIST.BREAKABLE_VARIABLE_BIG));
                    }
                }
            }
            if (patrons.contains(K.PATRONS_LIST.PATRONZOOM)) {
                // The result is 1 plus one per additional size above the minimum, e.g. length 9,
                // minimum 5 and additional 2 give (9 - 5) / 2 + 1 = 3; PATRONZOOM stays in
                // patrons, so each fitting interval is recorded.
                res = Algorithms.minAndAdditional(in, K.PATRONZOOM_MIN_SIZE, K.PATRONZOOM_ADDITIONAL);
                if(res > 0){
                    patronZoomCandidates.put(in, res);
                    candidates.put(K.PATRONS_LIST.PATRONZOOM
                            , patronsAppearRate.get(K.PATRONS_LIST.PATRONZOOM));
                }
            }
            // UNBREAKABLE and BOUNCER need a block of their size centred on the slice opposite the
            // spin, e.g. with 24 slices and the spin in region 3 the centre is (12 + 3) % 24 = 15.
            if (patrons.contains(K.PATRONS_LIST.UNBREAKABLE)
                    && Algorithms.UnbreakableWithTimer(in, numSlices, spinRegion, K.PATRON_UNBREAKABLE_SIZE)){
                candidates.put(K.PATRONS_LIST.UNBREAKABLE, patronsAppearRate.get(K.PATRONS_LIST.UNBREAKABLE));
                patrons.remove(K.PATRONS_LIST.UNBREAKABLE);
            }
            if (patrons.contains(K.PATRONS_LIST.BOUNCER)
                    && Algorithms.UnbreakableWithTimer(in, numSlices, spinRegion, K.PATRON_BOUNCER_SIZE)){
                candidates.put(K.PATRONS_LIST.BOUNCER, patronsAppearRate.get(K.PATRONS_LIST.BOUNCER));
                patrons.remove(K.PATRONS_LIST.BOUNCER);
            }
        }

        // Static patterns need no room, so they become candidates after the loop even when free is
        // empty.
        if (patrons.contains(K.PATRONS_LIST.BOUNCER_STATIC)){
            candidates.put(K.PATRONS_LIST.BOUNCER_STATIC, patronsAppearRate.get(K.PATRONS_LIST.BOUNCER_STATIC));
            patrons.remove(K.PATRONS_LIST.BOUNCER_STATIC);
        }
        if (patrons.contains(K.PATRONS_LIST.UNBREAKABLE_STATIC)) {
            candidates.put(K.PATRONS_LIST.UNBREAKABLE_STATIC, patronsAppearRate.get(K.PATRONS_LIST.UNBREAKABLE_STATIC));
            patrons.remove(K.PATRONS_LIST.UNBREAKABLE_STATIC);
        }
        if (patrons.contains(K.PATRONS_LIST.UNBREAKABLE_CLOCK)) {
            candidates.put(K.PATRONS_LIST.UNBREAKABLE_CLOCK, patronsAppearRate.get(K.PATRONS_LIST.UNBREAKABLE_CLOCK));
            patrons.remove(K.PATRONS_LIST.UNBREAKABLE_CLOCK);
        }
    }
    /**
     * Builds consecutive ranges from running sums of the weights in the map's iteration order,
     * then picks the pattern whose range holds a random draw. For example, weights 1 and 3 give
     * the ranges [0,1] and [1,4], and a draw of 2.5 picks the second pattern.
     */
    public void choseCandidate(){

        Float sup = 0f, inf = 0f;
        Map<K.PATRONS_LIST,Interval> candidatesInterval = new HashMap<K.PATRONS_LIST, Interval>();
        Interval aux;
        K.PATRONS_LIST alg;
        float choose;
        if(!candidates.isEmpty()){
            for (Iterator<K.PATRONS_LIST> i = candidates.keySet().iterator();i.hasNext();){
                alg = i.next();
                sup += candidates.get(alg);
                candidatesInterval.put(alg,new Interval(inf,sup));
                inf = sup;
            }

            // Math.random() * 1000 lies in [0, 1000), and the remainder by sup keeps choose within
            // [0, sup).
            choose = (float) ((Math.random() * 1000) % sup);
            for (Iterator<K.PATRONS_LIST> j = candidatesInterval.keySet().iterator(); j.hasNext();){
                alg = j.next();
                aux = candidatesInterval.get(alg);
                if (aux.contains(choose)){
                    chosenAlgorithm = alg;
                    break;
                }

            }
        }
    }

    /**
     * Each getter returns the live map, not a copy, so changes the caller makes show up in this
     * object.
     */
    public Map<Interval, Integer> getSbAvgCandidates() {
        return sbAvgCandidates;
    }

    public Map<Interval, Integer> getSbAvgVariableCandidates() {
        return sbAvgVariableCandidates;
    }

    public Map<Interval, Integer> getSbBigCandidates() {
        return sbBigCandidates;
    }

    public Map<Interval, Integer> getSbBigVariableCandidates() {
        return sbBigVariableCandidates;
    }

    public Map<Interval, Integer> getPatron1Candidates() {
        return patron1Candidates;
    }

    public K.PATRONS_LIST getChosenAlgorithm() {
        return chosenAlgorithm;
    }

    public int getPatron3_1NumTriangles() {
        return patron3_1NumTriangles;
    }

    public Map<Interval, Integer> getPatronZoomCandidates() {
        return patronZoomCandidates;
    }
}
