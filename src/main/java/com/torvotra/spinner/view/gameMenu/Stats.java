/*
 * Builds, fades in and fades out a statistics panel on a scene2d stage. It uses two full-stage
 * tables: one holds text labels and the other holds empty, tinted buttons that serve as row
 * backgrounds behind them. The constructor works out padding from the available height, builds
 * both tables and fades them in through the shared TweenManager; hide and show fade them out and
 * back in. Totals are summed over levels 2, 3 and 4, and any current level other than 1 adds
 * either a locked notice or that level's own figures. Both tables are cleared and rebuilt together
 * so that each background row stays level with its label row.
 */
package com.torvotra.spinner.view.gameMenu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.view.RendererCommonInfo;

public class Stats {
	private Table table;
	private Table tableFill;
	private Stage stage;
	private Level level;
	/**
	 * Level number the tables were last built for; redo compares the current level against it to
	 * skip needless rebuilds.
	 */
	private int lastLevelNum;
	private World world;
	private BitmapFont font;
	private TweenManager tManager;
	private Skin skin;
	private float scale;
	private float maxHeight;
	/**
	 * Set true on construction and show, false on hide; it is only read back through isEnabled.
	 */
	private boolean enabled;
	/**
	 * The three pads are pixel values set once by calculateHeight. firstPad goes above the general
	 * header, secondPad above the level header, and colPad below each header. Any pad that
	 * calculateHeight does not reach keeps its default of 0.
	 */
	private int secondPad;
	private int firstPad;
	private int colPad;

	public Stats(World world, Skin skin, AssetsLoader assetsLoader, RendererCommonInfo commonInfo, SpriteBatch batch, TweenManager tManager, Stage stage, float scaleStage, float leftPad, float rightPad, float topPad, float bottomPad, float maxHeight){
		this.world = world;
		this.tManager = tManager;
		this.stage = stage;
		this.scale = scaleStage;
		this.skin = skin;
		this.maxHeight = maxHeight;

		font = assetsLoader.getManager().get(assetsLoader.getHintLabelFont(), BitmapFont.class);
		// The font comes from the asset manager, so its scale and colour are reset here before any
		// label is measured with it.
		font.setScale(1f);

		font.setColor(1f, 1f, 1f, 1f);

		tableFill = new Table();
		tableFill.setFillParent(true);
		stage.addActor(tableFill);
		tableFill.pad(topPad, leftPad, bottomPad, rightPad);
		tableFill.top();

		table = new Table();
		table.setFillParent(true);
		stage.addActor(table);
		// The label table is inset a further 10 scaled units on the left so the text sits inside
		// the background bars instead of at their edge.
		table.pad(topPad, leftPad + scale*10, bottomPad, rightPad);
		table.top();

		// calculateHeight must run before createTable, because createTable reads the pads it sets.
		calculateHeight();
		createTable();

		// Both tables start transparent and ignore touches; the timeline raises their alpha to 1
		// over 0.25 s after a delay of 0.19/0.6, about 0.317 s.
		table.setColor(1,1,1,0);
		tableFill.setColor(1,1,1,0);
		table.setTouchable(Touchable.disabled);
		tableFill.setTouchable(Touchable.disabled);
		// the ALPHA tween fades the alpha
		Timeline.createParallel()
				.push(Tween.to(table, ActorAccessor.ALPHA, 0.25f).target(1))
				.push(Tween.to(tableFill, ActorAccessor.ALPHA, 0.25f).target(1))
				.delay(0.19f/0.6f)
				.start(tManager);
		enabled = true;
	}

	/**
	 * Both tables are cleared first because createTable only appends rows; without clear, a
	 * rebuild would stack a second copy under the first.
	 */
	public void redo(boolean force){
		if(force || world.getLevel().getLevelNum() != lastLevelNum) {
			table.clear();
			tableFill.clear();
			createTable();
		}
	}

	public void hide(){
		enabled = false;
		// A delayed fade-in not yet run would show the tables again after this fade-out.
		tManager.killTarget(table);
		tManager.killTarget(tableFill);
		Timeline.createParallel()
				.push(Tween.to(table, ActorAccessor.ALPHA, 0.25f).target(0))
				.push(Tween.to(tableFill, ActorAccessor.ALPHA, 0.25f).target(0))
				.start(tManager);
	}

	/**
	 * redo(false) runs before the fade-in, so a level change made while the panel was hidden
	 * appears on the next show.
	 */
	public void show(){
		font.setScale(1f);

		font.setColor(1f, 1f, 1f, 1f);

		redo(false);
		enabled = true;
		Timeline.createParallel()
				.push(Tween.to(table, ActorAccessor.ALPHA, 0.25f).target(1))
				.push(Tween.to(tableFill, ActorAccessor.ALPHA, 0.25f).target(1))
				.delay(0.19f/0.6f)
				.start(tManager);
	}

	/**
	 * Spreads spare height, up to maxHeight, over the pads in a fixed order, starting from 11
	 * label heights. First up to 100*scale goes to secondPad, then up to 60*scale is split in half
	 * for colPad, then up to 150*scale goes to firstPad. Example with a label height of 20, scale
	 * 1 and maxHeight 400: base 220, so secondPad = 100, colPad = 30 and firstPad = 20. With
	 * maxHeight 250, secondPad = 30 and the later pads stay 0.
	 */
	private void calculateHeight(){
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
		Label dummy = new Label("A", labelStyle);
		float minHeight = dummy.getHeight() * 11;
		float auxH = Math.min(maxHeight, minHeight + 100 * scale);

		// Math.max keeps secondPad at 0 when maxHeight is below the 11-label base height.
		secondPad = Math.max(0, (int) (auxH - minHeight));

		if(auxH != maxHeight){
			minHeight = auxH;
			auxH = Math.min(maxHeight, minHeight + 60 * scale);

			// colPad is applied twice, below both headers, so the extra height is halved between
			// them.
			colPad = (int) ((auxH - minHeight)/2.0f);

			if(auxH != maxHeight){
				minHeight = auxH;
				auxH = Math.min(maxHeight, minHeight + 150 * scale);

				firstPad = (int) (auxH - minHeight);

				if(auxH != maxHeight){
					minHeight = auxH;
				}

			}
		}
	}

	/**
	 * Each row added to table has a matching row in tableFill whose height is taken from a label.
	 * Headers use the hard colour, and stat rows alternate light and normal.
	 */
	private void createTable(){
		level = world.getLevel();
		lastLevelNum = level.getLevelNum();
		int totalGames = Prefs.getGames(Level.getLevelId(2)) +
			Prefs.getGames(Level.getLevelId(3)) +
			Prefs.getGames(Level.getLevelId(4));

		int totalTimePlayed = Prefs.getTimePlayed(Level.getLevelId(2)) +
				Prefs.getTimePlayed(Level.getLevelId(3)) +
				Prefs.getTimePlayed(Level.getLevelId(4));

		int totalTriangles = Prefs.getTrianglesBroken(Level.getLevelId(2)) +
				Prefs.getTrianglesBroken(Level.getLevelId(3)) +
				Prefs.getTrianglesBroken(Level.getLevelId(4));

		TextButton.TextButtonStyle fillStyle = new TextButton.TextButtonStyle();
		fillStyle.up = skin.getDrawable("tile");
		fillStyle.font = font;
		Color hard;
		// Level 4 uses the unbreakable constant for its header colour; every other level uses its
		// own breakable colour, at half alpha.
		if(level.getLevelNum() == 4){
			hard = new Color(K.C_UNBREAKABLE);
		}else
			hard = new Color(level.getcBreakableMain());
		hard.a = 0.5f;
		Color normal = new Color(level.getcSlidableMain());
		normal.a = 0.75f;
		Color light = new Color(level.getcSlidableMain());
		light.a = 0.5f;

		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
		Label label = new Label(L.anguage.get("stats_header_general"), labelStyle);
		table.add(label).colspan(2).expandX().left().padBottom(colPad).padTop(firstPad);
		table.row();

		tableFill.row();
		TextButton tFill = new TextButton("", fillStyle);
		tFill.setColor(hard);
		tableFill.add(tFill).fill().height(label.getHeight()).expandX().padBottom(colPad).padTop(firstPad);
		label = new Label(L.anguage.get("stats_games_played"), labelStyle);
		table.add(label).left();
		label = new Label("" + totalGames, labelStyle);
		// The value column gets the fixed width of "999.999.999" in this font, so its position
		// does not depend on the numbers shown.
		table.add(label).left().width(font.getBounds("999.999.999").width);
		table.row();
		label = new Label(L.anguage.get("stats_time_played"), labelStyle);
		table.add(label).left();
		label = new Label(Score.getPrintTimePlayed(totalTimePlayed), labelStyle);
		table.add(label).left();
		table.row();
		label = new Label(L.anguage.get("stats_triangles_broken"), labelStyle);
		table.add(label).left();
		label = new Label(Score.getPrintScore(totalTriangles), labelStyle);
		table.add(label).left();
		table.row();

		tableFill.row();
		tFill = new TextButton("", fillStyle);
		tFill.setColor(light);
		tableFill.add(tFill).fill().height(label.getHeight()).expandX();
		tableFill.row();
		tFill = new TextButton("", fillStyle);
		tFill.setColor(normal);
		tableFill.add(tFill).fill().height(label.getHeight()).expandX();
		tableFill.row();
		tFill = new TextButton("", fillStyle);
		tFill.setColor(light);
		tableFill.add(tFill).fill().height(label.getHeight()).expandX();
		tableFill.row();

		// Level 1 shows only the general section; a locked level shows just a header-only notice
		// row.
		if(level.getLevelNum() != 1) {
			if(LevelUnlocker.isLocked(level.getLevelNum())){
				label = new Label(L.anguage.get("stats_level_locked"), labelStyle);
				table.add(label).colspan(2).expandX().left().padBottom(colPad).padTop(secondPad);
				table.row();

				tFill = new TextButton("", fillStyle);
				tFill.setColor(hard);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX().padBottom(colPad).padTop(secondPad);
			}else {
				label = new Label(L.anguage.format("stats_header_specific", level.getLevelName()), labelStyle);
				table.add(label).colspan(2).expandX().left().padBottom(colPad).padTop(secondPad);
				table.row();

				tFill = new TextButton("", fillStyle);
				tFill.setColor(hard);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX().padBottom(colPad).padTop(secondPad);
				label = new Label(L.anguage.get("stats_games_played"), labelStyle);
				table.add(label).left();
				label = new Label("" + Prefs.getGames(level.getLevelId()), labelStyle);
				table.add(label).left();
				table.row();
				label = new Label(L.anguage.get("stats_time_played"), labelStyle);
				table.add(label).left();
				label = new Label(Score.getPrintTimePlayed(Prefs.getTimePlayed(level.getLevelId())), labelStyle);
				table.add(label).left();
				table.row();
				label = new Label(L.anguage.get("stats_triangles_broken"), labelStyle);
				table.add(label).left();
				// Triangles broken for a single level is the sum of breakables and slidables
				// broken, while the totals above use getTrianglesBroken.
				label = new Label(Score.getPrintScore(Prefs.getBreakablesBroken(level.getLevelId()) + Prefs.getSlidablesBroken(level.getLevelId())), labelStyle);
				table.add(label).left();
				table.row();
				label = new Label(L.anguage.get("stats_max_score"), labelStyle);
				table.add(label).left();
				label = new Label(Score.getPrintScore(level.getLevelMaxScore()), labelStyle);
				table.add(label).left();
				table.row();
				label = new Label(L.anguage.get("stats_avg_score"), labelStyle);
				table.add(label).left();
				label = new Label(Score.getPrintScore(Prefs.getAvgScore(level.getLevelId())), labelStyle);
				table.add(label).left();
				table.row();
				label = new Label(L.anguage.get("stats_max_multiplier"), labelStyle);
				table.add(label).left();
				label = new Label(Score.getPrintMultiplier(level.getLevelMaxMultiplier()), labelStyle);
				table.add(label).left();
				table.row();

				// These six fill rows line up with the six stat rows just added, from games played
				// through max multiplier.
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(light);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(normal);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(light);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(normal);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(light);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
				tableFill.row();
				tFill = new TextButton("", fillStyle);
				tFill.setColor(normal);
				tableFill.add(tFill).fill().height(label.getHeight()).expandX();
			}
		}
	}

	/**
	 * Reports whether the last call was show or the constructor rather than hide; it does not show
	 * whether a fade has finished.
	 */
	public boolean isEnabled(){
		return enabled;
	}
}
