/*
 * Tracks one run's score and multiplier on a level, counts broken triangles and play time, and on
 * submit saves records and totals to Prefs and reports to the achievements and ads controllers.
 * Each updateScore overload adds points scaled by the current multiplier, may raise the
 * multiplier, then passes through updateMulAndScore, which rounds it, tracks the run's peak and
 * checks unlocks and achievements. Penalties take two calls: setPenalty escalates a flag,
 * applyPenalty acts on it. The mulIncreased, mulDropped and mulRestarted flags stay set until
 * resetFlags, and submit writes only once between resets.
 */
package com.torvotra.spinner.model;

import com.badlogic.gdx.utils.Logger;
import com.torvotra.spinner.Ads.AdsController;
import com.torvotra.spinner.GameServices.AchievementsController;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.utils.K;

public class Score {
	
	private Logger log = new Logger("SCORE", Logger.DEBUG);
	private Level level;
	private AchievementsController achController;
	private AdsController adController;
	
	private int slidableCounter;
	private int breakableCounter;
	private float timePlayed;
	private int streak;
	
	private float score;
	private float multiplier;
	private float maxScore;
	private float maxMultiplier;
	private float minMultiplier;
	/**
	 * Highest multiplier reached this run, compared with maxMultiplier (the stored record) for
	 * unlocking and saving.
	 */
	private float actualMaxMultiplier;
	
	/**
	 * Whole steps the multiplier sits above the level base, floor(multiplier - minMultiplier);
	 * 2.75 over a base of 1.0 gives 1. lastMulOffset keeps the value from before the latest score
	 * update so crossing into a new step can be seen.
	 */
	private int multiplierOffset;
	private int lastMulOffset;
	
	private boolean submitted;
	
	/**
	 * Together these form three levels (none, penalty, double penalty), raised by setPenalty and
	 * cleared by quitPenalty or reset.
	 */
	private boolean penalty;
	private boolean doublePenalty;
	
	private boolean highScoreReached;
	private boolean mulRestarted;
	private boolean mulDropped;
	private boolean mulIncreased;

	/**
	 * The level's base multiplier is both the start and the floor. actualMaxMultiplier keeps its
	 * default 0 until reset runs.
	 */
	public Score(Level level, AchievementsController achController, AdsController adController) {
		this.level = level;
		this.achController = achController;
		this.adController = adController;
		this.multiplier = level.getLevelMul();
		this.maxScore = level.getLevelMaxScore();
		this.maxMultiplier = level.getLevelMaxMultiplier();
		this.minMultiplier = multiplier;
		submitted = false;
	}
	
	public void reset(){
		highScoreReached = false;
		penalty = false;
		doublePenalty = false;
		resetScore();
		resetMultiplier();
		resetCounters();
		// Set after resetMultiplier so the run's peak starts at the base.
		actualMaxMultiplier = minMultiplier;
		submitted = false;
	}
	
	private void resetCounters(){
		slidableCounter = 0;
		breakableCounter = 0;
		timePlayed = 0;
		streak = 0;
	}
	
	public void addBreakable(){
		breakableCounter++;
	}
	
	public void addSlidable(){
		slidableCounter++;
	}
	
	public void updateTime(float delta){
		// Time only accumulates outside screen mode, and achievements see the running total with
		// the current score each tick.
		if(!level.isScreenMode()){
			timePlayed += delta;
			achController.checkTime(level, timePlayed, score);
		}
	}
	
	private void updateMultiplierOffset(){
		multiplierOffset = (int) Math.floor(multiplier - minMultiplier);
	}
	
	public void resetFlags(){
		mulRestarted = false;
		mulDropped = false;
		mulIncreased = false;
	}
	
	public void quitPenalty(){
		penalty = false;
		doublePenalty = false;
	}
	
	public void addStreak(){
		streak++;
	}
	
	/**
	 * Every call breaks the streak. The first call sets penalty, the second doublePenalty, and
	 * later calls change nothing more.
	 */
	public void setPenalty(){
		streak = 0;
		if(!doublePenalty){
			if(penalty){
				doublePenalty = true;
			}else{
				penalty = true;
			}
		}
	}
	
	public void applyPenalty(){
		// Nothing happens at the base multiplier. The flags are not cleared here, so each call
		// keeps applying until quitPenalty or reset.
		if(multiplier != minMultiplier){
			if(doublePenalty){
				resetMultiplier();
				mulRestarted = true;
			}else if(penalty){
				reduceMultiplier();
				mulDropped = true;
			}
		}
	}
	
	public void update(Level level, boolean force){
		// The base is read before reset runs, so with force the multiplier resets onto the new
		// level's base.
		minMultiplier = level.getLevelMul();
		multiplier = Math.max(multiplier, minMultiplier);
		updateMultiplierOffset();
		if(force){
			reset();
			this.level = level;
			maxScore = level.getLevelMaxScore();
			maxMultiplier = level.getLevelMaxMultiplier();
		}
	}

	private void checkMaxMultiplier(){
		// maxMultiplier only changes in submit, so once the peak passes it the unlocker is called
		// on every later score update.
		if(actualMaxMultiplier > maxMultiplier){
			LevelUnlocker.unlockLevel(level, this);
		}
	}
	
	private void checkMaxScore(){
		if(score > maxScore){
			highScoreReached = true;
			LevelUnlocker.unlockLevel(level, this);
		}
	}
	
	public void submit(){
		// Guarded so a second call before reset does nothing.
		if(!submitted){
			//Submit achievements
			achController.addGame(Prefs.getTotalGames());
			achController.addTriangles(breakableCounter + slidableCounter, Prefs.getTotalTrianglesBroken());
			
			//Submit score to service
			achController.submitHighScore(level, score);
			if(score > maxScore){
				highScoreReached = true;
				maxScore = score;
				// Logs when Prefs holds a higher record than the one just saved, meaning the
				// in-memory record was behind.
				if(maxScore < Prefs.getMaxScore(level.getLevelId())){
					log.error("max score < level max score..." + Prefs.getMaxScore(level.getLevelId()));
				}
				Prefs.setScore(level.getLevelId(), maxScore);
			}
			if(actualMaxMultiplier > maxMultiplier){
				maxMultiplier = actualMaxMultiplier;
				if(maxMultiplier < Prefs.getMaxMultiplier(level.getLevelId())){
					log.error("max mul < level max mul..." + Prefs.getMaxMultiplier(level.getLevelId()));
				}
				Prefs.setMultiplier(level.getLevelId(), maxMultiplier);
			}
			if(breakableCounter > 0){
				Prefs.addBreakablesBroken(level.getLevelId(), breakableCounter);
			}
			if(slidableCounter > 0){
				Prefs.addSlidablesBroken(level.getLevelId(), slidableCounter);
			}
			// The cast truncates, so 59.9 s is stored as 59 and a run under one second adds
			// nothing.
			if(((int) timePlayed) > 0){
				Prefs.addTimePlayed(level.getLevelId(), (int) timePlayed);
			}
			Prefs.addAvgScore(level.getLevelId(), score);
			Prefs.addGame(level.getLevelId());
			
			//Set delay of 0.25s after score update
			Prefs.setDelay(.25f);
			achController.setDelay(.25f);
			submitted = true;			
			
			//Notify ads controller that the game has ended
			if(timePlayed >= level.gettBeforeSpawning()){
				adController.addGame();
			}
		}
	}
	
	public void resetScore(){
		score = 0;
	}
	
	public void resetMultiplier(){
		multiplier = minMultiplier;
		updateMultiplierOffset();
	}
	
	private void reduceMultiplier(){
		// If the penalty step is larger than the distance to the base, the multiplier lands
		// exactly on the base.
		multiplier = Math.max(minMultiplier, multiplier - K.MUL_PENALTY);
		updateMultiplierOffset();
	}
	
	public void updateScore(Triangle t, float enhancer){
		lastMulOffset = multiplierOffset;
		switch(t.getType()){
		case BREAKABLE:
			// Points use the multiplier from before this triangle raises it. The breakable raise
			// scales with streak, so at streak 0 it adds nothing.
			score += K.SC_BREAKABLE * enhancer * multiplier;
			multiplier += K.MUL_BREAKABLE*streak;
			break;
		case SLIDABLE:
			score += K.SC_SLIDEABLE * enhancer * multiplier;		
			multiplier += K.MUL_SLIDEABLE;
			break;
		default:
			break;
		}
		updateMulAndScore();
	}

	
	public void updateScore(Triangle t){
		updateScore(t, 1f);
	}
	
	/**
	 * Only BONUS and PATRON lists pay, extraScore times the multiplier; after removeScore on the
	 * list both rewards are zero and this adds nothing.
	 */
	public void updateScore(TriangleList tl){
		lastMulOffset = multiplierOffset;
		switch(tl.getType()){
		case BONUS:
		case PATRON:
			score += tl.getExtraScore() * multiplier;
			multiplier += tl.getExtraMultiplier();
			break;
		default:
			break;
		}
		updateMulAndScore();
	}
	
	/**
	 * Adds raw points times the multiplier, leaving the multiplier unchanged.
	 */
	public void updateScore(float sc){
		lastMulOffset = multiplierOffset;
		score += multiplier * sc;
		updateMulAndScore();
	}
	
	private void updateMulAndScore(){
		// Rounds to two decimals: 1.2349 becomes 123.49, rounds to 123, giving 1.23.
		multiplier = Math.round(multiplier*100)/100f;
		updateMultiplierOffset();
		// Set only when a whole step is crossed, e.g. 1.95 to 2.05 on base 1.0 moves the offset
		// from 0 to 1; it is never cleared here.
		if(multiplierOffset > lastMulOffset){
			mulIncreased = true;
		}
		actualMaxMultiplier = Math.max(actualMaxMultiplier, multiplier);
		checkMaxMultiplier();
		checkMaxScore();
		achController.checkDontLookBack(level, score);
		achController.checkScore(level, score);
		achController.checkMultiplier(level, multiplier);
	}
	
	public static String getPrintScore(float score){
		// Rounds to the nearest whole number with grouping separators from the default locale:
		// 12345.6 shows as "12,346" in an English locale.
		return String.format("%,d", Math.round(score));
	}
	
	public static String getPrintMultiplier(float multiplier){
		// Uses float-to-string, so 1.50 prints as "1.5".
		return ""+Math.round(multiplier*100)/100f;
	}
	
	public String getPrintTimePlayed(){
		StringBuffer sb = new StringBuffer();
		int aux = (int) timePlayed;
		// Minutes are not capped at 60: 3725 s gives 62 minutes, remainder 5, shown as "62:05".
		if((aux/60) > 0){
			sb.append(String.format("%02d", aux/60)+":");
			aux -= aux/60*60;
		}else{
			sb.append("00:");
		}
		sb.append(String.format("%02d", aux));
		return sb.toString();
	}
	
	public static String getPrintTimePlayed(int time){
		StringBuffer sb = new StringBuffer();
		int aux = time;
		// Units with a zero count are skipped: 90061 gives "1 D  1 H  1 M  1 S", while 120 gives
		// "2 M  " with no seconds.
		if((aux/86400) > 0){
			sb.append((aux/86400)+" D  ");
			aux -= aux/86400*86400;
		}
		if((aux/3600) > 0){
			sb.append((aux/3600)+" H  ");
			aux -= aux/3600*3600;
		}
		if((aux/60) > 0){
			sb.append((aux/60)+" M  ");
			aux -= aux/60*60;
		}
		// Seconds are shown when nonzero, or alone when nothing else was written, so 0 gives "0
		// S".
		if((sb.length() == 0) || (aux > 0)){
			sb.append(aux+" S");
		}
		return sb.toString();
	}
	
	public String getPrintScore(){
		return String.format("%,d", Math.round(score));
	}
	
	public String getPrintMaxScore(){
		return String.format("%,d", Math.round(maxScore));
	}
	
	public String getPrintMultiplier(){
		return ""+Math.round(multiplier*100)/100f;
	}
	
	public boolean isMulIncreased() {
		return mulIncreased;
	}

	public boolean isMulDropped() {
		return mulDropped;
	}

	public boolean isMulRestarted() {
		return mulRestarted;
	}

	public int getMultiplierOffset() {
		return multiplierOffset;
	}

	public boolean isHighScoreReached() {
		return highScoreReached;
	}

	@Override
	public String toString() {
		return "MAX: "+getPrintMaxScore()+"\nScore: "+getPrintScore()+"\nMultiplier: "+getPrintMultiplier()+"\n";
	}

	public float getScore() {
		return score;
	}

	public float getMultiplier() {
		return multiplier;
	}
	
	public float getActualMaxMultiplier() {
		return actualMaxMultiplier;
	}
}
