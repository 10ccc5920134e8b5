/*
 * Models one obstacle on the circle as a centre rotation and an angular range in degrees, with its
 * edges half the range either side and angles passed through Utils.parseRot. Subclasses set type
 * and breakable; the base leaves type null. A range change animates: setRange starts a blend that
 * updateAnimationRange advances each frame toward the new range. Breaking is staged: Break sets
 * broken, and finished reports true only once the sound and visual end flags are also set.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.Utils;

public class Triangle {

    /**
     * Triangle object, stores all the triangle's information.
     */

    public enum Type {
        BREAKABLE,
        SLIDABLE,
        UNBREAKABLE,
        CHANGESPEED,
        BOUNCER
    }

    /**
     * Speed and direction stay 0 unless a subclass or setSpeedAndDir assigns them.
     */
    float speed = 0;
    float direction = 0;
    float animationRange = 0;
    float transitionRange = 0;
    /**
     * Length of a range blend in delta units; the counter starts full with transitionRange 0, so a
     * new triangle grows from 0 to its range.
     */
    float tAnimationRange = 0.2f;
    float tAnimationRangeLeft = tAnimationRange;
    float rotation; // degrees
    float range; // degrees
    boolean isStatic;
    boolean broken;
    boolean endSound;
    boolean endVisual;
    boolean breakable;
    Type type;
    TriangleList.Type subtype;

    Interval coveredArea;
    boolean coverSet;
    boolean inside;


    public Triangle(float rot, float range) {
        this.rotation = rot;
        this.range = range;
        isStatic = false;
        broken = false;
        breakable = true;
        // No covered interval was given, so coverSet is true; the interval constructor clears it.
        coverSet = true;
    }

    public Triangle(float rot, float range, Interval covered, TriangleList.Type subtype) {
        this(rot, range, covered);
        this.subtype = subtype;
    }

    public Triangle(float rot, float range, Interval covered) {
        this(rot, range);
        this.coveredArea = covered;
        this.coverSet = false;
    }

    public Triangle(float rot, float range, TriangleList.Type subtype) {
        this(rot, range);
        this.subtype = subtype;
    }

    /**
     * When the arc crosses 0, rIni exceeds rFin, so the end and low test angles are moved up by
     * 360. With angles kept in 0–360, rotation 10 and range 40 give edges 350 and 30; rFin becomes
     * 390, and a test angle of 5 becomes 365, which falls inside.
     */
    public boolean isInRange(float rot) {
        float rM = Utils.parseRot(rot);
        float rIni = Utils.parseRot(rotation - range / 2);
        float rFin = Utils.parseRot(rotation + range / 2);

        if (rIni > rFin) {
            rFin += 360;
            if (rM <= 180) rM += 360;
        }
        return (rM >= rIni && rM <= rFin);
    }

    public void updateAnimationRange(float delta) {
        // The step that brings the counter to 0 sets animationRange equal to range, and later
        // calls do nothing.
        if (tAnimationRangeLeft != 0) {
            tAnimationRangeLeft = Math.max(0, tAnimationRangeLeft - delta);
            // Linear blend: transitionRange 20, range 40 and half of the 0.2 left give 20*0.5 +
            // 40*0.5 = 30.
            animationRange = transitionRange * (tAnimationRangeLeft / tAnimationRange) +
                    range * (tAnimationRange - tAnimationRangeLeft) / tAnimationRange;
        }
    }

    public float getAnimationRange() {
        return animationRange;
    }

    public void addRotation(float r) {
        rotation = Utils.parseRot(rotation + r);
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public boolean isBroken() {
        return broken;
    }

    public void Break() {
        Break(false);
    }

    public void Break(boolean noSound) {
        broken = true;
        // noSound marks the sound stage as already done, so only the visual end is then needed.
        endSound = noSound;
        endVisual = false;
    }

    public boolean finished() {
        return broken && endSound && endVisual;
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
        // Restarts the blend from the range currently shown, so a change mid-blend carries on from
        // there instead of jumping.
        tAnimationRangeLeft = tAnimationRange;
        transitionRange = animationRange;
    }

    public Type getType() {
        return type;
    }

    public TriangleList.Type getSubtype() {
        return subtype;
    }

    public float getRotation() {
        return Utils.parseRot(rotation);
    }

    public float getRightSide() {
        return Utils.parseRot(rotation - range / 2);
    }

    public float getRightAnimationSide() {
        return Utils.parseRot(rotation - animationRange / 2);
    }

    public float getLeftSide() {
        return Utils.parseRot(rotation + range / 2);
    }

    public float getLeftAnimationSide() {
        return Utils.parseRot(rotation + animationRange / 2);
    }

    public Interval getAnimationSides() {
        return new Interval(getLeftAnimationSide(), getRightAnimationSide());
    }

    public boolean isBreakable() {
        return breakable;
    }

    public Interval getCoveredArea() {
        return coveredArea;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setSpeedAndDir(float speed, float dir) {
        this.speed = speed;
        this.direction = dir;
    }

    public boolean isCoverSet() {
        return coverSet;
    }

    public void setCover(boolean cover) {
        coverSet = cover;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public boolean isEndSound() {
        return endSound;
    }

    public void setEndSound(boolean endSound) {
        this.endSound = endSound;
    }

    public void setEndVisual(boolean endVisual) {
        this.endVisual = endVisual;
    }
}
