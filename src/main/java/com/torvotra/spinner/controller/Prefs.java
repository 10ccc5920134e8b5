/*
 * Provides typed getters and setters over libGDX Preferences, plus a queue that spreads some
 * writes across frames. Getters read the stored value with a default. The add methods read the
 * current stored value, compute the new one and queue it. update writes at most one queued element
 * per call once the delay has run out. Async writes land only if update is called repeatedly, and
 * a read made before the queue drains returns the old stored value.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.AtomicQueue;
import com.torvotra.spinner.model.Level;

/**
 * Static access to libGDX preferences. Global values live in the file
 * "com.torvotra.spinner.", per-level values in that name plus the level name. Setters
 * marked async are queued and written one per update call; the rest write and flush at once.
 */
public class Prefs {
	public static final String NO_LANG = "NONE";
	
	// PREFERENCE KEYS:
	private static final String
		// languages
		languageKey = "lang",
		// versions
		vMajorKey = "vMajor",
		vMinorKey = "vMinor",
		vReleaseKey = "vRelease",
		// settings
		soundVolumeKey = "soundVol",
		musicVolumeKey = "musicVol",
		// tutorial
		tutorialKey = "tutorial",
		// usage counters
		timePlayedKey = "time",
		gamesKey = "games",
		breakableCounterKey = "breakables",
		slidableCounterKey = "slidables",
		
	// Applies to all levels
		scoreKey = "score",
		avgScoreKey = "avgScore",
		mulKey = "multiplier",
		lockedKey = "locked",
		newKey = "new";

	// ASYNC PREF BUFFER
	private static float delay = 0;
	/**
	 * Holds up to 20 pending writes, shared by the three put helpers.
	 */
	private static AtomicQueue<PrefElement> queue = new AtomicQueue<PrefElement>(20);
	
	/**
	 * Set true by every put helper and cleared only by an update call that finds the queue empty,
	 * so it stays true for one call after the last write lands.
	 */
	private static boolean prefQueued = false;
	
	/**
	 * Sets a delay on the update method for processing the queue.
	 * 
	 * @param delay
	 */
	public static void setDelay(float delay){
		// update counts this down by delta before it polls again. For example, a delay of 0.5 with
		// a delta of 0.2 leaves 0.3, 0.1 and then -0.1, and the fourth call processes an element.
		Prefs.delay = delay;
	}
	
	/**
	 * Processes the next element in the queue.
	 * 
	 * @param delta
	 * @return true if succeeded in processing a pref update, false otherwise.
	 */
	public static boolean update(float delta){
		boolean ret = false;
		
		// The call that takes delay to zero or below does not poll, so processing starts on the
		// following call.
		if(delay > 0){
			delay -= delta;
		}
		else {
			// One element per call, so n queued writes need n calls, plus one more to clear
			// prefQueued.
			PrefElement tmp = queue.poll();
			if(tmp != null){
				// The type tag picks which value field is written, and each write is flushed on
				// its own.
				switch(tmp.type){
				case PrefElement.INTEGER:
					Gdx.app.getPreferences(tmp.name)
						.putInteger(tmp.key,tmp.valueInt).flush();
					break;
				case PrefElement.BOOLEAN:
					Gdx.app.getPreferences(tmp.name)
						.putBoolean(tmp.key,tmp.valueBool).flush();
					break;
				case PrefElement.FLOAT:
					Gdx.app.getPreferences(tmp.name)
						.putFloat(tmp.key,tmp.valueFloat).flush();
					break;
				}
				
				ret = true;
			}
			else {
				//no pref updated
				prefQueued = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * Are preference updates still pending?
	 * @return
	 */
	public static boolean isQueued(){
		return prefQueued;
	}
	
	/**
	 * Data container for a preference to be changed
	 *
	 */
	static class PrefElement {
		
		/**
		 * Tags set by the constructors. Java overload resolution on the value's static type
		 * chooses the constructor, so putInt's int always yields INTEGER.
		 */
		private static final int INTEGER = 0;
		private static final int BOOLEAN = 1;
		private static final int FLOAT = 2;
		
		public String key,name;
		public int valueInt;
		public boolean valueBool;
		public float valueFloat;
		public int type;

		public PrefElement(String name, String key, int value){
			this.name = name;
			this.key = key;
			this.valueInt = value;
			type = INTEGER;
		}
		public PrefElement(String name, String key, float value){
			this.name = name;
			this.key = key;
			this.valueFloat = value;
			type = FLOAT;
		}
		public PrefElement(String name, String key, boolean value){
			this.name = name;
			this.key = key;
			this.valueBool = value;
			type = BOOLEAN;
		}
	}
	
	public static String getLanguage(){
		return Gdx.app.getPreferences("com.torvotra.spinner.")
				.getString(languageKey, NO_LANG);
	}
	
	public static int getvMinor() {
		return Gdx.app.getPreferences("com.torvotra.spinner.").getInteger(vMinorKey, 0);
	}
	public static int getvRelease() {
		return Gdx.app.getPreferences("com.torvotra.spinner.").getInteger(vReleaseKey, 0);
	}
	public static int getvMajor() {
		return Gdx.app.getPreferences("com.torvotra.spinner.").getInteger(vMajorKey, 0);
	}
	/**
	 * Scores and multipliers are stored as floats with a default of 0.
	 */
	public static float getMaxScore(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getFloat(scoreKey,0);
	}
	public static float getAvgScore(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getFloat(avgScoreKey,0);
	}
	public static float getMaxMultiplier(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getFloat(mulKey,0);
	}
	public static int getSlidablesBroken(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getInteger(slidableCounterKey,0);
	}
	public static int getBreakablesBroken(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getInteger(breakableCounterKey,0);
	}
	public static int getTrianglesBroken(String levelName){
		return getBreakablesBroken(levelName) + getSlidablesBroken(levelName);
	}
	/**
	 * Adds up levels 2, 3 and 4 only, so triangles broken on level 1 are not included.
	 */
	public static int getTotalTrianglesBroken(){
		return
				getTrianglesBroken(Level.getLevelId(2)) +
				getTrianglesBroken(Level.getLevelId(3)) +
				getTrianglesBroken(Level.getLevelId(4));
	}
	public static int getTimePlayed(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getInteger(timePlayedKey,0);
	}
	public static int getGames(String levelName){
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getInteger(gamesKey,0);
	}
	public static int getTotalGames(){
		return
				getGames(Level.getLevelId(2)) +
				getGames(Level.getLevelId(3)) +
				getGames(Level.getLevelId(4));
	}
	/**
	 * Defaults to false, so a fresh install counts as not having finished the tutorial.
	 */
	public static boolean isCompletedTutorial(){
		return Gdx.app.getPreferences("com.torvotra.spinner.")
				.getBoolean(tutorialKey,false);
	}
	public static float getSoundVolume() {
		return Gdx.app.getPreferences("com.torvotra.spinner.")
				.getFloat(soundVolumeKey,1.0f);
	}
	public static float getMusicVolume() {
		return Gdx.app.getPreferences("com.torvotra.spinner.")
				.getFloat(musicVolumeKey, 1.0f);
	}
	/**
	 * Defaults to true, so a level that was never written reads as locked. LevelUnlocker does not
	 * call this for levels 1 and 2.
	 */
	public static boolean isLocked(String levelName) {
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getBoolean(lockedKey, true);
	}
	public static boolean isNew(String levelName) {
		return Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
				.getBoolean(newKey, true);
	}
	

	
	/**
	 * Resets counters in the global file, not the per-level files, and leaves the language,
	 * volumes and version keys untouched.
	 */
	public static void clear(){
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(timePlayedKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(breakableCounterKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
			.putInteger(slidableCounterKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(gamesKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putBoolean(tutorialKey, false).flush();
	}
	
	/**
	 * Returns one level to its first-run state: locked, marked new, and all counters and scores
	 * zeroed. Each key is written and flushed immediately, not queued.
	 */
	public static void clear(String levelName){
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
		.putBoolean(lockedKey, true).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putBoolean(newKey, true).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putInteger(timePlayedKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putInteger(breakableCounterKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putInteger(slidableCounterKey, 0).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putInteger(gamesKey, 0).flush();
			
		// these values are read back as floats
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putFloat(scoreKey, 0f).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putFloat(avgScoreKey, 0f).flush();
		Gdx.app.getPreferences("com.torvotra.spinner." + levelName)
			.putFloat(mulKey, 0f).flush();
	}

	public static void setLanguage(String lang) {
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putString(languageKey, lang).flush();
		
	}
	/**
	 * The parameter order is minor, release, major, unlike the order of the getters.
	 */
	public static void setVersion(int vMinor, int vRelease, int vMajor) {
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(vMinorKey, vMinor).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(vReleaseKey, vRelease).flush();
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putInteger(vMajorKey, vMajor).flush();
	}
	
	//USES ASYNC
	public static void setScore(String levelName,float val){
		putFloat("com.torvotra.spinner."+levelName,scoreKey,val);
	}
	/**
	 * Uses the stored games count as the number of scores already averaged. For example, with 3
	 * games, an average of 100 and val of 200, the result is (300 + 200) / 4 = 125. The result is
	 * returned at once even though the write is only queued.
	 */
	public static float addAvgScore(String levelName,float val){
		float games = getGames(levelName);
		float curr = getAvgScore(levelName);
		float next = ((curr * games) + val) / (1.0f + games);
		putFloat("com.torvotra.spinner."+levelName,avgScoreKey,next);
		return next;
	}
	public static void setMultiplier(String levelName,float val){
		putFloat("com.torvotra.spinner."+levelName,mulKey,val);
	}
	/**
	 * Returns the new total straight away. A second call before update drains the queue reads the
	 * old stored total again.
	 */
	public static int addSlidablesBroken(String levelName, int val) {
		int ret = getSlidablesBroken(levelName) + val;
		putInt("com.torvotra.spinner." + levelName, slidableCounterKey, ret);
		return ret;
	}
	public static int addBreakablesBroken(String levelName, int val) {
		int ret = getBreakablesBroken(levelName) + val;
		putInt("com.torvotra.spinner." + levelName, breakableCounterKey, ret);
		return ret;
	}
	public static int addTimePlayed(String levelName, int val) {
		int ret = getTimePlayed(levelName) + val;
		putInt("com.torvotra.spinner." + levelName, timePlayedKey, ret);
		return ret;
	}
	/**
	 * Queued like the other counters, so getGames and getTotalGames keep the old count until
	 * update writes it.
	 */
	public static int addGame(String levelName) {
		int ret = getGames(levelName) + 1;
		putInt("com.torvotra.spinner." + levelName, gamesKey, ret);
		return ret;
	}

	
	/**
	 * Queued, so isLocked still returns true for this level until update processes the element.
	 */
	public static void unlock(String levelName){
		putBool("com.torvotra.spinner."+levelName,lockedKey,false);
	}
	public static void unNew(String levelName){
		putBool("com.torvotra.spinner."+levelName,newKey,false);
	}
	public static void completedTutorial() {
		putBool("com.torvotra.spinner.",tutorialKey,true);
	}
	
	/**
	 * Volume and language setters bypass the queue and flush at once, so a read straight after
	 * sees the new value.
	 */
	public static void setSoundVolume(float vol) {
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putFloat(soundVolumeKey, vol).flush();
	}
	public static void setMusicVolume(float vol) {
		Gdx.app.getPreferences("com.torvotra.spinner.")
		.putFloat(musicVolumeKey, vol).flush();
	}
	
	
	//SETTING HELPER METHODS (ASYNC)
	private static void putFloat(String prefName,String key,float value){
		// Each helper appends to the shared queue and raises prefQueued. Elements are written in
		// the order they were added.
		queue.put(new PrefElement(prefName,key,value));
		prefQueued = true;
	}
	private static void putBool(String prefName,String key,boolean value){
		queue.put(new PrefElement(prefName,key,value));
		prefQueued = true;
	}
	private static void putInt(String prefName,String key,int value){
		queue.put(new PrefElement(prefName,key,value));
		prefQueued = true;
	}
}
