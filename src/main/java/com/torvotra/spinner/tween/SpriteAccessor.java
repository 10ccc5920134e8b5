/*
 * Lets the Tween Engine move, rotate and fade a Sprite. getValues copies the current values out
 * and returns their count; setValues applies interpolated values.
 */
package com.torvotra.spinner.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens sprites: position, rotation and alpha.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    /**
     * XY fills two slots, while ROTATION and ALPHA fill one each; these ids differ from
     * ActorAccessor's, so each accessor's constants must be used with its own target type.
     */
    public static final int XY = 1, ROTATION = 4, ALPHA = 5;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case ALPHA:
                // setAlpha keeps the sprite's colour and changes only its alpha.
                target.setAlpha(newValues[0]);
                break;
            default:
                assert false;
        }
    }
}
