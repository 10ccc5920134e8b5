/*
 * Draws the in-game overlay: a scene2d stage with one corner button and a hint line of text. The
 * button switches between a pause role and an exit role. Transition callbacks (start, pause,
 * resume, gameover) switch the button, place it, start or stop the hint font's scale tween, and
 * show or hide the banner ad. Per-frame callbacks (playing, dead, paused) advance the tweens and
 * draw the stage and the hint. The click listeners only change the world's game state, and other
 * code reacts to that state.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.torvotra.spinner.Ads.AdsController;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.tween.FontAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

public class GameUI implements GameStates
{
    private Table fakeScreen;
    private paddedButton button;
    private ImageButtonStyle pauseStyle;
    private ImageButtonStyle exitStyle;
    
    private Table table;
    private Stage stage;
    private Skin skin;
    private TextureAtlas atlas;
    
    private String tapText;
 
	private SpriteBatch batch;
	AssetsLoader loader;

    
	BitmapFont hintFont;


	private float textScale;
	
	private RendererCommonInfo info;
	
	private int hintY;

	private ClickListener pauseClick;
	private ClickListener exitClick;
	private TweenManager tManager;

	private World world;

    /**
     * Clamped to at least 1, so padding and button size never shrink below their base values on
     * low-density screens.
     */
    private float density = Math.max(1, Gdx.graphics.getDensity());

	
	public GameUI(World world, AssetsLoader loader, RendererCommonInfo info,
			SpriteBatch batch)
	{
		this.world = world;
		this.info = info;
		this.loader =  loader;
		this.batch = batch;
		ads = world.getAdsController();

		tManager = new TweenManager();

		loadTextures();
	
		if(Application.ApplicationType.Desktop == Gdx.app.getType())
		tapText = L.anguage.get("game_desktop");
		else
		tapText = L.anguage.get("game_mobile");

		// Pausing is only requested while the game is PLAYING, so clicks in other states do
		// nothing.
		pauseClick = new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if( world.getGs() == GameState.PLAYING )
					world.setGs(GameState.PAUSE);
			}				
		};
		
		// Plays the sound only when leaving from PAUSED, but requests EXIT in every state.
		exitClick = new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
			    if(world.getGs() == GameState.PAUSED)
                    loader.getManager().get("sounds/slidable/Slideable_no_break.mp3", Sound.class).play(Prefs.getSoundVolume());
				
				world.setGs(GameState.EXIT);
			}				
		};

		stage = new Stage();
		
		atlas = loader.getManager().get(loader.getAtlas());
		skin = new Skin(atlas);
				
		table = new Table(skin);		
		// Pads the top, left and right edges but not the bottom, since the button only sits along
		// the top.
		table.pad(density * K.GAME_UI_PAD, density * K.GAME_UI_PAD, 0, density * K.GAME_UI_PAD);
		table.setFillParent(true);

		pauseStyle = new ImageButtonStyle();
		pauseStyle .up = skin.getDrawable("pause.up");	 							
		
		exitStyle = new ImageButtonStyle();
		exitStyle .up = skin.getDrawable("arrow.back");	 							
		
		// Half the table padding is added to the button's touch area.
		button = new paddedButton(pauseStyle, density * K.GAME_UI_PAD / 2);

		table.top();
		// Button edge is 45 units scaled by density.
		table.add(button).size(45 * density);
		
		stage.addActor(table);
		
		button.addListener(pauseClick);
		button.setColor(1, 1, 1,0.6f);		
	}
	

	// image button whose hit area extends by pad on every side
	public class paddedButton extends ImageButton
    {
	    float pad;

	    public paddedButton(ImageButtonStyle style, float pad)
	    {
		super(style);
		this.pad = pad;
	    }

	    @Override
	    public Actor hit(float x, float y, boolean touchable)
	    {
		if (touchable && this.getTouchable() != Touchable.enabled)
		    return null;
		return x >= -pad && x < getWidth()+pad && y >= -pad && y < getHeight()+pad ? this : null;
	    }
    }


	private AdsController ads;

	private void loadTextures()
	{
		AssetManager man = loader.getManager();
		
		hintFont = man.get(loader.getHintLabelFont(), BitmapFont.class);
		textScale = loader.getGameMenuTextScale();
	}

	private BitmapFont.TextBounds bounds;
	private String text;

	void drawPause(float delta)
	{
		batch.begin();

		text = L.anguage.format("game_tap_resume",tapText);
		bounds = hintFont.getBounds(text);
		// Hint y is the middle of the space between the banner top and the 680 × textScale
		// block, raised by the text height. For example, height 1280, scale 1 and no banner give
		// (1280 - 680) / 2 / 2 = 150, plus the text height.
		hintY = (int) ((((info.getHeight() - K.HIGHSCORE_HEIGHT* textScale) / 2) - ads.getBannerHeight() * density) / 2 + (ads.getBannerHeight() * density )+ bounds.height);
		hintFont.draw(batch,
				text, (int)(info.getWidth() / 2
						- (bounds.width / 2f)), hintY);

		batch.end();
	}

	void drawDead(float delta)
	{

	    text = L.anguage.format("game_tap_retry",tapText);
	    
	    
	// Once the tutorial is finished, the retry prompt is replaced by the back-to-menu text.
	if(world.isTutorialFinished())
	    text = L.anguage.get("game_back_menu");
	    
	
	    batch.begin();

	    bounds = hintFont.getBounds(text);
	    // Same placement as drawPause, so both hints sit at the same height.
	    hintY = (int) ((((info.getHeight() - K.HIGHSCORE_HEIGHT * textScale) / 2) - ads.getBannerHeight()* density) / 2 + (ads.getBannerHeight() * density)+ bounds.height);
	    hintFont.draw(batch,
	    	text, (int)(info.getWidth() / 2
	    		- (bounds.width / 2f)), hintY);

	    batch.end();
	}

	@Override
	public void playing(float delta)
	{
		// With a tutorial running, the pause button is drawn only while the tutorial is in
		// clickable mode.
		if(world.getTuto() == null || world.getTuto().isClickableMode() )
		{
			stage.draw();
		}	
	}

	@Override
	public void dead(float delta)
	{		
		// Tweens advance before drawing, so the hint pulse and the button fade show their current
		// values.
		tManager.update(delta);
		stage.draw();	
		drawDead(delta);
	}

	@Override
	public void paused(float delta)
	{		
		tManager.update(delta);
		stage.draw();	
		drawPause(delta);
	}

	@Override
	public void start(float delta)
	{
		// Stops any hint pulse left over from pause or game over.
		tManager.killTarget(hintFont);	
		
		switchButton(true);
		
		// top() from the constructor still applies, so the pause button sits in the top-right
		// corner.
		table.right();
		table.invalidate();
		stage.draw();
		
			ads.showBanner(false);
	}

	@Override
	public void restart(float delta)
	{
	}
	
	@Override
	public void pause(float delta)
	{
		// The scale is reset first, so Tween.from runs from 0.9 back to 1. repeatYoyo(-1) makes
		// the hint pulse between those two values with no end.
		hintFont.setScale(1f);
		Tween.from(hintFont, FontAccessor.SCALE, 0.3f).target(0.9f).repeatYoyo(-1, 0f).start(tManager);
		
		tManager.update(delta);
		
		switchButton(false);
				
		stage.draw();
		// The banner is shown only when no tutorial is running.
		if(world.getTuto() == null)
			ads.showBanner(true);
	}

	@Override
	public void resume(float delta)
	{
		tManager.killTarget(hintFont);	
		
		switchButton(true);

		table.right();
		table.invalidate();
		stage.draw();
		
		ads.showBanner(false);
	}

	@Override
	public void gameover(float delta)
	{
		hintFont.setScale(1f);
		// Pulses the hint between 1.2 and 1 with no end, the same way as pause.
		Tween.from(hintFont, FontAccessor.SCALE, 0.3f).target(1.2f).repeatYoyo(-1, 0f).start(tManager);
		
		switchButton(false);
		
		// Overrides the alpha that switchButton just set: the button goes fully transparent, waits
		// 0.25 s, then fades to 0.6 over 0.25 s.
		Timeline.createSequence().push(Tween.set(button, ActorAccessor.ALPHA).target(0f)).push(Tween.to(button, ActorAccessor.ALPHA, .25F).target(0.6f).delay(0.25f)).start(tManager);

		
		// Moves the exit button to the top-left corner. invalidate makes the table lay out again
		// with the new alignment.
		table.left();
		table.invalidate();

		tManager.update(delta);
		stage.draw();
		if(world.getTuto() == null)
			ads.showBanner(true);
	}
	
	public Stage getStage()
	{
		return stage;
	}
	
	/**
	 * True gives the pause role and false gives the exit role. The old listener is removed before
	 * the new one is added, so repeated switches never stack listeners on the button.
	 */
	private void switchButton(boolean b)
	{
		if(b)
		{
			button.   removeListener(exitClick);
			button.setStyle(pauseStyle );
			button.addListener(pauseClick);
			button.setColor(1, 1, 1,0.6f);		
		}
		else
		{
			button.removeListener(pauseClick);
			button.setStyle(exitStyle );
			button.addListener(exitClick);
			button.setColor(1, 1, 1,0.8f);		
		}
	}


}
