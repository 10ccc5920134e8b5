/*
 * Draws the in-game score bar and the end-of-game high-score panel with a shared SpriteBatch and
 * animates both with its own TweenManager. Each GameStates method handles one game state. Most of
 * them advance the tweens by delta and then draw. Whether each part is drawn depends only on
 * sprite state: the bar is skipped once it is off screen, and the panel is skipped while its alpha
 * is 0. start slides the bar in and fades the panel out, gameover does the reverse, pause and
 * resume dim the bar and restore it, and playing pulses the multiplier font whenever the
 * multiplier changes.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.tween.FontAccessor;
import com.torvotra.spinner.tween.SpriteAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

public class ScoreRenderer implements GameStates{
    private World world;
    private Score score;

    private RendererCommonInfo info;

    // Scale
    float scoreScale, textScale;

    // Batch
    private SpriteBatch batch;

    // Loader.
    private AssetsLoader loader;

    // Atlas
    TextureAtlas atlas;

    // Fonts
    BitmapFont scoreFontSmall, scoreFontMedium, scoreFontMultiplier, highScoreFont, highScoreFontSmall, newScoreFont;

    // HighScoreTexture.
    Sprite scoreUI, highScoreUI;

    // Text and bounds.
    private BitmapFont.TextBounds bounds;
    /**
     * Scratch string reused for every line drawn, so no field keeps one value between draws.
     */
    private String text;

    private float barTop, barX;

    // Tweens for score.
    private TweenManager tManager;

    // Multiplier
    float lastMul;

    // Text position
    private float textH;

    // Rotated
    private Matrix4 old, rotated;

    /**
     * Needs the world's level to be set, because loadTextures picks the level-specific regions.
     */
    ScoreRenderer(World world, AssetsLoader loader, RendererCommonInfo info, SpriteBatch batch) {
        this.world = world;
        this.info = info;

        this.loader = loader;

        this.batch = batch;

        // World.
        this.score = world.getScore();

        // Tween
        tManager = new TweenManager();

        loadTextures();
    }

    void update() {
    }

    /**
     * textH is the top edge of the vertically centered panel. With height 1080, region height 400
     * and scoreScale 0.5, textH = 540 + 100 = 640. The four lines are drawn at fixed offsets below
     * that edge.
     */
    void drawHighScore(float delta) {
        // The panel stays hidden until an ALPHA tween raises its alpha above 0.
        if (highScoreUI.getColor().a != 0) {
            batch.begin();

            textH = (info.getHeight() / 2) + (highScoreUI.getRegionHeight() * scoreScale) / 2;
            highScoreUI.draw(batch);

            text = L.anguage.format("score", score.getPrintScore());
            highScoreFont.draw(batch, text, (int) (K.POS_HIGHSCORE_W_1 * textScale), (int) (textH - K.POS_HIGHSCORE_H_1 * textScale));
            text = L.anguage.format("score_best", score.getPrintMaxScore());
            highScoreFont.draw(batch, text, (int) (K.POS_HIGHSCORE_W_2 * textScale), (int) (textH - K.POS_HIGHSCORE_H_2 * textScale));
            text = score.getPrintTimePlayed();
            highScoreFontSmall.draw(batch, text, (int) (K.POS_HIGHSCORE_W_3 * textScale), (int) (textH - K.POS_HIGHSCORE_H_3 * textScale));
            text = "X " + Score.getPrintMultiplier(score.getActualMaxMultiplier());
            highScoreFontSmall.draw(batch, text, (int) (K.POS_HIGHSCORE_W_4 * textScale), (int) (textH - K.POS_HIGHSCORE_H_3 * textScale));

            batch.end();

            // The badge is placed just past the best-score text, measured with an extra "0"
            // appended. The transform moves the origin there and rotates 20 degrees about z, so
            // the text is drawn at (0,0). cpy keeps a snapshot because the batch returns its own
            // matrix, and restoring it afterwards keeps later draws unrotated.
            if (score.isHighScoreReached()) {
                bounds = highScoreFont.getBounds(L.anguage.format("score_best", score.getPrintMaxScore() + "0"));

                old = batch.getTransformMatrix().cpy();
                rotated = new Matrix4();
                rotated.translate(new Vector3(bounds.width + K.POS_HIGHSCORE_W_2 * textScale, (textH - K.POS_HIGHSCORE_H_NEW * textScale), 0));
                rotated.rotate(new Vector3(0, 0, 1), 20);

                batch.setTransformMatrix(rotated);
                batch.begin();

                text = L.anguage.get("score_new");
                newScoreFont.draw(batch, text, 0, 0);

                batch.end();
                batch.setTransformMatrix(old);
            }
        }
    }

    void drawScore(float delta) {
        // Skipped once the bar's right edge is left of the screen or its bottom is above the top,
        // for example after gameover slides it one screen width to the left.
        if (!(scoreUI.getX() + scoreUI.getWidth() * scoreUI.getScaleX() < 0) && !(scoreUI.getY() > info.getHeight())) {
            batch.begin();
            scoreUI.draw(batch);

            // Origin is (0,0), so region height times scale is the bar's on-screen height and barTop is
            // its top edge.
            barTop = scoreUI.getY() + scoreUI.getRegionHeight() * scoreScale;
            barX = scoreUI.getX();

            text = L.anguage.format("score", "");
            scoreFontSmall.draw(batch, text, (int) (barX + K.POS_SCORE_W_1 * textScale), (int) (barTop - K.POS_SCORE_H_1 * textScale));
            text = score.getPrintTimePlayed();
            scoreFontMedium.draw(batch, text, (int) (barX + K.POS_SCORE_W_1 * textScale), (int) (barTop - K.POS_SCORE_H_2 * textScale));
            text = score.getPrintScore();
            scoreFontMedium.draw(batch, text, (int) (barX + K.POS_SCORE_W_2 * textScale), (int) (barTop - K.POS_SCORE_H_1 * textScale));
            text = "X";
            scoreFontSmall.draw(batch, text, (int) (barX + K.POS_SCORE_W_2 * textScale), (int) (barTop - K.POS_SCORE_H_4 * textScale));
            text = score.getPrintMultiplier();
            scoreFontMultiplier.draw(batch, text, (int) (barX + K.POS_SCORE_W_3 * textScale), (int) (barTop - K.POS_SCORE_H_3 * textScale));

            batch.end();
        }
    }

    /**
     * Region names carry the level number; level 3 uses "score.3" and "highscore.3". The bar sits
     * at the top-left, and the panel sits at x 0, centered vertically.
     */
    private void loadTextures() {

        AssetManager manager = loader.getManager();

        atlas = loader.getManager().get(loader.getAtlas());

        // The score UI related textures.
        String end = "." + world.getLevel().getLevelNum();

        scoreUI = new Sprite(new TextureRegion(atlas.findRegion("score" + end)));
        highScoreUI = new Sprite(new TextureRegion(atlas.findRegion("highscore" + end)));

        scoreScale = loader.getGraphicScale();
        scoreUI.setScale(scoreScale);
        scoreUI.setOrigin(0, 0);
        scoreUI.setPosition(0, info.getHeight() - scoreUI.getRegionHeight() * scoreScale);

        highScoreUI.setScale(scoreScale);
        highScoreUI.setOrigin(0, 0);
        highScoreUI.setPosition(0,(info.getHeight() / 2) - (highScoreUI.getRegionHeight() * scoreScale) / 2);

        // The fonts for score labels
        scoreFontSmall = manager.get("75.ttf", BitmapFont.class);
        scoreFontMedium = manager.get("100.ttf", BitmapFont.class);
        scoreFontMultiplier = manager.get(loader.getMultiplierLabelFont(), BitmapFont.class);
        textScale = loader.getGameMenuTextScale();

        highScoreFont = manager.get("175.ttf", BitmapFont.class);
        highScoreFontSmall = manager.get(loader.getHighscore2LabelFont(), BitmapFont.class);
        newScoreFont = manager.get(loader.getNewScoreLabelFont(), BitmapFont.class);
        // Linear filtering keeps the badge text smooth when it is rotated and scaled.
        newScoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        newScoreFont.setColor(1, 1, 1, 1);
        newScoreFont.setScale(1);
    }

    @Override
    public void playing(float delta) {
        // Compared with the previous frame's value. A rise pulses the font scale from 1 up by
        // scoreScale/2 and back; with scoreScale 0.5 it goes 1 to 1.25 to 1.
        if (lastMul < score.getMultiplier()) {
            Timeline.createSequence().push(Tween.set(scoreFontMultiplier, FontAccessor.SCALE).target(1)).
                    push(Tween.to(scoreFontMultiplier, FontAccessor.SCALE, 0.1f).targetRelative(scoreScale / 2).repeatYoyo(1, 0)).
                    start(tManager);
        } else if (lastMul > score.getMultiplier()) {
            // A fall pulses down by scoreScale/2 only while the current scale minus that amount
            // stays positive. For example, with scale 1 and scoreScale 0.5 it goes 1 to 0.75 to 1;
            // otherwise it pulses to an absolute 0.1 and back.
            if ((scoreFontMultiplier.getScaleX() - scoreScale / 2) > 0) {
                Timeline.createSequence().push(Tween.set(scoreFontMultiplier, FontAccessor.SCALE).target(1)).
                        push(Tween.to(scoreFontMultiplier, FontAccessor.SCALE, 0.1f).targetRelative(-scoreScale / 2).repeatYoyo(1, 0)).
                        start(tManager);
            } else {
                Timeline.createSequence().push(Tween.set(scoreFontMultiplier, FontAccessor.SCALE).target(1)).
                        push(Tween.to(scoreFontMultiplier, FontAccessor.SCALE, 0.1f).target(0.1f).repeatYoyo(1, 0)).
                        start(tManager);
            }

        }
        // Tweens advance before drawing so this frame shows the new values; lastMul is stored only
        // after the comparison above.
        tManager.update(delta);
        drawScore(delta);
        drawHighScore(delta);

        lastMul = score.getMultiplier();
    }

    @Override
    public void dead(float delta) {
        // Same as playing but without the multiplier pulse.
        tManager.update(delta);

        drawScore(delta);
        drawHighScore(delta);
    }

    @Override
    public void paused(float delta) {
        // Only the bar is drawn while paused; the panel is not.
        tManager.update(delta);

        drawScore(delta);
    }

    /**
     * killTarget stops any slide or fade still running on the sprites. The sequence snaps the bar
     * to its top-left home, then in parallel slides it in from one screen width to the left
     * (Tween.from, Expo.OUT) and fades the panel and its fonts to 0. The font alphas are then
     * reset to 1, which is harmless because the panel's alpha of 0 keeps it from being drawn.
     */
    @Override
    public void start(float delta) {
        // Tweens
        tManager.killTarget(scoreUI);
        tManager.killTarget(highScoreUI);

        lastMul = score.getMultiplier();
        scoreFontMultiplier.setScale(1);

        Timeline.createSequence()
                .push(Tween.set(scoreUI, SpriteAccessor.XY).target(0, info.getHeight() - scoreUI.getRegionHeight() * scoreScale)).beginParallel()
                .push(Tween.from(scoreUI, SpriteAccessor.XY, 0.25f).targetRelative(-info.getWidth(), 0).ease(Expo.OUT))
                .push(Tween.to(highScoreUI, SpriteAccessor.ALPHA, 0.25f).target(0))
                .push(Tween.to(highScoreFont, FontAccessor.ALPHA, 0.25f).target(0))
                .push(Tween.to(highScoreFontSmall, FontAccessor.ALPHA, 0.25f).target(0))
                .push(Tween.to(newScoreFont, FontAccessor.ALPHA, 0.25f).target(0))
                .end()
                .push(Tween.set(highScoreFont, FontAccessor.ALPHA).target(1))
                .push(Tween.set(highScoreFontSmall, FontAccessor.ALPHA).target(1))
                .push(Tween.set(newScoreFont, FontAccessor.ALPHA).target(1))
                .start(tManager);


        tManager.update(delta);

        drawScore(delta);
        drawHighScore(delta);
    }

    /**
     * Resets the panel alpha and the scale and color of the three bar fonts; it neither updates
     * tweens nor draws.
     */
    @Override
    public void restart(float delta) {
        highScoreUI.setAlpha(0);
        scoreFontMultiplier.setScale(1);
        scoreFontMultiplier.setColor(1f, 1.f, 1.f, 1f);

        scoreFontMedium.setScale(1);
        scoreFontMedium.setColor(1f, 1.f, 1.f, 1f);

        scoreFontSmall.setScale(1);
        scoreFontSmall.setColor(1f, 1.f, 1.f, 1f);
    }

    @Override
    public void pause(float delta) {
        // Dims the bar and its three fonts to 0.7 alpha; resume sets them back to 1.
        scoreUI.setAlpha(0.7f);
        scoreFontMultiplier.setColor(1f, 1.f, 1.f, 0.7f);
        scoreFontMedium.setColor(1f, 1.f, 1.f, 0.7f);
        scoreFontSmall.setColor(1f, 1.f, 1.f, 0.7f);

        drawScore(delta);
    }

    @Override
    public void resume(float delta) {
        scoreUI.setAlpha(1f);
        scoreFontMultiplier.setColor(1f, 1.f, 1.f, 1f);
        scoreFontMedium.setColor(1f, 1.f, 1.f, 1f);
        scoreFontSmall.setColor(1f, 1.f, 1.f, 1f);

        tManager.update(delta);

        drawScore(delta);
        drawHighScore(delta);
    }

    @Override
    public void gameover(float delta) {
        // The panel starts at alpha 0 so the fade below runs from 0 to 1. killAll also stops any
        // multiplier pulse.
        highScoreUI.setAlpha(0);

        tManager.killAll();

        if (score.isHighScoreReached()) {
            newScoreFont.setScale(1);
            // Starts the badge at scale 1.1 and moves it to 1, repeating back and forth with no
            // end (repeat count -1).
            Tween.from(newScoreFont, FontAccessor.SCALE, 0.3f).target(1.1f).
                    repeatYoyo(-1, 0).start(tManager);
        }

        // The panel fonts are first set to alpha 0. Then the bar slides one screen width left with
        // Expo.IN while the panel and its fonts fade to 1.
        Timeline.createSequence()
                .push(Tween.set(highScoreFont, FontAccessor.ALPHA).target(0))
                .push(Tween.set(highScoreFontSmall, FontAccessor.ALPHA).target(0))
                .push(Tween.set(newScoreFont, FontAccessor.ALPHA).target(0))
                .beginParallel()
                .push(Tween.to(scoreUI, SpriteAccessor.XY, 0.25f).targetRelative(-info.getWidth(), 0).ease(Expo.IN))
                .push(Tween.to(highScoreUI, SpriteAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(highScoreFont, FontAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(highScoreFontSmall, FontAccessor.ALPHA, 0.25f).target(1))
                .push(Tween.to(newScoreFont, FontAccessor.ALPHA, 0.25f).target(1))
                .start(tManager);


        tManager.update(delta);

        drawScore(delta);
        drawHighScore(delta);
    }
}
