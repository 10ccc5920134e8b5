/*
 * Lets the Tween Engine animate a BitmapFont's scale and alpha, reading current values in
 * getValues and writing interpolated ones in setValues.
 */
package com.torvotra.spinner.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Tweens bitmap fonts: scale and alpha. getColor() gives a copy, so alpha is written through
 * setColor.
 */
public class FontAccessor implements TweenAccessor<BitmapFont> {

    /**
     * There are no ids 1 or 3 here, and an unknown id trips the assertion.
     */
    public static final int SCALE = 0, ALPHA = 2;

    @Override
    public int getValues(BitmapFont target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case SCALE:
                // Only the X scale is read, while setValues sets both axes to one value, so a font
                // with unequal axes becomes uniform once it is tweened.
                returnValues[0] = target.getScaleX();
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
    public void setValues(BitmapFont target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case ALPHA:
                Color c = target.getColor();
                // Keeps the current red, green and blue and replaces only alpha.
                target.setColor(c.r, c.g, c.b, newValues[0]);
                break;
            default:
                assert false;
        }
    }
}
