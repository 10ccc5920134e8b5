package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.PatronsAppearRate;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;

/**
 * Raises difficulty while playing. It flips the spin direction and raises speed on countdown
 * timers, and adds a patron each time the score passes another multiple of scChangePatrons.
 */
public class LevelDifficultyController implements GameStates {
	private int changeSpeedIdx;
	private World world;
	private Score score;
	private Level level;
	private Spin spin;
	private PatronsAppearRate patrons;
	
	//change direction
	private float tChangeDirection;
	
	//adding patron
	private Array<Array<K.PATRONS_LIST>> patronsAdditional;
	private Array<K.PATRONS_LIST> currentGroup;
	private K.PATRONS_LIST patron;
	private int idx,scChangePatrons, scChangePatronsIndex;
	

	
	public LevelDifficultyController(World world){
		this.world = world;
		level = world.getLevel();
		spin = world.getSpin();
		patrons = world.getPatronsAppearRate();
		score = world.getScore();
		
	}
	
	@Override
	public void playing(float delta) {
		updateTimers(delta);
		
		if(world.gettChangeDirectionLeft() < 0){
			// change direction
			triggerChangeDirection();
		}
		if(world.gettChangeSpeedLeft() < 0){
			//change speed
			triggerChangeSpeed();
		}
		
		// Truncating division, e.g. score 12,500 with scChangePatrons 5,000 gives idx 2. restart
		// must have set scChangePatrons before this runs.
		idx = (int)(score.getScore()/scChangePatrons);

		
		// Only one patron is added per crossing, even if idx jumped several steps at once.
		if(idx > scChangePatronsIndex){
			triggerAddPatron();
		}
	}

	/**
	 * The timer is rearmed even when both speeds are capped, and this returns true only if a speed
	 * was raised. It alternates world (+1) and spin (+3) until one reaches its max, then raises
	 * only the other. The >= checks let a speed pass its max by one step.
	 */
	private boolean triggerChangeSpeed() {
		Boolean ret = false;
		world.settChangeSpeedLeft(level.gettChangeSpeed());
		
		if(!(world.getSpeed() >= level.getSpeedMax() && spin.getSpeed() >= level.getSpinSpeedMax())){
			//determine whether to increase world speed, or spin speed
			if(spin.getSpeed() >= level.getSpinSpeedMax()){
				changeSpeedIdx = 0;
			}
			else if(world.getSpeed() >= level.getSpeedMax()){
				changeSpeedIdx = 1;
			}
			else {
				// Since start sets 0, the first alternating raise goes to spin.
				changeSpeedIdx = (changeSpeedIdx+1)%2;
			}
			// at this point, changeSpeedIdx should be 0 (increasing world speed)
			// or 1 (increasing spin speed)
			if(changeSpeedIdx==0){
				//UP WORLD SPEED
				world.setSpeed(world.getSpeed() + 1.0f);
			}
			else {
				//UP SPIN SPEED
				spin.setSpeed(spin.getSpeed() + 3.0f);		
			}
			//set tCritical Spawn (time between spawns during critical time)
			setWorldCriticalTime();
			
			ret = true;
		}
		return ret;
	}

	private void updateTimers(float delta){
		//update time left
		world.settChangeDirectionLeft(world.gettChangeDirectionLeft() - delta);
		world.settChangeSpeedLeft(world.gettChangeSpeedLeft() - delta);
		
	}
	private void triggerChangeDirection(){
		// The next interval is the base plus a random 0 to 4 seconds.
		world.settChangeDirectionLeft(tChangeDirection + MathUtils.random(4.0f));
		world.setDirection(world.getDirection()*-1);
	}
	

	/**
	 * Adds a patron, removing it from the additional patron list
	 * 
	 * @return True if there was a patron to add, false if there wasn't
	 */
	private boolean triggerAddPatron() {
		Boolean ret = false;
		// Recorded before the list check so an exhausted list does not retrigger every frame.
		scChangePatronsIndex = idx;
		
		// Groups are used in order. A random entry is taken from the first group, which is dropped
		// once empty.
		if(patronsAdditional.size > 0){
			currentGroup = patronsAdditional.first();
			if(currentGroup.size == 0){
				Gdx.app.error("PATRONS", "this should not happen, leveldiffcontroller");
				patronsAdditional.removeIndex(0);
			}
			else {
				patron = currentGroup.removeIndex(Utils.randomNumber(currentGroup.size-1));
				if(patron != null){
					patrons.add(patron);
					ret = true;
					if(currentGroup.size == 0){
						patronsAdditional.removeIndex(0);
					}
				} else {
					Gdx.app.error("PATRONS", "null patron, shouldn't appear...");
				}
			}		
		}
		
		return ret;
	}

	private void setWorldCriticalTime(){
		// e.g. speeds 60 + 84 = 144 give 1.0s. Any combined speed up to 96 is capped at 1.5s.
		world.settCriticalSpawn(Math.min(K.T_CRITICAL,144.0f/(world.getSpeed()+ spin.getSpeed())));
	}
	@Override
	public void start(float delta) {
		tChangeDirection = level.gettChangeDirection();
		world.settChangeDirectionLeft(tChangeDirection);
		world.settChangeSpeedLeft(level.gettChangeSpeed());
		
		//reset tCritical for spawning
		setWorldCriticalTime();
		
		// IMPORTANT: this starts off at 0, so we must add spin speed first
		changeSpeedIdx = 0;
		
		// clone additional patrons array for consumption
		patronsAdditional = new Array<Array<K.PATRONS_LIST>>();
		// Inner arrays are copied so consuming patrons leaves the level's own lists intact.
		for(int i=0;i<level.getPatronsAdditional().size;i++ ){
			patronsAdditional.add(new Array<K.PATRONS_LIST>(level.getPatronsAdditional().get(i)));
		}
		
		//start at 0, so we know to increase when climb above (we always use idx > scIndex)
		scChangePatronsIndex = 0;		
	}

	@Override
	public void restart(float delta) {
		level = world.getLevel();
		scChangePatrons = level.getScChangePatrons();
	}

	@Override
	public void pause(float delta) {
		
	}

	@Override
	public void resume(float delta) {
		
	}

	@Override
	public void gameover(float delta) {
		// reset the direction timer
		world.settChangeDirectionLeft(tChangeDirection);
	}

	@Override
	public void dead(float delta) {
	}

	@Override
	public void paused(float delta) {
		
		
	}

}
