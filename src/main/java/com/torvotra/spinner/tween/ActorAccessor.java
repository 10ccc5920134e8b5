/*
 * Lets the Universal Tween Engine read and write an Actor's x, y, colour alpha, or x and y as a
 * pair. getValues copies the current values into the engine's array and returns how many it wrote;
 * setValues applies interpolated values back to the actor.
 */
package com.torvotra.spinner.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens scene2d actors: x, y, alpha, and x and y together.
 */
public class ActorAccessor implements TweenAccessor<Actor> {

    /**
     * XY is the only type that moves two values, so it fills two array slots; X, Y and ALPHA fill
     * one each.
     */
    public static final int X = 0, Y = 1, ALPHA = 3, XY = 4;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            default:
                // An unknown type stops here only when assertions are enabled; otherwise -1 is
                // returned as the value count.
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.setX(newValues[0]);
                break;
            case Y:
                target.setY(newValues[0]);
                break;
            case ALPHA:
                // Actor.getColor returns the actor's own Color object, so assigning its alpha
                // field changes the actor directly.
                target.getColor().a = newValues[0];
                break;
            case XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            default:
                assert false;
        }
    }
}
