/*
 * Builds and runs a settings panel on a scene2d Stage. The panel has music and sound volume
 * sliders, a row of icon buttons (language, an optional restore, three web links) and a bottom row
 * with an optional upgrade button and OK. The constructor reads the in-app purchase state once to
 * decide which optional buttons exist, fills the tables through createTable, then fades the panel
 * in with show. hide saves the slider values to Prefs and fades the panel out, firing the caller's
 * callback when done. The enabled flag is true only between the end of the fade-in and the next
 * hide.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.torvotra.spinner.Billing.BillingController;
import com.torvotra.spinner.GameServices.AchievementsController;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.sound.MainMenuMusic;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

public class MenuSettings {

    // Tweens
    private TweenManager tManager;
    /**
     * Supplied by the caller and attached only to the fade-out tween in hide, so the caller learns
     * when the panel has finished disappearing.
     */
    private TweenCallback callback;

    // Multimodule
    private UpgradeMessage upgradeMessage;

    // World info
    private World world;
    private AssetsLoader loader;
    private RendererCommonInfo info;
    private AchievementsController achController;
    private BillingController iapController;
    private MainMenuMusic menuMusic;
    private Level level;
    private Stage stage;
    private BitmapFont font;
    private Skin skin;
    /**
     * Set true by the completion callback of show's fade-in, and set false as soon as hide starts.
     */
    private boolean enabled;
    private Color buttonColor;

    // Scale
    private float scale;

    // Buttons
    private Label musicLabel, sfxLabel;
    private Slider musicSlider, sfxSlider;
    private TextButton okButton, languageButton, upgradeButton;
    /**
     * Fixed at construction from iapController; only hideUpgradeButton later clears
     * upgradeButtonEnabled.
     */
    private boolean upgradeButtonEnabled, restoreButtonEnabled;

    // Tables
    private Table tableMusic, tableIcons, tableBottom;

    /**
     * The four pads go to tableMusic and scaleStage multiplies every pixel size in the layout. The
     * order matters: the tables must exist before createTable fills them, and show needs okButton
     * and languageButton from createTable because changeButtonColors tints them.
     */
    public MenuSettings(World world, Skin skin, AssetsLoader loader, RendererCommonInfo info, UpgradeMessage upgradeMessage, TweenManager tManager, TweenCallback tCallback, Stage stage, MainMenuMusic mainMenuMusic, float scaleStage, float leftPad, float rightPad, float topPad, float bottomPad) {
        this.world = world;
        this.loader = loader;
        this.info = info;
        this.achController = world.getAchController();
        this.iapController = world.getIapController();
        this.menuMusic = mainMenuMusic;
        this.tManager = tManager;
        this.stage = stage;
        this.scale = scaleStage;
        this.skin = skin;
        this.callback = tCallback;
        this.upgradeMessage = upgradeMessage;

        // Font
        font = loader.getManager().get(loader.getMenuSettingsFont(), BitmapFont.class);

        // In-app purchase buttons
        this.upgradeButtonEnabled = iapController.isEnabled() && !iapController.isUpgradeApplied();
        this.restoreButtonEnabled = iapController.isEnabled();

        // Start table music
        tableMusic = new Table();
        tableMusic.setFillParent(true);
        this.stage.addActor(tableMusic);
        // tableMusic fills the whole stage, insets its content by the given pads and aligns it to
        // the bottom.
        tableMusic.pad(topPad, leftPad, bottomPad, rightPad);
        tableMusic.bottom();

        // Start table 2
        tableIcons = new Table();

        // Start table 3
        tableBottom = new Table();

        // Fill background for buttons
        TextButton.TextButtonStyle fillStyle = new TextButton.TextButtonStyle();
        fillStyle.up = skin.getDrawable("tile");
        fillStyle.font = font;

        createTable();

        show();
    }

    public UpgradeMessage getUpgradeMessage() {
        return upgradeMessage;
    }

    /**
     * Level 4 takes K.C_UNBREAKABLE and every other level takes its getcBreakableMain color.
     * Copying into a new Color and then rebuilding it with alpha 0.8 leaves the source colors
     * untouched.
     */
    public void changeButtonColors() {
        // Change colors
        this.level = world.getLevel();

        if (level.getLevelNum() == 4) {
            buttonColor = new Color(K.C_UNBREAKABLE);
        } else {
            buttonColor = new Color(level.getcBreakableMain());
        }

        buttonColor = new Color(buttonColor.r, buttonColor.g, buttonColor.b, 0.8f);
        okButton.setColor(buttonColor);
        languageButton.setColor(buttonColor);

        // Null when the upgrade button was never created because the upgrade was not offered at
        // construction.
        if (upgradeButton != null) {
            upgradeButton.setColor(buttonColor);
        }
    }

    /**
     * Called by the constructor and again by hideUpgradeButton after all three tables are cleared.
     * tableMusic gets two columns (label, slider); the icon table and the bottom table each span
     * both columns.
     */
    public void createTable() {

        // Music
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        musicLabel = new Label(L.anguage.get("settings_music"), labelStyle);

        Slider.SliderStyle slstyle = new Slider.SliderStyle(skin.getDrawable("slider.bck"), skin.getDrawable("slider.knob"));
        // Range 0 to 1 in steps of 0.01, starting from the stored volume. The listener applies
        // each change live to menuMusic, but the value is persisted only in hide.
        musicSlider = new Slider(0, 1, 0.01f, false, slstyle);
        musicSlider.setValue(Prefs.getMusicVolume());
        musicSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                menuMusic.setMusicVolume(((Slider) actor).getValue());
            }
        });

        // Sizes scale with the stage; with scale 0.5 the label is 50 high with 25 of right
        // padding, and the slider is 87.5 high.
        tableMusic.add(musicLabel).left().padRight(scale * 50).height(scale * 100);
        tableMusic.add(musicSlider).expandX().height(175 * scale).fill(true);
        tableMusic.row().padTop(scale * 50);

        sfxLabel = new Label(L.anguage.get("settings_sfx"), labelStyle);
        Slider.SliderStyle sfxStyle = new Slider.SliderStyle(skin.getDrawable("slider.bck"), skin.getDrawable("slider.knob"));
        sfxSlider = new Slider(0, 1, 0.01f, false, sfxStyle);
        sfxSlider.setValue(Prefs.getSoundVolume());
        sfxSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                menuMusic.setSoundVolume(((Slider) actor).getValue());
            }
        });

        // Plays a button sound when the sound slider is released, so the new sound level is heard
        // once.
        sfxSlider.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                menuMusic.hitButton();
            }
        });

        tableMusic.add(sfxLabel).left().padRight(scale * 50).height(scale * 100);
        tableMusic.add(sfxSlider).expandX().height(175 * scale).fill(true);
        tableMusic.row().padTop(scale * 100);

        // Add table to stage
        stage.addActor(tableMusic);

        final TextButton.TextButtonStyle textstyle = new TextButton.TextButtonStyle();
        textstyle.up = skin.getDrawable("tile");
        textstyle.font = font;

        // Language menu
        languageButton = new TextButton(L.getLangCode(), textstyle);
        languageButton.pad(30 * scale, 30 * scale, 30 * scale, 30 * scale);
        languageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                changeLanguage();
            }
        });

        // Table for language / restore / youtube / facebook / twitter
        tableIcons.add(languageButton).expandX().height(200 * scale);

        // Restore button
        if (restoreButtonEnabled) {
            ImageButton icon = new ImageButton(skin.getDrawable("settings.restore"));

            icon.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    iapController.restore();
                }
            });

            tableIcons.add(icon).expandX();
        }

        //////////////////////////////////// WEB BUTTONS ///////////////////////////

        // Youtube
        ImageButton youtubeIcon = new ImageButton(skin.getDrawable("settings.youtube"));
        youtubeIcon.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://video.example/watch?v=trailer");
            }
        });
        tableIcons.add(youtubeIcon).expandX();

        // Facebook
        ImageButton facebookIcon = new ImageButton(skin.getDrawable("settings.facebook"));
        facebookIcon.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                achController.unlockFB();
                Gdx.net.openURI("https://social.example/studio-page");
            }
        });
        tableIcons.add(facebookIcon).expand();

        // Twitter
        ImageButton twitterIcon = new ImageButton(skin.getDrawable("settings.twitter"));
        twitterIcon.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                achController.unlockTwitter();
                Gdx.net.openURI("https://microblog.example/studio");
            }
        });
        tableIcons.add(twitterIcon).expand();

        ///////////////////////////////////////////////////////////////////////////////////////

        // TableMusic icons
        tableMusic.add(tableIcons).expand().colspan(2).fill();
        tableMusic.row().padTop(scale * 100);

        // Upgrade Button
        if (upgradeButtonEnabled) {
            upgradeButton = new TextButton(L.anguage.get("settings_upgrade"), textstyle);
            upgradeButton.pad(30 * scale, 30 * scale, 30 * scale, 30 * scale);
            upgradeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (upgradeMessage == null) {
                        upgradeMessage = new UpgradeMessage(world, loader, info, tManager, stage);
                    } else {
                        upgradeMessage.show();
                    }
                }
            });

            // Table for upgrade / ok
            tableBottom.add(upgradeButton).expandX();
        }

        // OK!
        okButton = new TextButton(L.anguage.get("settings_ok"), textstyle);
        // Horizontal padding is 100*scale against 30*scale vertically, which makes OK wider than
        // the other text buttons.
        okButton.pad(30 * scale, 100 * scale, 30 * scale, 100 * scale);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        // Table for buttons
        tableBottom.add(okButton).expandX();

        tableMusic.add(tableBottom).expand().colspan(2).fill();
    }

    /**
     * After L.switchLang(), each text widget is re-read from L.anguage. The upgrade text is
     * refreshed only when that button exists.
     */
    public void changeLanguage() {
        L.switchLang();
        musicLabel.setText(L.anguage.get("settings_music"));
        sfxLabel.setText(L.anguage.get("settings_sfx"));
        okButton.setText(L.anguage.get("settings_ok"));
        languageButton.setText(L.getLangCode());

        if (upgradeButton != null) {
            upgradeButton.setText(L.anguage.get("settings_upgrade"));
        }
    }

    public boolean isUpgradeButtonEnabled() {
        return upgradeButtonEnabled;
    }

    /**
     * Acts only the first time. It clears all three tables and rebuilds them with
     * upgradeButtonEnabled false. It then reapplies colors, because createTable makes new okButton
     * and languageButton instances without the tint.
     */
    public void hideUpgradeButton() {
        if (upgradeButtonEnabled) {
            upgradeButtonEnabled = false;
            tableBottom.clear();
            tableIcons.clear();
            tableMusic.clear();

            createTable();
            changeButtonColors();
        }
    }

    /**
     * Touch is disabled before the 0.25 s fade to alpha 0, so clicks are ignored during the
     * fade-out; the caller's callback runs when the fade completes.
     */
    public void hide() {
        Prefs.setMusicVolume(musicSlider.getValue());
        Prefs.setSoundVolume(sfxSlider.getValue());
        enabled = false;
        tableMusic.setTouchable(Touchable.disabled);
        Tween.to(tableMusic, ActorAccessor.ALPHA, 0.25f).target(0).start(tManager).setCallback(callback);
    }

    public void show() {
        changeButtonColors();
        // Alpha starts at 0 because the ALPHA tween fades it to 1.
        tableMusic.setColor(1, 1, 1, 0);
        // Fades to alpha 1 over 0.25 s after about a 0.317 s delay. Touch and enabled are set only
        // in the completion callback, so the panel cannot be used while it fades in.
        Tween.to(tableMusic, ActorAccessor.ALPHA, 0.25f).target(1).delay(0.31666666f).start(tManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                tableMusic.setTouchable(Touchable.enabled);
                enabled = true;
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }
}
