/*
 * Declares the game-services operations the controller drives. The controller calls isEnabled and
 * generateAchievementsMap once, in its constructor. It calls getSignedIn before queuing. From
 * update it calls unlockAchievement, revealAchievement, incrementAchievement and submitScore.
 */
package com.torvotra.spinner.GameServices;

import com.badlogic.gdx.utils.ObjectMap;

public interface ActionResolver { 
    public void login();
    public void getLeaderboard();
    public void getAchievements();
    /**
     * The controller passes a leaderboard id here, not an achievement id.
     */
    public void submitScore(String id, long highScore);
    public void unlockAchievement(String id);
    /**
     * The controller passes its own step count and previous value here unchanged.
     */
    public void incrementAchievement(String id, int steps,  int previousAchv);
    public void revealAchievement(String id);
    public boolean getSignedIn();
    /**
     * Keys of the map from generateAchievementsMap; the controller looks up each key to get the
     * service id it queues.
     */
    public enum ACHIEVEMENTS_LIST {
    	LEADERBOARD_EASY,
    	LEADERBOARD_MEDIUM,
    	LEADERBOARD_HARD,
    	FIRST_STEPS,
    	FACEBOOK,
    	TWITTER,
    	MASTER_SLIDER,
    	GOTTA_GO_FAST,
    	WHO_NEEDS_ZOOM,
    	DONT_LOOK_BACK,
    	MASTER_TIMEWASTER,
    	MASTER_TIMESAVER,
    	NEWBIE_GAMER,
    	CASUAL_GAMER,
    	HARDCORE_GAMER,
    	NEWBIE_BREAKER,
    	CASUAL_BREAKER,
    	HARDCORE_BREAKER,
    	_50K_EASY,
    	_75K_EASY,
    	_500K_EASY,
    	_1000K_EASY,
    	X10_EASY,
    	X20_EASY,
    	X30_EASY,
    	_50K_MEDIUM,
    	_100K_MEDIUM,
    	_250K_MEDIUM,
    	X5_MEDIUM,
    	XOMEGA_MEDIUM,
    	X15_MEDIUM,
    	_60SEC_MEDIUM,
    	_120SEC_MEDIUM,
    	_180SEC_MEDIUM,
    	_10K_HARD,
    	_25K_HARD,
    	_50K_HARD,
    	_100K_HARD,
    	X4_HARD,
    	X8_HARD,
    	X12_HARD,
    	_40SEC_HARD,
    	_80SEC_HARD,
    	_120SEC_HARD;
    }
    
    boolean isEnabled();
    /**
     * The controller stays disabled when this returns null.
     */
    ObjectMap<ACHIEVEMENTS_LIST, String> generateAchievementsMap();
    
}
