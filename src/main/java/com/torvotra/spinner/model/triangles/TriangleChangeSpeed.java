/*
 * Single-hit BONUS breakable that carries the values of a temporary speed change: the original
 * level and spin speeds and change timers, the modified speeds, a zoom preset from
 * K.PATRONZOOM_SPIN_ZOOM, and a countdown tSpeed. The class only stores and returns these values.
 * Breaking through the float overloads also records when the hit happened, and directionWhenHit is
 * fixed at construction.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;

public class TriangleChangeSpeed extends TriangleBreakable{

    /**
     * Every original and modified speed and timer field is 0 until its setter runs; only
     * modifiedLevelZoom has a preset.
     */
    float originalLevelSpeed;
    float originalSpinSpeed;

    float originaltChangeDirection;
    float originaltChangeSpeed;

    float modifiedLevelSpeed;
    float modifiedSpinSpeed;

    float modifiedLevelZoom = K.PATRONZOOM_SPIN_ZOOM;

    float tSpeed;
    int directionWhenHit;
    float timeWhenHit;

    public TriangleChangeSpeed(float rot, float range, int directionWhenHit, Interval covered) {
        super(rot, range, 1, covered, TriangleList.Type.BONUS);
        this.type = Type.CHANGESPEED;
        // Stays -1 until a Break overload taking a time runs; the inherited Break() and
        // Break(boolean) leave it at -1.
        this.timeWhenHit = -1;
        this.directionWhenHit = directionWhenHit;
    }

    public void Break(float timeWhenHit) {
        Break(false, timeWhenHit);
    }

    public void Break(boolean noSound, float timeWhenHit) {
        super.Break(noSound);
        this.timeWhenHit = timeWhenHit;
    }

    public void updateTimer(float delta){
        // Not clamped, so tSpeed goes negative once it runs out.
        tSpeed -= delta;
    }

    public boolean isFinished(){
        // tSpeed starts at 0, so this is already true before settSpeed gives it a time.
        return tSpeed <= 0;
    }

    public float gettSpeed() {
        return tSpeed;
    }

    public void settSpeed(float tSpeed) {
        this.tSpeed = tSpeed;
    }

    public float getModifiedLevelZoom() {
        return modifiedLevelZoom;
    }

    public float getModifiedLevelSpeed() {
        return modifiedLevelSpeed;
    }

    public void setModifiedLevelSpeed(float modifiedLevelSpeed) {
        this.modifiedLevelSpeed = modifiedLevelSpeed;
    }

    public void setModifiedSpinSpeed(float modifiedSpinSpeed) {
        this.modifiedSpinSpeed = modifiedSpinSpeed;
    }

    public float getModifiedSpinSpeed() {
        return modifiedSpinSpeed;
    }

    public int getDirectionWhenHit() {
        return directionWhenHit;
    }

    public float getTimeWhenHit() {
        return timeWhenHit;
    }

    public float getOriginalLevelSpeed() {
        return originalLevelSpeed;
    }

    public void setOriginalLevelSpeed(float originalLevelSpeed) {
        this.originalLevelSpeed = originalLevelSpeed;
    }

    public float getOriginalSpinSpeed() {
        return originalSpinSpeed;
    }

    public void setOriginalSpinSpeed(float originalSpinSpeed) {
        this.originalSpinSpeed = originalSpinSpeed;
    }

    public float getOriginaltChangeDirection() {
        return originaltChangeDirection;
    }

    public void setOriginaltChangeDirection(float originaltChangeDirection) {
        this.originaltChangeDirection = originaltChangeDirection;
    }

    public float getOriginaltChangeSpeed() {
        return originaltChangeSpeed;
    }

    public void setOriginaltChangeSpeed(float originaltChangeSpeed) {
        this.originaltChangeSpeed = originaltChangeSpeed;
    }
}
