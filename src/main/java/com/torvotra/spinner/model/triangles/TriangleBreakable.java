/*
 * Triangle that takes a set number of hits, counting down hitsLeft, with one fading marker per hit
 * except the last. The constructors fill hitsAnimationMultiplier with hits-1 entries of 0.5, so a
 * single-hit triangle has none. hit sets justHit; the next updateAnimationRange starts one marker
 * fading, and resetHit must follow before another update or a second marker will start.
 */
package com.torvotra.spinner.model.triangles;

import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.utils.Interval;

import java.util.ArrayList;
import java.util.List;

public class TriangleBreakable extends Triangle {

    int hits;
    int hitsLeft;
    List<Float> hitsAnimationMultiplier = new ArrayList<Float>();
    boolean justHit;

    public TriangleBreakable(float rot, float range, int hits, TriangleList.Type subtype) {
        super(rot, range, subtype);
        this.type = Type.BREAKABLE;
        this.hits = hits;
        this.hitsLeft = hits;
        for (int i = 0; i < hits - 1; i++) {
            hitsAnimationMultiplier.add(0.5f);
        }
    }

    public TriangleBreakable(float rot, float range, int hits, Interval covered, TriangleList.Type subtype) {
        super(rot, range, covered, subtype);
        this.type = Type.BREAKABLE;
        this.hits = hits;
        this.hitsLeft = hits;
        for (int i = 0; i < hits - 1; i++) {
            hitsAnimationMultiplier.add(0.5f);
        }
    }


    public void hit() {
        hitsLeft--;
        justHit = true;
    }

    public void resetHit() {
        justHit = false;
    }


    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHitsLeft() {
        return hitsLeft;
    }

    public void setHitsLeft(int hitsLeft) {
        this.hitsLeft = hitsLeft;
    }

    public boolean isJustHit() {
        return justHit;
    }

    @Override
    public void updateAnimationRange(float delta) {
        super.updateAnimationRange(delta);

        List<Float> aux = new ArrayList<Float>();

        if (justHit) {
            for (int i = hitsAnimationMultiplier.size() - 1; i >= 0; i--) {
                // 0.5 means idle and anything lower means fading; the last idle entry in the list
                // starts at 0.49.
                if (hitsAnimationMultiplier.get(i) == 0.5f) {
                    hitsAnimationMultiplier.set(i, 0.49f);
                    break;
                }
            }
        }

        // Fading entries lose delta each frame and are dropped at 0. With 3 hits the list is [0.5,
        // 0.5]; after a hit it is [0.5, 0.49], and about 0.49 later it shrinks to [0.5].
        for (int i = 0; i < hitsAnimationMultiplier.size(); i++) {
            float multiplier = hitsAnimationMultiplier.get(i);
            if (hitsAnimationMultiplier.get(i) < 0.5f) {
                multiplier = Math.max(0, multiplier - delta);
                hitsAnimationMultiplier.set(i, multiplier);
            }
            if (multiplier > 0) aux.add(multiplier);
        }

        hitsAnimationMultiplier = aux;
    }

    public List<Float> getHitsAnimationMultiplier() {
        return hitsAnimationMultiplier;
    }
}
