/*
 * Runs the main menu: a level picker drawn over a live game world that keeps running in the
 * background, with title text and side icons for stats, settings, leaderboards, achievements and
 * an upgrade. show() builds the Stage, tables, sprites and looping tweens. render() then advances
 * the background world through its GameState machine, draws the aura sprite and the Stage, and
 * updates the shared TweenManager last. The level arrows, play, stats, settings and most Escape
 * handling act only while enabledMenu is true; each show/hide animation clears it and its
 * completion callback sets it again, so input during an animation is dropped. The preview world
 * uses the negated level number, while playing switches to the positive number and hands the
 * world, renderer and controllers on to the next screen.
 */
package com.torvotra.spinner.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.torvotra.spinner.Billing.BillingController;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.Spinner;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.controller.TSController;
import com.torvotra.spinner.controller.TriangleSpawner;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.sound.MainMenuMusic;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.tween.SpriteAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;
import com.torvotra.spinner.view.game.GameRenderer;
import com.torvotra.spinner.view.gameMenu.MenuSettings;
import com.torvotra.spinner.view.gameMenu.Stats;
import com.torvotra.spinner.view.gameMenu.UpgradeMessage;

public class MainMenuScreen implements Screen, InputProcessor {
	/**
	 * Fetched from the game in show and used only for the aura and blocked sprites; dispose leaves
	 * it alone.
	 */
	private SpriteBatch menuBatch;
	private InputMultiplexer multiplexer;
	private World world;
	/**
	 * Screen width divided by 2560, set in show; pixel sizes in this class are multiplied by it,
	 * so at 1280 px wide a 75-unit pad becomes 37.5 px.
	 */
	private float scale;
	private float menuCenterSize, menuArrowSize;
	/**
	 * Ratio that makes the aura sprite as wide as the center button: menuCenterSize divided by the
	 * aura region's pixel width.
	 */
	private float auraScale;
	
	private ImageButton left, right, center;
	private TextureAtlas atlas;
	private Skin skin;
	private Label nameLabel, scoreLabel;
	
	private Table tableBottom, tableBorders;
	private ImageButtonStyle styleCenter;
	private TSController tsController;
	private Spinner game;
	private AssetsLoader loader;
	/**
	 * Currently selected level; the wrap formulas in leftClicked and rightClicked keep it between
	 * 1 and K.LEVELS_NUM.
	 */
	private int levelNumber;
	/**
	 * Drawn by render outside the Stage; each frame only one of the two is drawn, chosen by
	 * centerBlocked's alpha.
	 */
	private Sprite centerAura, centerBlocked;
	private Stage stage;
	/**
	 * Callback form of switchIcons(), attached to the end of the center's fade-in after a level
	 * change.
	 */
	private TweenCallback switchIcons;
	/**
	 * The one tween manager for all menu animation, recreated in show and advanced at the end of
	 * render.
	 */
	private TweenManager tManager;
	private ImageButton statsIcon, settingsIcon, leaderboardsIcon, achievementsIcon,
		noAdsIcon;
	private Label titleLabel,
				titleLabel2,
				titleLabel3,
				subtitleLabel,
				subtitleLabel2,
				subtitleLabel3;
	private BillingController iapController;
	/**
	 * upgradeApplied makes applyUpgrade do its work at most once per screen instance. enabledMenu
	 * is the input gate: false while a show/hide animation runs, set true by that animation's
	 * completion callback.
	 */
	private boolean upgradeApplied = false, enabledMenu;
	private GameRenderer renderer;
	private TriangleSpawner tSpawner;
	/**
	 * Recomputed every frame from the renderer's camera height and passed to blackScreen.
	 */
	private float screenOpacity;
	private RendererCommonInfo info;
	private Stats stats;
	/**
	 * Read once in show; it only changes the score line for level 1.
	 */
	private boolean tutorialCompleted;
	private MenuSettings settings;
	private UpgradeMessage upgradeMessage;
	private MainMenuMusic music;
	
	/**
	 * Minimal constructor; world, renderer and controllers stay null and show() creates them.
	 */
	public MainMenuScreen(Spinner game, AssetsLoader loader, int levelNum) {
		this.game = game;
		this.loader = loader;
		this.levelNumber = levelNum;
		
		this.game.disposeScreens(this);
	}

	/**
	 * Reuses an existing world, renderer and controllers, so the background game carries over from
	 * the previous screen without being rebuilt.
	 */
	public MainMenuScreen(Spinner game, AssetsLoader loader, World world, RendererCommonInfo info, GameRenderer gRender, TSController tsController, TriangleSpawner tSpawner) {
		this(game, loader, world.getLevel().getLevelNum());
		this.world = world;
		iapController = world.getIapController();
		
		this.tsController = tsController;
		this.tSpawner = tSpawner;
		
		this.info = info;
		this.renderer = gRender;
	}
	
	/**
	 * Like the previous constructor but without controllers; show() builds a fresh TSController
	 * and TriangleSpawner for the given world.
	 */
	public MainMenuScreen(Spinner game, AssetsLoader loader, World world, RendererCommonInfo info, GameRenderer gRender) {
		this(game, loader, world.getLevel().getLevelNum());
		this.world = world;
		iapController = world.getIapController();
		
		this.info = info;
		this.renderer = gRender;
	}
	
	/**
	 * Not gated by enabledMenu. When signed out it only starts login; this call does not open the
	 * board afterwards.
	 */
	private void showLeaderboards() {
    	if(game.actionResolver.getSignedIn()) {
    		game.actionResolver.getLeaderboard();
    	} else {
        	game.actionResolver.login();
    	}
	}

	/**
	 * Same sign-in check as showLeaderboards, for the achievements view.
	 */
	private void showAchievements() {
    	if(game.actionResolver.getSignedIn()) {
    		game.actionResolver.getAchievements();
    	} else {
    		game.actionResolver.login();
    	}
	}

	/**
	 * Keyboard S toggle: opens stats when they don't exist yet or are hidden, and closes them
	 * otherwise.
	 */
	private void statsClicked() {
		if(enabledMenu) {
			if(stats == null || !stats.isEnabled()) {
				showStats();
			} else {
				hideStats();
			}
		}
	}
	
	/**
	 * Builds the message on first use; later calls reuse that instance and call show() on it.
	 */
	private void showUpgradeMessage() {
		if(upgradeMessage == null) {
			upgradeMessage = new UpgradeMessage(world, loader, info, tManager, stage);
		} else {
			upgradeMessage.show();
		}
	}
	
	private void showSettings() {
		if(enabledMenu) {
			// Passed to MenuSettings; when run it reapplies the music volume, refreshes icons,
			// texts and stats, then slides every group except the titles back in and re-enables
			// the menu.
			TweenCallback cb = new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					music.setVolume();
					
					switchIcons();
					changeLevelTexts();
					
					if(stats != null) {
						stats.redo(true);
					}
					
					showMenu(true, true, true, true, false);
				}
				
			};
			
			// Created lazily and sized from scale and subtitleLabel's position, so it depends on
			// show() having placed the labels.
			if(settings == null) {
				settings = new MenuSettings(world, skin, loader, info,
						upgradeMessage,
						tManager, cb, stage, music,
						
						scale, (int)(175*scale), (int)(175*scale), (int)(info.getHeight() - subtitleLabel.getY() + 25*scale), (int)(75*scale));
			} else {
				settings.show();
			}
			
			// Open stats are closed and the icon reset to the stats symbol, without the slide
			// animation, before settings takes over.
			if(stats != null && stats.isEnabled()) {
				switchStatsIcon(false);
				stats.hide();
			}
			// Titles stay in place; setEnabledMenu is false, so the menu stays disabled until the
			// settings callback calls showMenu.
			hideMenu(true, true, true, true, false, false, null);
		}
	}
	
	/**
	 * Opens the stats panel: creates it lazily, then drops the center button off screen, fades
	 * both labels and slides the stats icon out to the left. The icon tween's callback swaps it to
	 * a back arrow and slides it back in, and that step re-enables the menu.
	 */
	private void showStats() {
		if(enabledMenu && (stats == null || !stats.isEnabled())) {
			if(stats == null) {
				stats = new Stats(world, skin, loader, info, menuBatch,
						tManager, stage,
						
						scale, (int)((125*scale) + menuArrowSize), (int)((125*scale) + menuArrowSize), (int)(info.getHeight() - subtitleLabel.getY()), 0, (info.getHeight() - ((info.getHeight() - subtitleLabel.getY()) + (30*scale))));
			}
			if(!stats.isEnabled()) {
				stats.show();
			}
			
			// Cleared before the timeline starts; switchAndMoveStatsIcon sets it true again once
			// the icon has returned.
			enabledMenu = false;
			Timeline.createSequence()
					.beginParallel()
						.push(Tween.to(center, ActorAccessor.Y, 0.31666666f).target(-info.getHeight()/2).ease(Back.INOUT)
								)
						.push(Tween.to(nameLabel, ActorAccessor.ALPHA, 0.31666666f).target(0))
						.push(Tween.to(scoreLabel, ActorAccessor.ALPHA, 0.31666666f).target(0))
						.push(Tween.to(statsIcon, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									switchAndMoveStatsIcon(true);
								}
							})
								)
					.end()
					.start(tManager); 
		}
	}
	
	/**
	 * Reverse of showStats. Arrow presses while stats were open changed levelNumber without
	 * touching the center icon, so changeLevel and switchIcons bring it up to date before it
	 * slides back. The center's timeline is delayed by 0.3167 s, the same time the stats icon
	 * takes to slide out.
	 */
	private void hideStats() {
		enabledMenu = false;
		stats.hide();
		
		stage.act();
		
		changeLevel();
		switchIcons();
		
		// Read after switchIcons, so it is 0.1 for a locked level and 1 otherwise. The button is
		// made transparent here, and the Tween.set restores this value when the slide starts.
		float alpha = center.getColor().a;
		center.invalidateHierarchy();
		center.setColor(1f, 1f, 1f, 0f);
		Timeline ind = Timeline.createSequence()
				.beginParallel()
					.push(Tween.from(center, ActorAccessor.Y, 0.5f).target(-info.getHeight()/2).ease(Back.INOUT)
							)
					.push(Tween.set(center, ActorAccessor.ALPHA).target(alpha))
					
					
					.push(Tween.to(nameLabel, ActorAccessor.ALPHA, 0.5f).target(1))
					.push(Tween.to(scoreLabel, ActorAccessor.ALPHA, 0.5f).target(1))
			.start(tManager)
			.delay(0.31666666f); 		
		
		// Re-enables input once the center is back; the stats icon's own callback also sets the
		// flag.
		ind.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				enabledMenu = true;
			}
		});
		
		// Slides the stats icon out to the left at the same time; its callback restores the stats
		// symbol and slides it in again.
		Tween.to(statsIcon, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT)
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				switchAndMoveStatsIcon(false);
			}
		})
			.start(tManager);
	}
	
	/**
	 * Runs after the icon has slid off: restyles it, then slides it in from half a screen to the
	 * left at full alpha, and re-enables the menu when that finishes.
	 */
	private void switchAndMoveStatsIcon(final boolean isStatsEnabled) {
		switchStatsIcon(isStatsEnabled);
		
		statsIcon.setColor(1f, 1f, 1f, 0f);
		Timeline ind = Timeline.createSequence()
				.beginParallel()
					.push(Tween.set(statsIcon, ActorAccessor.ALPHA).target(1))
					.push(Tween.from(statsIcon, ActorAccessor.X, 0.25f).targetRelative(-info.getWidth()/2).ease(Back.INOUT)
						)
			.start(tManager); 		
		
		ind.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				enabledMenu = true;
			}
		});
	}
	
	/**
	 * Replaces the stats icon's style and click listeners together, so the same button either
	 * opens stats (stats symbol) or closes them (back arrow). A new style object is built on each
	 * call.
	 */
	private void switchStatsIcon(final boolean isStatsEnabled) {
		ImageButtonStyle styleStats = new ImageButtonStyle();
		statsIcon.clearListeners();
		
		if(isStatsEnabled) {
			styleStats.up = skin.getDrawable("arrow.back");
			statsIcon.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Only hides when the menu is idle; the other branch relies on showStats
					// checking enabledMenu itself.
					if(enabledMenu) hideStats();
				}
			});
		} else {
			styleStats.up = skin.getDrawable("stats");
			statsIcon.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showStats();
				}
			});
		}
		
		statsIcon.setStyle(styleStats);
		statsIcon.invalidateHierarchy();
	}
	
	/**
	 * Applies levelNumber to the aura region, the center drawable and the lock visuals. A locked
	 * level shows the blocked sprite and dims the center to 0.1 alpha; render multiplies that by
	 * 10, so the blocked sprite draws at full opacity.
	 */
	private void switchIcons() {
		centerAura.setRegion(atlas.findRegion("aura."+levelNumber));
		styleCenter.up = skin.getDrawable("diff."+levelNumber);
		if(LevelUnlocker.isLocked(levelNumber)) {
			centerBlocked.setColor(1f, 1f, 1f, 1f);
			
			center.setColor(1f, 1f, 1f, 0.1f);
		} else {
			centerBlocked.setColor(1f, 1f, 1f, 0f);
			
			center.setColor(1f, 1f, 1f, 1f);
		}
	}
	
	/**
	 * Steps to the previous level. With a count of 4, level 1 gives ((0+4)-1)%4+1 = 4 and level 3
	 * gives (5%4)+1 = 2. Adding the count before the modulo keeps the operand non-negative,
	 * because Java's % keeps the sign of the dividend.
	 */
	private void leftClicked() {
		if(enabledMenu) {
			music.hitButton();
			
			// Previous level, wrapping around within 1..4
			levelNumber = ((((levelNumber - 1) + K.LEVELS_NUM) - 1)%K.LEVELS_NUM)+1;
			changeLevel();
			// The background spin turns the same way the player navigated.
			world.getSpin().setDirection(K.LEFT_DIRECTION);
			
			// With stats open the center is off screen, so only the arrow nudges; stats.redo
			// already ran inside changeLevel.
			if(stats != null && stats.isEnabled()) {
				Timeline.createSequence()
					.push(Tween.to(left, ActorAccessor.X, 0.08f).targetRelative(-left.getWidth()/4).repeatYoyo(1, 0))
				.start(tManager); 	
			} else {
				// Stops any running center tween so rapid presses don't fight over its X and
				// alpha.
				tManager.killTarget(center);
				// Fades the old icon out, nudges the arrow left by a quarter of its width and back
				// (repeatYoyo(1) plays it forward and then in reverse), then slides the center in
				// from two thirds of a screen to the right while it fades in. switchIcons fires
				// when that fade-in completes.
				Timeline.createSequence()
					.push(Tween.to(center, ActorAccessor.ALPHA, K.T_ANIMATION_MENU_CENTER_DISAPPEAR).target(0))
					.push(Tween.to(left, ActorAccessor.X, 0.08f).targetRelative(-left.getWidth()/4).repeatYoyo(1, 0))
					.beginParallel()
						.push(Tween.from(center, ActorAccessor.X, K.T_ANIMATION_MENU_CENTER_APPEAR).targetRelative(info.getWidth() * (2f/3f)).ease(Back.INOUT)
								)
						.push(Tween.to(center, ActorAccessor.ALPHA, 0.08f).target(1).setCallback(switchIcons))
				.start(tManager); 
			}
		}
	}

	/**
	 * Steps to the next level: with a count of 4, level 4 gives (4%4)+1 = 1 and level 2 gives 3.
	 * Mirrors leftClicked with the center entering from the left; left.getWidth() serves both
	 * arrows because both cells are sized menuArrowSize.
	 */
	private void rightClicked() {
		if(enabledMenu) {
			music.hitButton();
			
			// Next level, wrapping around within 1..4
			levelNumber = (levelNumber%K.LEVELS_NUM)+1;
			changeLevel();
			world.getSpin().setDirection(K.RIGHT_DIRECTION);
			
			if(stats != null && stats.isEnabled()) {
				Timeline.createSequence()
					.push(Tween.to(right, ActorAccessor.X, 0.08f).targetRelative(left.getWidth()/4).repeatYoyo(1, 0))
				.start(tManager); 	
			} else {
				tManager.killTarget(center);
				Timeline.createSequence()
					.push(Tween.to(center, ActorAccessor.ALPHA, K.T_ANIMATION_MENU_CENTER_DISAPPEAR).target(0))
					.push(Tween.to(right, ActorAccessor.X, 0.08f).targetRelative(left.getWidth()/4).repeatYoyo(1, 0))
					.beginParallel()
						.push(Tween.from(center, ActorAccessor.X, K.T_ANIMATION_MENU_CENTER_APPEAR).targetRelative(-info.getWidth() * (2f/3f)).ease(Back.INOUT)
							)
						.push(Tween.to(center, ActorAccessor.ALPHA, 0.08f).target(1).setCallback(switchIcons))
				.start(tManager); 
			}
		}
	}
	
	/**
	 * Escape/Back: with the menu idle it closes stats if they are open, otherwise it exits the
	 * application. While the menu is disabled it only closes an open settings panel.
	 */
	private void escClicked() {
		if(enabledMenu) {
			if(stats != null && stats.isEnabled()) {
				hideStats();
			} else {
				Gdx.app.exit();
			}
		} else {
			if(settings != null && settings.isEnabled()) {
				settings.hide();
			}
		}
	}
	
	/**
	 * Locked levels open the upgrade message instead of starting. Otherwise the world switches to
	 * the positive level number, the music stops and every group, titles included, slides off. The
	 * callback then marks the level as no longer new, sets RESTART, and opens the tutorial for
	 * level 1 or the game screen for any other level, passing on the same world, renderer and
	 * controllers.
	 */
	private void playClicked() {
		if(enabledMenu && (stats == null || !stats.isEnabled())) {
			if(LevelUnlocker.isLocked(levelNumber)) {
				showUpgradeMessage();
			} else {
				enabledMenu = false;
				music.hitEnter();
				
				world.setLevel(new Level(levelNumber));
				info.update(world);
				music.stop();
				iapController.setUserClicked(false);
				
				TweenCallback cb = new TweenCallback() {
					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						Prefs.unNew(Level.getLevelId(levelNumber));
						
						world.setGs(GameState.RESTART);
						
						if(levelNumber == 1) {
							game.tutorialScreen = new TutorialScreen(game, game.getLoader(), world, info, renderer);
							game.setScreen(game.tutorialScreen);
						} else {
							game.gameScreen = new GameScreen(game, game.getLoader(), world, info, renderer, tsController, tSpawner);
							game.setScreen(game.gameScreen);
						}
					}
					
				};
				hideMenu(true, true, true, true, true, false, cb);
			}
		}
	}
	
	/**
	 * Rebuilds the preview level with the negated number and sets RESTART. Render's state machine
	 * turns that into START and then PLAYING on the next two frames, restarting the background
	 * game for the new level. info is refreshed before colors and texts read the new level.
	 */
	private void changeLevel() {
		world.setLevel(new Level(levelNumber * -1));
		world.setGs(GameState.RESTART);
		info.update(world);
		
		changeLevelColors();
		
		if(stats != null && stats.isEnabled()) {
			stats.redo(false);
		} else {
			changeLevelTexts();
		}
	}

	/**
	 * Colors the two shadow layers of the title and subtitle at the shadow opacity. Layer 2 takes
	 * the level's breakable color, or a fixed color constant for level 4; layer 3 takes the
	 * slidable color.
	 */
	private void changeLevelColors() {
		Color temp;
		if(levelNumber == 4) {
			temp = new Color(K.C_UNBREAKABLE);
		} else {
			temp = new Color(world.getLevel().getcBreakableMain());
		}
		titleLabel2.setColor(new Color(temp.r, temp.g, temp.b, K.OPACITY_TITLE_SHADOW));
		subtitleLabel2.setColor(new Color(temp.r, temp.g, temp.b, K.OPACITY_TITLE_SHADOW));
		temp = new Color(world.getLevel().getcSlidableMain());
		titleLabel3.setColor(new Color(temp.r, temp.g, temp.b, K.OPACITY_TITLE_SHADOW));
		subtitleLabel3.setColor(new Color(temp.r, temp.g, temp.b, K.OPACITY_TITLE_SHADOW));
	}

	/**
	 * Locked levels show the unlock messages on both lines. Unlocked ones show the level name plus
	 * either the new tag or the best score. Level 1 then overrides the score line with the
	 * completed text, or a single space when tutorialCompleted is false.
	 */
	private void changeLevelTexts() {
		if(LevelUnlocker.isLocked(levelNumber)) {
			nameLabel.setText(LevelUnlocker.blockMessageTop(levelNumber));
			scoreLabel.setText(LevelUnlocker.blockMessageBottom(levelNumber));
		} else {
			nameLabel.setText(world.getLevel().getLevelName());
			if(Prefs.isNew(Level.getLevelId(levelNumber))) {
				scoreLabel.setText(L.anguage.get("menu_new"));
			} else {
				scoreLabel.setText(L.anguage.format("menu_score", world.getScore().getPrintMaxScore()));
			}
			if(levelNumber == 1) {
				if(tutorialCompleted) {
					scoreLabel.setText(L.anguage.get("menu_completed"));
				} else {
					scoreLabel.setText(" ");
				}
			}
		}
	}

	/**
	 * Per-frame order: background world, then the darkening overlay, the aura sprite under the
	 * Stage, the Stage itself, and the tweens last, so tween changes show from the next frame.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.47058824f, 0.47058824f, 0.47058824f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Achievement checks are skipped on frames where Prefs.update returns true.
		boolean updated = Prefs.update(delta);
		if(!updated) {
			world.getAchController().update(delta);
		}
		
		renderer.render(delta);
		
		// Darkens the screen as the renderer's camera rises above mid-height. With a height of
		// 1000 and camY 750, (250*0.6)/500 = 0.3; at or below 500 the max clamps it to 0.
		screenOpacity = ((renderer.getCamY() - info.getHeight() / 2) * 0.6f) / (info.getHeight() / 2f);
		screenOpacity = Math.max(0f, screenOpacity);
		renderer.blackScreen(delta, screenOpacity);
		
		music.update(delta);
		
		
		// The transient states last one frame each: after both controllers handle them, RESTART
		// becomes START, START becomes PLAYING, PAUSE becomes PAUSED, RESUME becomes PLAYING and
		// GAMEOVER becomes DEAD.
		switch (world.getGs()) {
		case PLAYING:
			tsController.playing(delta);
			tSpawner.playing(delta);
			break;
		case DEAD:
			tsController.dead(delta);
			tSpawner.dead(delta);
			break;
		case PAUSED:
			tsController.paused(delta);
			tSpawner.paused(delta);
			break;
		case START:
			tsController.start(delta);
			tSpawner.start(delta);
			world.setGs(GameState.PLAYING);
			break;
		case RESTART:
			tsController.restart(delta);
			tSpawner.restart(delta);
			world.setGs(GameState.START);
			break;
		case PAUSE:
			tsController.pause(delta);
			tSpawner.pause(delta);
			world.setGs(GameState.PAUSED);
			break;
		case RESUME:
			tsController.resume(delta);
			tSpawner.resume(delta);
			world.setGs(GameState.PLAYING);
			break;
		case GAMEOVER:
			tsController.gameover(delta);
			tSpawner.gameover(delta);
			world.setGs(GameState.DEAD);
			break;
		default:
			break;
		}
		
		menuBatch.begin();
		
		// Alpha above 0.5 only comes from switchIcons marking the level locked; the center's 0.1
		// alpha times 10 then draws the blocked sprite at 1. Both sprites follow the center
		// button's current position, so they move with its tweens.
		if(centerBlocked.getColor().a > 0.5f) {
			centerBlocked.setCenter(center.getX() + center.getWidth()/2f, center.getY() + center.getHeight() / 2);
			centerBlocked.draw(menuBatch, center.getColor().a*10);
		} else {
			centerAura.setCenter(center.getX() + center.getWidth()/2f, center.getY() + center.getHeight() / 2);
			centerAura.draw(menuBatch, center.getColor().a);
		}
		menuBatch.end();
		
		// Purchase state is polled every frame; applyUpgrade guards against repeating its work.
		iapController.update();
		if(iapController.isUpgradeApplied()) {
			applyUpgrade();
		}

		stage.act();
		stage.draw();

		tManager.update(delta);
	}

	/**
	 * Does its work once per screen (upgradeApplied), and only when Prefs has nothing queued;
	 * until then render retries every frame. Hides the upgrade icon and the settings upgrade
	 * button, refreshes stats, and plays the purchase sound only when the controller reports a
	 * user click.
	 */
	public void applyUpgrade() {
		if(!upgradeApplied && !Prefs.isQueued()) {
			upgradeApplied = true;
			if(noAdsIcon.isVisible()) {
				noAdsIcon.setVisible(false);
			}
			if (settings != null && settings.isUpgradeButtonEnabled()) {
				settings.hideUpgradeButton();
			}
			if(stats != null) {
				stats.redo(true);
			}
			if(iapController.isUserClicked()) {
				music.hitPurchase();
				iapController.setUserClicked(false);
			}
		}
	}

	/**
	 * Keeps the shared size info, the renderer and the Stage viewport in step; true recenters the
	 * Stage camera.
	 */
	@Override
	public void resize(int width, int height) {
		info.update(width, height);
		renderer.updateSizeChanged();
		stage.getViewport().update(width, height, true);
	}

	/**
	 * Rebuilds on each show: music, a new TweenManager, any world, renderer or controllers not
	 * passed in, the input chain, labels, tables, sprites and icons. It ends by starting the entry
	 * animation that enables the menu.
	 */
	@Override
	public void show() {
		music = new MainMenuMusic(loader);
		music.start();
		
		tutorialCompleted = Prefs.isCompletedTutorial();
		
		tManager = new TweenManager();
		
		enabledMenu = false;
		
		menuBatch = game.getMenuBatch();
		
		// Only the minimal constructor leaves world null; the preview world uses the negated level
		// number.
		if(world == null) {
			world = new World(levelNumber*-1, game.actionResolver, game.adsResolver, game.billResolver);
			iapController = world.getIapController();
			
			info = new RendererCommonInfo(false, world);
			renderer = new GameRenderer(world, loader, info, game.getGameBatch());
		}
		if(tsController == null) {
			tsController = new TSController(world);
			tSpawner = new TriangleSpawner(world);
		}
		
		AssetManager manager = loader.getManager();
		
		// This screen comes before the Stage, so its keyUp, which always returns true, takes every
		// key release. Touches and keyDown return false and fall through to the Stage buttons.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		
		stage = new Stage();
		multiplexer.addProcessor(stage); 
		
		Gdx.input.setInputProcessor(multiplexer);  
		// Catching Back routes the Android back key to keyUp instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
		
		// Layout is authored for a 2560-wide screen; a 1080-wide device gets scale 0.421875.
		scale = Gdx.graphics.getWidth() / 2560f;
		menuCenterSize = K.MENU_CENTER_SIZE * scale;
		menuArrowSize = K.MENU_ARROW_SIZE * scale;
		
		atlas = manager
				.get(loader.getAtlas());
		skin = new Skin(atlas);
		
		LabelStyle labelStyle = new LabelStyle(manager.get(loader.getMainMenuTitleFont(), BitmapFont.class), Color.WHITE);
		
		float offset = 15*scale;
		float topOffset = 75*scale;
		
		// Three copies of each title: the white main label on top and two colored shadow layers
		// offset diagonally by +offset and -offset.
		titleLabel = new Label("SPINNER", labelStyle);
		titleLabel2 = new Label("SPINNER", labelStyle);
		titleLabel3 = new Label("SPINNER", labelStyle);
		
		titleLabel.setPosition((int)(info.getWidth()/2 - (titleLabel.getWidth()/2f)), (int)(info.getHeight() - topOffset - titleLabel.getHeight()));
		titleLabel2.setPosition((int)(info.getWidth()/2 - (titleLabel2.getWidth()/2f) + offset), (int)(info.getHeight() - topOffset - titleLabel2.getHeight() + offset));
		titleLabel3.setPosition((int)(info.getWidth()/2 - (titleLabel3.getWidth()/2f) - offset), (int)(info.getHeight() - topOffset - titleLabel3.getHeight() - offset));

		stage.addActor(titleLabel2);
		stage.addActor(titleLabel3);
		stage.addActor(titleLabel);
		
		// The shadows sway forever in opposite directions. With scale 0.5, offset is 7.5, so
		// titleLabel2 moves from +7.5 to -7.5 and back every 1.2 s, crossing the main label.
		Tween.to(titleLabel2, ActorAccessor.XY, 0.6f).targetRelative(-offset*2, -offset*2).repeatYoyo(-1, 0).start(tManager);
		Tween.to(titleLabel3, ActorAccessor.XY, 0.6f).targetRelative(offset*2, offset*2).repeatYoyo(-1, 0).start(tManager);
		
		// Subtitle shadows use half the title offset.
		offset = 7.5f*scale;
		
		LabelStyle labelStyle2 = new LabelStyle(manager.get(loader.getMainMenuLabelFont(), BitmapFont.class), Color.WHITE);
		
		subtitleLabel = new Label("TRONIC", labelStyle2);
		subtitleLabel2 = new Label("TRONIC", labelStyle2);
		subtitleLabel3 = new Label("TRONIC", labelStyle2);
		
		// Each subtitle copy sits directly below its matching title copy.
		subtitleLabel.setPosition((int)(info.getWidth()/2 - (subtitleLabel.getWidth()/2f)), (int)(info.getHeight() - topOffset - titleLabel.getHeight() - subtitleLabel.getHeight()));
		subtitleLabel2.setPosition((int)(info.getWidth()/2 - (subtitleLabel2.getWidth()/2f) + offset), (int)(info.getHeight() - topOffset - titleLabel2.getHeight() - subtitleLabel2.getHeight() + offset));
		subtitleLabel3.setPosition((int)(info.getWidth()/2 - (subtitleLabel3.getWidth()/2f)- offset), (int)(info.getHeight() - topOffset - titleLabel3.getHeight() - subtitleLabel3.getHeight() - offset));

		stage.addActor(subtitleLabel2);
		stage.addActor(subtitleLabel3);
		stage.addActor(subtitleLabel);
		
		Tween.to(subtitleLabel2, ActorAccessor.XY, 0.6f).targetRelative(-offset*2, -offset*2).repeatYoyo(-1, 0).start(tManager);
		Tween.to(subtitleLabel3, ActorAccessor.XY, 0.6f).targetRelative(offset*2, offset*2).repeatYoyo(-1, 0).start(tManager);
		
		// Bottom table: a name row, then the arrows and center button in a row of height
		// menuCenterSize, then a score row.
		tableBottom = new Table(skin);
		tableBottom.setFillParent(true);
		tableBottom.pad(0*scale, 75*scale, 10*scale, 75*scale);
		
		left = new ImageButton(skin.getDrawable("arrow.left"));
		right = new ImageButton(skin.getDrawable("arrow.right"));
		
		styleCenter = new ImageButtonStyle();
		styleCenter.up = skin.getDrawable("diff."+levelNumber);
		center = new ImageButton(styleCenter);
		
		center.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClicked();
			}
		});
		
		LabelStyle labelStyle3 = new LabelStyle(manager.get(loader.getMainMenuLabelFont(), BitmapFont.class), Color.WHITE);
		
		nameLabel = new Label("", labelStyle3);
		scoreLabel = new Label("", labelStyle3);
		
		changeLevelTexts();
		
		tableBottom.bottom();
		tableBottom.row();
		tableBottom.add(nameLabel).colspan(3);
		tableBottom.row().height(menuCenterSize);
		tableBottom.add(left).expandX().bottom().left().size(menuArrowSize);
		tableBottom.add(center).pad(10*scale).expandX().bottom().size(menuCenterSize);
		tableBottom.add(right).expandX().bottom().right().size(menuArrowSize);
		tableBottom.row();
		tableBottom.add(scoreLabel).colspan(3);
		
		left.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				leftClicked();
			}
		});
		right.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				rightClicked();
			}
		});
		
		switchIcons = new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				switchIcons();
			}
		};
		
		// The aura turns a full rotation every 2 seconds forever, scaled to the center button's
		// width. This first centering uses the button before layout; render re-centers it every
		// frame.
		centerAura = new Sprite(atlas.findRegion("aura."+levelNumber));
		auraScale = menuCenterSize / centerAura.getRegionWidth();
		Tween.to(centerAura, SpriteAccessor.ROTATION, 2).target(-360).repeat(-1, 0).ease(Linear.INOUT).start(tManager);
		centerAura.setScale(auraScale);
		centerAura.setCenter(center.getX() + center.getWidth()/2f, center.getY() + center.getHeight() / 2);
		
		// Starts invisible; switchIcons raises its alpha for locked levels.
		centerBlocked = new Sprite(atlas.findRegion("aura.blocked"));
		centerBlocked.setScale(auraScale);
		centerBlocked.setCenter(center.getX() + center.getWidth()/2f, center.getY() + center.getHeight() / 2);
		centerBlocked.setColor(1f, 1f, 1f, 0f);
		
		stage.addActor(tableBottom);
		
		settingsIcon = new ImageButton(skin.getDrawable("settings"));
		statsIcon = new ImageButton(skin.getDrawable("stats"));
		leaderboardsIcon = new ImageButton(skin.getDrawable("leaderboards"));
		achievementsIcon = new ImageButton(skin.getDrawable("achievements"));
		noAdsIcon = new ImageButton(skin.getDrawable("noads"));
		
		statsIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showStats();
			}
		});
		settingsIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showSettings();
			}
		});
		leaderboardsIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showLeaderboards();
			}
		});
		achievementsIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showAchievements();
			}
		});
		noAdsIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showUpgradeMessage();
			}
		});
		
		// Hidden rather than removed, so their table cells still occupy space in the layout.
		if(!game.actionResolver.isEnabled()) {
			leaderboardsIcon.setVisible(false);
			achievementsIcon.setVisible(false);
		}
		
		if(!iapController.isEnabled()) {
			noAdsIcon.setVisible(false);
		}
		
		tableBorders = new Table(skin);
		tableBorders.top();
		tableBorders.setFillParent(true);
		// Top padding puts the icon rows below the title: screen height minus titleLabel's top,
		// plus half its height.
		tableBorders.pad(info.getHeight() - titleLabel.getTop() + titleLabel.getHeight()/2f, 139*scale, 10*scale, 139*scale);
		float padBottom = 100*scale;
		tableBorders.add(statsIcon).left().expandX().size(K.MENU_ICON_SIZE * scale).padBottom(padBottom);
		tableBorders.add(settingsIcon).right().expandX().size(K.MENU_ICON_SIZE * scale).padBottom(padBottom);
		tableBorders.row();
		tableBorders.add(leaderboardsIcon).left().expandX().size(K.MENU_ICON_SIZE * scale).padBottom(padBottom);
		tableBorders.add(noAdsIcon).right().size(K.MENU_ICON_SIZE * scale).padBottom(padBottom);
		tableBorders.row();
		tableBorders.add(achievementsIcon).left().expandX().size(K.MENU_ICON_SIZE * scale).padBottom(padBottom);
		
		stage.addActor(tableBorders);
		
		// Full entry animation; enabledMenu stays false until it finishes.
		showMenu(true, true, true, true, true);
	}

	/**
	 * Slides the chosen groups in from off screen. Each actor is made transparent, a from-tween
	 * starts it half a screen away (left, right, below or above) and a set-tween makes it opaque.
	 * All run in parallel and the final callback re-enables the menu, so input is blocked for 0.5
	 * s, or 0.8 s with titles because of the delayed shadow fade.
	 */
	public void showMenu(boolean topLeftIcons, boolean topRightIcons, boolean arrows, boolean center, boolean titles) {
		Timeline ind = Timeline.createParallel();
		
		enabledMenu = false;
		
		if(topLeftIcons) {
			// Invalidating asks the table to lay its cells out again, restoring the positions that
			// hideMenu shifted off screen.
			tableBorders.invalidate();
			
			statsIcon.setColor(1f, 1f, 1f, 0f);
			leaderboardsIcon.setColor(1f, 1f, 1f, 0f);
			achievementsIcon.setColor(1f, 1f, 1f, 0f);
			ind.push(Tween.from(statsIcon, ActorAccessor.X, 0.5f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(statsIcon, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(leaderboardsIcon, ActorAccessor.X, 0.5f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(leaderboardsIcon, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(achievementsIcon, ActorAccessor.X, 0.5f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(achievementsIcon, ActorAccessor.ALPHA).target(1));
		}
		if(topRightIcons) {
			tableBorders.invalidate();
			
			noAdsIcon.setColor(1f, 1f, 1f, 0f);
			settingsIcon.setColor(1f, 1f, 1f, 0f);
			ind.push(Tween.from(settingsIcon, ActorAccessor.X, 0.5f).targetRelative(info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(settingsIcon, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(noAdsIcon, ActorAccessor.X, 0.5f).targetRelative(info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(noAdsIcon, ActorAccessor.ALPHA).target(1));
		}
		if(arrows) {
			tableBottom.invalidate();
			
			left.setColor(1f, 1f, 1f, 0f);
			right.setColor(1f, 1f, 1f, 0f);
			ind.push(Tween.from(left, ActorAccessor.X, 0.5f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(left, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(right, ActorAccessor.X, 0.5f).targetRelative(info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.set(right, ActorAccessor.ALPHA).target(1));
		}
		// The parameter hides the field, so the button is reached through this.center.
		if(center) {
			tableBottom.invalidate();
			
			nameLabel.setColor(1f, 1f, 1f, 0f);
			scoreLabel.setColor(1f, 1f, 1f, 0f);
			this.center.setColor(1f, 1f, 1f, 0f);
			ind.push(Tween.from(this.center, ActorAccessor.Y, 0.5f).target(-info.getHeight()/2).ease(Back.INOUT))
				.push(Tween.set(this.center, ActorAccessor.ALPHA).target(1))
				.push(Tween.to(nameLabel, ActorAccessor.ALPHA, 0.5f).target(1))
				.push(Tween.to(scoreLabel, ActorAccessor.ALPHA, 0.5f).target(1));
		}
		// changeLevelColors sets the shadow colors; their alpha is then zeroed here and faded to
		// the shadow opacity after the main labels land.
		if(titles) {
			subtitleLabel.setColor(1f, 1f, 1f, 0f);
			titleLabel.setColor(1f, 1f, 1f, 0f);
			
			changeLevelColors();
			Color temp;
			temp = titleLabel2.getColor();
			titleLabel2.setColor(new Color(temp.r, temp.g, temp.b, 0f));
			// subtitleLabel2 takes titleLabel2's color, which changeLevelColors has just set to
			// the same value.
			subtitleLabel2.setColor(new Color(temp.r, temp.g, temp.b, 0f));
			
			temp = titleLabel3.getColor();
			titleLabel3.setColor(new Color(temp.r, temp.g, temp.b, 0f));
			subtitleLabel3.setColor(new Color(temp.r, temp.g, temp.b, 0f));
			
			ind.push(Tween.set(titleLabel, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(titleLabel, ActorAccessor.Y, 0.5f).targetRelative(info.getHeight()/2).ease(Back.INOUT))
			.push(Tween.to(titleLabel2, ActorAccessor.ALPHA, 0.3f).target(K.OPACITY_TITLE_SHADOW).delay(0.5f))
			.push(Tween.set(subtitleLabel, ActorAccessor.ALPHA).target(1))
			.push(Tween.from(subtitleLabel, ActorAccessor.Y, 0.5f).targetRelative(info.getHeight()/2).ease(Back.INOUT))
			.push(Tween.to(subtitleLabel2, ActorAccessor.ALPHA, 0.3f).target(K.OPACITY_TITLE_SHADOW).delay(0.5f))
			.push(Tween.to(titleLabel3, ActorAccessor.ALPHA, 0.3f).target(K.OPACITY_TITLE_SHADOW).delay(0.5f))
			.push(Tween.to(subtitleLabel3, ActorAccessor.ALPHA, 0.3f).target(K.OPACITY_TITLE_SHADOW).delay(0.5f));
		}
		
		ind.start(tManager);
		ind.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				enabledMenu = true;
			}
			
		});
	}
	/**
	 * Reverse of showMenu with 0.3167 s slides: icons and arrows move half a screen outward, the
	 * center drops to -height/2, labels fade out, titles rise by half a height and shadows vanish
	 * at once. enabledMenu is cleared; cb is attached as the timeline's callback, and with
	 * setEnabledMenu a callback that re-enables the menu is attached after it.
	 */
	public void hideMenu(boolean topLeftIcons, boolean topRightIcons, boolean arrows, boolean center, boolean titles, boolean setEnabledMenu, TweenCallback cb) {
		Timeline ind = Timeline.createParallel();

		enabledMenu = false;
		
		if(topLeftIcons) {
			ind.push(Tween.to(statsIcon, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.to(leaderboardsIcon, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.to(achievementsIcon, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT));
		}
		if(topRightIcons) {
			ind.push(Tween.to(settingsIcon, ActorAccessor.X, 0.31666666f).targetRelative(info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.to(noAdsIcon, ActorAccessor.X, 0.31666666f).targetRelative(info.getWidth()/2).ease(Back.INOUT));
		}
		if(arrows) {
			ind.push(Tween.to(left, ActorAccessor.X, 0.31666666f).targetRelative(-info.getWidth()/2).ease(Back.INOUT))
			.push(Tween.to(right, ActorAccessor.X, 0.31666666f).targetRelative(info.getWidth()/2).ease(Back.INOUT));
		}
		if(center) {
			ind.push(Tween.to(this.center, ActorAccessor.Y, 0.31666666f).target(-info.getHeight()/2).ease(Back.INOUT))
			.push(Tween.to(nameLabel, ActorAccessor.ALPHA, 0.31666666f).target(0))
			.push(Tween.to(scoreLabel, ActorAccessor.ALPHA, 0.31666666f).target(0));
		}
		if(titles) {
			ind.push(Tween.to(titleLabel, ActorAccessor.Y, 0.31666666f).targetRelative(info.getHeight()/2).ease(Back.INOUT))
			.push(Tween.set(titleLabel2, ActorAccessor.ALPHA).target(0))
			.push(Tween.set(titleLabel3, ActorAccessor.ALPHA).target(0))
			.push(Tween.to(subtitleLabel, ActorAccessor.Y, 0.31666666f).targetRelative(info.getHeight()/2).ease(Back.INOUT))
			.push(Tween.set(subtitleLabel2, ActorAccessor.ALPHA).target(0))
			.push(Tween.set(subtitleLabel3, ActorAccessor.ALPHA).target(0));
		}
		
		ind.start(tManager);
		
		if(cb != null) {
			ind.setCallback(cb);
		}
		
		if(setEnabledMenu) {
			ind.setCallback(new TweenCallback(){
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					enabledMenu = true;
				}
			});
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Only the Stage is disposed; the batch and the loader come from the game.
	 */
	@Override
	public void dispose() {
		Gdx.input.setCatchBackKey(false);
		stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * When every level is locked, only Escape/Back is handled, and only to close an open upgrade
	 * message, whether it was opened directly or from settings. Otherwise arrows, Enter,
	 * Escape/Back and S call the same handlers as the buttons. Returning true keeps the Stage from
	 * seeing any key release.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if(world.isAllLocked()) {
			if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
				if(upgradeMessage != null && upgradeMessage.isEnabled()) {
					upgradeMessage.hide();
				}
				if(settings != null && settings.getUpgradeMessage() != null && settings.getUpgradeMessage().isEnabled()) {
					settings.getUpgradeMessage().hide();
				}
			}
		} else {
			if(keycode == Keys.DPAD_LEFT) {
				leftClicked();
			}
			if(keycode == Keys.DPAD_RIGHT) {
				rightClicked();
			}
			if(keycode == Keys.ENTER) {
				playClicked();
			}
			if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
				escClicked();
			}
			if(keycode == Keys.S) {
				statsClicked();
			}
		}
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
