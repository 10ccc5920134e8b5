/*
 * Spawns the tutorial's triangle patterns from Patron, one at a time, when the world holds no
 * triangles and a countdown has run out. updateTimers resets the countdown to the level's value on
 * a new stage or first step, sets it to 0.5 on a next step, and otherwise counts it down by delta.
 * playing then places the pattern for the current stage at a region offset from the spin in its
 * direction of travel. restart adds a breakable pattern behind the spin, whatever the world
 * already holds.
 */
package com.torvotra.spinner.controller;

import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.Patron;

import java.util.List;

public class TutorialTriangleSpawner implements GameStates {

    private int spinDirection;
    private int spinRegion;
    /**
     * Distance in regions between the spin and a newly spawned pattern.
     */
    private int offset = 20;
    private TutorialStages tuto;
    private World world;
    private Spin spin;
    private Level level;
    private List<TriangleList> triangles;
    private TriangleContainer trCont;
    private float tBeforeSpawning;

    public TutorialTriangleSpawner(World world, TutorialStages tuto) {
        this.tuto = tuto;
        this.world = world;

        this.spin = world.getSpin();
        this.level = world.getLevel();

        triangles = world.getTriangles();
        trCont = world.gettrCont();

        tBeforeSpawning = level.gettBeforeSpawning();
    }

    @Override
    public void start(float delta) {
        this.level = world.getLevel();
        tBeforeSpawning = level.gettBeforeSpawning();
    }

    private void updateTimers(float delta) {
        if(tuto.isNextStage() || tuto.isFirstStep()) {
            tBeforeSpawning = level.gettBeforeSpawning();
        }
        else if(tuto.isNextStep()) {
            tBeforeSpawning = 0.5f;
        }
        else {
            tBeforeSpawning -= delta;
        }
    }

    @Override
    public void playing(float delta) {
        updateTimers(delta);

        // Spawning waits until the countdown has gone below zero.
        if(tBeforeSpawning < 0) {
            triangles = world.getTriangles();
            trCont = world.gettrCont();
            spinRegion = trCont.getSpinRegion(spin.getRotation());
            spinDirection = spin.getDirection();

            // A new pattern appears only when the world holds no triangles.
            if(triangles.isEmpty()) {
                switch(tuto.getStage()) {
                    case TutorialStages.MULTITAP:
                        // Example: spin region 5 and direction 1 give a start region of 25; with
                        // direction -1 the start is -15.
                        triangles.add( Patron.tutorialBreakable(trCont, 1, 12, 2, spinRegion + offset * spinDirection, spinDirection, new Interval(2.0f, 3.0f)));
                        break;
                    case TutorialStages.AVOID:
                        // Integer arithmetic: 20*3*1/2 = 30 regions ahead, or -30 when the
                        // direction is -1.
                        triangles.add( Patron.tutorialAvoid(trCont, 8, 6, spinRegion + offset * 3 * spinDirection / 2, spinDirection));
                        break;
                    case TutorialStages.SLIDE:
                        triangles.add( Patron.tutorialSlidable(trCont, 1, 12, 2, spinRegion + offset * spinDirection, spinDirection));
                        break;
                    case -1:
                        // This pattern starts four regions behind the spin, against its direction
                        // of travel.
                        triangles.add( Patron.tutorialFinal(trCont, 2, 15, spinRegion - spinDirection * 4, spinDirection, spin.getSpeed()));
                        break;
                }

            }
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
        trCont = world.gettrCont();
        spinRegion = trCont.getSpinRegion(spin.getRotation());
        spinDirection = spin.getDirection();

        triangles = world.getTriangles();

        // Seven regions behind the spin, plus one when the direction is not 1. Example: region 10
        // gives 3 with direction 1, and 18 with direction -1.
        triangles.add( Patron.breakable(trCont, 1, 12, 2, spinRegion - spinDirection * 7 + (spinDirection == 1? 0: 1), spinDirection, new Interval(1.0f, 1.0f)));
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
