package com.torvotra.spinner.model;

import com.badlogic.gdx.math.Vector2;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.Utils;

/**
 * The blade. Rotation is in degrees and always kept in [0, 360). Direction +1 turns it towards
 * higher angles, -1 towards lower ones; speed is a magnitude in degrees per second.
 */
public class Spin {

    Vector2 position;
    float rotation; // degrees
    float speed; // degrees per second
    int direction;
    int model;
    boolean press;

    /**
     * Free interval ahead of the spin, in slices, and the seconds until the spin reaches its end.
     * Null when there is none.
     */
    Interval interval;
    float t2Dest;

    public Spin(Vector2 position, float rotation, float speed, int direction, int model) {
        this.position = position;
        this.rotation = Utils.parseRot(rotation);
        this.speed = speed;
        this.direction = direction;
        this.model = model;
    }

    /**
     * Adds the signed delta as given; callers already apply direction and speed.
     */
    public void addRotation(float r) {
        rotation = Utils.parseRot(rotation + r);
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = Utils.parseRot(rotation);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public boolean isPress() {
        return press;
    }

    public void setPress(boolean press) {
        this.press = press;
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public float getT2Dest() {
        return t2Dest;
    }

    public void setT2Dest(float t2Dest) {
        this.t2Dest = t2Dest;
    }
}
