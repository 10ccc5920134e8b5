/*
 * Triangle cleared by sliding across it: it records which parts of its span the spin has passed
 * over, measured from its own right edge, and compares the covered share with a percentage
 * threshold. startDrag fixes the starting spin angle and right edge and enables covering; each
 * cover call adds the stretch between the previous and current relative positions and moves the
 * start forward; calculateCovered turns the summed intervals into a percentage of range;
 * resetCover clears it all. It keeps its own inside flag, separate from the base one.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TriangleSlidable extends Triangle {

    private float percentage; // percentage to cover to have TriangleSlidable covered enough
    private List<Interval> covered = new ArrayList<Interval>();
    private boolean startDragging;
    private boolean inside;
    private boolean failedCovering;
    private float startRot; // Keeps track of the original rotation of the triangle when starting covering
    private float startSpinRot;// Keeps track of the original spin rotation when starting covering
    private boolean canCover; // Only cover when we start slides over a slideable triangle

    public TriangleSlidable(float rot, float range, float perc, TriangleList.Type subtype) {
        super(rot, range, subtype);
        this.type = Type.SLIDABLE;
        this.percentage = perc;
        this.startDragging = false;
        this.canCover = false;
        this.covered = new ArrayList<Interval>();

        resetCover();
    }

    public TriangleSlidable(float rot, float range, float perc, Interval covered, TriangleList.Type subtype) {
        super(rot, range, covered, subtype);
        this.type = Type.SLIDABLE;
        this.percentage = perc;
        this.startDragging = false;
        this.canCover = false;
        this.covered = new ArrayList<Interval>();

        resetCover();
    }

    public TriangleSlidable(float rot, float range, TriangleList.Type subtype) {
        this(rot, range, K.DEFAULT_SLIDEABLE_PERCENTAGE, subtype);
    }

    public boolean wasBeingCovered() {
        return canCover;
    }

    public void startDrag(float rot) {
        canCover = true;

        startSpinRot = rot;
        startRot = getRightSide();

        // startDragging is set only when nothing has been covered yet, marking the first drag.
        if (covered.isEmpty()) {
            startDragging = true;
        }
    }

    public void resetCover() {
        startDragging = false;
        canCover = false;
        // Replaces rather than clears the list, so a list handed out earlier by getCovered keeps
        // its old contents.
        if (!covered.isEmpty()) covered = new ArrayList<Interval>();
    }

    public void cover(float rot) {
        if (canCover) {
            float endSpinRot = rot;
            float endRot = getRightSide();

            // Take (0,0) same (0,360) as angle point
            float startNew = Utils.parseRot(startSpinRot - startRot);
            float endNew = Utils.parseRot(endSpinRot - endRot);

            // Substract 'negative' triangle area
            if (endNew > 180) {
                endNew = 0;
                endSpinRot = endRot;
            }
            if (startNew > 180) {
                startNew = 0;
                startSpinRot = startRot;
            }

            // Both ends shift down by half the range before normalizing. With range 40, relative
            // positions 10 and 30 give -10 and 10, that is 350 and 10, which wraps and is split
            // into [350, 360] and [0, 10].
            Interval interval = new Interval(Utils.parseRot(Math.min(startNew, endNew) - range / 2),
                    Utils.parseRot(Math.max(startNew, endNew) - range / 2));

            if (interval.inf > interval.sup) {
                covered = Utils.addInterval(new Interval(interval.inf, 360), covered);
                covered = Utils.addInterval(new Interval(0, interval.sup), covered);
            } else {
                covered = Utils.addInterval(interval, covered);
            }

            // Reset values for next cover
            startSpinRot = endSpinRot;
            startRot = endRot;
        }
    }

    public void setStartDragging(boolean startDragging) {
        this.startDragging = startDragging;
    }

    public boolean isStartDragging() {
        return startDragging;
    }

    public void failedCovering() {
        failedCovering = true;
    }

    public void succeedCovering() {
        failedCovering = false;
    }

    public boolean isFailedCovering() {
        return failedCovering;
    }

    public boolean isEnoughCovered(float cover) {
        // Strict comparison against the 0–100 value from calculateCovered.
        return  cover > percentage;
    }

    public float calculateCovered(){
        // Returns 0 for an empty list or a non-positive range, avoiding division by zero; the
        // split example above sums to 20 over range 40, giving 50.
        return range > 0 && !covered.isEmpty() ? 100 * Utils.sumIntervals(covered) / range : 0;
    }

    public List<Interval> getCovered() {
        return covered;
    }

    public void setCovered(List<Interval> covered) {
        this.covered = covered;
    }

    @Override
    public boolean isInside() {
        return inside;
    }

    @Override
    public void setInside(boolean inside) {
        this.inside = inside;
    }
}
