/*
 * Holds the state of one game session: the current Level, the Spin at the screen centre, the
 * triangle container and lists, camera values, speed and direction, countdown timers, tutorial
 * flags and the game state. The constructor builds the level from its number, then the
 * achievements, ads and billing controllers, then a Score tied to the level and two of those
 * controllers, then the spin, and last copies the level's values in through updateWorld. Changing
 * level goes through setLevel, which swaps the Level and reruns updateWorld with force set, so
 * zoom, camera, speed and the spin follow the new level.
 */
package com.torvotra.spinner.model;

import com.badlogic.gdx.math.Vector2;
import com.torvotra.spinner.Ads.AdsController;
import com.torvotra.spinner.Ads.AdsResolver;
import com.torvotra.spinner.Billing.BillingController;
import com.torvotra.spinner.Billing.BillingResolver;
import com.torvotra.spinner.GameServices.AchievementsController;
import com.torvotra.spinner.GameServices.ActionResolver;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.utils.K;

import java.util.ArrayList;
import java.util.List;

public class World {

    /**
     * The game world
     */

    Spin spin;
    TriangleContainer trCont;
    float zoom;
    /**
     * Shared by reference: callers of getTriangles edit this live list, and setTriangles swaps in
     * the caller's own list.
     */
    List<TriangleList> triangles = new ArrayList<TriangleList>();
    boolean zoomed = true;
    private boolean allLocked = false;
    private boolean tutoOkPress = true;
    private int width = K.DEFAULT_WIDTH;
    private int height = K.DEFAULT_HEIGHT;
    /**
     * Starts at K.T_CRITICAL and changes only through settCriticalSpawn.
     */
    private float tCriticalSpawn = K.T_CRITICAL;
    private Vector2 camPosition;
    private Vector2 center;
    private int direction;
    private float speed;
    /**
     * This and tChangeSpeedLeft are never computed here; they hold whatever the setters last
     * stored, 0 until then.
     */
    private float tChangeDirectionLeft;
    private float tChangeSpeedLeft;
    private boolean startEnabled;
    private boolean isTutorialFinished;

    TutorialStages tuto;
    private Score score;
    Level level;

    public boolean isTutoOkPress() {
        return tutoOkPress;
    }

    public void setTutoOkPress(boolean tutoOkPress) {
        this.tutoOkPress = tutoOkPress;
    }

    public boolean isAllLocked() {
        return allLocked;
    }

    public void setAllLocked(boolean allLocked) {
        this.allLocked = allLocked;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    public void setStartEnabled(boolean startEnabled) {
        this.startEnabled = startEnabled;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void setZoomed(boolean zoomed) {
        this.zoomed = zoomed;
    }

    public GameStates.GameState getGs() {
        return gs;
    }

    public void setGs(GameStates.GameState gs) {
        this.gs = gs;
    }

    /**
     * Set to RESTART by the constructor; read and changed only through getGs and setGs.
     */
    GameStates.GameState gs;

    private AchievementsController achController;
    private AdsController adsController;
    private BillingController iapController;

    private PatronsAppearRate patronsAppearRate;

    public World(int numLevel, ActionResolver achResolver, AdsResolver adResolver, BillingResolver iapResolver) {

        level = new Level(numLevel);

        achController = new AchievementsController(achResolver);

        // Receives this world while score, center, spin and trCont are still unassigned.
        adsController = new AdsController(adResolver, this);

        iapController = new BillingController(iapResolver);

        // Built after level and both controllers because it takes all three.
        score = new Score(level, achController, adsController);

        // Integer division, so an odd size rounds down: a width of 481 gives x 240.
        center = new Vector2(width / 2, height / 2);
        // The spin takes its direction from the level only here; updateWorld later refreshes its
        // speed and model but not its direction.
        spin = new Spin(center, -90, level.getSpinSpeed(), level.getDirection(), level.getSpinModel());
        trCont = new TriangleContainer(K.DEFAULT_NUM_PORTIONS);

        gs = GameStates.GameState.RESTART;

        patronsAppearRate = new PatronsAppearRate();

        // Runs last because it reads spin and score, which must exist by now; force is false for
        // this first fill.
        updateWorld(false);
    }

    /**
     * Copies level-derived values into the world, pushes speed and model into the spin and hands
     * the level to the score. The level gives the camera position as fractions of the screen,
     * scaled here: (0.5, 0.25) on a 480 by 800 screen gives (240, 200). A new Vector2 is made each
     * call, so anyone holding the old camPosition keeps the old values.
     */
    public void updateWorld(boolean force) {
        zoom = level.getZoom();
        camPosition = new Vector2(width * level.getCamPosition().x, height * level.getCamPosition().y);
        direction = level.getDirection();
        speed = level.getSpeed();
        spin.setSpeed(level.getSpinSpeed());
        spin.setModel(level.getSpinModel());
        score.update(level, force);
    }

    public Level getLevel() {
        return level;
    }

    public Spin getSpin() {
        return spin;
    }

    public Vector2 getCamPosition() {
        return camPosition;
    }

    /**
     * Always refreshes with force true, unlike the constructor's first call.
     */
    public void setLevel(Level level) {
        this.level = level;
        updateWorld(true);
    }

    public List<TriangleList> getTriangles() {
        return triangles;
    }

    public void setTriangles(List<TriangleList> triangles) {
        this.triangles = triangles;
    }

    public TriangleContainer gettrCont() {
        return trCont;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float gettChangeDirectionLeft() {
        return tChangeDirectionLeft;
    }

    public void settChangeDirectionLeft(float tChangeDirectionLeft) {
        this.tChangeDirectionLeft = tChangeDirectionLeft;
    }

    public float gettChangeSpeedLeft() {
        return tChangeSpeedLeft;
    }

    public void settChangeSpeedLeft(float tChangeSpeedLeft) {
        this.tChangeSpeedLeft = tChangeSpeedLeft;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Vector2 getCenter() {
        return center;
    }

    public PatronsAppearRate getPatronsAppearRate() {
        return patronsAppearRate;
    }

    public float gettCriticalSpawn() {
        return tCriticalSpawn;
    }

    public void settCriticalSpawn(float tCriticalSpawn) {
        this.tCriticalSpawn = tCriticalSpawn;
    }

    public boolean isTutorialFinished() {
        return isTutorialFinished;
    }

    public void setTutorialFinished(boolean isTutorialFinished) {
        this.isTutorialFinished = isTutorialFinished;
    }

    public AchievementsController getAchController() {
        return achController;
    }

    public AdsController getAdsController() {
        return adsController;
    }

    public BillingController getIapController() {
        return iapController;
    }

    public TutorialStages getTuto() {
        return tuto;
    }

    public void setTuto(TutorialStages tuto) {
        this.tuto = tuto;
    }
}
