/*
 * Draws the tutorial overlay: a scene2d stage of tables (screen borders, an end-demo button, a
 * camera icon and two finger images), plus hint and intro text drawn straight onto the shared
 * SpriteBatch. The GameStates callbacks are called per state, and playing does the per-frame work
 * in a fixed order. It advances the tap blink timer, fades the tables, recolors the button, picks
 * hintText from the tutorial stage and triangle state, and picks finger images. It then draws the
 * stage and text and steps the tweens last. hintText, multiTapText and the current tap styles are
 * shared state: the update steps write them and the draw steps read them in the same frame.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.InputController;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;
import com.torvotra.spinner.view.RendererCommonInfo;

public class TutorialUI implements GameStates
{
	private World world;
	private RendererCommonInfo info;
	AssetsLoader loader;
	private InputController input;
	private TutorialStages tuto;
	private SpriteBatch batch;
	
	/**
	 * Owns every fade tween of the tables; it is stepped only in playing, so fades freeze in every
	 * other state.
	 */
	private TweenManager tManager;
	
	/**
	 * Message drawn by drawText or drawEnding, where empty means nothing is drawn; changeHintText
	 * may leave it unchanged for a frame, and the intro branches of drawText overwrite and then
	 * clear it.
	 */
	private String hintText;
	/**
	 * Hit counter shown next to a breakable triangle in the MULTITAP stage, as "X" plus hits left;
	 * changeHintText empties it at the start of every frame.
	 */
	private String multiTapText;
	private String tapText;
	private String tutoAdditionalText;
	/**
	 * Ratio of screen width to 2560, so every pixel size below is authored for a 2560-wide screen;
	 * a 1280-wide screen gives 0.5, and the finger buttons become 200 instead of 400.
	 */
	private float scale;
	
	private BitmapFont hintFont;
	private BitmapFont introFont; 
	private BitmapFont.TextBounds bounds;
	
	private Stage stage;
	private TextureAtlas atlas;
	private Skin skin;
	
	private Table screenBorder;
	private Table tableButton;
	private TextButton endDemo;
	private Table tableCamera;
	private Table tableFinger;
	/**
	 * Four base finger styles; leftTap and rightTap point at one of them and are swapped by
	 * updateTimers, while leftPress and rightPress stay fixed on the first pair.
	 */
	private ImageButton.ImageButtonStyle leftTap1;
	private ImageButton.ImageButtonStyle leftTap2;
	private ImageButton.ImageButtonStyle rightTap1;
	private ImageButton.ImageButtonStyle rightTap2;
	private ImageButton.ImageButtonStyle leftNoTap;
	private ImageButton.ImageButtonStyle rightNoTap;
	private ImageButton.ImageButtonStyle leftTap;
	private ImageButton.ImageButtonStyle rightTap;
	private ImageButton.ImageButtonStyle leftPress;
	private ImageButton.ImageButtonStyle rightPress;
	private ImageButton left;
	private ImageButton right;
	
	/**
	 * Rotation in degrees of the breakable triangle whose hits are shown; drawText places
	 * multiTapText on a circle around the screen center at this angle.
	 */
	private float multiTapRot;
	TriangleBreakable trBreak;
	/**
	 * Blink timer that cycles within [0, 0.8) seconds, see updateTimers.
	 */
	private float tTap;
	
	public TutorialUI(World world, AssetsLoader loader, RendererCommonInfo info, InputController input, 
					  TutorialStages _tuto, SpriteBatch batch)
	{
		this.world = world;
		this.info = info;
		this.loader = loader;
		this.input = input;
		tuto = _tuto;
		this.batch = batch;
		
		tManager = new TweenManager();
		
		hintText = "";
		multiTapText = "";
		// The tap wording differs between desktop and other platforms; the extra intro line is
		// added only off desktop and is empty on desktop.
		tapText = (Gdx.app.getType() == Application.ApplicationType.Desktop) ? 
				   L.anguage.get("tuto_press_desktop") : 
				   L.anguage.get("tuto_press_mobile");
		tutoAdditionalText = (Gdx.app.getType() == Application.ApplicationType.Desktop) ? 
					   		  "" :
							  L.anguage.get("tuto_intro1_mobile");
		
		loadTextures();
		
		// stage
		scale = Gdx.graphics.getWidth() /2560.0f;
		float buttonSize = 400.0f * scale;
		
		stage = new Stage();
		atlas = loader.getManager().get(loader.getTutorialUIAtlas());
		skin = new Skin(atlas);
		
		// table screen border
		screenBorder = new Table();
		screenBorder.setFillParent(true);
		screenBorder.left();
		TextButton.TextButtonStyle leftStyle = new TextButton.TextButtonStyle();
		    leftStyle.font = loader.getManager().get(loader.getHintLabelFont(), BitmapFont.class);
		    leftStyle.up = skin.getDrawable("border.left");
		TextButton leftBorder = new TextButton("", leftStyle);
		// Both border buttons use fill and expand, so each takes half of the full-screen table.
		screenBorder.add(leftBorder).fill().expand(); 
		TextButton.TextButtonStyle rightStyle = new TextButton.TextButtonStyle();
	        rightStyle.font = loader.getManager().get(loader.getHintLabelFont(), BitmapFont.class);
	        rightStyle.up = skin.getDrawable("border.right");
	    TextButton rightBorder = new TextButton("", rightStyle);
		screenBorder.add(rightBorder).fill().expand(); 
		// Starts invisible; updateScreenBorders only reacts when alpha is exactly 0 or exactly 1,
		// so this value is what triggers the first fade-in.
		screenBorder.setColor(1, 1, 1, 0);
		// Any tap on either border half ends demo mode, but only when the tutorial allows it; the
		// border receives touches only while updateScreenBorders has it enabled.
		screenBorder.addListener(new ClickListener()
		{
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
        	{
				super.touchUp(event, x, y, pointer, button);
				
				if(tuto.canEndDemoMode())
				{
					tuto.endDemoMode();
				}
        	}
		});
		stage.addActor(screenBorder);
		// Kept disabled until the border has been faded in outside clickable mode.
		screenBorder.setTouchable(Touchable.disabled);
		
		// table button
		tableButton = new Table(skin);
		tableButton.setFillParent(true);
		tableButton.bottom();
		tableButton.pad(0, 220.0f * scale, 75.0f * scale, 220.0f * scale);
		tableButton.setColor(1, 1, 1, 0);
		stage.addActor(tableButton);
		TextButton.TextButtonStyle endDemoStyle = new TextButton.TextButtonStyle();
		    endDemoStyle.up = skin.getDrawable("tile");
		    endDemoStyle.font = loader.getManager().get(loader.getMenuSettingsFont(), BitmapFont.class);
		// Initial label and red tint; updateEndDemoButton rewrites both every playing frame.
		endDemo = new TextButton(L.anguage.format("tuto_try", tapText), endDemoStyle);
		    endDemo.setColor(new Color(1, 0, 0, 0.80f));
		tableButton.add(endDemo).expandX().height(160.0f*scale).fill();
		// A disabled table and its children take no hits, so taps over the button fall through to
		// the screen border below it.
		tableButton.setTouchable(Touchable.disabled);
		
		// table camera
		tableCamera = new Table(skin);
	    tableCamera.setFillParent(true);
	    tableCamera.top().right();
	    tableCamera.pad(100.0f * scale, 0, 0, 280.0f * scale);
	    tableCamera.setTouchable(Touchable.disabled);
	    ImageButton  cam = new ImageButton(skin.getDrawable("camera"));
	    tableCamera.add(cam).height(150.0f * scale);
	    tableCamera.setColor(1, 1, 1, 0);
	    stage.addActor(tableCamera);
	    
	    // table finger
	    tableFinger = new Table(skin);
	    stage.addActor(tableFinger);
	    tableFinger.setFillParent(true); 
	    tableFinger.pad(75.0f * scale, 75.0f * scale, 75.0f * scale, 75.0f * scale);
	    leftTap1 = new ImageButton.ImageButtonStyle();
	    leftTap1.up = skin.getDrawable("tap2");
	    leftTap2 = new ImageButton.ImageButtonStyle();
	    leftTap2.up = skin.getDrawable("tap1");
	    rightTap1 = new ImageButton.ImageButtonStyle();
	    rightTap1.up = skin.getDrawable("tap2.right");
	    rightTap2 = new ImageButton.ImageButtonStyle();
	    rightTap2.up = skin.getDrawable("tap1.right");
	    // The no-tap styles copy the drawables of the second tap styles, so changing them never
	    // alters leftTap2 or rightTap2.
	    leftNoTap = new ImageButton.ImageButtonStyle(leftTap2);
	    rightNoTap = new ImageButton.ImageButtonStyle(rightTap2);
	    
	    // Initial pointers; updateTimers reassigns leftTap and rightTap on the first playing
	    // frame.
	    leftTap = leftTap1;
	    rightTap = rightTap1;
	    leftPress = leftTap1;
	    rightPress = rightTap1;
	    
	    left = new ImageButton(leftNoTap);
	    right = new ImageButton(rightNoTap);
	    
	    tableFinger.add(left).expandX().bottom().left().size(buttonSize);
	    tableFinger.add(right).expandX().bottom().right().size(buttonSize);	
	    // On desktop the finger row sits at the bottom; elsewhere it keeps the table's default
	    // alignment.
	    if(Gdx.app.getType() == Application.ApplicationType.Desktop){ 
	    	tableFinger.bottom();
	    }
	    tableFinger.setTouchable(Touchable.disabled);
	}
	
	
	/**
	 * Each call first resets both fingers to opaque no-tap images and then adjusts them. In
	 * clickable mode, a PATRON list holding an unbroken breakable triangle hides the finger on the
	 * spin's side (left direction hides the left one). The first unbroken triangle that is inside,
	 * in any list, then sets the image and ends the method. Outside clickable mode the images
	 * follow the pressed keys; if both are pressed, the right branch runs last, so the left image
	 * returns to no-tap but stays green.
	 */
	private void checkInside(){
		left.setColor(1,1,1,1);
		right.setColor(1,1,1,1);
		left.setStyle(leftNoTap);
		right.setStyle(rightNoTap);
		
		if(tuto.isClickableMode())
    	{
    		for(TriangleList tl : world.getTriangles())
    		{
    			if(tl.getType() == TriangleList.Type.PATRON){
	    			for(Triangle t : tl.getTriangles()){
	        			if(t.isBreakable() && !t.isBroken()) {
	    					if(world.getSpin().getDirection() == K.LEFT_DIRECTION){
	    						left.setColor(1,1,1,0); //left
	    					}else{
	    						right.setColor(1,1,1,0); //right
	    					}
	    					// Leaves only the inner loop; the inside scan below still runs for
	    					// this list.
	    					break;
	    				}
	        		}
    			}
    			
    			// the first unbroken triangle inside decides the finger image
    			for(Triangle t : tl.getTriangles()){
    				if(t.isInside() && !t.isBroken()){
    					switch(t.getType()){
	    					case BREAKABLE:
	    						left.setStyle(leftTap);
	    						right.setStyle(rightTap);
	    						return;
	    					case SLIDABLE: 
	    						left.setStyle(leftPress);
	    						right.setStyle(rightPress);
	    						return;
	    					default:
	    						return;
	    					}	
    				}
    			}
	    	}
    		
    	}else{
		
    		if(input.isPressedLeft()){
    			right.setStyle(rightNoTap);
    			left.setStyle(leftPress);
    			left.setColor(Color.GREEN);
    		}
    		
    		if(input.isPressedRight()){
    			right.setStyle(rightPress);
    			right.setColor(Color.GREEN);
    			left.setStyle(leftNoTap);
    		}
    	}
		
	}
	
	/**
	 * Checked in order: a pending next stage gives the praise text. Otherwise text changes only
	 * while at least one list exists and the first is not applied, and in that case a reached end
	 * gives the die text. Outside clickable mode, the AVOID and SLIDE stages have fixed texts.
	 * Other cases go to a scan in which the first unbroken triangle decides. A breakable triangle
	 * in a PATRON list asks for the side opposite to the spin direction. Any other breakable
	 * triangle only sets the hit counter, and that only when its range equals its animation range
	 * and the first step is over. A slidable triangle asks to hold once it is pressed and covered.
	 */
	private void changeHintText()
	{
		multiTapText = "";
		if(tuto.isNextStage())
		{
			hintText = L.anguage.get("tuto_great");
		}
		else if(!world.getTriangles().isEmpty() && 
				!(world.getTriangles().get(0).isApplied()))
		{
			if(!tuto.isEndReached()){
	    		if(!tuto.isClickableMode()){
	    			switch(tuto.getStage()){
	    				case TutorialStages.AVOID:
	    					hintText = L.anguage.format("tuto_avoid_obstacles", "");
	    					return;
	    				case TutorialStages.SLIDE: 
	    					hintText = L.anguage.format("tuto_press_and_hold",
	    					        								   tapText);
	    					return;
	    				default: break;
	    			}
	    		}
	    		
	    		// the first unbroken triangle decides the hint
	    		for(TriangleList tl : world.getTriangles()){
	    			for(Triangle t : tl.getTriangles()){
	    				if(!t.isBroken()){
	    					switch(t.getType()){
		    					case BREAKABLE:
		    						if(tl.getType() == TriangleList.Type.PATRON)
		    						{
		    							if(world.getSpin().getDirection() == K.LEFT_DIRECTION){
		    								hintText = L.anguage.format("tuto_press_right", 
		    																		   tapText);
		    							}else{
		    								hintText = L.anguage.format("tuto_press_left", 
		    																		   tapText);
		    							}
		    						}else{
		    							if(t.getRange() == t.getAnimationRange() && !tuto.isFirstStep()){ 
		    								trBreak = (TriangleBreakable)t;
		    								multiTapText = "X" + trBreak.getHitsLeft();
		    								multiTapRot = trBreak.getRotation();
		    							}
		    						}
		    						return;	
		    					case SLIDABLE:
		    						if(input.isPressed() && ((TriangleSlidable)t).wasBeingCovered())
		    						{
		    							hintText = L.anguage.get("tuto_hold");
		    						}else{
		    							hintText = L.anguage.format("tuto_press_and_hold", 
		    								                                       tapText);
		    						}
		    						return;	
		    					default:
		    						return;	
	    					}
	    				}
	    			}
	    		}
			} else {
				hintText = L.anguage.get("tuto_die");
			}
		}
	
	}
	
	private void loadTextures()
	{
		// Both fonts come from the asset manager and are reset to scale 1, so measured bounds and
		// drawn glyphs use unscaled sizes.
		hintFont = loader.getManager().get("175.ttf", BitmapFont.class);
		introFont = loader.getManager().get(loader.getHintLabelFont(), BitmapFont.class);
		hintFont.setScale(1);
		introFont.setScale(1);
	}
	
	/**
	 * Centers hintText on screen; the draw y is the top of the text, so adding half its height
	 * centers it vertically.
	 */
	private void drawEnding()
	{
		if(!hintText.isEmpty())
		{
			batch.begin();
				bounds = hintFont.getBounds(hintText);
				hintFont.draw(batch, 
							  hintText, 
							  (int)(info.getWidth()/2 - bounds.width/2), 
							  (int)(info.getHeight()/2 + bounds.height/2));
			batch.end();
		}
	}
	
	/**
	 * Maps the angle rot plus gap, after Utils.parseRot, to an anchor fraction. The fraction is 1
	 * on [0,90], falls linearly to 0 over (90,180), is 0 on [180,270] and climbs back to 1 over
	 * (270,360). For example, an rFinal of 135 gives (180-135)/90 = 0.5, and 300 gives 30/90 ≈
	 * 0.33.
	 */
	private float textOffsetFactor(float rot, float gap)
	{
		float factor = 0;
		float rFinal = Utils.parseRot(rot + gap);
		
		if(rFinal >= 0 && rFinal <= 90)
		{
			factor = 1;
		}
		else if(rFinal > 90 && rFinal < 180)
		{
			factor = (180 - rFinal)/90.0f;
		}
		else if(rFinal >= 180 && rFinal <= 270)
		{
			factor = 0;
		}
		else if(rFinal > 270 && rFinal < 360)
		{
			factor = (rFinal - 270)/90.0f;
		}
		else
		{
			// Any rFinal outside [0,360) yields -1, which flips the offset direction in drawText.
			factor = -1;
		}
		
		return factor;
	}
	
	private void drawText()
	{
		// MULTI TAP TEXT
		if(tuto.isClickableMode() && tuto.getStage() == TutorialStages.MULTITAP && multiTapText != "")
		{
			Color hintColor = hintFont.getColor();
			hintFont.setColor(new Color(0.15686275f, 0.15686275f, 0.15686275f, 0.75f));
			bounds = hintFont.getBounds(multiTapText);
			// The anchor lies 700*spinScale from the center at multiTapRot. The width is scaled by
			// the factor at rotation minus 135 and subtracted, and the height by the factor at
			// rotation minus 45 and added, so how far the text is shifted left of and above that
			// point varies with the angle.
			bounds.width *= textOffsetFactor(multiTapRot, -135.0f);
			bounds.height *= textOffsetFactor(multiTapRot, -45.0f);
			
			batch.begin();
			hintFont.draw(batch, multiTapText, 
						  (int)(info.getWidth()/2 + info.getSpinScale() * 700 * MathUtils.cosDeg(multiTapRot) - bounds.width), 
					      (int)(info.getHeight()/2 + info.getSpinScale() * 700 * MathUtils.sinDeg(multiTapRot) + bounds.height));
			batch.end();
			hintFont.setColor(new Color(hintColor));
		}
		
		// INTRO TEXT 1
		if(tuto.isFirstStep())
		{
			hintText = L.anguage.format("tuto_intro1", tapText, 
															      tutoAdditionalText);
			bounds = introFont.getBounds(hintText);
			
			batch.begin();
			
				if(world.getSpin().getRotation() < 180)
				{
					introFont.drawMultiLine(batch, 
											hintText, 
											(int)(info.getWidth()/2 - bounds.width/2), 
											(int)(info.getHeight()/2 - info.getSpinScale() * 160.0f), 
											(int)bounds.width, 
											BitmapFont.HAlignment.CENTER);
				}
				else
				{
					introFont.drawMultiLine(batch, 
							hintText, 
							(int)(info.getWidth()/2 - bounds.width/2), 
							(int)(info.getHeight()/2 + introFont.getLineHeight() + introFont.getCapHeight() + info.getSpinScale() * 160.0f), 
							(int)bounds.width, 
							BitmapFont.HAlignment.CENTER);
				}
			
			batch.end();
			
			// Cleared so the intro string is not drawn as a hint later unless changeHintText sets
			// a new one.
			hintText = "";
		}
		// INTRO TEXT 2
		else if(tuto.getStage() == TutorialStages.MULTITAP)
		{
			hintText = L.anguage.get("tuto_intro2");
			
			bounds = introFont.getBounds(hintText);
			
			batch.begin();
			
				if(world.getSpin().getRotation() < 180)
				{
					introFont.drawMultiLine(batch, 
											hintText, 
											(int)(info.getWidth()/2 - bounds.width/2), 
											(int)(info.getHeight()/2 - info.getSpinScale() * 160.0f), 
											(int)bounds.width, 
											BitmapFont.HAlignment.CENTER);
				}
				else
				{
					introFont.drawMultiLine(batch, 
							hintText, 
							(int)(info.getWidth()/2 - bounds.width/2), 
							(int)(info.getHeight()/2 + introFont.getLineHeight() + introFont.getCapHeight() + info.getSpinScale() * 160.0f), 
							(int)bounds.width, 
							BitmapFont.HAlignment.CENTER);
				}
			
			batch.end();
			
			hintText = "";
		}
		// HINT TEXT
		else if(!hintText.isEmpty())
		{
			batch.begin();
	
				bounds = hintFont.getBounds(hintText);
				hintFont.draw(batch, 
							  hintText, 
							  (int)(info.getWidth()/2 - bounds.width/2), 
							  (int)(bounds.height + info.getHeight()/2) + 600*info.getSpinScale());
	
			batch.end();
		}
	}
	
	/**
	 * The timer wraps every 0.8 s: in the first 0.4 s leftTap1 and rightTap2 are used, in the
	 * second half leftTap2 and rightTap1, so the two fingers blink in opposite phase. For example,
	 * 0.7 plus a delta of 0.2 gives 0.9 % 0.8 = 0.1, which is the first half.
	 */
	private void updateTimers(float delta){
		tTap = (tTap + delta)%0.80f;
		
		if(tTap > 0.40f){
			leftTap = leftTap2;
			rightTap = rightTap1;
		}
		else {
			leftTap = leftTap1;
			rightTap = rightTap2;
		}
	}
	
	/**
	 * Starts a 0.25 s parallel fade only from a fully transparent or fully opaque border, so no
	 * new fade starts while one is running. The fade-out leaves tableButton alone, because
	 * updateEndDemoButton hides it when demo mode ends.
	 */
	private void updateScreenBorders()
	{
		if(!tuto.isClickableMode() && screenBorder.getColor().a == 0)
		{
			Timeline.createParallel()
			.push(Tween.to(screenBorder, ActorAccessor.ALPHA, 0.25f).target(1))
			.push(Tween.to(tableCamera, ActorAccessor.ALPHA, 0.25f).target(1))
			.push(Tween.to(tableFinger, ActorAccessor.ALPHA, 0.25f).target(1))
			.push(Tween.to(tableButton, ActorAccessor.ALPHA, 0.25f).target(1))
			.start(tManager);
			// Touch is enabled right away, while the fade-in is still running.
			screenBorder.setTouchable(Touchable.enabled);
		}
		else if(tuto.isClickableMode() && screenBorder.getColor().a == 1)
		{
			Timeline.createParallel()
			.push(Tween.to(screenBorder, ActorAccessor.ALPHA, 0.25f).target(0))
			.push(Tween.to(tableCamera, ActorAccessor.ALPHA, 0.25f).target(0))
			.push(Tween.to(tableFinger, ActorAccessor.ALPHA, 0.25f).target(0))
			.start(tManager);
			screenBorder.setTouchable(Touchable.disabled);
		}
	}
	
	private void updateEndDemoButton(){
		// Green with the try label when the demo may be ended, red with the observe label while
		// the demo must still be watched; otherwise the button keeps its last look.
		if(tuto.canEndDemoMode()){
			endDemo.setColor(0, 0.84313726f, 0, 0.80f);
			endDemo.setText(L.anguage.format("tuto_try", tapText));
			
		}else if(tuto.isDemoMode()){
			endDemo.setColor(1,0,0,0.80f);
			endDemo.setText(L.anguage.get("tuto_observe"));
		}
		
		// Once demo mode is over, the fully shown button fades out and stays hidden, since nothing
		// here fades it back in.
		if(!tuto.isDemoMode() && tableButton.getColor().a == 1) // SALIR DE DEMO
		{
			Tween.to(tableButton, ActorAccessor.ALPHA, 0.25f).target(0).start(tManager);
		}

	}
	
	public Stage getStage(){
		return stage;
	}

	
	/**
	 * Everything is updated before drawing, so the stage and text reflect this frame's state;
	 * tweens step last, so their alpha changes show on the next frame.
	 */
	@Override
	public void playing(float delta) 
	{
		updateTimers(delta);
		updateScreenBorders();
		updateEndDemoButton();
		changeHintText();
		
		checkInside();
		stage.draw();
		
		drawText();
		
		tManager.update(delta);
	}
	
	/**
	 * Draws only the centered ending message; the stage is not drawn in this state.
	 */
	@Override
	public void dead(float delta) 
	{
		if(tuto.isEndReached())
		{
			hintText = L.anguage.get("tuto_good_job");
		}
		else
		{
			hintText = L.anguage.format("tuto_avoid_obstacles", "!");
		}
		
		drawEnding();
	}
	
	@Override
	public void paused(float delta) 
	{
		// Shows the stage as it is, with no text; tweens and blink timers do not advance.
		stage.draw();
	}
	
	//***********************
	//******CHANGE STATE*****
	//***********************
	@Override
	public void start(float delta) 
	{
		// Restores both fingers to opaque and clears any leftover message.
		left.setColor(1,1,1,1);
		right.setColor(1,1,1,1);
		
		hintText = "";
	
	}
	
	@Override
	public void restart(float delta) 
	{

	}
	
	@Override
	public void pause(float delta) 
	{
		// Hides the tables at once without tweens; setting alpha to exactly 0 lets
		// updateScreenBorders fade them in again when playing resumes outside clickable mode. The
		// fingers are dimmed to half instead of hidden.
		tableButton.setColor(1, 1, 1, 0);
		screenBorder.setColor(1, 1, 1, 0);
		tableCamera.setColor(1, 1, 1, 0);
		screenBorder.setTouchable(Touchable.disabled);
		left.setColor(1, 1, 1, 0.5f);
		right.setColor(1, 1, 1, 0.5f);
	}
	
	@Override
	public void resume(float delta) 
	{
		left.setColor(1,1,1,1);
		right.setColor(1,1,1,1);
	}
	
	@Override
	public void gameover(float delta) 
	{
		// Same immediate hiding and dimming as pause.
		tableButton.setColor(1, 1, 1, 0);
		screenBorder.setColor(1, 1, 1, 0);
		tableCamera.setColor(1, 1, 1, 0);
		screenBorder.setTouchable(Touchable.disabled);
		left.setColor(1, 1, 1, 0.5f);
		right.setColor(1, 1, 1, 0.5f);
	}
}
