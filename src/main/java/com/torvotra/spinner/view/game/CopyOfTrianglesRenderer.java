/*
 * Draws the game's triangle obstacles and the ring-shaped background around the world center,
 * using a TriangleMesh for triangles and a ShapeRenderer for circles and spokes. The constructor
 * loads the mesh and updateMeshCam hands it the camera. update sizes triangleWidth from the
 * screen, and it must run before any drawing because the width is zero until then. updateTimers
 * advances the animation clocks each frame. draw walks the world's triangle lists in two passes
 * and sends each triangle to a type-specific method, which picks colours and calls the
 * drawTriangle overloads. drawBackground reads score and tutorial events into the multiplier-pulse
 * state that updateTimers then moves along.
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

public class CopyOfTrianglesRenderer {

    /**
     * Length of every full-size triangle edge from the center, chosen in update so the triangles
     * reach past the farthest screen corner.
     */
    private float triangleWidth;
    /**
     * Shortest length a timer triangle can shrink to when its time left reaches zero.
     */
    private float triangleTimerMinHeight;

    /**
     * Looping animation clocks in seconds; updateTimers wraps each one to its own period.
     */
    private float tAnimationSlidable;
    private float tAnimationBreakable;
    private float tAnimationBouncer;
    private float tAnimationUnbreakable;

    /**
     * Multiplier pulse position in the range 0 to 0.8, moved by direction times delta; the value
     * 100000 marks the pulse as idle.
     */
    private float tAnimationMultiplier;
    private int tAnimationMultiplierDirection;
    /**
     * When set, a pulse that leaves its range restarts once more from 0 instead of going idle.
     */
    private boolean tAnimationNextStage;
    private Color cMultiplier;

    /**
     * Seconds since the change-direction warning began, or 100000 while no warning is active.
     */
    private float tAnimationChangeSide;

    /**
     * Remaining seconds of the red tutorial flash on the background, counting down to zero.
     */
    private float tAnimationTutorial;

    private TriangleMesh tMesh;

    private List<TriangleList> triangles;
    /**
     * Blocker list types are drawn in a second pass so that they cover the other triangles.
     */
    EnumSet<TriangleList.Type> blockers = EnumSet.copyOf(TriangleList.BLOCKERS);
    private Level level;

    private World world;
    private RendererCommonInfo info;

    CopyOfTrianglesRenderer(World world, RendererCommonInfo info) {
        this.world = world;
        level = world.getLevel();
        this.info = info;

        tAnimationSlidable = 0.0f;
        tAnimationBreakable = 0.0f;
        tAnimationBouncer = 0.0f;
        tAnimationUnbreakable = 0.0f;
        // Starting at the idle marker means no background ring is highlighted until an event
        // starts a pulse.
        tAnimationMultiplier = 100000.0f;
        tAnimationMultiplierDirection = 0;
        tAnimationTutorial = 0.0f;
        cMultiplier = new Color(level.getcBreakableMain());

        tMesh = new TriangleMesh();
        tMesh.load();
    }

    /**
     * Must be called whenever the game camera changes, so the mesh projects with the current
     * camera.
     */
    void updateMeshCam(OrthographicCamera gameCam) {
        tMesh.setGameCam(gameCam);
        tMesh.update();
    }

    void update() {
        // w and h are the larger horizontal and vertical distances from the camera point to either
        // screen edge, so adjascentLeg is the distance to the farthest corner.
        float w = Math.max(Math.abs(info.camX() - info.getWidth()), Math.abs(info.camX()));
        float h = Math.max(Math.abs(info.camY() - info.getHeight()), Math.abs(info.camY()));
        float adjascentLeg = (float) Math.sqrt(w*w + h*h);
        // A triangle whose two edges of length L are separated by angle a has its far side at
        // distance L times cos(a/2) from the apex, so dividing by that cosine makes the widest
        // triangle reach the corner. Example: 10 degrees per slice and max size 3 give cos(15) of
        // about 0.966, so a corner distance of 1000 gives a width of about 1035.
        float cos = MathUtils.cosDeg(world.gettrCont().getDegPerSlice() * world.getLevel().getMaxTriangleSize() / 2.0f);
        this.triangleWidth = adjascentLeg / cos;

        this.triangleTimerMinHeight = 65.0f * info.getSpinScale();
    }

    void updateTimers(float delta) {
        // Slidable and breakable clocks loop with periods of 1.4117647 and 0.7058824 seconds, and
        // the unbreakable clock loops once per second.
        tAnimationSlidable = (tAnimationSlidable + delta) % 1.4117647f;
        tAnimationBreakable = (tAnimationBreakable + delta) % 0.7058824f;
        // The bouncer phase moves at 6 radians per second and wraps at two pi, because it is only
        // used inside a sine.
        tAnimationBouncer = (tAnimationBouncer + 6.0f * delta) % ((float)Math.PI*2.0f);
        tAnimationUnbreakable = (tAnimationUnbreakable + delta) % 1.0f;

        // A pulse that has left 0..0.8 either restarts at 0 moving outward, when a next-stage
        // repeat is pending, or parks at the idle marker. Example: a next-stage pulse starting at
        // 0.56 passes 0.8 after 0.24 s, restarts once from 0, and goes idle when it passes 0.8
        // again.
        if (tAnimationMultiplier > 0.8f || tAnimationMultiplier < 0.0f) {
            if (tAnimationNextStage) {
                tAnimationMultiplier = 0.0f;
                tAnimationNextStage = false;
                tAnimationMultiplierDirection = 1;
            } else {
                tAnimationMultiplier = 100000.0f;
            }
        } else {
            if (tAnimationUnbreakable != 100000.0f) {
                // A full sweep from 0 to 0.8 therefore takes 0.8 seconds in either direction.
                tAnimationMultiplier += tAnimationMultiplierDirection * delta;
            }
        }
        // The change-side clock only counts while a warning is active; drawBackground starts and
        // stops it.
        if (tAnimationChangeSide != 100000.0f) {
            tAnimationChangeSide += delta;
        }
        // Clamped so the flash strength never goes negative.
        tAnimationTutorial = Math.max(0.0f, tAnimationTutorial - delta);
    }

    void draw() {
        // Level and lists are read again each frame so that changes made by the world show at
        // once.
        level = world.getLevel();
        triangles = world.getTriangles();
        for (TriangleList tl : triangles) {
            if (!blockers.contains(tl.getType())) {
                for (Triangle t : tl.getTriangles()) {
                    // A broken triangle that still has a range gets its range set to zero and is
                    // drawn this frame; once both its range and its animation range are zero it is
                    // flagged with setEndVisual(true) and skipped.
                    if (t.isBroken()) {
                        if (t.getRange() == 0.0f) {
                            if (t.getAnimationRange() == 0.0f) {
                                t.setEndVisual(true);
                                continue;
                            }
                        } else {
                            t.setRange(0.0f);
                        }
                    }
                    // The casts rely on getType matching the triangle's subclass; non-blocker
                    // unbreakables and bouncers are drawn without a shadow, and unknown types are
                    // drawn plain white.
                    switch (t.getType()) {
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
        }

        // Blockers are drawn last so they stay on top
        for (TriangleList tl : world.getTriangles()) {
            // The same broken-triangle handling as the first pass, but blockers get a shadow and
            // unknown types are drawn half-transparent white.
            if (blockers.contains(tl.getType())) {
                for (Triangle t : tl.getTriangles()) {
                    if (t.isBroken()) {
                        if (t.getRange() == 0.0f) {
                            if (t.getAnimationRange() == 0.0f) {
                                t.setEndVisual(true);
                                continue;
                            }
                        } else {
                            t.setRange(0.0f);
                        }
                    }
                    switch (t.getType()) {
                        case UNBREAKABLE:
                            drawUnbreakable((TriangleUnbreakable) t, tl.gettLeft(), tl.gettTriangle(), true);
                            break;
                        case BOUNCER:
                            drawBouncer((TriangleBouncer) t, tl.gettLeft(), tl.gettTriangle(), true);
                            break;
                        default:
                            Color main = new Color(1,1,1,0.5f);
                            drawTriangle(t.getAnimationSides(), main);
                    }
                }
            }
        }
    }

    public void drawContainer(ShapeRenderer renderer, float opacity) {
        drawDebugContainer(renderer, opacity);
    }

    /**
     * Draws one spoke per slice boundary from the center out to triangleWidth, with blending on so
     * that the opacity argument takes effect.
     */
    private void drawDebugContainer(ShapeRenderer debugRenderer, float opacity) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        TriangleContainer trCont;
        float x1, y1;
        x1 = info.centerX();
        y1 = info.centerY();
        trCont = world.gettrCont();
        Vector2 pos;
        float rot = trCont.getRotation();
        double degSlice = trCont.getDegPerSlice();

        debugRenderer.begin(ShapeRenderer.ShapeType.Line);
        debugRenderer.identity();
        debugRenderer.setColor(new Color(0.15686275f, 0.15686275f, 0.15686275f, opacity));
        // numSlices + 1 spokes are drawn so that the boundaries at both ends of the slice range
        // get a line.
        for (int i = 0; i < trCont.getNumSlices() + 1; i++) {
            pos = Utils.rotation(triangleWidth, rot + (i * degSlice));
            debugRenderer.line(x1, y1, pos.x + x1, pos.y + y1);
        }
        debugRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Draws concentric filled octagons, then their outlines, all turned with the container. The
     * ring at the current multiplier-pulse position is painted in the pulse colour. This method
     * also turns this frame's score and tutorial events into pulse and flash state.
     */
    public void drawBackground(ShapeRenderer renderer, float opacity) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        TriangleContainer trCont;
        float x1, y1;
        x1 = info.centerX();
        y1 = info.centerY();
        trCont = world.gettrCont();
        float rot = trCont.getRotation();
        int num = trCont.getNumSlices();
        // Rings run from i = num down to start in steps of 2, with radius triangleWidth times
        // (i/num)^10. Example with num 40: start is 25, the outer ring has the full width and the
        // ring at i = 26 about 0.013 of it, so the rings crowd toward the center.
        int start = (int) (num * 0.625f);
        float coef;
        // Drawn again each frame, so the highlighted ring drops out on about one frame in ten and
        // flickers.
        boolean intermitent = (Math.random() < 0.9f);

        // As the breakable clock runs from 0 to 0.706, coef falls from 1 to about 0.45, so the
        // ring scale 1 + 0.15 coef moves between about 1.07 and 1.15.
        coef = (float) Math.cos(Math.PI/2.0f * tAnimationBreakable);
        float animationOffset;
        float add;

        // The warning clock starts from 0 only when it was idle, so it keeps counting for as long
        // as less than 2 seconds are left.
        if (world.gettChangeDirectionLeft() < 2.0f) {
            if (tAnimationChangeSide == 100000.0f) {
                tAnimationChangeSide = 0.0f;
            }
        } else {
            tAnimationChangeSide = 100000.0f;
        }

        // The pulse offset maps 0 to the innermost ring and 0.8 to the outermost, so a multiplier
        // increase sweeps outward and a drop or restart sweeps inward.
        if (world.getScore().isMulIncreased()) {
            tAnimationMultiplier = 0.0f;
            tAnimationMultiplierDirection = 1;
            if (level.getLevelNum() == 4) {
                cMultiplier = new Color(K.C_UNBREAKABLE);
            } else {
                cMultiplier = new Color(level.getcBreakableMain());
            }
        } else if (world.getScore().isMulDropped() || world.getScore().isMulRestarted()) {
            tAnimationMultiplier = 0.8f;
            tAnimationMultiplierDirection = -1;
            cMultiplier = new Color(level.getcSlidableLeft());
        }


        // Checked after the score events, so a tutorial event overrides the pulse they set.
        if (world.getTuto() != null) {
            if (world.getTuto().isBadMove()) {
                tAnimationMultiplier = 0.8f;
                tAnimationMultiplierDirection = -1;
                cMultiplier = new Color(255.0f/255.0f, 0/255.0f, 0/255.0f, 1);
            } else if (world.getTuto().isNextStage()) {
                tAnimationNextStage = true;
                tAnimationMultiplier = 0.56f;
                tAnimationMultiplierDirection = 1;
                cMultiplier = new Color(0/255.0f, 255.0f/255.0f, 0/255.0f, 1);
            } else if (world.getTuto().isNextStep()) {
                tAnimationMultiplier = 0.0f;
                tAnimationMultiplierDirection = 1;
                cMultiplier = new Color(0/255.0f, 255.0f/255.0f, 0/255.0f, 1);
            }
        }

        // A false flag is consumed here and starts a one-third-second red flash.
        if (!world.isTutoOkPress()) {
            world.setTutoOkPress(true);
            tAnimationTutorial = 0.33333334f;
        }

        // The grey level falls by 10 per level number and by 5 per multiplier offset. Example:
        // level 2 with offset 1 gives 30/255. Level 5 with offset 2 gives -5/255, and alpha then
        // rises from 0.2 to about 0.21.
        add = (55 - level.getLevelNum()*10 - world.getScore().getMultiplierOffset()*5) / 255.0f;

        Color color = new Color(add, add, add, 0.0f);
        color.a = 0.2f;
        if (add < 0) {
            color.a += (-add) / 2.0f;
        }

        if (tAnimationTutorial > 0.0f) {
            float alpha = color.a;
            // Blends toward red in proportion to the flash time left while keeping the computed
            // alpha.
            color.lerp(Color.RED, tAnimationTutorial / 0.33333334f);
            color.a = alpha;
        }

        // The highlighted ring is twice as opaque as the others, capped at 1.
        cMultiplier.a = Math.min(1, 2 * color.a);
        // Example with num 40, start 25 and a pulse at 0.4: the offset is 25 + 7 = 32, which
        // matches only the ring at i = 32. At the idle marker the offset is far beyond num, so no
        // ring matches.
        animationOffset = start + (int)(tAnimationMultiplier * (num - start) / 0.8f);

        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.identity();
        // Translating to the center and rotating by the container rotation makes the 8-segment
        // circles turn with the triangles.
        renderer.translate(x1, y1, 0);
        renderer.rotate(0, 0, 1, rot);

        renderer.setColor(color);
        for (int i = num; i >= start; i-= 2) {
            if (intermitent && animationOffset <= i && animationOffset > i - 2) {
                renderer.setColor(cMultiplier);
                renderer.circle(0, 0, triangleWidth * (float) Math.pow(((float) i) / num, 10) * (1.0f + 0.15f * coef), 8);
                renderer.setColor(color);
            } else {
                renderer.circle(0, 0, triangleWidth * (float) Math.pow(((float) i) / num, 10) * (1.0f + 0.15f * coef), 8);
            }
        }
        renderer.end();

        renderer.begin(ShapeRenderer.ShapeType.Line);
        // During a warning the outline blinks every third of a second and gets brighter on each
        // lit step. Example: at 0.7 s the step is 2, which is even, so the grey is (2*30 + 80)/255
        // = 140/255. At 0.4 s the step is 1, so the base 40/255 is used.
        if (tAnimationChangeSide != 100000.0f && Math.floor(tAnimationChangeSide / 0.33333334f) % 2 == 0) {
            add = ((int) (Math.floor(tAnimationChangeSide / 0.33333334f)) * 30 + 80) / 255.0f;
            renderer.setColor(add, add, add, 1.0f);

        } else {
            add = (40.0f) / 255.0f;
            renderer.setColor(add, add, add, 1.0f);
        }

        for (int i = num; i >= start; i-= 2) {
            if (intermitent && animationOffset <= i && animationOffset > i - 2) {
                // The highlighted outline is drawn opaque, and the base grey is restored for the
                // remaining rings.
                renderer.setColor(cMultiplier.r, cMultiplier.g, cMultiplier.b, 1.0f);
                renderer.circle(0, 0, triangleWidth * (float) Math.pow(((float) i) / num, 10) * (1.0f + 0.15f * coef), 8);
                renderer.setColor(add, add, add, 1.0f);
            } else {
                renderer.circle(0, 0, triangleWidth * (float) Math.pow(((float) i) / num, 10) * (1.0f + 0.15f * coef), 8);
            }
        }
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Draws the triangle at full width, with alpha cut by 25% when it is not inside. It then draws
     * one shorter, darker triangle per hit animation entry on top of it.
     */
    private void drawBreakable(TriangleBreakable t) {
        enableStroke();
        float opacity;
        Interval range = t.getAnimationSides();
        opacity = (t.isInside() ? 0.0f : 0.25f);
        Color main = new Color(level.getcBreakableMain()).mul(1,1,1,1.0f-opacity);
        Color left = new Color(level.getcBreakableLeft()).mul(1,1,1,1.0f-opacity);
        Color right = new Color(level.getcBreakableRight()).mul(1,1,1,1.0f-opacity);

        drawTriangle(range, main, left, right);

        List<Float> hitsAnimationMultiplier = t.getHitsAnimationMultiplier();
        int hitsSize = hitsAnimationMultiplier.size();
        Color subm = new Color(level.getcBreakableMain()).mul(K.C_BREAKABLE_SUB_COLOR);
        Color subl = new Color(level.getcBreakableLeft()).mul(K.C_BREAKABLE_SUB_COLOR);
        Color subr = new Color(level.getcBreakableRight()).mul(K.C_BREAKABLE_SUB_COLOR);

        // The nested colours start (2 - hitsSize) sub-colour steps darker, and each loop pass
        // takes off one more step. Example: with two hits, the first nested triangle is one step
        // darker and the last one two steps darker.
        main = new Color(main).mul(1.0f-opacity, 1.0f-opacity, 1.0f-opacity, 1).sub(new Color(subm).mul(2 - hitsSize));
        left = new Color(left).mul(1.0f-opacity, 1.0f-opacity, 1.0f-opacity, 1).sub(new Color(subl).mul(2 - hitsSize));
        right = new Color(right).mul(1.0f-opacity, 1.0f-opacity, 1.0f-opacity, 1).sub(new Color(subr).mul(2 - hitsSize));

        float coef = (float) Math.cos(Math.PI/2.0f * tAnimationBreakable);
        float triangleWidthAux;
        for (int i = hitsAnimationMultiplier.size(); i > 0; i--) {
            // The length scales with the hit's animation value and with i. Entries are drawn from
            // the last index to the first, so the smaller triangles land on top.
            triangleWidthAux = hitsAnimationMultiplier.get(i-1) / 0.5f * (i + coef - 3 + info.getCameraHeight() * 0.45f) * info.getPpuY();
            main = new Color(main).sub(subm);
            left = new Color(left).sub(subl);
            right = new Color(right).sub(subr);

            drawTriangle(triangleWidthAux, range, main, left, right);
        }

        // Undoes the stroke setting chosen by enableStroke for the next triangle.
        tMesh.restoreFillAndStroke();
    }

    private void drawSlidable(TriangleSlidable t) {
        enableStroke();

        // The covered percentage turns the colour greener: red and blue drop by the covered
        // fraction, green rises by half of it, and alpha drops by 0.35 when the triangle is not
        // inside.
        float covered = t.calculateCovered() / 100.0f;
        float opacity;
        Interval range = t.getAnimationSides();
        opacity = (t.isInside() ? 0.0f : 0.35f);
        Color main = new Color(level.getcSlidableMain()).sub(covered, -covered/2.0f, covered, opacity);
        Color left = new Color(level.getcSlidableLeft()).sub(covered, -covered/2.0f, covered, opacity);
        Color right = left;

        drawTriangle(range, main, left, right);

        // The first half of the 1.41 s cycle keeps the left side fixed while the other edge moves
        // away by sin(phase) times the animation range. The second half keeps the right side fixed
        // while the first edge moves by cos(phase) times the range, which falls from 0 to -1.
        // Example: at 0.353 s the phase is pi/4, so the edge is about 0.71 of the range away.
        if (!t.isBroken() && tAnimationSlidable <= 1.4117647f) {
            float deg1, deg2;
            if (tAnimationSlidable <= 0.7058824f) {
                deg1 = t.getLeftAnimationSide();
                deg2 = t.getLeftAnimationSide() - (float) Math.sin(tAnimationSlidable / 1.4117647f * Math.PI) * t.getAnimationRange();
            } else {
                deg1 = t.getLeftAnimationSide() + (float) Math.cos(tAnimationSlidable / 1.4117647f * Math.PI) * t.getAnimationRange();
                deg2 = t.getRightAnimationSide();
            }

            drawTriangle(deg1, deg2, K.C_ANIMATION_SLIDABLE_MAIN, K.C_ANIMATION_SLIDABLE_LEFT, K.C_ANIMATION_SLIDABLE_RIGHT);
        }

        // Covered overlays are drawn without stroke, white at the apex and fading to transparent
        // at the far corners. Their intervals are relative to the triangle, so its rotation is
        // added.
        tMesh.disableStroke();

        if (!t.getCovered().isEmpty()) {
            Color coveringColor = new Color(1,1,1,0.3f);
            Color coveringSide = new Color(1,1,1,0);
            for (Interval in : t.getCovered()) {
                float deg1 = in.inf + t.getRotation();
                float deg2 = in.sup + t.getRotation();
                drawTriangle(deg1, deg2, coveringColor, coveringSide, coveringSide);
            }
        }
        tMesh.restoreFillAndStroke();
    }

    private void drawUnbreakable(Triangle t, float tLeft, float tTotal, boolean shadow) {
        tMesh.disableStroke();

        // The shadow is inset by one slice on each side and drawn before the triangle so that it
        // sits underneath.
        if (shadow) {
            Color shadowColor = new Color(0.0f,0.0f,0.0f,0.2f);
            float degSlice = world.gettrCont().getDegPerSlice();
            float shadowDeg1 = t.getLeftAnimationSide() + degSlice;
            float shadowDeg2 = t.getRightAnimationSide() - degSlice;
            drawTriangle(shadowDeg1, shadowDeg2, shadowColor);
        }

        float opacity;
        float triangleWidthAux;
        float val;
        float r, g, b;

        Interval range = t.getAnimationSides();
        opacity = (t.isInside() ? 0.65f : 0.2f);

        // As the clock runs from 0 to 1, val falls from 1 to 0 at 0.5 s and rises back to 1.
        // Adding (1 - base) times val therefore pulses the colour from white down to the base
        // colour and back.
        val = (float) Math.sin(tAnimationUnbreakable / 1.0f * Math.PI + Math.PI) + 1.0f;
        r = (1.0f - K.C_UNBREAKABLE.r) * val;
        g = (1.0f - K.C_UNBREAKABLE.g) * val;
        b = (1.0f - K.C_UNBREAKABLE.b) * val;

        // A tLeft of -1 means no timer, so a single solid triangle is drawn.
        if (tLeft == -1) {
            Color main = new Color(K.C_UNBREAKABLE).add(r, g, b, 0.0f);
            drawTriangle(range, main);
        } else {
            // Draw background sand timer
            Color main = new Color(K.C_UNBREAKABLE).sub(0,0,0,K.C_UNBREAKABLE.a - opacity).add(r/2.0f, g/2.0f, b/2.0f, 0.0f);
            drawTriangle(range, main);

            // Draw sand timer
            main = new Color(K.C_UNBREAKABLE).add(r, g, b, 0.0f);
            // The length interpolates from the minimum height to the full width by the fraction of
            // time left. Example: half the time left, width 1000 and minimum 65 give 532.5.
            triangleWidthAux = (tLeft / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight);
            drawTriangle(triangleWidthAux, range, main);

            // Thin bands a third of a slice wide mark both edges at full width.
            float borderRange = world.gettrCont().getDegPerSlice() * 0.33333334f;
            float deg1 = t.getLeftAnimationSide();
            float deg2 = deg1 - borderRange;
            drawTriangle(deg1, deg2, main);
            deg2 = t.getRightAnimationSide();
            deg1 = deg2 + borderRange;
            drawTriangle(deg1, deg2, main);

        }

        tMesh.restoreFillAndStroke();
    }

    private void drawChangeSpeed(TriangleChangeSpeed t, float tLeft, float tTotal) {
        enableStroke();
        float opacity;
        float coef;
        float triangleWidthAux;

        Interval range = t.getAnimationSides();
        // The base has the slidable-left colour with alpha opacity/2. The timer uses the same
        // colour with alpha 1.5 times opacity: 0.975 inside or 0.3 outside.
        opacity = (t.isInside() ? 0.65f : 0.2f);

        Color main = new Color(level.getcSlidableLeft()).mul(1,1,1,0.0f).add(0,0,0,(opacity/2.0f));
        Color left = main;
        Color right = left;

        drawTriangle(range, main, left, right);

        // Draw timer, frozen at the time of the hit once the triangle has been hit
        main = new Color(level.getcSlidableLeft()).mul(1,1,1,0.0f).add(0,0,0, 1.5f*opacity);
        left = main;
        right = left;

        // A positive hit time freezes the timer length at the moment of the hit.
        if (t.getTimeWhenHit() > 0.0f) {
            triangleWidthAux = (t.getTimeWhenHit() / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight);
        } else {
            triangleWidthAux = (tLeft / tTotal * (triangleWidth - triangleTimerMinHeight) + triangleTimerMinHeight);
        }
        drawTriangle(triangleWidthAux, range, main, left, right);

        // Draw side gradients
        main = level.getcBreakableMain();
        left = level.getcBreakableLeft();
        right = level.getcBreakableRight();

        // Bands two-thirds of a slice wide in the breakable colours mark both edges. Their outer
        // angles are kept for the direction marker below.
        float borderRange = world.gettrCont().getDegPerSlice() * 0.6666667f;
        float deg1 = t.getLeftAnimationSide();
        float deg2 = deg1 - borderRange;
        float degBorderLeft = deg2;
        drawTriangle(deg1, deg2, main, left, right);
        deg2 = t.getRightAnimationSide();
        deg1 = deg2 + borderRange;
        float degBorderRight = deg1;
        drawTriangle(deg1, deg2, main, left, right);

        // Once the range equals the animation range, two small stroke-less triangles are drawn
        // between 43% and 50% of the screen height from the center. When dir is 1 the border
        // angles are swapped so that the marker sits on the other side.
        if (t.getRange() == t.getAnimationRange()) {
            int dir = t.getDirectionWhenHit();
            if (dir == 1) {
                float auxDeg = degBorderRight;
                degBorderRight = degBorderLeft;
                degBorderLeft = auxDeg;
            }

            float dDown = info.getHeight() * 0.43f;
            float dUp = info.getHeight() * 0.5f;
            float dMid = (dDown + dUp) / 2.0f;

            tMesh.disableStroke();

            Color main1 = new Color(main);
            // The marker colour is the band colour blended 0.465 of the way toward its left
            // colour, the middle height over the screen height.
            main1.lerp(left, dMid / info.getHeight());
            Color left1 = new Color(main1);
            Color right1 = new Color(main1);

            // Shrinks with the cosine of the border's angle from the triangle axis. coef pulses
            // between about 0.72 and 1 with the breakable clock and scales the second point set.
            float trHeightSup = MathUtils.cosDeg(Math.abs(degBorderRight - t.getRotation())) * (dUp - dDown);
            coef = (0.5f + 0.5f * (float) Math.cos(Math.PI/2.0f * tAnimationBreakable));

            Vector2 tr1p1 = Utils.rotation(dDown, degBorderLeft);
            Vector2 tr1p2 = Utils.rotation(trHeightSup, t.getRotation());
            Vector2 tr1p3 = Utils.rotation(trHeightSup, t.getRotation() + dir * 60);

            // Points are built by chaining offsets, each one added to the point before it,
            // starting from the screen center.
            tr1p1.add(info.getRealCenter());
            tr1p2.add(tr1p1);
            tr1p3.add(tr1p1);

            tr1p1 = Utils.rotation(trHeightSup * coef, t.getRotation() + dir * 240);
            tr1p2 = Utils.rotation(trHeightSup * coef, t.getRotation());

            tr1p1.add(tr1p3);
            tr1p2.add(tr1p1);

            tMesh.draw(tr1p1, tr1p2, tr1p3, main1, left1, right1);

            Vector2 tr2p3 = Utils.rotation(dMid, degBorderRight);
            Vector2 tr2p1 = Utils.rotation(trHeightSup * coef, t.getRotation() + dir * 240);
            Vector2 tr2p2 = Utils.rotation(trHeightSup * coef, t.getRotation());

            tr2p3.add(info.getRealCenter());
            tr2p1.add(tr2p3);
            tr2p2.add(tr2p1);

            tMesh.draw(tr2p1, tr2p2, tr2p3, main1, left1, right1);
        }
        tMesh.restoreFillAndStroke();
    }

    private void drawBouncer(TriangleBouncer t, float tLeft, float tTotal, boolean shadow) {
        float offset = 0.0f;
        // While the hit animation runs, offset grows as twice its value. This widens the base
        // triangle by (1 + offset) and raises its alpha and the inner colour's brightness.
        if (t.gettAnimation() > 0.0f) {
            offset = t.gettAnimation() / 0.5f;
        }

        drawTriangle(t.getRotation() + (1 + offset) * t.getAnimationRange()/2.0f,
                t.getRotation() - (1 + offset) * t.getAnimationRange()/2.0f,
                new Color(1.0f,1.0f,1.0f,0.5f+offset));

        tMesh.enableStroke();
        Color main = new Color(0.11764706f + offset, 0.85882354f + offset, 1.0f + offset, 1f);

        // The inner triangle's edges sit at plus and minus sin(phase) times half the range around
        // the rotation, so it opens and closes, and it flips side when the sine turns negative.
        float deg1 = (float) Math.sin(tAnimationBouncer) * t.getAnimationRange() / 2.0f + t.getRotation();
        float deg2 = (float) Math.sin(tAnimationBouncer) * -t.getAnimationRange() / 2.0f + t.getRotation();

        drawTriangle(deg1, deg2, main);

        tMesh.restoreFillAndStroke();
    }

    public void drawPauseTriangle() {
        // Equilateral with side size: the apex is shifted right by sqrt(3)/4 times size, half the
        // triangle's horizontal extent. pos2 and pos3 are placed size away from the apex at 150
        // and 210 degrees, so the triangle points right and is centered across the screen.
        float size = Gdx.graphics.getDensity() * 200;
        Vector2 pos1 = new Vector2(info.getRealCenter().x + (float) Math.sqrt(3) * (size / 2.0f) / 2.0f, info.getRealCenter().y);
        Vector2 pos2 = Utils.rotation(size, 150.0);
        Vector2 pos3 = Utils.rotation(size, 210.0);
        pos2.add(pos1);
        pos3.add(pos1);
        tMesh.draw(pos1, pos2, pos3, new Color(0.8862745f, 0, 0.25882354f, 0.8f));
    }

    private void enableStroke() {
        // Stroke is only turned on for levels that use it, so restoreFillAndStroke has to follow
        // each draw.
        if (level.iscStroke()) {
            tMesh.enableStroke();
        }
    }

    /**
     * These overloads default the apex to the screen center and the length to triangleWidth.
     */
    private void drawTriangle(Interval range, Color c) {
        drawTriangle(info.getRealCenter(), triangleWidth, range, c, c, c);
    }

    private void drawTriangle(Interval range, Color c1, Color c2, Color c3) {
        drawTriangle(info.getRealCenter(), triangleWidth, range, c1, c2, c3);
    }

    private void drawTriangle(float width, Interval range, Color c) {
        drawTriangle(info.getRealCenter(), width, range, c, c, c);
    }

    private void drawTriangle(float width, Interval range, Color c1, Color c2, Color c3) {
        drawTriangle(info.getRealCenter(), width, range, c1, c2, c3);
    }

    /**
     * The apex is at center, and the other two corners lie width away along the interval's lower
     * and upper angles.
     */
    private void drawTriangle(Vector2 center, float width, Interval range, Color c1, Color c2, Color c3) {
        Vector2 pos1 = center;
        Vector2 pos2 = Utils.rotation(width, range.inf );
        Vector2 pos3 = Utils.rotation(width, range.sup );
        pos2.add(center);
        pos3.add(center);
        tMesh.draw(pos1, pos2, pos3, c1, c2, c3);
    }


    private void drawTriangle(float deg1, float deg2, Color c) {
        drawTriangle(info.getRealCenter(), triangleWidth, deg1, deg2, c, c, c);
    }

    private void drawTriangle(float deg1, float deg2, Color c1, Color c2, Color c3) {
        drawTriangle(info.getRealCenter(), triangleWidth, deg1, deg2, c1, c2, c3);
    }

    /**
     * The same as the interval form, but it takes the two edge angles directly and in either
     * order.
     */
    private void drawTriangle(Vector2 center, float width, float deg1, float deg2, Color c1, Color c2, Color c3) {
        Vector2 pos1 = center;
        Vector2 pos2 = Utils.rotation(width, deg1 );
        Vector2 pos3 = Utils.rotation(width, deg2 );
        pos2.add(center);
        pos3.add(center);
        tMesh.draw(pos1, pos2, pos3, c1, c2, c3);
    }

}
