package com.torvotra.spinner.view.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

/**
 * The Class SpinRenderer.
 */
public class SpinRenderer {

    /** The common info of rendering */
    private RendererCommonInfo info;

    /** All textures available for all spins. Texture. */
    Texture allSpinsTexture;

    /** All textures available for all spins zoomed X1. Texture. */
    Texture allSpinsTextureZoomedX1;

    /** All textures available for all spins zoomed X2. Texture. */
    Texture allSpinsTextureZoomedX2;

    /** The current texture for the current spin. Texture region. */
    TextureRegion spinTexture;

    /** The current pressed texture for the current spin. Texture region. */
    TextureRegion spinTexturePressed;

    /** The current texture for the current spin zoomed X1. Texture region. */
    TextureRegion spinTextureZoomX1;

    /** The current pressed texture for the current spin zoomed X1. Texture region. */
    TextureRegion spinTextureZoomX1Pressed;

    /** The current texture for the current spin zoomed X2. Texture region. */
    TextureRegion spinTextureZoomX2;

    /** The current pressed texture for the current spin zoomed X2. Texture region. */
    TextureRegion spinTextureZoomX2Pressed;

    /** The world. */
    World world;

    /** The loader. */
    AssetsLoader loader;

    /** The spin. */
    Spin spin;

    /** The current spin model. */
    int spinModel;

    /** The current spin scale. */
    float spinScale;

    /** The current spin scale zoomed X1. */
    float spinScaleZoomX1;

    /** The current spin scale zoomed X2. */
    float spinScaleZoomX2;

    /** The atlas with all textures. */
    TextureAtlas atlas;

    /** The sprite responsible to render the spin rotation. */
    Sprite spinRotation;

    /**
     * Instantiates a new spin renderer.
     *
     * @param world the world
     * @param loader the loader
     * @param info the info
     */
    public SpinRenderer(World world, AssetsLoader loader, RendererCommonInfo info){

        this.info = info;
        this.world = world;
        this.loader = loader;

        spin = world.getSpin();
        spinModel = spin.getModel();

        loadTextures();
        // Needs loadTextures first, for the sheet textures and scales.
        setSpinTexture();

        // Handling aura
        atlas = loader.getManager().get(loader.getAtlas());

        spinRotation = new Sprite(atlas.findRegion("rotate"));
        // Origin at the centre, so rotation and scaling pivot there.
        spinRotation.setScale(loader.getGraphicScale());


        spinRotation.setOrigin(
                spinRotation.getWidth()/2f,
                spinRotation.getHeight()/2f);

        // An aura is a sprite that indicate there exist rotation.
        spinRotation.setPosition(info.getWidth()/2 - spinRotation.getWidth()/2f,
                info.getHeight()/2 - spinRotation.getHeight()/2f);

        spinRotation.setAlpha(0.5f);
    }

    /**
     * Draw aura. This is the animation of rotation sprite.
     *
     * @param gameBatch the game batch
     */
    public void drawAura(SpriteBatch gameBatch){

        // Direction 1 uses the "rotate" region offset by -225 degrees. Any other direction uses
        // "rotate.right" offset by +45.
        if (world.getSpin().getDirection() == K.LEFT_DIRECTION) {
            spinRotation.setRotation(
                    world.getSpin().getRotation()-225f);
            spinRotation.setRegion(atlas.findRegion("rotate"));
        } else {
            spinRotation.setRotation(
                    world.getSpin().getRotation()+45f);
            spinRotation.setRegion(atlas.findRegion("rotate.right"));

        }

        // Begins and ends the batch itself, so it must be called outside another begin/end pair.
        gameBatch.begin();
        spinRotation.draw(gameBatch);
        gameBatch.end();
    }


    /**
     * Draw.
     *
     * @param gameBatch the game batch
     */
    void draw(SpriteBatch gameBatch){

        TextureRegion sprite;
        float scale;

        // Regions are rebuilt lazily, on the first draw after the model changes.
        if (spinModel != spin.getModel()) { // When model of spin change
            spinModel = spin.getModel();
            setSpinTexture();
        }

        // Exactly 1 uses the base textures. Zoom 0.7 or more (including above 1) uses X1, and
        // below 0.7 uses X2.
        if (world.getZoom() == 1f) { // When we are zoomed X0
            scale = spinScale;
            if (spin.isPress()) {
                sprite = spinTexturePressed;
            } else {
                sprite = spinTexture;
            }
        } else if (world.getZoom() >= 0.7f) { // When we are zoomed X1
            scale = spinScaleZoomX1;
            if (spin.isPress()) {
                sprite = spinTextureZoomX1Pressed;
            } else {
                sprite = spinTextureZoomX1;
            }
        } else { // When we are zoomed X2
            scale = spinScaleZoomX2;
            if (spin.isPress()) {
                sprite= spinTextureZoomX2Pressed;
            } else {
                sprite = spinTextureZoomX2;
            }
        }
        // The region is 1024x160 sheet units, pivoting 160 units from the left at mid-height,
        // placed on the center. Dividing by scale keeps the on-screen size independent of the
        // texture set. For example, info spin scale 0.35 always gives a width of 358.4 px.
        gameBatch.draw(sprite,
                /** x,y*/ info.centerX() - scale* 160f,
                info.centerY() - scale*160f/2,
                /** originX,originY */ scale*160f, scale*160f/2,
                /** width, height */ scale*1024f, scale*160f,
                /** scaleX, scaleY */ info.getSpinScale()/scale, info.getSpinScale()/scale,
                /** rotation*/ spin.getRotation()
        );
    }

    /**
     * Load textures.
     */
    private void loadTextures(){

        AssetManager manager = loader.getManager();


        // Each scale matches the resolution of its sheet, so regions are cut in that sheet's
        // pixels.
        spinScale = loader.getScaleSpin();
        spinScaleZoomX1 = loader.getScaleSpinZoomX1();
        spinScaleZoomX2 = loader.getScaleSpinZoomX2();
        allSpinsTexture = manager.get(loader.getPathSpin(), Texture.class);
        allSpinsTextureZoomedX1 = manager.get(loader.getPathSpinZoomX1(), Texture.class);
        allSpinsTextureZoomedX2 = manager.get(loader.getPathSpinZoomX2(), Texture.class);
    }

    /**
     * Sets the spin texture.
     */
    void setSpinTexture(){

        // Each model is one row 160*scale tall, at row index spinModel. Normal art is in the left
        // half and pressed art starts at x = 1024*scale. For example, scale 0.5 and model 2 give y
        // 160 and pressed x 512, size 512x80, truncated to int.
        spinTexture = new TextureRegion(
                /** Texture */ allSpinsTexture,
                /** x,y */ 0 , (int) (spinScale*160f*spinModel),
                /** width,height */ (int) (spinScale*1024f), (int) (spinScale*160f)
        );
        spinTexturePressed = new TextureRegion(allSpinsTexture,
                (int) (spinScale*1024f), (int) (spinScale*160f*spinModel),
                (int) (spinScale*1024f), (int) (spinScale*160f)
        );

        spinTextureZoomX1 = new TextureRegion(allSpinsTextureZoomedX1,
                /** x,y */ 0 , (int) (spinScaleZoomX1*160f*spinModel),
                /** width,height */ (int) (spinScaleZoomX1*1024f), (int) (spinScaleZoomX1*160f)
        );
        spinTextureZoomX1Pressed = new TextureRegion(allSpinsTextureZoomedX1,
                (int) (spinScaleZoomX1*1024f), (int) (spinScaleZoomX1*160f*spinModel),
                (int) (spinScaleZoomX1*1024f), (int) (spinScaleZoomX1*160f)
        );

        spinTextureZoomX2 = new TextureRegion(allSpinsTextureZoomedX2,
                /** x,y */ 0 , (int) (spinScaleZoomX2*160f*spinModel),
                /** width,height */ (int) (spinScaleZoomX2*1024f), (int) (spinScaleZoomX2*160f)
        );
        spinTextureZoomX2Pressed = new TextureRegion(allSpinsTextureZoomedX2,
                (int) (spinScaleZoomX2*1024f), (int) (spinScaleZoomX2*160f*spinModel),
                (int) (spinScaleZoomX2*1024f), (int) (spinScaleZoomX2*160f)
        );
    }
}
