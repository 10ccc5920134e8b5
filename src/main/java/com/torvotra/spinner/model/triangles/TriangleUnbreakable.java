/*
 * UNBREAKABLE triangle marked not breakable, built with a covered interval, plainly, with a static
 * flag, or with a speed and direction.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.utils.Interval;

public class TriangleUnbreakable extends Triangle {

    public TriangleUnbreakable(float rot, float range, Interval covered) {
        super(rot, range, covered);
        this.type = Type.UNBREAKABLE;
        this.broken = false;
        this.breakable = false;
    }

    public TriangleUnbreakable(float rot, float range) {
        super(rot, range);
        this.type = Type.UNBREAKABLE;
        this.broken = false;
        this.breakable = false;
    }

    /**
     * The only constructor that sets speed and direction, and it always marks the triangle static.
     */
    public TriangleUnbreakable(float rot, float range, float speed, int dir) {
        super(rot, range);
        this.speed = speed;
        this.direction = dir;
        this.isStatic = true;
        this.type = Type.UNBREAKABLE;
        this.broken = false;
        this.breakable = false;
    }

    public TriangleUnbreakable(float rot, float range, boolean st) {
        this(rot, range);
        this.isStatic = st;
    }
}
