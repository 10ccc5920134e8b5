/*
 * Runs the tutorial's simulation for each game state and keeps the World's triangle lists current.
 * In playing, it first advances the spin and container rotation and reads its own InputController.
 * It then applies each triangle type's rule to the triangle under the spin and rebuilds every list
 * without finished triangles. A list whose triangles are all broken is applied once; it advances
 * the tutorial stage, or counts as a bad move if the list failed. When the spin crosses from a
 * TUTO region into a NONE region, every remaining triangle is broken. The per-frame okPress flag
 * restores the previous spin direction after a press that hit nothing, and is published to the
 * World. dead and gameover keep rotating the remaining triangles and break them.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBouncer;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.utils.K;

import java.util.ArrayList;
import java.util.List;

public class TutorialTSController implements GameStates {

    /**
     * Region fills before and after this frame's updateLastSpinRegion call; comparing them detects
     * the spin leaving a tutorial region.
     */
    private TriangleContainer.RegionFill lastSpinRegion;
    private TriangleContainer.RegionFill actualSpinRegion;
    private int lastSpinDir;
    private List<TriangleList> trianglesAux;
    private TriangleList tlAux;
    /**
     * Replaced every frame by the rebuilt lists; breakTriangles and dead work on the latest copy.
     */
    private List<TriangleList> triangles = new ArrayList<TriangleList>();
    private TutorialStages tuto;
    private World world;
    private Spin spin;
    private Level level;
    private TriangleContainer trCont;
    private InputController input;

    /**
     * Starts true unless this frame has a fresh press, and becomes true again when a slidable or
     * breakable consumes that press.
     */
    private boolean okPress;

    public TutorialTSController(World world, TutorialStages tuto) {

        this.tuto = tuto;
        this.world = world;

        spin = world.getSpin();
        this.level = world.getLevel();

        triangles = world.getTriangles();
        trCont = world.gettrCont();
        // The controller creates and owns this InputController, and getInput hands it out.
        input = new InputController(world);
    }

    public InputController getInput() {
        return input;
    }

    @Override
    public void start(float delta) {
        world.updateWorld(false);
        world.settChangeDirectionLeft(level.gettChangeDirection());
        // Input is reset before processAlive, so no state from an earlier round is read.
        input.reset();
        input.processAlive();
    }

    @Override
    public void playing(float delta) {
        triangles = world.getTriangles();
        // Captured before processAlive, so the direction can be restored at the end of the frame.
        lastSpinDir = spin.getDirection();

        if(tuto.isFirstStep()) {
            spin.setSpeed(0.0f);
        }

        // The step is direction × speed × delta; for example -1 × 90 × 0.016 gives -1.44.
        spin.addRotation(spin.getDirection() * spin.getSpeed() * delta);
        trCont.addRotation(world.getDirection() * world.getSpeed() * delta);

        input.processAlive();
        okPress = !input.isJustPressed();

        // Reading the fill before and after the update tells whether the spin crossed a region
        // boundary this frame.
        lastSpinRegion = trCont.getLastSpinRegionFill();
        trCont.updateLastSpinRegion(spin.getRotation());
        actualSpinRegion = trCont.getLastSpinRegionFill();


        // The speed is reset to the level speed every frame. The clickable-mode handlers below can
        // lower it, and the lowered value applies to the next frame's rotation.
        spin.setSpeed(level.getSpinSpeed());

        trianglesAux = new ArrayList<TriangleList>();
        for(TriangleList tl: triangles) {

            // This test does not depend on tl, so on the crossing every list frees its covered
            // area and breaks its triangles.
            if(lastSpinRegion == TriangleContainer.RegionFill.TUTO && actualSpinRegion == TriangleContainer.RegionFill.NONE) {
                if(tl.getCovered() != null) {
                    trCont.free(tl.getCovered());
                    tl.setCovered(null);
                }

                for (Triangle t : tl.getTriangles()) {
                    if (!t.isBroken()) {
                        // Each unbroken breakable triangle marks its list as failed before being
                        // broken.
                        if (t.isBreakable()) tl.fail();
                        t.Break(true);
                    }
                }

            }

            tlAux = new TriangleList(tl);

            for(Triangle t: tl.getTriangles()) {
                // Each triangle moves by its own speed and direction plus the world's, scaled by
                // delta.
                t.addRotation((t.getSpeed() * t.getDirection() + world.getSpeed() * world.getDirection()) * delta);
                t.updateAnimationRange(delta);
                boolean range = t.isInRange(spin.getRotation());
                t.setInside(range);

                // A finished triangle is left out of tlAux. Its covered area is freed, except for
                // CHANGESPEED triangles.
                if(t.finished()) {
                    if(t.getCoveredArea() != null && t.getType() != Triangle.Type.CHANGESPEED) {
                        trCont.free(t.getCoveredArea());
                    }
                    continue;
                }

                tlAux.addTriangle(t);


                touchedTriangleLoop :
                switch(t.getType()) {
                    case UNBREAKABLE:
                        if(!t.isBroken()) {
                            if (range) {
                                t.isInRange(spin.getRotation());

                                // Touching an unbroken unbreakable triangle fails the list, sets
                                // GAMEOVER and reports a bad move.
                                tlAux.fail();

                                world.setGs(GameState.GAMEOVER);
                                tuto.badMove();

                                Gdx.app.debug("TUTORIAL", "failed...");
                                break touchedTriangleLoop;
                            }
                        }
                        break;
                    case SLIDABLE:
                        TriangleSlidable trSlide = (TriangleSlidable) t;
                        if(!t.isBroken()) {
                            if (range) {
                                if(tuto.isClickableMode()) {
                                    spin.setSpeed(K.L1_SP_SPIN_INSIDE);
                                }

                                // A fresh press starts a drag at the current rotation. A held
                                // press extends the cover only if a drag is already in progress.
                                if (input.isJustPressed()) {
                                    spin.setSpeed(level.getSpinSpeed());
                                    trSlide.startDrag(spin.getRotation());
                                    okPress = true;
                                } else if (input.isPressed()) {
                                    if (trSlide.wasBeingCovered()) {
                                        spin.setSpeed(level.getSpinSpeed());
                                        trSlide.cover(spin.getRotation());
                                    }
                                }
                            } else {
                                // Once the spin leaves the triangle, the covered area is judged.
                                // The triangle breaks if enough was covered, and the cover is
                                // reset either way.
                                if (trSlide.wasBeingCovered()) {
                                    float coveredArea = trSlide.calculateCovered();

                                    if (trSlide.isEnoughCovered(coveredArea)) {
                                        trSlide.Break(true);

                                        trSlide.succeedCovering();
                                    } else {
                                        trSlide.failedCovering();
                                    }

                                    trSlide.resetCover();
                                }
                            }
                        }
                        break;
                    case BREAKABLE:
                        TriangleBreakable trBreak = (TriangleBreakable) t;
                        // The hit flag is cleared every frame before a new hit can be recorded.
                        trBreak.resetHit();
                        if(!t.isBroken()) {
                            if(range) {
                                if(tuto.isClickableMode()) {
                                    spin.setSpeed(K.L1_SP_SPIN_INSIDE);
                                }

                                // Each fresh press inside counts as one hit. For example, with 2
                                // hits the triangle breaks on the second press, when hitsLeft
                                // reaches 0.
                                if(input.isJustPressed()) {
                                    trBreak.hit();
                                    if (trBreak.getHitsLeft() <= 0) trBreak.Break(true);

                                    okPress = true;
                                }
                            }
                        }
                        break;
                    case BOUNCER:
                        TriangleBouncer trBounce = (TriangleBouncer) t;
                        if(!trBounce.isBroken() && range) {
                            // A bouncer reverses the spin and pushes it four normal steps in the
                            // new direction. Otherwise the bouncer only advances its timer.
                            spin.setDirection(spin.getDirection() * -1);

                            spin.addRotation(spin.getDirection() * spin.getSpeed() * 4 * delta);

                            trBounce.justHit();
                        }
                        else {
                            trBounce.updateTimer(delta);
                        }

                        break;
                    case CHANGESPEED:
                        break;
                    default:
                        break;
                }
            }

            // The apply check runs once per list, so its outcome is counted a single time.
            if(!tlAux.isApplied()) {
                boolean allBroken = true;
                for(Triangle t: tlAux.getTriangles()) {
                    if (!t.isBroken()) allBroken = false;
                }

                if (allBroken) {
                    tlAux.apply();

                    if(!tlAux.isFailed()) {
                        tuto.advance();
                        Gdx.app.debug("TUTORIAL", "advancing to: " + tuto.getStage());
                    }
                    else {
                        tuto.badMove();
                        Gdx.app.debug("TUTORIAL", "failed...");
                    }
                }
            }


            // Empty lists are dropped and their covered area freed; all others go into the new
            // structure.
            if(tlAux.getTriangles().isEmpty()) {
                if(tlAux.getCovered() != null) trCont.free(tlAux.getCovered());
            }
            else {
                trianglesAux.add(tlAux);
            }
        }

        // IF IT WAS NOT A VALID PRESS, KEEP THE PREVIOUS SPIN DIRECTION
        if(!okPress) {
            spin.setDirection(lastSpinDir);
        }

        //REPLACE THE OLD TRIANGLE STRUCTURE FOR THE NEW ONE WITHOUT FINISHED TRIANGLES
        triangles = trianglesAux;

        // The rebuilt lists and the press result are published for other controllers to read.
        world.setTriangles(trianglesAux);
        world.setTutoOkPress(okPress);
    }

    public TriangleContainer.RegionFill getLastSpinRegion() {
        return lastSpinRegion;
    }

    public TriangleContainer.RegionFill getActualSpinRegion() {
        return actualSpinRegion;
    }

    public boolean isOkPress() {
        return okPress;
    }

    @Override
    public void dead(float delta) {
        // Dead-state input is processed only once start is enabled. Start becomes enabled once the
        // world is zoomed, after gameover has disabled it.
        if(world.isStartEnabled()) {
            input.processDead();
        }

        if(world.isZoomed() && !world.isStartEnabled()) {
            world.setStartEnabled(true);
        }

        // Spin, container and triangles all rotate by the world's speed, so their relative
        // positions stay fixed while dead.
        trCont.addRotation(world.getDirection() * world.getSpeed() * delta);
        spin.addRotation(world.getDirection() * world.getSpeed() * delta);

        List<TriangleList> trianglesAux = new ArrayList<TriangleList>();
        for(TriangleList tl: triangles) {
            TriangleList tlAux = new TriangleList(tl);
            for (Triangle t : tl.getTriangles()) {
                if(!t.finished()) {
                    t.addRotation(world.getDirection() * world.getSpeed() * delta);
                    t.updateAnimationRange(delta);

                    tlAux.addTriangle(t);
                }
                else {
                    if(t.getCoveredArea() != null) {
                        trCont.free(t.getCoveredArea());
                    }
                }
            }

            if(!tlAux.getTriangles().isEmpty()) {
                trianglesAux.add(tlAux);
            }
            else if(tl.getCovered() != null) {
                trCont.free(tl.getCovered());
                tl.setCovered(null);
            }
        }

        triangles = trianglesAux;

        world.setTriangles(triangles);
    }

    @Override
    public void paused(float delta) {
        input.processPaused();
    }

    @Override
    public void restart(float delta) {
        // The level is fetched again because the World may hold a new one after restart.
        level = world.getLevel();
        breakTriangles();
    }

    @Override
    public void pause(float delta) {

    }

    @Override
    public void resume(float delta) {

    }

    @Override
    public void gameover(float delta) {
        world.setZoom(K.ZOOM_DEAD);
        // The world takes the spin's last direction, so the dead-state rotation continues the same
        // way.
        world.setDirection(spin.getDirection());
        breakTriangles();

        world.setStartEnabled(false);
    }

    /**
     * Breaks every unbroken triangle in the latest list snapshot; finished triangles are then
     * removed by playing or dead.
     */
    public void breakTriangles() {
        for(TriangleList tl: triangles) {
            for (Triangle t : tl.getTriangles()) {
                if(!t.isBroken()) {
                    t.Break(true);
                }
            }
        }
    }
}
