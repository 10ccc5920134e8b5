/*
 * Builds a modal premium-upgrade dialog on a scene2d Stage and fades it in and out. The
 * constructor adds three full-screen tables to the stage (a black backdrop, a layer of tinted
 * colour bands, and a front table of labels and buttons) and then calls show. show locks the
 * world, rebuilds the contents through redo and createTable, tints the accept button and fades all
 * three tables in together. Accept calls the billing controller's upgrade and then hide, while
 * cancel only calls hide, which fades the tables out and unlocks the world once the fade
 * completes.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.torvotra.spinner.Billing.BillingController;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

public class UpgradeMessage
{
	/**
	 * Blank tinted buttons stacked as colour bands behind the text rows; it uses the same side
	 * padding as table so each band lines up under its text.
	 */
	private Table tableFill;
	/**
	 * Opaque black backdrop, filled by createTable and emptied only by hide's completion callback.
	 */
	private Table bck;
	private Table table;
	private TextButton okButton;
	private TextButton cancelButton;
	private Skin skin;
	private BitmapFont font;
	private boolean enabled;
	private Level level;
	private World world;
	private Table tableIcons;
	private TweenManager tManager;
	private float scale;
	private Stage stage;
	private BillingController iapController;
	
	private Color buttonColor;
	
	public UpgradeMessage( World world, AssetsLoader assetsLoader, RendererCommonInfo common, TweenManager tm, Stage stage )
	{
		this.world = world;
		level = world.getLevel();
		iapController = world.getIapController();
		tManager = tm;
		this.stage = stage;
		
		scale = assetsLoader.getGameMenuTextScale();
		
		skin = new Skin( (TextureAtlas) assetsLoader.getManager().get( assetsLoader.getAtlas() ) );
		font = assetsLoader.getManager().get( assetsLoader.getMenuSettingsFont(), BitmapFont.class );
		
		bck = new Table();
		bck.setFillParent( true );
		this.stage.addActor( bck );
		// Side inset shared by table and tableFill; for example, a scale of 0.5 gives (int)190.5 =
		// 190 pixels on each side.
		int borderPad = (int)(381 * scale);
		
		table = new Table();
		table.setFillParent( true );
		table.pad( 0, borderPad, 0, borderPad );
		this.stage.addActor( table );
		
		tableFill = new Table();
		tableFill.setFillParent( true );
		tableFill.pad( 0, borderPad, 0, borderPad );
		this.stage.addActor( tableFill );
		
		tableIcons = new Table();
		tableIcons.setFillParent( true );
		
		show();
	}
	
	public void redo()
	{
		// Both layers are emptied before rebuilding so that repeated calls do not stack duplicate
		// rows.
		table.clear();
		tableFill.clear();
		
		createTable();
	}
	
	public void createTable()
	{
		// Re-read so that the band colours follow whatever level the world is on now.
		level = world.getLevel();
		
		TextButtonStyle tStyleFill = new TextButtonStyle();
		tStyleFill.up = skin.getDrawable( "tile" );
		tStyleFill.font = font;
		
		TextButton b = new TextButton( "", tStyleFill );
		Color cBck = new Color( 0, 0, 0, 1.0f );
		b.setColor( cBck );
		
		bck.add(b).fill().expand();
		
		Color hard;
		// Level number 4 takes the fixed unbreakable colour instead of the level's breakable
		// colour, the same rule used in changeButtonColors.
		if( level.getLevelNum() == 4 )
			hard = new Color( K.C_UNBREAKABLE );
		else
			hard = new Color( level.getcBreakableMain() );
		hard.a = 0.5f;
		
		Color normal = new Color( level.getcSlidableMain() );
		normal.a = 0.75f;
		
		Color light = new Color( level.getcSlidableMain() );
		light.a = 0.5f;
		
		LabelStyle style = new LabelStyle( font, Color.WHITE );
		
		Label label = new Label( L.anguage.get( "premium_go" ), style );
		// A colspan of 2 centres the heading over the two-column button row at the bottom.
		table.add( label )
			.expandX().center()
			.padTop( label.getHeight()/2 ).padBottom( label.getHeight()/2 )
			.colspan( 2 );
		
		table.row().padTop( 50 * scale );
		
		b = new TextButton( "", tStyleFill );
		b.setColor( hard );
		// The header band is twice the label height, which matches the heading cell: a label of
		// height h plus h/2 padding above and below gives 2h.
		tableFill.add(b).fill().height( label.getHeight()*2 ).expandX();
		// This row gap equals the 50 * scale gap after the heading in table, which keeps the bands
		// aligned with the text.
		tableFill.row().padTop( 50 * scale );
		
		label = new Label( L.anguage.get( "premium_no_ads" ), style );
		table.add( label )
			.left()
			.colspan( 2 );
		table.row();
		
		label = new Label( L.anguage.get( "premium_unlock_levels" ), style );
		table.add( label )
		.left()
		.colspan( 2 );
		table.row();
		
		label = new Label( L.anguage.get( "premium_reveal_achievements" ), style );
		table.add( label )
		.left()
		.colspan( 2 );
		table.row().padTop( 100 * scale );
		
		// One band per feature row, each one label high, coloured light, normal, light so that
		// alternate rows stand apart.
		b = new TextButton( "", tStyleFill );
		b.setColor( light );
		tableFill.add(b).fill().height( label.getHeight() ).expandX();
		tableFill.row();
		b = new TextButton( "", tStyleFill );
		b.setColor( normal );
		tableFill.add(b).fill().height( label.getHeight() ).expandX();
		tableFill.row();
		b = new TextButton( "", tStyleFill );
		b.setColor( light );
		tableFill.add(b).fill().height( label.getHeight() ).expandX();
		tableFill.row();

		
		
		okButton = new TextButton( L.anguage.get( "premium_accept" ), tStyleFill );
		okButton.pad( 30 * scale, 50 * scale, 30 * scale, 50 * scale );
		okButton.addListener( new ClickListener()
		{
			public void clicked( InputEvent event, float x, float y )
			{
				iapController.upgrade();

				hide();
			}
		});
		
		table.add( okButton ).expandX();
		
		cancelButton = new TextButton( L.anguage.get( "premium_cancel" ), tStyleFill );
		cancelButton.pad( 30 * scale, 50 * scale, 30 * scale, 50 * scale );
		cancelButton.setColor( new Color( 0.47058824f, 0.47058824f, 0.47058824f, 0.9f ) );
		cancelButton.addListener( new ClickListener()
		{
			public void clicked( InputEvent event, float x, float y )
			{
				hide();
			}
		});
		
		table.add( cancelButton ).expandX();

		// Reserves room below the bands for the 100 * scale gap and the button row, so that the
		// bands stop above the buttons.
		tableFill.padBottom( 100 * scale + okButton.getHeight() + 60 * scale );
		
		// Sets the draw order: backdrop at the back, bands in the middle, text and buttons in
		// front.
		bck.toFront();
		tableFill.toFront();
		table.toFront();
	}
	
	public void changeButtonColors()
	{
		level = world.getLevel();

		if( level.getLevelNum() == 4 )
			buttonColor = new Color( K.C_UNBREAKABLE );
		else
			buttonColor = new Color( level.getcBreakableMain() );
		// Keeps the hue but forces the alpha to 0.8.
		buttonColor = new Color( buttonColor.r, buttonColor.g, buttonColor.b, 0.8f );
		
		okButton.setColor( buttonColor );
	}
	
	public void hide()
	{
		// Cleared as soon as the fade-out starts, whereas show sets it only after the contents are
		// built.
		enabled = false;
		
		Timeline t = Timeline.createParallel();

		t.push( Tween.to( table, ActorAccessor.ALPHA, 0.25f ).target( 0.0f ) );
		t.push( Tween.to( tableFill, ActorAccessor.ALPHA, 0.25f ).target( 0.0f ) );
		t.push( Tween.to( bck, ActorAccessor.ALPHA, 0.25f ).target( 0.0f ) );

		t.start( tManager );
		
		// The callback fires when the parallel fade completes, so the dialog stays visible while
		// fading and the world stays locked until the tables are cleared.
		t.setCallback( new TweenCallback()
		{
			public void onEvent( int type, BaseTween<?> source )
			{
				world.setAllLocked( false );
				
				table.clear();
				bck.clear();
				tableFill.clear();
			}
		});
	}
	
	public void show()
	{
		// The world stays locked for as long as the dialog is up; only hide's callback unlocks it.
		world.setAllLocked( true );
		
		// All alpha values are zeroed before the rebuild so that the new contents start invisible
		// and only appear through the fade-in.
		table.setColor( 1, 1, 1, 0 );
		tableFill.setColor( 1, 1, 1, 0 );
		bck.setColor( 1, 1, 1, 0 );
		
		// Restores the font to scale 1 and opaque white before the labels and buttons are built
		// with it.
		font.setScale( 1.0f );
		font.setColor( 1, 1, 1, 1 );
		
		redo();
		changeButtonColors();
		
		enabled = true;
		
		Timeline t = Timeline.createParallel();

		t.push( Tween.to( table, ActorAccessor.ALPHA, 0.25f ).target( 1.0f ) );
		t.push( Tween.to( tableFill, ActorAccessor.ALPHA, 0.25f ).target( 1.0f ) );
		t.push( Tween.to( bck, ActorAccessor.ALPHA, 0.25f ).target( 1.0f ) );

		t.start( tManager ); 
	}
	
	/**
	 * True from the end of show until hide is called, including during the fade-in.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
}
