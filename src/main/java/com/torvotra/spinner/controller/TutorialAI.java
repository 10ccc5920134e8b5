/*
 * Plays the tutorial demonstration by pressing and releasing buttons on the shared InputController
 * each playing frame, based on where the spin sits against the World's triangles. Outside demo
 * mode it watches until the spin is outside every unbroken triangle, then switches the tutorial to
 * clickable mode and releases both buttons; from then on it does nothing. In the demo path it
 * checks the fill of the spin's current region. For an unbroken slidable or breakable triangle
 * under the spin, it tests rotations a few slices ahead or behind to decide when to press left or
 * right. It releases both buttons when the region is empty. The fields spinDirection and
 * changeSide carry the plan between frames; every other game state is empty.
 */
package com.torvotra.spinner.controller;

import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBreakable;

import java.util.List;

public class TutorialAI implements GameStates {

    /**
     * Set from the spin each frame the spin is in a filled region, then flipped locally to plan a
     * reversal; 1 leads to a left press, any other value to a right press.
     */
    private int spinDirection;
    private int spinRegion;
    private TutorialStages tuto;
    private World world;
    private InputController input;
    private Spin spin;
    private Level level;
    private List<TriangleList> triangles;
    private TriangleContainer trCont;
    /**
     * Toggled each time a slidable press fires or a breakable's last hit is planned; for slidables
     * it selects which of the two probes below is used.
     */
    private boolean changeSide;

    public TutorialAI(World world, TutorialStages tuto, InputController input) {
        this.tuto = tuto;
        this.world = world;
        this.input = input;

        this.spin = world.getSpin();
        this.level = world.getLevel();

        triangles = world.getTriangles();
        trCont = world.gettrCont();
        changeSide = false;
    }

    @Override
    public void start(float delta) {

    }

    @Override
    public void playing(float delta) {
        if(!tuto.isDemoMode()) {
            // Once control has passed to the player, the AI makes no further presses.
            if(tuto.isClickableMode()) return;

            boolean insideTriangle = false;

            boolean unbreakables = false;
            boolean onlyUnbreakables = true;
            // A single scan records whether any unbroken triangle covers the spin, whether any
            // unbreakable triangle exists, and whether every breakable triangle is already broken.
            for (TriangleList tl : world.getTriangles()) {
                for (Triangle t : tl.getTriangles()) {
                    boolean range = t.isInRange(spin.getRotation());
                    if(range && !t.isBroken()) insideTriangle = true;

                    if(!t.isBreakable()) unbreakables = true;
                    if(t.isBreakable() && !t.isBroken()) onlyUnbreakables = false;
                }
            }

            if(!insideTriangle ) { // IF THEY PRESENT UNBREAKABLES
                // Control is handed over unless unbreakables exist and no breakable is left
                // unbroken; in that case the method goes on into the demo path below.
                if(!unbreakables || !onlyUnbreakables) {
                    tuto.setClickableMode(true);
                    // Releasing both buttons keeps a held demo press from carrying into the
                    // player's control.
                    input.leftReleased();
                    input.rightReleased();

                    return;
                }
            }
        }


        triangles = world.getTriangles();
        // The region index comes from the spin's rotation; a fill of NONE makes the method release
        // both buttons.
        TriangleContainer.RegionFill actualSpinRegion = trCont.getRegion(trCont.getSpinRegion(spin.getRotation()));

        if(actualSpinRegion != TriangleContainer.RegionFill.NONE) {
            spinRegion = trCont.getSpinRegion(spin.getRotation());
            spinDirection = spin.getDirection();

            // Only the first unbroken slidable or breakable triangle under the spin is handled,
            // because both cases return; unbreakable ones fall through to the next triangle.
            for (TriangleList tl : triangles) {
                involvingTriangle:
                for (Triangle t : tl.getTriangles()) {
                    boolean range = t.isInRange(spin.getRotation());
                    if (!range) continue involvingTriangle;
                    if (t.isBroken()) continue involvingTriangle;

                    boolean triggerRegion = false;
                    boolean criticalRegion = false;
                    boolean pauseRegion = false;
                    switch (t.getType()) {
                        case SLIDABLE:
                            // While any button is held, slidable handling waits, so a drag already
                            // in progress is not interrupted.
                            if(input.isPressed()) return;
                            if(changeSide) {
                                // Example with direction 1: the probe is two slices ahead, and the
                                // trigger fires once that point leaves the triangle. spinDirection
                                // is flipped first, so the press below goes the other way, to -1
                                // and a right press.
                                int triangleBorder = spinDirection * 2;
                                spinDirection *= -1;
                                triggerRegion = !t.isInRange(spin.getRotation() + trCont.getDegPerSlice() * triangleBorder);
                            }
                            else {
                                // With direction 1 the probe is two slices behind the spin; the
                                // trigger fires once that point lies inside the triangle.
                                int triangleBorder = spinDirection * 2 * -1;
                                triggerRegion = t.isInRange(spin.getRotation() + trCont.getDegPerSlice() * triangleBorder);
                            }

                            if(triggerRegion) {
                                if(spinDirection == 1) {
                                    input.leftPressed();
                                    input.rightReleased();
                                }
                                else {
                                    input.rightPressed();
                                    input.leftReleased();
                                }
                                // Alternating changeSide makes the next slidable trigger use the
                                // other probe.
                                changeSide = !changeSide;
                                return;
                            }
                            return;
                        case BREAKABLE:
                            int offset = 1;
                            int gap = 4;

                            TriangleBreakable trBreak = (TriangleBreakable) t;
                            // The probe moves against the direction of travel, and its distance
                            // grows with the hits already landed. Example: 3 hits, 2 left,
                            // direction 1 gives (1*4+1)*-1 = -5 slices for the trigger and -4 for
                            // the release probe. The critical probe is always 10 slices back.
                            int triangleBorder = ((trBreak.getHits() - trBreak.getHitsLeft()) * gap + offset) * spinDirection * -1;
                            int triangleBorderRelease = ((trBreak.getHits() - trBreak.getHitsLeft()) * gap + 0) * spinDirection * -1;
                            triggerRegion = t.isInRange(spin.getRotation() + trCont.getDegPerSlice() * triangleBorder);
                            pauseRegion = t.isInRange(spin.getRotation() + trCont.getDegPerSlice() * triangleBorderRelease);
                            criticalRegion = t.isInRange(spin.getRotation() + trCont.getDegPerSlice() * spinDirection * -1 * 10);

                            // The critical region is checked first. If a button is still held, the
                            // press is swapped to the other side and the local direction is
                            // flipped, ending this frame.
                            if(criticalRegion) {
                                if(input.isPressedLeft()) {
                                    input.leftReleased();
                                    input.rightPressed();
                                    spinDirection *= -1;
                                    return;
                                }
                                else if(input.isPressedRight()) {
                                    input.leftPressed();
                                    input.rightReleased();
                                    spinDirection *= -1;
                                    return;
                                }

                                // On the last remaining hit, changeSide toggles. The direction
                                // flips when changeSide was already set or the stage is AVOID.
                                if(trBreak.getHitsLeft() == 1) {
                                    if(changeSide || tuto.getStage() == TutorialStages.AVOID) {
                                        spinDirection *= -1;
                                    }

                                    changeSide = !changeSide;
                                }

                                // Direction 1 presses left and releases right; any other value
                                // does the reverse.
                                if(spinDirection == 1) {
                                    input.leftPressed();
                                    input.rightReleased();
                                }
                                else {
                                    input.rightPressed();
                                    input.leftReleased();
                                }

                                return;
                            }
                            else if(triggerRegion) {
                                if(trBreak.getHitsLeft() == 1) {
                                    if(changeSide || tuto.getStage() == TutorialStages.AVOID) {
                                        spinDirection *= -1;
                                    }

                                    changeSide = !changeSide;
                                }

                                if(spinDirection == 1) {
                                    input.leftPressed();
                                    input.rightReleased();
                                }
                                else {
                                    input.rightPressed();
                                    input.leftReleased();
                                }

                                return;
                            }
                            else if(pauseRegion){
                                input.leftReleased();
                                input.rightReleased();
                            }
                            return;
                        case UNBREAKABLE:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        else {
            // No triangle list fills this region, so nothing should be held.
            input.leftReleased();
            input.rightReleased();
        }
    }

    @Override
    public void dead(float delta) {

    }

    @Override
    public void paused(float delta) {

    }

    @Override
    public void restart(float delta) {

    }

    @Override
    public void pause(float delta) {

    }

    @Override
    public void resume(float delta) {

    }

    @Override
    public void gameover(float delta) {

    }
}
