/*
 * Unbreakable BOUNCER triangle with a hit-animation countdown: justHit loads
 * K.T_ANIMATION_BOUNCER_HIT, updateTimer subtracts each delta, and callers read gettAnimation. The
 * boolean constructor also sets the static flag.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;

public class TriangleBouncer extends Triangle {

    private float tAnimation;

    public TriangleBouncer(float rot, float range, Interval covered) {
        super(rot, range, covered);
        this.type = Type.BOUNCER;
        this.broken = false;
        this.breakable = false;
        tAnimation = 0;
    }

    public TriangleBouncer(float rot, float range) {
        super(rot, range);
        this.type = Type.BOUNCER;
        this.broken = false;
        this.breakable = false;
    }

    public TriangleBouncer(float rot, float range, boolean st) {
        this(rot, range);
        this.isStatic = st;
    }

    public void justHit(){
        tAnimation = K.T_ANIMATION_BOUNCER_HIT;
    }

    public void updateTimer(float delta){
        // Not clamped, so the timer keeps falling below 0 once the animation time has run out.
        tAnimation -= delta;
    }

    public float gettAnimation() {
        return tAnimation;
    }
}
