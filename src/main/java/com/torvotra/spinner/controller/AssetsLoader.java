/*
 * Creates one libGDX AssetManager and, in start(), queues every image, atlas, FreeType font, music
 * track and sound effect the game uses, then exposes the names they are registered under so
 * callers can fetch them from getManager(). Each image asset has six path variants (suffixes XXL,
 * XL, L, M, S, XS), and only the one whose drawing scale for the current screen is nearest 1 is
 * queued. start() fixes the order: loaders are registered, choseIndex sets chosenIndex and
 * graphicScale, gameMenuTextScale is set, and only then are the logo, fonts, atlases and spin
 * textures queued, since each reads values set before it. load() only queues, so nothing is usable
 * until the manager has finished loading.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.torvotra.spinner.utils.K;

public class AssetsLoader {
	
	/**
	 * Created once in the constructor and shared by every load call; callers take it from
	 * getManager to drive loading and look assets up by the paths stored below.
	 */
	AssetManager manager;
	private String mainMenuLabelFont;
	private String mainMenuTitleFont;
	private String hintLabelFont;
	private String highscore2LabelFont;
	private String newScoreLabelFont;
	private String menuSettingsFont;
	private String pathSpin;
	private String pathSpinZoomX1;
	private String pathSpinZoomX2;
	private float scaleSpinZoomX1;
	/**
	 * Draw scale of the chosen XXL..XS variant for the screen width, set by choseIndex; on a 1280
	 * px wide screen it is 1.0 (variant L).
	 */
	private float graphicScale;
	private float scaleSpinZoomX2;
	private float scaleSpin;
	private String atlas;
	private String multiplierLabelFont;
	/**
	 * Scratch font parameters; a fresh pair is built for each font because a queued load keeps its
	 * parameter object until the font is actually generated, so mutating one shared instance would
	 * change fonts queued earlier.
	 */
	private FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;
	private FreetypeFontLoader.FreeTypeFontLoaderParameter loaderParam;
	private String logoPath = "";
	private String tutorialUIAtlas;
	/**
	 * Screen width divided by 2560, so a 2560 px wide screen gives 1.0 and a 1280 px one 0.5;
	 * every font's base pixel size is multiplied by it.
	 */
	private float gameMenuTextScale;
	/**
	 * Index 0..5 into the XXL, XL, L, M, S, XS order that every path array in this class repeats.
	 */
	private int chosenIndex;
	
	public String getMultiplierLabelFont() {
		return multiplierLabelFont;
	}

	/**
	 * Only creates the manager; nothing is queued and every path and scale field stays unset until
	 * start runs.
	 */
	public AssetsLoader(){
		
		manager = new AssetManager();
	}
	
	public void start(){
		FileHandleResolver resolver = new InternalFileHandleResolver();
		// After this, any BitmapFont load whose name ends in .ttf is built by FreetypeFontLoader
		// from loaderParam.fontFileName, so names like 75.ttf are only keys, not files; this must
		// precede every font load below.
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		// Must run before loadLogo, loadTutoUI and loadButtonAtlas, which index their path arrays
		// with chosenIndex.
		choseIndex();
		// Set before loadWait and loadFonts, which multiply their base sizes by it.
		gameMenuTextScale = (float) Gdx.graphics.getWidth() / 2560;
		loadLogo();
		loadWait();
		loadTextures();
		loadSounds();
	}
	
	private void choseIndex(){
		float scC = (float)Gdx.graphics.getWidth()/2560;
		// Each candidate is the scale at which one variant must be drawn, the variants being 1,
		// 0.75, 0.5, 0.375, 0.25 and 0.1875 of XXL size; for a 1280 px wide screen scC is 0.5 and
		// the list is 0.5, 0.667, 1.0, 1.333, 2.0, 2.667.
		float[] scs = new float[]{scC,scC/0.75f, scC/0.5f, scC/0.375f, scC/0.25f, scC/0.1875f};
		String[] sNames = new String[]{"XXL", "XL","L", "M" ,"S", "XS"};
    	int scIndex = -1;
 		// Starts high so the first candidate wins, and the strict > keeps the earlier, larger
 		// variant on a tie; in the 1280 px example index 2 (L) wins with distance 0.
 		float scChosen = 1000;
 		for(int i = 0; i<scs.length; i++)
 			if(scChosen>Math.abs(scs[i]-1)){
 				scIndex = i;
 				scChosen = Math.abs(scs[i]-1);
 			}
 		
 		chosenIndex = scIndex;
 		
 		graphicScale = scs[scIndex];
 		
 		// Debug-level log; libGDX prints it only when the application log level allows debug
 		// output.
 		Gdx.app.debug("TEXTURE", "chosen: " + sNames[chosenIndex] + " scale: " +graphicScale );
	}
	
	private void loadTextures() {
		
		loadSpinTextures();
		loadFonts();
		loadTutoUI();
		
		loadButtonAtlas();
		

	}
	
	private void loadSounds(){
		loadGameMenuSounds();
		
		loadMainMenuSounds();
	}
	
	private void loadGameMenuSounds(){
		
		// Level tracks are Music, which libGDX streams, while the short effects below are Sound,
		// held fully in memory for quick repeated playback.
		manager.load("sounds/rhythms/Level1.mp3", Music.class);
		
		manager.load("sounds/rhythms/Level2.mp3", Music.class);
		
		manager.load("sounds/rhythms/Level3.mp3", Music.class);
		
		manager.load("sounds/score/Bajar_mult.mp3", Sound.class);
		
		manager.load("sounds/score/Subir_mult.mp3", Sound.class);
		
		manager.load("sounds/score/Bajar_mult_mucho.mp3", Sound.class);
		
		manager.load("sounds/slidable/Slideable_press.mp3", Sound.class);
		
		manager.load("sounds/slidable/Slideable_break.mp3", Sound.class);
		
		manager.load("sounds/slidable/Slideable_no_break.mp3", Sound.class);
		
		manager.load("sounds/bouncer/Rebote_1.mp3", Sound.class);
		
		manager.load("sounds/breakable/Breakable_1.mp3", Sound.class);
		
		manager.load("sounds/breakable/Breakable_2.mp3", Sound.class);
		
		manager.load("sounds/breakable/Breakable_0.mp3", Sound.class);
		
		manager.load("sounds/patronzoom/zoom.mp3", Sound.class);
		
		manager.load("sounds/Tictoc1.mp3", Sound.class);
		
		manager.load("sounds/tutorial/wrong_tutorial.mp3", Sound.class);
		manager.load("sounds/tutorial/good_tutorial.mp3", Sound.class);
	}
	
	private void loadMainMenuSounds(){
		
		manager.load("sounds/menu/Menu.mp3", Music.class);

		manager.load("sounds/menu/hit.mp3", Sound.class);
		
		manager.load("sounds/menu/enter.mp3", Sound.class);
		
	}
	
	private void loadWait(){
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		// Size is floor(175 * width/2560); a 1280 px wide screen gives 87 px.
		fontParameter.size = (int) Math.floor(175 * gameMenuTextScale);
		// Only these glyphs are rasterized, so lowercase letters and any other character cannot be
		// drawn with this font.
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:1234567890.,!?%";
		loaderParam.fontParameters = fontParameter;

		manager.load("175.ttf", BitmapFont.class, loaderParam);
	}
	
	private void loadButtonAtlas() {
		
		String str = "img/menu/buttons";
		// Same XXL..XS order as choseIndex, so chosenIndex 2 picks img/menu/buttonsL.atlas; only
		// the chosen atlas is queued.
		String[] atlases = new String[]{str+"XXL"+".atlas",
				str+"XL"+".atlas",
				str+"L"+".atlas",
				str+"M"+".atlas",
				str+"S"+".atlas",
				str+"XS"+".atlas"};
		atlas = atlases[chosenIndex];
		
		manager.load(atlas, TextureAtlas.class);
		
	}
	
	private void loadTutoUI(){
		
		String str = "img/tuto/";
		// Desktop gets the desktop tutorial atlas; every other application type falls to the
		// mobile one, e.g. img/tuto/mobile/mobileM.atlas for index 3.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
			str += "desktop/desktop"; 
		else
			str += "mobile/mobile";
		
		String[] atlases = new String[]{str+"XXL"+".atlas",
				str+"XL"+".atlas",
				str+"L"+".atlas",
				str+"M"+".atlas",
				str+"S"+".atlas",
				str+"XS"+".atlas"};
		tutorialUIAtlas = atlases[chosenIndex];
		
		manager.load(tutorialUIAtlas, TextureAtlas.class);
		
	}
	
	private void loadLogo(){
		
		String str = "img/logo/logo";
		String[] paths = new String[]{str+"XXL"+".png",
				str+"XL"+".png",
				str+"L"+".png",
				str+"M"+".png",
				str+"S"+".png",
				str+"XS"+".png"};
		
		logoPath = paths[chosenIndex];
		
		TextureLoader.TextureParameter textureParam = new TextureLoader.TextureParameter();
		// Linear filtering blends texels when the logo is drawn at graphicScale, which is only the
		// closest available value to 1, not 1 itself in general.
		textureParam.minFilter = Texture.TextureFilter.Linear;
		textureParam.magFilter = Texture.TextureFilter.Linear;

		
		manager.load(logoPath, Texture.class, textureParam);

	}
	
	private void loadFonts(){
		
		
		// Each block below rasterizes fonts/Furore.ttf again at its own base size times
		// gameMenuTextScale and with its own glyph set, registered under its own .ttf key.
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:.,1234567890";
		fontParameter.size = (int) Math.floor(75 * gameMenuTextScale);
		loaderParam.fontParameters = fontParameter;
		manager.load("75.ttf", BitmapFont.class, loaderParam);
		
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		fontParameter.size = (int) Math.floor(100 * gameMenuTextScale);
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:1234567890.,?!";
		loaderParam.fontParameters = fontParameter;
		manager.load("100.ttf", BitmapFont.class, loaderParam);
		
		multiplierLabelFont = "multiplier.ttf";
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		fontParameter.size = (int) Math.floor(100 * gameMenuTextScale);
		// Digits, dot and comma only; letters cannot be drawn with the multiplier font.
		fontParameter.characters = "1234567890.,";
		loaderParam.fontParameters = fontParameter;
		manager.load(multiplierLabelFont, BitmapFont.class, loaderParam);
		
		highscore2LabelFont = "highscore2.ttf";
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		fontParameter.size = (int) Math.floor(125 * gameMenuTextScale);
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:,.1234567890!";
		loaderParam.fontParameters = fontParameter;
		manager.load(highscore2LabelFont, BitmapFont.class, loaderParam);
		
		newScoreLabelFont = "newscore.ttf";
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		loaderParam.fontFileName = "fonts/Furore.ttf";
		fontParameter.size = (int) Math.floor(115 * gameMenuTextScale);
		// Uppercase letters and ! only, with no digits.
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ!";
		loaderParam.fontParameters = fontParameter;
		manager.load(newScoreLabelFont, BitmapFont.class, loaderParam);
		
		// No new font is queued: the main menu label reuses the 100.ttf font queued above.
		mainMenuLabelFont = "100.ttf";
		
		hintLabelFont = "hint.ttf";
		
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontParameter.size = (int) Math.floor(80 * gameMenuTextScale);
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:,.1234567890!";
		loaderParam.fontParameters = fontParameter;
		loaderParam.fontFileName = "fonts/Furore.ttf";
		manager.load(hintLabelFont, BitmapFont.class, loaderParam);
		
		mainMenuTitleFont = "title.ttf";
		
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontParameter.size = (int) Math.floor(250 * gameMenuTextScale);
		// Only E, I, N, P, R and S are generated, so the title font can draw only text built from
		// those letters.
		fontParameter.characters = "EINPRS";
		loaderParam.fontParameters = fontParameter;
		loaderParam.fontFileName = "fonts/Furore.ttf";
		manager.load(mainMenuTitleFont, BitmapFont.class, loaderParam);
		
		menuSettingsFont = "menusettings.ttf";
		loaderParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		fontParameter.size = (int) Math.floor(100 * gameMenuTextScale);
		fontParameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ:,.1234567890!";
		loaderParam.fontParameters = fontParameter;
		loaderParam.fontFileName = "fonts/Furore.ttf";
		manager.load(menuSettingsFont, BitmapFont.class, loaderParam);
	}
	
	private void loadSpinTextures(){
		float modifier = 1;
		float h = Gdx.graphics.getHeight() * K.SPIN_SCREEN_PROPORTION;
		float zoomX1 = 0.7f;
		float zoomX2 = 0.5f;
		// spin size on screen relative to the 670px XXL texture
		float scaleFix = h/K.SPIN_REAL_WIDTH;
		// Same ladder as choseIndex but based on the spin's target size from screen height, so
		// this variant is chosen by height, not width.
		float[] scs = new float[]{scaleFix,scaleFix/0.75f, scaleFix/0.5f, scaleFix/0.375f, scaleFix/0.25f, scaleFix/0.1875f};
		// Dividing also by 0.7 or 0.5 gives the scale for drawing the spin about 1.43 or 2 times
		// larger, so these pick the same or an earlier, larger variant; with scaleFix 0.5 the
		// plain pick is L (1.0), zoom 0.7 picks XL (0.952) and zoom 0.5 picks XXL (1.0).
		float[] scsZoomX1 = new float[]{scaleFix/zoomX1,scaleFix/(zoomX1*3/4), scaleFix/(zoomX1/2), scaleFix/(zoomX1*3/8), scaleFix/(zoomX1/4), scaleFix/(zoomX1*3/16)};
		float[] scsZoomX2 = new float[]{scaleFix/zoomX2,scaleFix/(zoomX2*3/4), scaleFix/(zoomX2/2), scaleFix/(zoomX2*3/8), scaleFix/(zoomX2/4), scaleFix/(zoomX2*3/16)};
		String[] paths = new String[]{"img/spin/spinsXXL.png",
				"img/spin/spinsXL.png",
				"img/spin/spinsL.png",
				"img/spin/spinsM.png",
				"img/spin/spinsS.png",
				"img/spin/spinsXS.png"};
		
    	int scIndex = -1;
    	int scZoomX1Index = -1;
    	int scZoomX2Index = -1;
 		// Same nearest-to-1 search as choseIndex, run over the three ladders at once; each keeps
 		// the earliest index on a tie.
 		float scChosen = 1000;
 		float scZoomX1Chosen = 1000;
 		float scZoomX2Chosen = 1000;
 		for(int i = 0; i<scs.length; i++){
 			if(scChosen>Math.abs(scs[i]-1)){
 				scIndex = i;
 				scChosen = Math.abs(scs[i]-1);
 			}
 			if(scZoomX1Chosen>Math.abs(scsZoomX1[i]-1)){
 				scZoomX1Index = i;
 				scZoomX1Chosen = Math.abs(scsZoomX1[i]-1);
 			}
 				
 			if(scZoomX2Chosen>Math.abs(scsZoomX2[i]-1)){
 				scZoomX2Index = i;
 				scZoomX2Chosen = Math.abs(scsZoomX2[i]-1);
 			}
 		}
		
		
		// scaleFix cancels, so each result is the chosen file's size relative to XXL: index 2
		// gives 1/(1/scaleFix * scaleFix/0.5) = 0.5; the zoomed values also read scs at their own
		// index, e.g. 0.75 for XL, and modifier 1 changes nothing.
		scaleSpin = 1/(modifier * (1 / scaleFix * scs[scIndex]));
		scaleSpinZoomX1 = 1/(modifier * (1 / scaleFix * scs[scZoomX1Index]));
		scaleSpinZoomX2 = 1/(modifier * (1 / scaleFix * scs[scZoomX2Index]));
		
		pathSpin = paths[scIndex];
		pathSpinZoomX1 = paths[scZoomX1Index];
		pathSpinZoomX2 = paths[scZoomX2Index];
		
		Gdx.app.debug("SPINTEXTURE", "scale: " + scs[scIndex] + 
				" scaleZoomX1: " + scsZoomX1[scZoomX1Index] + 
				" scaleZoomX2: " + scsZoomX2[scZoomX2Index]);
		
		Gdx.app.debug("SPINTEXTURE", "spinScale: " + scaleSpin + 
				" zoomed: " + scaleSpinZoomX1 + 
				" zoomedx2: " + scaleSpinZoomX2);
		
		Gdx.app.debug("SPINTEXTURE", "spinScale: " + paths[scIndex] + 
				" zoomed: " + paths[scZoomX1Index] + 
				" zoomedx2: " + paths[scZoomX2Index]);
		
		
		TextureLoader.TextureParameter textureParam = new TextureLoader.TextureParameter();
		textureParam.minFilter = Texture.TextureFilter.Linear;
		textureParam.magFilter = Texture.TextureFilter.Linear;


		// The plain spin texture is always queued.
		manager.load(paths[scIndex], Texture.class, textureParam);
		
		// The zoomed file is queued only when it is a different variant from the plain one.
		if(scIndex != scZoomX1Index){
			Gdx.app.debug("SPINTEXTURE", "scale != scaleZoomX1");
			manager.load(paths[scZoomX1Index], Texture.class, textureParam);
		}
		
		// Compared only with the zoomX1 pick; because the zoom picks never lie after the plain
		// pick, an X2 pick equal to the plain one forces the X1 pick to match too, so no duplicate
		// is queued.
		if(scZoomX1Index != scZoomX2Index){
			Gdx.app.debug("SPINTEXTURE", "scaleZoomX1 != scaleZoomX2");
			manager.load(paths[scZoomX2Index], Texture.class, textureParam);
		}
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getTutorialUIAtlas() {
		return tutorialUIAtlas;
	}

	/**
	 * Returns the manager that start filled; it must finish loading before assets are fetched by
	 * the paths returned below.
	 */
	public AssetManager getManager() {
		return manager;
	}

	public String getPathSpin() {
		return pathSpin;
	}

	public String getPathSpinZoomX1() {
		return pathSpinZoomX1;
	}

	public String getPathSpinZoomX2() {
		return pathSpinZoomX2;
	}

	/**
	 * 0 until start has run, then one of 1, 0.75, 0.5, 0.375, 0.25 or 0.1875.
	 */
	public float getScaleSpin() {
		return scaleSpin;
	}

	public float getScaleSpinZoomX1() {
		return scaleSpinZoomX1;
	}

	public float getScaleSpinZoomX2() {
		return scaleSpinZoomX2;
	}

	public float getGameMenuTextScale() {
		return gameMenuTextScale;
	}

	public String getAtlas() {
		return atlas;
	}

	public float getGraphicScale() {
		return graphicScale;
	}

	/**
	 * Returns 100.ttf, the same key as the plain 100-size font.
	 */
	public String getMainMenuLabelFont() {
		return mainMenuLabelFont;
	}

	public String getMainMenuTitleFont() {
		return mainMenuTitleFont;
	}

	public String getHintLabelFont() {
		return hintLabelFont;
	}

	public String getHighscore2LabelFont() {
		return highscore2LabelFont;
	}

	public String getNewScoreLabelFont() {
		return newScoreLabelFont;
	}

	public String getMenuSettingsFont() {
		return menuSettingsFont;
	}

}
