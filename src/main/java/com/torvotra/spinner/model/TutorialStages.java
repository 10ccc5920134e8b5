/*
 * Drives a three-stage tutorial, counting repetitions per stage and switching between demo and
 * player-input modes. advance is called per completed step: in clickable mode it counts a
 * repetition for the current stage, otherwise a demo move; reaching the stage's count moves on and
 * restarts the demo. badMove counts mistakes and restarts the demo after BAD_MOVES. startDemoMode
 * turns clickableMode off and only setClickableMode turns it back on.
 */
package com.torvotra.spinner.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class TutorialStages {
	
	/**
	 * Stage indices into repetitions, actualReps and sampleMoves.
	 */
	public static final int MULTITAP = 0, AVOID = 1, SLIDE = 2;
	/**
	 * BAD_MOVES mistakes restart the demo; SAMPLE_MOVES is the demo length for a stage with no
	 * sampleMoves entry.
	 */
	public static final int BAD_MOVES = 2, SAMPLE_MOVES = 2;
	
	private int actualStage, demoCounter, badMoveCounter, actualRep;
	
	private boolean firstStep = true;
	private boolean nextStage = false;
	private boolean nextStep = false;
	private boolean badMove = false;
	private boolean endReached = false;
	
	private boolean demoMode = false;
	
	private boolean clickableMode = true;
	
	/**
	 * Player repetitions each stage needs, indexed by stage; actualReps holds progress in the same
	 * order.
	 */
	private Array<Integer> repetitions = new Array<Integer>(true, 1);
	private Array<Integer> actualReps;
	private ObjectMap<Integer, Integer> sampleMoves;
	
	public TutorialStages(){
		actualStage = 0;
		demoCounter = 0;
		badMoveCounter = 0;
		repetitions.add(5); 		//MULTI TAP			
		repetitions.add(2); 		//AVOID
		repetitions.add(3);			//SLIDE
		sampleMoves = new ObjectMap<Integer, Integer> ();
		sampleMoves.put(MULTITAP, 2);
		sampleMoves.put(AVOID, 1);
		sampleMoves.put(SLIDE, 2);
		actualReps = new Array<Integer>(true, repetitions.size);
		for(int i=0; i<repetitions.size; i++){
			actualReps.add(0);
		}
	}
	
	public void advance(){
		if(!endReached){
			// In demo mode actualRep is only read back, so the stage check below uses the stored
			// count.
			actualRep = actualReps.get(actualStage);
			if(!clickableMode){
				demoCounter++;
			}else{
				actualRep++;
				actualReps.set(actualStage, actualRep);	
			}
			// The very first call starts the demo before any stage is completed.
			if(firstStep){
				firstStep = false;
				startDemoMode();
			}
			nextStep = true;
			// Stage 0 needs 5: the fifth clickable advance moves to stage 1. After the last stage
			// endReached is set and later calls do nothing.
			if(actualRep >= repetitions.get(actualStage)){
				nextStage = true;
				actualStage++;
				if(actualStage >= repetitions.size){
					endReached = true;
				}				
				startDemoMode();
			}
		}
	}

	public void badMove(){
		badMove = true;
		badMoveCounter++;
		if(badMoveCounter >= BAD_MOVES){
			startDemoMode();
			// Presets the counter to one short of the stage's demo length, so a single further
			// demo move lets canEndDemoMode pass.
			demoCounter = sampleMoves.get(actualStage, SAMPLE_MOVES) - 1;
		}
	}
	
	public int getStage(){
		return endReached ? -1 : actualStage;
	}

	public void resetFlags() {
		nextStage = false;
		nextStep = false;
		badMove = false;
	}

	public boolean canEndDemoMode() {
		// MULTITAP and SLIDE need 2 demo moves and AVOID needs 1.
		return demoMode && demoCounter >= sampleMoves.get(actualStage, SAMPLE_MOVES);
	}
	
	/**
	 * Clears the mistake count but leaves clickableMode off.
	 */
	public void endDemoMode(){
		demoMode = false;
		badMoveCounter = 0;
	}
	
	public void startDemoMode(){
		demoMode = true;
		clickableMode = false;
		demoCounter = 0;
	}
	
	public boolean isNextStage() {
		return nextStage;
	}

	public boolean isNextStep() {
		return nextStep;
	}

	public boolean isBadMove() {
		return badMove;
	}
	
	public boolean isEndReached() {
		return endReached;
	}

	public boolean isFirstStep() {
		return firstStep;
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	public boolean isClickableMode() {
		return clickableMode;
	}

	public void setClickableMode(boolean clickableMode) {
		this.clickableMode = clickableMode;
	}

	public int getDemoCounter() {
		return demoCounter;
	}
	
	
}
