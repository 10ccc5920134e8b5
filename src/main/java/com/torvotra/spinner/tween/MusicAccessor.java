/*
 * Lets the Tween Engine fade a music track by reading and writing its volume, the single value of
 * the one tween type.
 */
package com.torvotra.spinner.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.audio.Music;

/**
 * Tweens the volume of a music track.
 */
public class MusicAccessor implements TweenAccessor<Music> {

    /**
     * VOLUME is the only type; any other id trips the assertion or, with assertions off, returns
     * -1 from getValues and is ignored by setValues.
     */
    public static final int VOLUME = 0;

    @Override
    public int getValues(Music target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case VOLUME:
                returnValues[0] = target.getVolume();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Music target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case VOLUME:
                target.setVolume(newValues[0]);
                break;
            default:
                assert false;
        }
    }
}
