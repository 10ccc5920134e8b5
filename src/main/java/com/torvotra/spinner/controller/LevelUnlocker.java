/*
 * Decides which later levels a finished run unlocks and answers lock-state and lock-message
 * questions by level number. unlockLevel checks the run's score or multiplier against a fixed
 * threshold and hands the unlock to Prefs, which queues the write. isLocked and both message
 * methods switch on the absolute level number, so a negative number gets the same answer as its
 * positive form.
 */
package com.torvotra.spinner.controller;

import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Score;

public class LevelUnlocker {
	
	private static final float MIN_MUL_LEVEL_4 = 7.5f;
	private static final int MIN_SCORE_LEVEL_3 = 75000;
/**
 * Given a level and its score, unlocks the following levels on the menu scroller
 * @param level
 * @param score
 * @return true if unlocked something
 */
	public static boolean unlockLevel(Level level, Score score){
		// Starts true, and every branch that does not unlock sets it false, so true comes back
		// only when case 2 or 3 actually queued an unlock.
		Boolean unlocked = true;
		switch(level.getLevelNum()){
		case 1:
			//nothing to unlock
			unlocked = false;
			break;
		case 2:
			//score => 75,000
			if(score.getScore() >= MIN_SCORE_LEVEL_3 && Prefs.isLocked(Level.getLevelId(3))){
				Prefs.unlock(Level.getLevelId(3));
			}
			else unlocked = false;
			break;
		case 3:
			//multiplier => 7.5x
			if(score.getMultiplier() >= MIN_MUL_LEVEL_4 && Prefs.isLocked(Level.getLevelId(4))){
				Prefs.unlock(Level.getLevelId(4));
			}
			else unlocked = false;
			break;
		default:
			unlocked = false;
		}
		return unlocked;
	}
	
	public static boolean isLocked(int level){
		boolean locked = true;
		switch(Math.abs(level)){
		case 1:
		case 2://alpha
			locked = false;
			break;
			default:
				// The signed level, not its absolute value, is passed to getLevelId here.
				locked =  Prefs.isLocked(Level.getLevelId(level));
		}
		
		return locked ;
	}
	
	public static String blockMessageTop(int level){
		String ret;
		switch(Math.abs(level)){
		case 3:
			ret = L.anguage.format("menu_locked_1", String.format("%,d", MIN_SCORE_LEVEL_3));
			break;
		case 4:
			ret = "??????";
			break;
			default:
				ret =  "";
		}
		
		return ret;
	}
	
	public static String blockMessageBottom(int level){
		String ret;
		switch(Math.abs(level)){
		case 3:
			ret = L.anguage.format("menu_on_previous_level", "ALPHA");
			break;
		case 4:
			// The level 4 bottom hint stays hidden until level 3 is unlocked.
			ret = isLocked(3) ? "??????"
					: L.anguage.format("menu_on_previous_level", "BETA");
			break;
			default:
				ret =  "";
		}
		
		return ret;
	}
}
