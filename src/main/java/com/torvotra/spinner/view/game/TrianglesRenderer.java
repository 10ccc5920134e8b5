/*
 * Renders the spinning playfield. It draws the slice guide lines and a background of concentric
 * octagons that signals multiplier changes, side-change warnings and tutorial feedback. It also
 * draws every triangle in the world as a wedge with its apex at the screen centre, sent to a
 * TriangleMesh. update() derives how long a wedge must be from the camera geometry, and
 * updateTimers(delta) advances the shared animation clocks. draw() and the per-type draw methods
 * read those clocks, and drawBackground() both reads and restarts them from world events. The mesh
 * needs a camera from updateMeshCam(), and triangleWidth stays 0 until update() has run, so both
 * should come before any drawing.
 */
package com.torvotra.spinner.view.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBouncer;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleChangeSpeed;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.model.triangles.TriangleUnbreakable;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;
import com.torvotra.spinner.view.RendererCommonInfo;

import java.util.EnumSet;
import java.util.List;

public class TrianglesRenderer {
    /**
     * Triangle-list types drawn in draw()'s second pass, over all other lists; it is a private
     * copy, so the shared TriangleList.BLOCKERS set is never changed through it.
     */
    EnumSet<TriangleList.Type> blockers;

    private World world;
    private List<TriangleList> triangles;
    private Level level;

    private RendererCommonInfo info;

    // positioning
    /** (real) config */
    private float triangleWidth;
    /**
     * Shortest length a timer bar shrinks to: a bar is this long when tLeft is 0 and triangleWidth
     * long when tLeft equals tTotal.
     */
    private float triangleTimerMinHeight;
    /** timers */
    private float tAnimationSlidable;
    /**
     * Looping clock for the breakable fall and for the pulse of the background rings and of the
     * change-speed arrows.
     */
    private float tAnimationBreakable;
    /**
     * Bouncer phase in radians, kept in [0, 2π) by updateTimers.
     */
    private float tAnimationBouncer;
    private float tAnimationUnbreakable;
    /**
     * Position of the highlighted background ring, running between 0 and
     * K.T_ANIMATION_MULTIPLIER_CHANGED; K.T_INACTIVE when no sweep is running.
     */
    private float tAnimationMultiplier;
    /**
     * Sign of each sweep step: 1 moves the highlight outward, -1 inward, 0 holds it still.
     */
    private int tAnimationMultiplierDirection;
    /**
     * Red tint of the background after a tutorial OK press; counts down to 0.
     */
    private float tAnimationTutorial;
    /**
     * Time since the side-change warning started, or K.T_INACTIVE. It is not set in the
     * constructor, so it starts at Java's default of 0.
     */
    private float tAnimationChangeSide;
    /**
     * When set, the end of the current multiplier sweep restarts it once from 0 going outward
     * instead of stopping it.
     */
    private boolean tAnimationNextStage;
    /** colors */
    private Color cMultiplier;

    /**
     * Every triangle is emitted through this mesh; the draw methods toggle its stroke and call
     * restoreFillAndStroke before returning, so one triangle type's stroke setting does not carry
     * into the next.
     */
    private TriangleMesh tMesh;

    // -----------------------------------------------------------------------


    TrianglesRenderer(World world, RendererCommonInfo info){
        // Copying makes the set belong to this renderer alone.
        blockers = EnumSet.copyOf(TriangleList.BLOCKERS);

        this.world = world;
        level = world.getLevel();
        this.info = info;

        tAnimationSlidable = 0.0f;
        tAnimationBreakable = 0.0f;
        tAnimationBouncer = 0.0f;
        tAnimationUnbreakable = 0.0f;
        tAnimationMultiplier = K.T_INACTIVE;
        tAnimationMultiplierDirection = 0;
        tAnimationTutorial = 0.0f;
        // Copied because drawBackground later writes its alpha; writing straight into the level's
        // colour would change the level.
        cMultiplier = new Color(level.getcBreakableMain());
        tMesh = new TriangleMesh();
        // The mesh must be loaded before any draw call reaches it.
        tMesh.load();
    }

    /**
     * Hands the game camera to the mesh and refreshes it; call this whenever the camera changes,
     * before drawing.
     */
    void updateMeshCam(OrthographicCamera gameCam) {
        tMesh.setGameCam(gameCam);
        tMesh.update();
    }

    void update(){
        // w and h are the larger distances from (camX, camY) to the left/right and bottom/top
        // screen edges, so adjascentLeg is the distance to the farthest screen corner.
        float w = Math.max(Math.abs(info.camX() - info.getWidth()), Math.abs(info.camX()));
        float h = Math.max(Math.abs(info.camY() - info.getHeight()), Math.abs(info.camY()));
        float adjascentLeg = (float) Math.sqrt((w*w + h*h));
        // Cosine of half the widest triangle's angle. A wedge with sides L reaches only L·cos(half
        // angle) along its bisector, so dividing by cos makes even the widest wedge cover that
        // corner. Example: 10° per slice and max size 6 give cos 30° ≈ 0.866, so a corner 1000
        // away needs triangleWidth ≈ 1155.
        float cos = MathUtils.cosDeg(world.gettrCont().getDegPerSlice()*world.getLevel().getMaxTriangleSize()/2.0f);
        triangleWidth = adjascentLeg/cos;
        triangleTimerMinHeight = 65.0f * info.getSpinScale();
    }

    void updateTimers(float delta){
        // The modulo makes these clocks loop, so each stays below its period.
        tAnimationSlidable = (tAnimationSlidable + delta) % K.T_ANIMATION_SLIDABLE;
        tAnimationBreakable = (tAnimationBreakable + delta) % K.T_ANIMATION_BREAKABLE;
        // Advances 6 radians per unit of delta, so one full bounce cycle takes 2π/6 ≈ 1.05 units.
        tAnimationBouncer = (tAnimationBouncer + 6.0f*delta) % MathUtils.PI2;
        tAnimationUnbreakable = (tAnimationUnbreakable + delta) % K.T_ANIMATION_UNBREAKABLE;
        // The sweep ends once it leaves the range 0..K.T_ANIMATION_MULTIPLIER_CHANGED. A pending
        // next-stage flag restarts it from 0 going outward; otherwise it is parked at
        // K.T_INACTIVE.
        if (tAnimationMultiplier > K.T_ANIMATION_MULTIPLIER_CHANGED || tAnimationMultiplier < 0.0f) {
            if (tAnimationNextStage) {
                tAnimationMultiplier = 0.0f;
                tAnimationNextStage = false;
                tAnimationMultiplierDirection = 1;
            } else {
                tAnimationMultiplier = K.T_INACTIVE;
            }
        } else if (tAnimationUnbreakable != K.T_INACTIVE) {
            // The step is delta times the direction, so direction 0 freezes the sweep where it is.
            tAnimationMultiplier += tAnimationMultiplierDirection*delta;
        }
        // Runs only after drawBackground has started the warning by setting it to 0.
        if (tAnimationChangeSide != K.T_INACTIVE) tAnimationChangeSide += delta;
        // Clamped at 0, so the red tint fades out and then stays off.
        tAnimationTutorial = Math.max(0, tAnimationTutorial - delta);
    }

    void draw(){
        // Level and lists are read again every frame so that draws follow the world's current
        // state.
        level = world.getLevel();

        triangles = world.getTriangles();
        // non-blocker triangles are drawn first
        for (TriangleList tl: triangles) {
            // we ignore blockers because they are rendered in front of everyone
            if (blockers.contains(tl.getType())) continue;

            for (Triangle t: tl.getTriangles()) {

                // cleaning deleted triangles
                if (t.isBroken()) {
                    // A broken triangle first has its range set to 0 and is still drawn, so its
                    // closing animation can play. Only once both range and animation range are 0
                    // is it flagged end-visual and skipped.
                    if (t.getRange() == 0.0f) {
                        if (t.getAnimationRange() == 0.0f) {
                            t.setEndVisual(true);
                            continue;
                        }
                    }
                    else t.setRange(0.0f);
                }

                // The casts depend on each triangle's type tag matching its subclass. Unknown
                // types are drawn as plain opaque white wedges.
                switch(t.getType()) {
                    case BREAKABLE:
                        drawBreakable((TriangleBreakable) t);
                        break;
                    case SLIDABLE:
                        drawSlidable((TriangleSlidable) t);
                        break;
                    case UNBREAKABLE:
                        drawUnbreakable(t, tl.gettLeft(), tl.gettTriangle(), false);
                        break;
                    case CHANGESPEED:
                        drawChangeSpeed((TriangleChangeSpeed) t, tl.gettLeft(), tl.gettTriangle());
                        break;
                    case BOUNCER:
                        drawBouncer((TriangleBouncer) t, tl.gettLeft(), tl.gettTriangle(), false);
                        break;
                    default:
                        Color main = new Color(1,1,1,1);
                        drawTriangle(t.getAnimationSides(), main);
                }
            }
        }
        // blockers are drawn last, in front of everyone, with a shadow
        for(TriangleList tl: world.getTriangles()) {
            // only blockers are drawn here
            if (!blockers.contains(tl.getType())) continue;

            for (Triangle t : tl.getTriangles()) {

                // cleaning deleted triangles
                if (t.isBroken()) {
                    if (t.getRange() == 0.0f) {
                        if (t.getAnimationRange() == 0.0f) {
                            t.setEndVisual(true);
                            continue;
                        }
                    }
                    else t.setRange(0.0f);
                }

                // Only unbreakable and bouncer blockers get a shadow; any other blocker type
                // becomes a half-transparent white wedge.
                switch (t.getType()) {
                    case UNBREAKABLE:
                        drawUnbreakable((TriangleUnbreakable) t, tl.gettLeft(), tl.gettTriangle(), true);
                        break;
                    case BOUNCER:
                        drawBouncer((TriangleBouncer) t, tl.gettLeft(), tl.gettTriangle(), true);
                        break;
                    default:
                        Color main = new Color(1, 1, 1, 0.5f);
                        drawTriangle(t.getAnimationSides(), main);
                }
            }
        }
    }

    /**
     * Draws the slice guide lines; see drawDebugContainer.
     */
    public void drawContainer(ShapeRenderer renderer, float opacity){
        drawDebugContainer(renderer, opacity);
    }

    /**
     * Draws one spoke from the centre per slice edge, triangleWidth long, at the container's
     * rotation plus i slices. i runs up to numSlices inclusive, so the far edge of the last slice
     * is drawn as well. Blending is on so that `opacity` in the line colour takes effect.
     */
    private void drawDebugContainer(ShapeRenderer debugRenderer, float opacity) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        float x1 = info.centerX();
        float y1 = info.centerY();
        TriangleContainer trCont = world.gettrCont();
        float rot = trCont.getRotation();
        double degSlice = trCont.getDegPerSlice();
        debugRenderer.begin(ShapeRenderer.ShapeType.Line);
        debugRenderer.identity();
        debugRenderer.setColor(new Color(40/255f, 40/255f, 40/255f, opacity));
        for (int i = 0; i < trCont.getNumSlices()+1; i++) {
            Vector2 pos = Utils.rotation(triangleWidth, rot + i*degSlice);
            debugRenderer.line(x1, y1, pos.x + x1, pos.y + y1);
        }
        debugRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Draws rings of the background and also updates animation state from this frame's world
     * events, so it must run every frame for those events to be seen. It also marks the tutorial
     * OK press as handled in the world.
     */
    public void drawBackground(ShapeRenderer renderer, float opacity) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        float x1 = info.centerX();
        float y1 = info.centerY();
        TriangleContainer trCont = world.gettrCont();
        float rot = trCont.getRotation();
        int num = trCont.getNumSlices();
        // Rings are drawn for every second slice count from num down to start. Example: 32 slices
        // give start 20 and rings at 32, 30, …, 20, which makes seven.
        int start = (int) (num * 0.625f);
        // About one frame in ten skips the multiplier highlight, making it flicker.
        boolean intermitent = Math.random() < 0.9f;
        // Pulse factor in [-1, 1] that scales every ring radius by up to ±15%.
        float offsetWidth = (float) Math.cos((Math.PI / 2.0) * tAnimationBreakable);
        // Starts the warning clock once, when the world's time to the next direction change falls
        // under the warning threshold, and parks it again once that time is back above.
        if (world.gettChangeDirectionLeft() < K.T_WARNING_CHANGE_SIDE) {
            if (tAnimationChangeSide == K.T_INACTIVE) {
                tAnimationChangeSide = 0;
            }
        } else {
            tAnimationChangeSide = K.T_INACTIVE;
        }

        // A multiplier increase sweeps the highlight outward from the innermost ring in the
        // breakable colour (level 4 uses the unbreakable colour). A drop or restart sweeps inward
        // from the outermost ring in the slidable colour.
        if (world.getScore().isMulIncreased()) {
            tAnimationMultiplier = 0.0f;
            tAnimationMultiplierDirection = 1;
            if (level.getLevelNum() == 4) cMultiplier = new Color(K.C_UNBREAKABLE);
            else cMultiplier = new Color(level.getcBreakableMain());
        } else if (world.getScore().isMulDropped() || world.getScore().isMulRestarted()) {
            tAnimationMultiplier = K.T_ANIMATION_MULTIPLIER_CHANGED;
            tAnimationMultiplierDirection = -1;
            cMultiplier = new Color(level.getcSlidableLeft());
        } // special tutorial check and colors
        // Tutorial events override those colours: a bad move gives a red inward sweep, and a next
        // stage gives a green outward sweep from 0.56 that restarts from 0 through
        // tAnimationNextStage. A next step gives a green sweep from 0.
        if (world.getTuto() != null) {
            if (world.getTuto().isBadMove()) {
                tAnimationMultiplier = K.T_ANIMATION_MULTIPLIER_CHANGED;
                tAnimationMultiplierDirection = -1;
                cMultiplier = new Color(1,0,0,1);
            } else if (world.getTuto().isNextStage()) {
                tAnimationNextStage = true;
                tAnimationMultiplier = 0.56f;
                tAnimationMultiplierDirection = 1;
                cMultiplier = new Color(0,1,0,1);
            } else if (world.getTuto().isNextStep()) {
                tAnimationMultiplier = 0;
                tAnimationMultiplierDirection = 1;
                cMultiplier = new Color(0,1,0,1);
            }
        } if (!world.isTutoOkPress()) {
            world.setTutoOkPress(true);
            tAnimationTutorial = K.T_ANIMATION_TUTORIAL_BAD;
        }

        // Gray level darkens with level number and multiplier offset. Example: level 2, offset 1
        // gives (55−20−5)/255 ≈ 0.118; level 5, offset 2 gives −5/255, which is negative.
        float add = (55 - level.getLevelNum()*10 - world.getScore().getMultiplierOffset()*5) / 255f;
        Color color = new Color(add, add, add, 0);
        color.a = 0.2f;
        // When the gray goes negative the rings get more opaque instead, by half the shortfall.
        if (add < 0) color.a += -add/2f;
        if (tAnimationTutorial > 0) {
            float alpha = color.a;
            // Blends toward red in proportion to the flash time left, keeping the alpha chosen
            // above.
            color.lerp(Color.RED, tAnimationTutorial/K.T_ANIMATION_TUTORIAL_BAD);
            color.a = alpha;
        }
        // The highlight is twice as opaque as the background, up to 1.
        cMultiplier.a = Math.min(1f, color.a*2);
        // Maps the sweep to a ring index between start and num, truncated. Example: 32 slices,
        // start 20, sweep at half of K.T_ANIMATION_MULTIPLIER_CHANGED gives 6 + 20 = 26.
        float animationOffset = (int)(tAnimationMultiplier*(num - start)/K.T_ANIMATION_MULTIPLIER_CHANGED) + start;

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.identity();
        // Translation and rotation make the 8-segment circles (octagons) turn with the container.
        renderer.translate(x1, y1, 0);
        renderer.rotate(0, 0, 1, rot);
        renderer.setColor(color);
        int i = num;
        // Radius is triangleWidth·(i/num)^10, scaled by the pulse. With 32 slices the outer rings
        // sit at 1.0 and ≈0.52 while ring 20 is under 1%, so the rings crowd toward the centre.
        // Drawing from largest to smallest lets each filled octagon paint over the one before. The
        // ring whose index lies in (offset−? no) is highlighted: the ring i with i−2 <
        // animationOffset ≤ i, which is at most one ring per frame.
        while (i >= start) {
            if (intermitent && animationOffset <= i && animationOffset > i-2) {
                renderer.setColor(cMultiplier);
                renderer.circle(0, 0, triangleWidth * (float) Math.pow((float) i / num, 10) * (1.0f + 0.15f * offsetWidth), 8);
                renderer.setColor(color);
            } else {
                renderer.circle(0, 0, triangleWidth * (float) Math.pow((float) i / num, 10) * (1.0f + 0.15f * offsetWidth), 8);
            }
            i -= 2;
        }
        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Line);
        // While the warning runs, even periods of K.T_ANIMATION_CHANGE_SIDE brighten the outlines
        // by 30/255 more per period (80/255 in period 0, 140/255 in period 2). Odd periods use the
        // normal 40/255.
        if (tAnimationChangeSide != K.T_INACTIVE
                && Math.floor(tAnimationChangeSide / K.T_ANIMATION_CHANGE_SIDE) % 2 == 0.0) {
            add = ((int)Math.floor(tAnimationChangeSide / K.T_ANIMATION_CHANGE_SIDE)*30 + 80) / 255f;
            renderer.setColor(add, add, add, 1);
        } else {
            add = 40/255f;
            renderer.setColor(add, add, add, 1);
        }
        i = num;
        while (i >= start) {
            if (intermitent && animationOffset <= i && animationOffset > i-2) {
                // The highlighted outline uses the multiplier colour at full alpha, then the
                // current gray is set back for the next ring.
                renderer.setColor(cMultiplier.r, cMultiplier.g, cMultiplier.b, 1);
                renderer.circle(0, 0, triangleWidth * (float) Math.pow((float) i / num, 10) * (1.0f + 0.15f * offsetWidth), 8);
                renderer.setColor(add, add, add, 1);
            } else {
                renderer.circle(0, 0, triangleWidth * (float) Math.pow((float) i / num, 10) * (1.0f + 0.15f * offsetWidth), 8);
            }
            i -= 2;
        }
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Draws the breakable wedge faded by the inside/outside opacity, then one shorter copy per
     * pending hit, each copy darker than the last.
     */
    private void drawBreakable(TriangleBreakable t) {
        enableStroke();

        Interval range = t.getAnimationSides();
        float opacity;
        if (t.isInside()) opacity = K.OPACITY_BREAKABLE_INSIDE;
        else opacity = K.OPACITY_BREAKABLE_OUTSIDE;
        Color main = new Color(level.getcBreakableMain()).mul(1, 1, 1, 1-opacity);
        Color left = new Color(level.getcBreakableLeft()).mul(1, 1, 1, 1-opacity);
        Color right = new Color(level.getcBreakableRight()).mul(1, 1, 1, 1-opacity);

        drawTriangle(range, main, left, right);

        List<Float> hitsAnimationMultiplier = t.getHitsAnimationMultiplier();
        int hitsSize = hitsAnimationMultiplier.size();
        Color subm = new Color(level.getcBreakableMain()).mul(K.C_BREAKABLE_SUB_COLOR);
        Color subl = new Color(level.getcBreakableLeft()).mul(K.C_BREAKABLE_SUB_COLOR);
        Color subr = new Color(level.getcBreakableRight()).mul(K.C_BREAKABLE_SUB_COLOR);
        // Darkens by the sub colour times (2 − hits): twice with no hits, once with one, not at
        // all with two.
        main = new Color(main).mul(1-opacity, 1-opacity, 1-opacity, 1).sub(new Color(subm).mul(2-hitsSize));
        left = new Color(left).mul(1-opacity, 1-opacity, 1-opacity, 1).sub(new Color(subl).mul(2-hitsSize));
        right = new Color(right).mul(1-opacity, 1-opacity, 1-opacity, 1).sub(new Color(subr).mul(2-hitsSize));

        float offsetWidth = (float) Math.cos((Math.PI / 2.0) * tAnimationBreakable);

        for (int i = hitsAnimationMultiplier.size(); i > 0; --i) {
            // A hit copy's length grows with its entry in hitsAnimationMultiplier relative to the
            // fall time, its index, the ring pulse and the camera height, converted by the
            // vertical pixels-per-unit. Each loop step subtracts the sub colour again.
            float triangleWidthAux = hitsAnimationMultiplier.get(i - 1)/K.T_ANIMATION_BREAKABLE_FALL * (i + offsetWidth - 3 + info.getCameraHeight() * 0.45f) * info.getPpuY();
            main = new Color(main).sub(subm);
            left = new Color(left).sub(subl);
            right = new Color(right).sub(subr);
            drawTriangle(triangleWidthAux, range, main, left, right);
        }

        tMesh.restoreFillAndStroke();
    }

    /**
     * Draws the slidable wedge tinted by how much of it is covered, a sweeping highlight while it
     * is intact, and an unstroked white overlay on each covered interval.
     */
    private void drawSlidable(TriangleSlidable t) {
        enableStroke();
        Interval range = t.getAnimationSides();
        // Coverage as a fraction, from a percentage.
        float covered = t.calculateCovered() / 100.0f;
        float opacity;
        if (t.isInside()) opacity = K.OPACITY_TRIANGLE_INSIDE;
        else opacity = K.OPACITY_TRIANGLE_OUTSIDE;

        // Red and blue drop by the covered fraction while green rises by half of it, and alpha
        // drops by the opacity. Example: 40% covered gives r−0.4, g+0.2, b−0.4.
        Color main = new Color(level.getcSlidableMain()).sub(covered, -covered/2, covered, opacity);
        Color left = new Color(level.getcSlidableLeft()).sub(covered, -covered/2, covered, opacity);
        Color right = left;
        drawTriangle(range, main, left, right);

        if (!t.isBroken()) {
            if (tAnimationSlidable <= K.T_ANIMATION_SLIDABLE) {
                float deg1, deg2;
                // In the first half period the highlight grows from the left side by
                // sin(π·t/T)·range, reaching full width at T/2. In the second half its left edge
                // moves by cos(π·t/T)·range, which goes from 0 to −range, so the highlight
                // retracts toward the right side.
                if (tAnimationSlidable <= K.T_ANIMATION_SLIDABLE / 2.0f) {
                    deg1 = t.getLeftAnimationSide();
                    deg2 = t.getLeftAnimationSide() - (float) Math.sin((tAnimationSlidable / K.T_ANIMATION_SLIDABLE) * Math.PI) * t.getAnimationRange();
                } else {
                    deg1 = t.getLeftAnimationSide() + (float) Math.cos((tAnimationSlidable / K.T_ANIMATION_SLIDABLE) * Math.PI) * t.getAnimationRange();
                    deg2 = t.getRightAnimationSide();
                }
                drawTriangle(deg1, deg2, K.C_ANIMATION_SLIDABLE_MAIN, K.C_ANIMATION_SLIDABLE_LEFT, K.C_ANIMATION_SLIDABLE_RIGHT);
            }
        }

        // disabling stroke so we draw all the covered triangles without borders
        tMesh.disableStroke();

        if (!t.getCovered().isEmpty()) {
            Color coveringColor = new Color(1, 1, 1, 0.30f);
            Color coveringSide = new Color(1, 1, 1, 0);
            // Covered intervals are relative to the triangle, so its rotation is added. The apex
            // vertex gets the 30% white and the two outer vertices get fully transparent white.
            for (Interval in: t.getCovered()) {
                float deg1 = in.inf+t.getRotation();
                float deg2 = in.sup+t.getRotation();
                drawTriangle(deg1, deg2, coveringColor, coveringSide, coveringSide);
            }
        }

        // renabling stroke
        tMesh.restoreFillAndStroke();
    }

    /**
     * Draws an unbreakable wedge without stroke: an optional shadow, a body that pulses toward
     * white, and for timed ones a timer bar plus a thin border wedge inside each side.
     */
    private void drawUnbreakable(Triangle t, float tLeft, float tTotal, boolean shadow) {
        // first we make sure the stroke is disabled, we don't need borders
        tMesh.disableStroke();

        if (shadow) {
            Color shadowColor = new Color(0, 0, 0, 0.2f);
            float degSlice = world.gettrCont().getDegPerSlice();
            // The shadow's edges are moved by one slice angle, the left side up and the right side
            // down. It is drawn first so the wedge covers it.
            float shadowDeg1 = t.getLeftAnimationSide() + degSlice;
            float shadowDeg2 = t.getRightAnimationSide() - degSlice;
            drawTriangle(shadowDeg1, shadowDeg2, shadowColor);
        }

        // then we draw the main triangle, then the timer and the borders
        Interval range = t.getAnimationSides();
        float opacity, val, r, g, b, triangleWidthAux, borderRange, deg1, deg2;
        if (t.isInside()) opacity = 0.65f;
        else opacity = 0.20f;
        // val = 1 − sin(π·t/T): it is 1 at the start and end of each period and 0 at the midpoint.
        // Scaling each channel's gap to white by it makes the colour peak at white and fall back
        // to base.
        val = (float) Math.sin((tAnimationUnbreakable/K.T_ANIMATION_UNBREAKABLE)*Math.PI + Math.PI) + 1;
        r = (1 - K.C_UNBREAKABLE.r) * val;
        g = (1 - K.C_UNBREAKABLE.g) * val;
        b = (1 - K.C_UNBREAKABLE.b) * val;
        // A permanent wedge is drawn at full colour; a timed one shows the countdown.
        if (tLeft == K.TL_NO_DISAPPEAR) {
            Color main = new Color(K.C_UNBREAKABLE).add(r, g, b, 0f);
            drawTriangle(range, main);
        } else {
            // Subtracting (a − opacity) from alpha leaves exactly `opacity`, and the body
            // brightens by half the pulse.
            Color main = new Color(K.C_UNBREAKABLE).sub(0, 0, 0, K.C_UNBREAKABLE.a - opacity).add(r/2, g/2, b/2, 0f);
            drawTriangle(range, main);

            main = new Color(K.C_UNBREAKABLE).add(r, g, b, 0f);
            // Timer bar length is linear in time left. Example: triangleWidth 1000, min 65, half
            // the time left gives 0.5·935 + 65 = 532.5.
            triangleWidthAux = tLeft / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight;
            drawTriangle(triangleWidthAux, range, main);
            // Each border is a K.TR_BORDER fraction of a slice, laid just inside the left and the
            // right edge.
            borderRange = world.gettrCont().getDegPerSlice() * K.TR_BORDER;
            deg1 = t.getLeftAnimationSide();
            deg2 = deg1 - borderRange;
            drawTriangle(deg1, deg2, main);

            deg2 = t.getRightAnimationSide();
            deg1 = deg2 + borderRange;
            drawTriangle(deg1, deg2, main);
        }

        // renabling stroke
        tMesh.restoreFillAndStroke();
    }

    /**
     * Draws a change-speed wedge: a faint body, a timer bar that freezes once the wedge is hit,
     * wide border wedges in breakable colours and, once its animation has settled, two pulsing
     * direction arrows.
     */
    private void drawChangeSpeed(TriangleChangeSpeed t, float tLeft, float tTotal) {
        enableStroke();
        Interval range = t.getAnimationSides();
        float opacity;
        if (t.isInside()) opacity = 0.65f;
        else opacity = 0.2f;

        // Multiplying alpha by 0 and adding opacity/2 keeps the slidable RGB with an alpha of
        // exactly opacity/2.
        Color main = new Color(level.getcSlidableLeft()).mul(1, 1, 1, 0).add(0, 0, 0, opacity/2.0f);
        Color left = main;
        Color right = left;
        drawTriangle(range, main, left, right);

        float triangleWidthAux;
        float borderRange;

        main = new Color(level.getcSlidableLeft()).mul(1, 1, 1, 0).add(0, 0, 0, opacity*1.5f);
        left = main;
        right = left;
        // After a hit, the bar length stays at the time recorded at the hit instead of following
        // tLeft.
        if (t.getTimeWhenHit() > 0.0f) {
            triangleWidthAux = t.getTimeWhenHit() / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight;
        } else {
            triangleWidthAux = tLeft / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight;
        }
        drawTriangle(triangleWidthAux, range, main, left, right);

        float deg1, deg2, degBorderLeft, degBorderRight;
        main = level.getcBreakableMain();
        left = level.getcBreakableLeft();
        right = level.getcBreakableRight();
        borderRange = world.gettrCont().getDegPerSlice() * K.TR_BORDER_BIG;
        deg1 = t.getLeftAnimationSide();
        deg2 = deg1 - borderRange;
        // The inner edges of both borders are kept as anchor angles for the arrows.
        degBorderLeft = deg2;
        drawTriangle(deg1, deg2, main, left, right);

        deg2 = t.getRightAnimationSide();
        deg1 = deg2 + borderRange;
        degBorderRight = deg1;
        drawTriangle(deg1, deg2, main, left, right);

        // Arrows appear only when the range equals its animation range.
        if (t.getRange() == t.getAnimationRange()) {
            int dir = t.getDirectionWhenHit();
            float dDown, dUp, dMid, pulse, trHeightSup, auxDeg;
            Vector2 tr1p1, tr1p2, tr1p3, tr2p1, tr2p2, tr2p3;
            Color main1, left1, right1;
            // For the left direction the anchors are swapped, so the arrows start from the other
            // border.
            if (dir == K.LEFT_DIRECTION) { auxDeg = degBorderRight; degBorderRight = degBorderLeft; degBorderLeft = auxDeg; }
            dDown = info.getHeight()*0.43f;
            dUp = info.getHeight()*0.5f;
            dMid = (dDown + dUp) / 2.0f;
            tMesh.disableStroke();
            main1 = new Color(main);
            // One flat colour for all three vertices, blended 46.5% (dMid over the height) from
            // main toward left.
            main1.lerp(left, dMid/info.getHeight());
            left1 = new Color(main1);
            right1 = new Color(main1);
            // Arrow side length: the 7%-of-height gap between dDown and dUp, scaled by the cosine
            // of the border's angle from the wedge's rotation.
            trHeightSup = MathUtils.cosDeg(Math.abs(degBorderRight - t.getRotation())) * (dUp - dDown);
            // Pulse in [0, 1] driven by the breakable clock; it scales the arrow sides.
            pulse = 0.5f + 0.5f * (float) Math.cos((Math.PI / 2.0) * tAnimationBreakable);
            tr1p1 = Utils.rotation(dDown, degBorderLeft);
            tr1p2 = Utils.rotation(trHeightSup, t.getRotation());
            tr1p3 = Utils.rotation(trHeightSup, t.getRotation() + dir*60);
            tr1p1.add(info.getRealCenter());
            tr1p2.add(tr1p1);
            tr1p3.add(tr1p1);
            // The first tr1p1 only places tr1p3; the drawn triangle is rebuilt from tr1p3 with
            // sides scaled by pulse.
            tr1p1 = Utils.rotation(trHeightSup * pulse, t.getRotation() + dir*240);
            tr1p2 = Utils.rotation(trHeightSup * pulse, t.getRotation());
            tr1p1.add(tr1p3);
            tr1p2.add(tr1p1);
            tMesh.draw(tr1p1, tr1p2, tr1p3, main1, left1, right1);
            // The second arrow is placed at distance dMid on the other anchor and built the same
            // way, directly from its tip.
            tr2p3 = Utils.rotation(dMid, degBorderRight);
            tr2p1 = Utils.rotation(trHeightSup * pulse, t.getRotation() + dir*240);
            tr2p2 = Utils.rotation(trHeightSup * pulse, t.getRotation());
            tr2p3.add(info.getRealCenter());
            tr2p1.add(tr2p3);
            tr2p2.add(tr2p1);
            tMesh.draw(tr2p1, tr2p2, tr2p3, main1, left1, right1);
        }

        // renabling stroke
        tMesh.restoreFillAndStroke();
    }

    /**
     * Draws a bouncer: optional shadow, a white glow that grows during a hit, and a core whose
     * width breathes with the bouncer clock; timed ones add a dark backdrop, a timer length and
     * borders.
     */
    private void drawBouncer(TriangleBouncer t, float tLeft, float tTotal, boolean shadow) {
        Interval range = t.getAnimationSides();

        if (shadow) {
            Color shadowColor = new Color(0, 0, 0, 0.2f);
            float degSlice = world.gettrCont().getDegPerSlice();
            float shadowDeg1 = t.getLeftAnimationSide() + degSlice;
            float shadowDeg2 = t.getRightAnimationSide() - degSlice;
            drawTriangle(shadowDeg1, shadowDeg2, shadowColor);
        }


        float triangleWidthAux;
        float borderRange, deg1, deg2;
        float offset = 0.0f;
        // Fraction of the hit animation left, added to every channel to brighten the core.
        if (t.gettAnimation() > 0.0f) offset = t.gettAnimation()/K.T_ANIMATION_BOUNCER_HIT;
        Color main = new Color(K.C_BOUNCER.r + offset, K.C_BOUNCER.g + offset,
                K.C_BOUNCER.b + offset, 1.0f);
        // The edges sit at ±sin(phase)·range/2 around the rotation, so the core breathes between
        // zero and full width. When the sine is negative the two edges swap sides.
        deg1 = (float)Math.sin(tAnimationBouncer) * t.getAnimationRange()/2.0f + t.getRotation();
        deg2 = (float)Math.sin(tAnimationBouncer) * -t.getAnimationRange()/2.0f + t.getRotation();
        // first we make sure the stroke is enabled, we need to see the difference of colors
        tMesh.enableStroke();
        // For a permanent bouncer the glow is drawn unstroked and (1 + offset) times the width,
        // and the core is drawn stroked on top.
        if (tLeft == K.TL_NO_DISAPPEAR) {
            tMesh.disableStroke();
            drawTriangle(t.getRotation() + (1.0f+offset)*t.getAnimationRange()/2.0f,
                    t.getRotation() - (1.0f+offset)*t.getAnimationRange()/2.0f, new Color(1, 1, 1, 0.5f + offset));
            tMesh.enableStroke();
            drawTriangle(deg1, deg2, main);
        } else {
            // Darkened, more transparent backdrop spanning the whole animated range.
            Color bck = new Color(main).sub(0.49019608f, 0.49019608f, 0.49019608f, 0.8f);
            drawTriangle(range, bck);

            // then we draw main rectangle, then borders
            triangleWidthAux = tLeft / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight;
            tMesh.disableStroke();
            // During a hit the glow spans the full triangle length; otherwise it stops at the
            // timer length.
            if (t.gettAnimation() > 0.0f) {
                drawTriangle(t.getRotation() + (1.0f+offset)*t.getAnimationRange()/2.0f,
                        t.getRotation() - (1.0f+offset)*t.getAnimationRange()/2.0f, new Color(1, 1, 1, 0.5f + offset));
            } else {
                drawTriangle(triangleWidthAux, new Interval(t.getRotation() + (1.0f+offset)*t.getAnimationRange()/2.0f,
                        t.getRotation() - (1.0f+offset)*t.getAnimationRange()/2.0f), new Color(1, 1, 1, 0.5f + offset));
            }
            tMesh.enableStroke();

            drawTriangle(triangleWidthAux, new Interval(deg1, deg2), main);

            // Same thin inner borders as the unbreakable wedge.
            borderRange = world.gettrCont().getDegPerSlice() * K.TR_BORDER;
            deg1 = t.getLeftAnimationSide();
            deg2 = deg1 - borderRange;
            drawTriangle(deg1, deg2, main);

            deg2 = t.getRightAnimationSide();
            deg1 = deg2 + borderRange;
            drawTriangle(deg1, deg2, main);
        }

        // renabling stroke
        tMesh.restoreFillAndStroke();
    }

    /**
     * Draws an equilateral triangle pointing right, with side density·200, in a fixed colour. The
     * tip sits half the triangle's height right of the screen centre, and the other two corners
     * lie at 150° and 210° from it. This places the shape's horizontal extent centred on the
     * centre.
     */
    public void drawPauseTriangle() {
        float size = Gdx.graphics.getDensity()*200.0f;
        Vector2 pos1, pos2, pos3;
        pos1 = new Vector2(info.getRealCenter().x + (float)Math.sqrt(3) * (size/2.0f)/2.0f, info.getRealCenter().y);
        pos2 = Utils.rotation(size, 150);
        pos3 = Utils.rotation(size, 210);
        pos2.add(pos1);
        pos3.add(pos1);
        tMesh.draw(pos1, pos2, pos3, new Color(0.8862745f, 0, 0.25882354f, .8f));
    }

    /**
     * Stroke is enabled only when the current level asks for it.
     */
    private void enableStroke(){
        if(level.iscStroke()) tMesh.enableStroke();
    }

    // -----------------------------------------------------------------------

    private void drawTriangle(Interval range, Color c){
        drawTriangle(info.getRealCenter(), triangleWidth, range, c, c, c);
    }

    private void drawTriangle(Interval range, Color c1, Color c2, Color c3){
        drawTriangle(info.getRealCenter(), triangleWidth, range, c1, c2, c3);
    }

    private void drawTriangle(float width, Interval range, Color c){
        drawTriangle(info.getRealCenter(), width, range, c, c, c);
    }

    private void drawTriangle(float width, Interval range, Color c1, Color c2, Color c3){
        drawTriangle(info.getRealCenter(), width, range, c1, c2, c3);
    }

    /**
     * Core primitive: a triangle with its apex at center and far vertices `width` away at
     * range.inf and range.sup. c1 colours the apex, c2 the inf vertex and c3 the sup vertex.
     */
    private void drawTriangle(Vector2 center, float width, Interval range, Color c1, Color c2, Color c3){
        Vector2 pos2 = Utils.rotation(width, range.inf);
        Vector2 pos3 = Utils.rotation(width, range.sup);
        pos2.add(center);
        pos3.add(center);
        tMesh.draw(center, pos2, pos3, c1, c2, c3);
    }

    /**
     * Full-length wedge between two explicit angles in one colour.
     */
    private void drawTriangle(float deg1, float deg2, Color c){
        drawTriangle(info.getRealCenter(), triangleWidth, deg1, deg2, c, c, c);
    }

    private void drawTriangle(float deg1, float deg2, Color c1, Color c2, Color c3){
        drawTriangle(info.getRealCenter(), triangleWidth, deg1, deg2, c1, c2, c3);
    }

    /**
     * Same as the Interval form, with the two angles given directly.
     */
    private void drawTriangle(Vector2 center, float width, float deg1, float deg2, Color c1, Color c2, Color c3){
        Vector2 pos2 = Utils.rotation(width, deg1);
        Vector2 pos3 = Utils.rotation(width, deg2);
        pos2.add(center);
        pos3.add(center);
        tMesh.draw(center, pos2, pos3, c1, c2, c3);
    }
}
