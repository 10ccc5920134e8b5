package com.torvotra.spinner.utils;

/**
 * A run from inf to sup, in slices or degrees. The bounds are kept as given, so an interval
 * drawn across 0/360 may have inf above sup.
 */
public class Interval {

    public float inf, sup;

    public Interval(float inf, float sup) {
        this.inf = inf;
        this.sup = sup;
    }

    public float dist() {
        return sup - inf;
    }

    /**
     * Both ends count, so a spin on the first slice of a free run is inside it.
     */
    public boolean contains(float x) {
        return x >= inf && x <= sup;
    }

    public boolean contains(Interval in) {
        return in.inf >= inf && in.sup <= sup;
    }

    /**
     * Closed: intervals that only touch at an end intersect.
     */
    public boolean intersects(Interval in) {
        return inf <= in.sup && in.inf <= sup;
    }
}
