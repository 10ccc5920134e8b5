package com.torvotra.spinner.view.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.view.RendererCommonInfo;

/**
 * This class is responsible for rendering the Game area.
 * The game area is all screen except the UI.
 *
 *
 * The ORDER of the rendering is:
 * <ul>
 *     <li>All triangles called with tRender.draw()</li>
 *     <li>The spin called with sRender.draw()</li>
 * </ul>
 *
 * All following UI elements are rendered on {@link com.torvotra.spinner.view.gameMenu.GameMenuRenderer}
 *
 */
public class GameRenderer {

    /** The common information shared for all renderers. */
    private RendererCommonInfo info;

    /** The world. */
    private World world;

    /** The batch. */
    private SpriteBatch batch;

    /** Draws the background, the container and the overlays. */
    private ShapeRenderer shapeRenderer;

    /** The t render. */
    private TrianglesRenderer tRender;

    /** The s render. */
    private SpinRenderer sRender;

    /** The cam controller. */
    private CamController camController;

    /** The cam. */
    private OrthographicCamera cam;

    /**
     * Instantiates a new game renderer.
     *
     * @param world the world
     * @param loader the loader
     * @param info the info
     * @param batch the batch
     */
    public GameRenderer(World world, AssetsLoader loader, RendererCommonInfo info, SpriteBatch batch){

        // Initiate params
        this.world = world;
        this.info = info;
        this.batch = batch;

        // Initiate renderers
        this.shapeRenderer = new ShapeRenderer();
        tRender = new TrianglesRenderer(world, info);
        sRender  = new SpinRenderer(world, loader, info);
        camController = new CamController(world, info);

        // The initial viewport is the current window; updateSizeChanged resets it with setToOrtho.
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Update size changed.
     */
    public void updateSizeChanged() {

        // Set the projection matrix
        // batch has all game sprites;
        // shapeRenderer prints on the area of triangle container
        updateCam();
        // The camera must be updated before its combined matrix is handed to the renderers.
        batch.setProjectionMatrix(cam.combined);
        shapeRenderer.setProjectionMatrix(cam.combined);

        // Update meshes with all triangles
        tRender.updateMeshCam(cam);
        tRender.update();

    }

    /**
     * Update cam.
     */
    private void updateCam(){
        // Pixel-space camera with y up. Zoom and position come straight from the model, so any
        // eased transition restarts from there.
        cam.setToOrtho(false, info.getWidth(), info.getHeight());
        cam.zoom = world.getZoom();
        cam.position.set(info.camX(),info.camY(), 0f);
        cam.update();
    }

    /**
     * Render.
     *
     * @param delta the delta
     */
    public void render(float delta) {

        // Before render something with cam we have to update the projection matrix
        if (camController.updateCam(delta, cam)){
            batch.setProjectionMatrix(cam.combined);
            shapeRenderer.setProjectionMatrix(cam.combined);
            tRender.updateMeshCam(cam);
        }

        // First step of rendering the scene.
        // We render the group of triangles on the shape renderer,
        // including the scenery and the container.
        if (info.isDebug()) { // when debug mode is activated, container is not transparent
            // Update all triangles

            tRender.updateTimers(delta);

            // Draw order is background, then triangles, then container. The spin is drawn last, on
            // top.
            tRender.drawBackground(shapeRenderer, 0.5f);
            tRender.draw();
            tRender.drawContainer(shapeRenderer, 1f);

        } else if (cam.zoom<1f) { //  Transparency is transition from normal to zoomed(0.3)
            // Update all triangles
            tRender.updateTimers(delta);

            tRender.drawBackground(shapeRenderer, 0.5f);
            tRender.draw();
            // Alpha grows as zoom drops: zoom 1 gives 0, 0.85 gives 0.5 and 0.7 gives 1. Below 0.7
            // it exceeds 1.
            tRender.drawContainer(shapeRenderer, (1f-cam.zoom)/0.3f);

        } else {
            // Update all triangles
            tRender.updateTimers(delta);

            tRender.drawBackground(shapeRenderer, 0.5f);
            tRender.draw();
        }

        // Spin is rendered with the game batch
        batch.begin();
        sRender.draw(batch);
        batch.end();

    }


    /**
     * Camera y in pixel space, including any easing offset.
     */
    public float getCamY() {
        return cam.position.y;
    }

    public void pauseTriangle(float delta) {
        tRender.drawPauseTriangle();
    }
    /**
     * Darken the entire screen with a black transparency
     *
     * @param delta the delta
     */
    public void blackScreen(float delta) {
        blackScreen(delta, 0.6f);
    }

    /**
     * Draw the spin aura.
     * The spin aura are the two arrows that indicate the spin is able to turn.
     */
    public void spinAura() {
        // Spin and his aura are render with the game batch
        sRender.drawAura(batch);
    }

    /**
     * Darken the entire screen with a black transparency
     *
     * @param delta the delta
     * @param opacity the opacity
     */
    public void blackScreen(float delta, float opacity) {
        // Blending is needed for the overlay alpha to take effect. It is switched off again
        // afterwards.
        Gdx.gl.glEnable(GL20.GL_BLEND);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Resets the transform so the rectangle is placed by the camera position alone. It spans
        // one screen centred on the camera, so it fills the view at zoom 1 or below.
        shapeRenderer.identity();

        shapeRenderer.setColor(new Color(0,0,0,opacity));

        shapeRenderer.rect(
                cam.position.x - info.getWidth()/2,
                cam.position.y - info.getHeight()/2,
                info.getWidth(), info.getHeight());

        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }


}
