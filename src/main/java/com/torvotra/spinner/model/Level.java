/*
 * Builds the settings of one level from a level number. The constructor picks a setup method that
 * fills colours, speeds, timers, rhythm track, allowed patrons and camera position from constants
 * in K. It then loads the stored best score and multiplier for the level's id from Prefs. Negative
 * numbers give a screen variant, which runs the matching level's setup and then overwrites a few
 * fields. After construction the object is read only through its getters; the static getNewLevel
 * answers a query without building a level.
 */
package com.torvotra.spinner.model;

import static com.torvotra.spinner.utils.K.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.utils.K.PATRONS_LIST;

import java.util.EnumSet;

public class Level
{
	private boolean screenMode;

	private Vector2 camPosition;
	
	private int levelNum;
	private float levelMul;
	private String levelName;
	
	private float levelMaxScore;
	private float levelMaxMultiplier;
	
	/** returns the first unlocked level that is still new, or -1 */
	public static int getNewLevel()
	{
		// Only levels 2 to 4 are checked, in ascending order, so the tutorial is never returned;
		// if levels 2 and 3 are both unlocked and new, the result is 2.
		for (int i = 2; i <= 4; i++)
		{
			if (!Prefs.isLocked(getLevelId(i)) && Prefs.isNew(getLevelId(i)))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Numbers 1 to 4 pick the normal setups and -1 to -4 their screen variants; any other value
	 * falls back to the level 2 setup.
	 */
	public Level(int levelNum)
	{
		switch (levelNum)
		{
		case 1:
			tutorial();
			break;
		case 2:
			level2();
			break;
		case 3:
			level3();
			break;
		case 4:
			level4();
			break;
		case -4:
			level4_screen();
			break;
		case -3:
			level3_screen();
			break;
		case -2:
			level2_screen();
			break;
		case -1:
			tutorial_screen();
			break;
		default:
			level2();
			break;
		}
		
		// This uses the constructor argument, not the levelNum field written by the setup. So -9
		// builds level 2 in screen mode, while 7 builds level 2 in normal mode.
		screenMode = levelNum < 0;
		
		// This must run after the switch, because getLevelId() reads the levelNum set there.
		// Screen variants share their level's id and so read the same stored records.
		// Queued writes are stored first, so a best submitted just before (GameScreen.goBack) shows.
		Prefs.setDelay(0);
		while (Prefs.update(0)) ;
		// The best values are read only here, so they are a snapshot; a best stored after
		// construction is not seen by this object.
		levelMaxScore = Prefs.getMaxScore(this.getLevelId());
		levelMaxMultiplier = Prefs.getMaxMultiplier(this.getLevelId());
	}
	
	/**
	 * The tutorial never assigns speedMax, spinSpeedMax, tChangeSpeed or scChangePatrons, so they
	 * stay 0, and patronsAdditional stays null.
	 */
	private void tutorial()
	{
		this.levelNum = L1_NUM;
		this.levelMul = L1_MULTIPLIER;
		this.levelName = "TUTORIAL";
		
		this.cStroke = true;
		this.cBreakableMain = L1_C_BREAKABLE_MAIN;
		this.cBreakableLeft = L1_C_BREAKABLE_LEFT;
		this.cBreakableRight = L1_C_BREAKABLE_RIGHT;
		this.cSlidableMain = L1_C_SLIDABLE_MAIN;
		this.cSlidableLeft = L1_C_SLIDABLE_LEFT;
		this.cSlidableRight = L1_C_SLIDABLE_RIGHT;
		
		speed = L1_SP;
		spinSpeed = L1_SP_SPIN;
		spinModel = L1_SPIN_MODEL;
		direction = DEFAULT_DIRECTION;
		tSpawnTriangles = L1_T_TR_SPAWN;
		tDisappear = L1_T_TR_DISAPPEAR;
		tChangeDirection = L1_T_DIRECTION_CHANGE;
		tBeforeSpawning = T_BEFORE_SPAWNING_TUTO;
		rhythmTracks = new Array<String>(false, 1);
		rhythmTracks.add("sounds/menu/Menu.mp3");
		// Each setup copies its constant set, so removeAll in a screen variant, or a caller
		// editing getPatrons(), changes only this instance and never the shared constant.
		patrons = EnumSet.copyOf(L1_PATRONS);
		maxTriangleSize = L1_TRIANGLE_SIZE_MAX;
		zoom = 1;
		
		// Normal setups place the camera at (0.5, 0.5); each screen variant replaces this with
		// (0.5, 1) after its setup has run.
		camPosition = new Vector2(0.5f, 0.5f);
	}
	
	private void level2()
	{
		this.levelNum = L2_NUM;
		this.levelMul = 1f;
		this.levelName = "ALPHA";
		
		this.cStroke = true;
		this.cBreakableMain = L2_C_BREAKABLE_MAIN;
		this.cBreakableLeft = L2_C_BREAKABLE_LEFT;
		this.cBreakableRight = L2_C_BREAKABLE_RIGHT;
		this.cSlidableMain = L2_C_SLIDABLE_MAIN;
		this.cSlidableLeft = L2_C_SLIDABLE_LEFT;
		this.cSlidableRight = L2_C_SLIDABLE_RIGHT;
		
		speed = L2_SP;
		spinSpeed = L2_SP_SPIN;
		speedMax = L2_SP_MAX;
		spinSpeedMax = L2_SP_SPIN_MAX;
		spinModel = L2_SPIN_MODEL;
		direction = DEFAULT_DIRECTION;
		tSpawnTriangles = L2_T_TR_SPAWN;
		tDisappear = L2_T_TR_DISAPPEAR;
		tChangeDirection = L2_T_DIRECTION_CHANGE;
		tBeforeSpawning = T_BEFORE_SPAWNING;
		
		// The false flag makes the Array unordered, so removals may reorder its tracks; only one
		// track is added here.
		rhythmTracks = new Array<String>(false, 4);
		rhythmTracks.add("sounds/rhythms/Level1.mp3");
		
		patrons = EnumSet.copyOf(L2_PATRONS);
		
		// The groups are stored first to third. The capacity of 2 only sizes the backing array,
		// which grows to hold the third.
		patronsAdditional = new Array<Array<PATRONS_LIST>>(2);
		patronsAdditional.add(L2_PATRONS_ADDITIONAL_1);
		patronsAdditional.add(L2_PATRONS_ADDITIONAL_2);
		patronsAdditional.add(L2_PATRONS_ADDITIONAL_3);
		tChangeSpeed = L2_T_CHANGE_SPEED;
		scChangePatrons = L2_SC_UPDATE_PATRONS;
		maxTriangleSize = L2_TRIANGLE_SIZE_MAX;
		
		zoom = 1;
		
		camPosition = new Vector2(0.5f, 0.5f);
	}
	
	private void level3()
	{
		levelNum = L3_NUM;
		levelMul = L3_MULTIPLIER;
		levelName = "BETA";
		
		cStroke = true;
		cBreakableMain = L3_C_BREAKABLE_MAIN;
		cBreakableLeft = L3_C_BREAKABLE_LEFT;
		cBreakableRight = L3_C_BREAKABLE_RIGHT;
		cSlidableMain = L3_C_SLIDABLE_MAIN;
		cSlidableLeft = L3_C_SLIDABLE_LEFT;
		cSlidableRight = L3_C_SLIDABLE_RIGHT;
		
		speed = L3_SP;
		spinSpeed = L3_SP_SPIN;
		speedMax = L3_SP_MAX;
		spinSpeedMax = L3_SP_SPIN_MAX;
		spinModel = L3_SPIN_MODEL;
		direction = DEFAULT_DIRECTION;
		tSpawnTriangles = L3_T_TR_SPAWN;
		tDisappear = L3_T_TR_DISAPPEAR;
		tChangeDirection = L3_T_DIRECTION_CHANGE;
		tBeforeSpawning = T_BEFORE_SPAWNING;
		
		rhythmTracks = new Array<String>(false, 3);
		rhythmTracks.add("sounds/rhythms/Level2.mp3");
		
		patrons = EnumSet.copyOf(L3_PATRONS);
		
		// Level 3 gets an empty list of additional patron groups, not null.
		patronsAdditional = new Array<Array<PATRONS_LIST>>(1);
		tChangeSpeed = L3_T_CHANGE_SPEED;
		scChangePatrons = L3_SC_UPDATE_PATRONS;

		maxTriangleSize = L3_TRIANGLE_SIZE_MAX;
		
		zoom = 1;
		
		camPosition = new Vector2(0.5f, 0.5f);
	}
	
	private void level4()
	{
		levelNum = L4_NUM;
		levelMul = L4_MULTIPLIER;
		levelName = "OMEGA";
		
		cStroke = true;
		cBreakableMain = L4_C_BREAKABLE_MAIN;
		cBreakableLeft = L4_C_BREAKABLE_LEFT;
		cBreakableRight = L4_C_BREAKABLE_RIGHT;
		cSlidableMain = L4_C_SLIDABLE_MAIN;
		cSlidableLeft = L4_C_SLIDABLE_LEFT;
		cSlidableRight = L4_C_SLIDABLE_RIGHT;
		
		
		speed = L4_SP;
		spinSpeed = L4_SP_SPIN;
		speedMax = L4_SP_MAX;
		spinSpeedMax = L4_SP_SPIN_MAX;
		spinModel = L4_SPIN_MODEL;
		direction = DEFAULT_DIRECTION;
		tSpawnTriangles = L4_T_TR_SPAWN;
		tDisappear = L4_T_TR_DISAPPEAR;
		tChangeDirection = L4_T_DIRECTION_CHANGE;
		tBeforeSpawning = T_BEFORE_SPAWNING;
		
		rhythmTracks = new Array<String>(false, 1);
		rhythmTracks.add("sounds/rhythms/Level3.mp3");
		
		patrons = EnumSet.copyOf(L4_PATRONS);
		
		// Like level 3, level 4 has an empty list of additional groups.
		patronsAdditional = new Array<Array<PATRONS_LIST>>(1);
		tChangeSpeed = L4_T_CHANGE_SPEED;
		scChangePatrons = L4_SC_UPDATE_PATRONS;

		maxTriangleSize = L4_TRIANGLE_SIZE_MAX;
		
		zoom = 1;
		
		camPosition = new Vector2(0.5f, 0.5f);
	}

	/**
	 * The full level setup runs first, so the lines after it win: spawning starts with no delay,
	 * the camera moves to (0.5, 1), and every patron in KILLERS is removed from this level's
	 * copied set.
	 */
	private void level2_screen()
	{
		level2();
		tBeforeSpawning = 0;
		
		camPosition = new Vector2(0.5f, 1f);
		
		patrons.removeAll(KILLERS);
	}
	
	private void level3_screen()
	{
		level3();
		tBeforeSpawning = 0;
		
		camPosition = new Vector2(0.5f, 1f);

		patrons.removeAll(KILLERS);
	}
	
	private void level4_screen()
	{
		level4();
		tBeforeSpawning = 0;
		
		camPosition = new Vector2(0.5f, 1f);
		
		patrons.removeAll(KILLERS);
	}
	
	/**
	 * Unlike the other screen variants, this one keeps the tutorial's tBeforeSpawning and its full
	 * patron set, and changes only the camera position.
	 */
	private void tutorial_screen()
	{
		tutorial();
		
		camPosition = new Vector2(0.5f, 1f);
	}
	
	/**
	 * Getters hand out the internal objects themselves, so a caller changing a returned Vector2,
	 * Array or EnumSet changes this level.
	 */
	public Vector2 getCamPosition() {
		return camPosition;
	}
	
	public int getLevelNum() {
		return levelNum;
	}

	public float getLevelMul() {
		return levelMul;
	}

	public String getLevelName() {
		return levelName;
	}
	
	/**
	 * The id is built from the levelNum field set by the setup, so screen variant -2 shares the id
	 * of its level, and an unknown number gets level 2's id.
	 */
	public String getLevelId() {
		return "level" + levelNum;
	}
	
	/**
	 * This static form is for callers that have only a number: getLevelId(3) gives "level3". It
	 * does not map negative numbers, so getLevelId(-3) gives "level-3".
	 */
	public static String getLevelId(int levelNum) {
		return "level" + levelNum;
	}
	
	public float getLevelMaxScore() {
		return levelMaxScore;
	}
	
	public float getLevelMaxMultiplier() {
		return levelMaxMultiplier;
	}
	
	public Array<String> getRhythmTracks() {
		return rhythmTracks;
	}

	public EnumSet<PATRONS_LIST> getPatrons() {
		return patrons;
	}

	public float getSpeed() {
		return speed;
	}

	public int getDirection() {
		return direction;
	}

	public float getSpinSpeed() {
		return spinSpeed;
	}
	
	public float getSpeedMax() {
		return speedMax;
	}

	public float getSpinSpeedMax() {
		return spinSpeedMax;
	}
	
	public float getZoom() {
		return zoom;
	}
	
	public float gettSpawnTriangles() {
		return tSpawnTriangles;
	}

	public float gettChangeDirection() {
		return tChangeDirection;
	}
	
	public float gettDisappear() {
		return tDisappear;
	}

	public int getSpinModel() {
		return spinModel;
	}

	public float gettBeforeSpawning() {
		return tBeforeSpawning;
	}

	public int getMaxTriangleSize() {
		return maxTriangleSize;
	}

	public boolean iscStroke() {
		return cStroke;
	}

	public Color getcBreakableMain() {
		return cBreakableMain;
	}

	public Color getcBreakableLeft() {
		return cBreakableLeft;
	}

	public Color getcBreakableRight() {
		return cBreakableRight;
	}

	public Color getcSlidableMain() {
		return cSlidableMain;
	}

	public Color getcSlidableLeft() {
		return cSlidableLeft;
	}

	public Color getcSlidableRight() {
		return cSlidableRight;
	}

	public Array<Array<PATRONS_LIST>> getPatronsAdditional() {
		return patronsAdditional;
	}

	public float gettChangeSpeed() {
		return tChangeSpeed;
	}

	public int getScChangePatrons() {
		return scChangePatrons;
	}

	/**
	 * True for any negative constructor argument, including numbers that fall back to level 2.
	 */
	public boolean isScreenMode() {
		return screenMode;
	}

	// level specific colors - start
	private Color cBreakableMain;
	private Color cBreakableLeft;
	private Color cBreakableRight;
	private Color cSlidableMain;
	private Color cSlidableLeft;
	private Color cSlidableRight;
	/**
	 * Every setup sets this to true.
	 */
	private boolean cStroke;
	// level specific colors - end

	// triangle settings - start
	private Array<Array<PATRONS_LIST>> patronsAdditional;
	private float tChangeSpeed;
	private int scChangePatrons;

	private int maxTriangleSize;
	// triangle settings - end
	
	// level settings - start
	private float zoom;
	// level settings - end
	
	// rhythm settings - start
	private Array<String> rhythmTracks;
	// rhythm settings - end
	
	// spawn rate and patrons - start
	private EnumSet<PATRONS_LIST> patrons;
	private float tSpawnTriangles;
	/**
	 * This is 0 in screen variants 2 to 4. Normal levels use T_BEFORE_SPAWNING, and both tutorial
	 * forms use T_BEFORE_SPAWNING_TUTO.
	 */
	private float tBeforeSpawning;
	private float tDisappear;
	// spawn rate and patrons - end
	
	// direction and rotation - start
	private int spinModel;
	private float tChangeDirection;
	
	private float speed;
	private float speedMax;
	/**
	 * Every setup starts at DEFAULT_DIRECTION; only the speeds, spin model and timers differ per
	 * level.
	 */
	private int direction;
	private float spinSpeed;
	private float spinSpeedMax;
	// direction and rotation - end
}
