package com.torvotra.spinner.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;

/**
 * The Class RendererCommonInfo.
 */
public class RendererCommonInfo {

    /** The reference width used to scale. */
    private int width;

    /** The reference height used to scale. */
    private int height;

    /** Pixels per unit of the model in x axis. */
    private float ppuX;

    /** Pixels per unit of the model in y axis. */
    private float ppuY;

    /** The camera width. */
    private float cameraWidth;

    /** The camera height. */
    private float cameraHeight;

    /** Scale of different texture on the screen. */
    private float spinScale;

    /** The debug mode active or not. */
    private boolean debug;

    /** The model position scaled, not in meters but in pixels. */
    Vector2 realCenter;
    /**
     * The camera position scaled to pixels.
     */
    Vector2 realCamPosition;

    /** The world center reference. */
    Vector2 center;

    /** The camera position. */
    Vector2 camPosition;


    /**
     * Instantiates a new renderer common info.
     *
     * @param debug the debug
     * @param world the world
     */
    public RendererCommonInfo(boolean debug, World world){
        this.debug = debug;
        camPosition = world.getCamPosition();
        center = world.getCenter();
        cameraWidth = world.getWidth();
        cameraHeight = world.getHeight();
        // Must run after cameraWidth, cameraHeight, center and camPosition are set. It divides by
        // the camera size and scales both positions.
        update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
    }

    /**
     * Update.
     *
     * @param world the world
     */
    public void update(World world){
        // From here on the center follows the spin, not the world center.
        center = world.getSpin().getPosition();
        camPosition = world.getCamPosition();
        // New vectors are built each time, so a reference taken earlier keeps the old value.
        realCenter = new Vector2(centerX(),centerY());
        realCamPosition = new Vector2(camX(),camY());
    }

    /**
     * Update based on new sizes of the window.
     *
     * @param w the width
     * @param h the height
     */
    public void update(int w, int h){
        width = w;
        height = h;
        // For example, width 1080 and cameraWidth 10 give 108 pixels per model unit.
        ppuX = (float)width / cameraWidth;
        ppuY = (float)height / cameraHeight;
        // Depends on height only: 670 px gives 0.35, and 1340 px gives 0.7.
        spinScale = h*K.SPIN_SCREEN_PROPORTION/K.SPIN_REAL_WIDTH;
        // Must follow the ppu recompute, or the pixel positions would use the old scale.
        realCenter = new Vector2(centerX(),centerY());
        realCamPosition = new Vector2(camX(),camY());
    }

    /**
     * Center x.
     *
     * @return the float
     */
    public float centerX(){
        return center.x * ppuX;
    }

    /**
     * Center y.
     *
     * @return the float
     */
    public float centerY(){
        return center.y * ppuY;
    }

    /**
     * Cam x.
     *
     * @return the float
     */
    public float camX(){
        return camPosition.x * ppuX;
    }

    /**
     * Cam y.
     *
     * @return the float
     */
    public float camY(){
        return camPosition.y * ppuY;
    }

    /**
     * Checks if is debug.
     *
     * @return true, if checks if is debug
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Sets the debug.
     *
     * @param debug
     *            the new debug
     */
    void setDebug(boolean debug) {
        // Package-private; reached through WorldRenderer.setDebug.
        this.debug = debug;
    }

    /**
     * Gets the center.
     *
     * @return the center
     */
    public Vector2 getCenter() {
        // Returns the live vector, not a copy made here.
        return center;
    }

    /**
     * Gets the height.
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets the width.
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets the ppu x.
     *
     * @return the ppu x
     */
    public float getPpuX() {
        return ppuX;
    }

    /**
     * Gets the ppu y.
     *
     * @return the ppu y
     */
    public float getPpuY() {
        return ppuY;
    }

    /**
     * Gets the camera width.
     *
     * @return the camera width
     */
    public float getCameraWidth() {
        return cameraWidth;
    }

    /**
     * Gets the camera height.
     *
     * @return the camera height
     */
    public float getCameraHeight() {
        return cameraHeight;
    }

    /**
     * Gets the spin scale.
     *
     * @return the spin scale
     */
    public float getSpinScale() {
        return spinScale;
    }

    /**
     * Gets the real center.
     *
     * @return the real center
     */
    public Vector2 getRealCenter() {
        return realCenter;
    }

    /**
     * Gets the real cam position.
     *
     * @return the real cam position
     */
    public Vector2 getRealCamPosition() {
        return realCamPosition;
    }

    /**
     * Gets the cam position.
     *
     * @return the cam position
     */
    public Vector2 getCamPosition() {
        return camPosition;
    }


}
