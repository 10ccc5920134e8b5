package com.torvotra.spinner.view.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;
import com.torvotra.spinner.view.RendererCommonInfo;

/**
 * Eases the game camera toward the model's position and zoom over several frames instead of
 * jumping.
 */
public class CamController {


    /** The common renderer information. */
    private RendererCommonInfo info;

    /** The world. */
    private World world;

    /** The end zoom. */
    private float endZoom;

    /** The transition zoom. */
    private float transitionZoom;

    /** The actual zoom. */
    private float actualZoom;

    /** The last zoom. */
    private float lastZoom;

    /** The end position. */
    private Vector2 endPos;

    /** The transition position. */
    private Vector2 transitionPos;

    /** The actual position. */
    private Vector2 actualPos;

    /** The last position. */
    private Vector2 lastPos;

    /** The last ppu x. */
    private float lastPpuX;

    /** The last ppu y. */
    private float lastPpuY;


    /**
     * Instantiates a new camera controller.
     *
     */
    public CamController(World world, RendererCommonInfo info) {
        this.world = world;
        this.info = info;

        endZoom = world.getZoom();
        transitionZoom = endZoom;
        actualZoom = endZoom;
        lastZoom = endZoom;

        // All four positions start as one shared vector. Later mutation only happens after they
        // have been replaced by copies.
        endPos = info.getRealCamPosition();
        transitionPos = endPos;
        actualPos = endPos;
        lastPos = endPos;
        lastPpuX = info.getPpuX();
        lastPpuY = info.getPpuY();

    }


    boolean posChanged;
    boolean zoomChanged;
    /**
     * Updates the camera
     *
     * @param delta the delta time between two frames
     *
     * @param gameCam the game's camera
     *
     * @return true if the camera has continued moving. False if not
     */
    boolean updateCam(float delta, OrthographicCamera gameCam) {

        // Position runs first because the zoom step places the camera relative to transitionPos.
        posChanged = updateCamPosition(delta, gameCam);
        zoomChanged = updateCamZoom(delta, gameCam);

        // Both updates always run; their results are combined only after.
        return (posChanged || zoomChanged);
    }


    private Vector2 posOffset;
    /**
     * Update cam position.
     *
     * @param delta the delta
     * @param gameCam the game cam
     * @return true, if successful
     */
    boolean updateCamPosition(float delta, OrthographicCamera gameCam){

        boolean change = false; // Does the camera's position have changed?

        actualPos = info.getRealCamPosition(); // We get actual position of camera

        if (!actualPos.equals(lastPos)) { // When actual position is different than lastPosition

            // A ppu change (window resize) shifts the pixel position. The camera snaps there
            // without animating, and no change is reported.
            if (lastPpuX != info.getPpuX() || lastPpuY !=info.getPpuY()){

                lastPpuX = info.getPpuX();
                lastPpuY = info.getPpuY();

                lastPos = actualPos.cpy();
                transitionPos = actualPos.cpy();
                endPos = actualPos.cpy();
                return change;
            } else {
                // A new target starts the move from where the camera is now. endPos keeps that
                // start, so the step size depends on the total distance.
                transitionPos = transitionPos.cpy();
                endPos = transitionPos.cpy();
            }

        }

        if (!actualPos.equals(transitionPos)) { // When actual position is different than transition position

            change = true;

            // The whole move takes about 0.41666666 s. For example, 100 px at delta 1/60 moves 4
            // px per frame, over 25 frames.
            posOffset = new Vector2(
                    (actualPos.x - endPos.x) * delta / K.T_ANIMATION_CAM_CHANGE,
                    (actualPos.y - endPos.y) * delta / K.T_ANIMATION_CAM_CHANGE);

            // Clamped so the step never overshoots the target.
            if (posOffset.x > 0) {
                transitionPos.x = Math.min(actualPos.x, transitionPos.x+posOffset.x);
            } else {
                transitionPos.x = Math.max(actualPos.x, transitionPos.x+posOffset.x);

            }

            if (posOffset.y > 0) {
                transitionPos.y = Math.min(actualPos.y, transitionPos.y+posOffset.y);
            } else {
                transitionPos.y = Math.max(actualPos.y, transitionPos.y+posOffset.y);
            }

            gameCam.position.set(transitionPos.x, transitionPos.y, 0f);
            gameCam.update();

            lastPos = actualPos.cpy();
        } else {

            lastPos = actualPos.cpy();
        }

        return change;
    }

    float zoomDif;
    float offset;

    /**
     * Update cam zoom.
     *
     * @param delta the delta
     * @param gameCam the game cam
     * @return true, if successful
     */

    boolean updateCamZoom(float delta, OrthographicCamera gameCam){
        boolean change = false;

        actualZoom = world.getZoom();

        if (actualZoom != lastZoom) {
            // A zoom change starts the transition from the previous zoom.
            transitionZoom = lastZoom;
            endZoom = lastZoom;
        }

        // Reports zoomed only once the transition has reached the target.
        world.setZoomed(actualZoom == transitionZoom);


        zoomDif = Math.abs(actualZoom - endZoom);

        // The whole zoom change takes about 0.33333334 s. For example, 1 to 0.7 at delta 1/60
        // moves 0.015 per frame, over 20 frames.
        offset = zoomDif/ K.T_ANIMATION_ZOOM * delta;

        float fAux;
        Vector2 posAux;
        // While zoomed in, the camera is repositioned every frame so it follows the spin rotation,
        // even after the transition ends.
        if (actualZoom < 1f) {
            change = true;

            transitionZoom = Math.max(actualZoom, transitionZoom-offset);

            // Goes from 0 at zoom 1 to 1 at the target zoom. The camera shifts up to a quarter of
            // the screen height along the spin direction.
            fAux = (transitionZoom-1f)/(actualZoom-1f);

            posAux = Utils.rotation(1f, world.getSpin().getRotation());

            gameCam.position.set(transitionPos.x + info.getHeight() * K.ZOOM_PORTION * fAux * posAux.x,
                    transitionPos.y + info.getHeight() * K.ZOOM_PORTION * fAux * posAux.y,
                    0f);

            gameCam.zoom = transitionZoom;

            gameCam.update();

            lastZoom = actualZoom;

        } else if (actualZoom != transitionZoom) {
            change = true;

            transitionZoom = Math.min(actualZoom, transitionZoom+offset);

            // Goes from 1 back to 0 as the zoom returns, undoing the shift.
            fAux = (actualZoom - transitionZoom)/(actualZoom-endZoom);

            posAux = Utils.rotation(1f, world.getSpin().getRotation());

            gameCam.position.set(transitionPos.x  + info.getHeight() * K.ZOOM_PORTION * fAux * posAux.x,
                    transitionPos.y + info.getHeight() * K.ZOOM_PORTION * fAux * posAux.y,
                    0f);

            gameCam.zoom = transitionZoom;

            gameCam.update();

            lastZoom = actualZoom;

        } else {
            lastZoom = actualZoom;
        }

        return change;

    }



}
