/*
 * Turns raw left and right key state into press flags and direction changes for the world's Spin,
 * and into game-state changes on the World. The four press and release methods only record key
 * state in the keys map; processAlive, processDead or processPaused then read it and update the
 * held flags and the edge flags, which are true only for the call in which a key first went down.
 * The Spin is fetched once in the constructor and kept.
 */
package com.torvotra.spinner.controller;

import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;

import java.util.HashMap;
import java.util.Map;

public class InputController {
	
	enum Keys {
		LEFT, RIGHT
	}

	private int lastSpinDirection;
	private boolean justPressed = false;
	private boolean justPressedLeft = false;
	private boolean justPressedRight = false;
	private boolean pressed = false;
	private boolean pressedRight = false;
	private boolean pressedLeft = false;
	Map<Keys, Boolean> keys = new HashMap<Keys, Boolean>();
	private World world;
	private Spin spin;

	public InputController(World world) {
		keys = new HashMap<Keys, Boolean>();
		// Both keys are seeded with false so keys.get never returns null, which the unboxing in
		// every process method needs.
		keys.put(Keys.LEFT, false);
		keys.put(Keys.RIGHT, false);
		this.world = world;
		spin = world.getSpin();
	}

	// ** Key presses and touches **************** //

	public void leftPressed() {
		keys.put(Keys.LEFT, true);
	}

	public void rightPressed() {
		keys.put(Keys.RIGHT, true);
	}

	public void leftReleased() {
		keys.put(Keys.LEFT, false);
	}

	public void rightReleased() {
		keys.put(Keys.RIGHT, false);
	}

	public boolean isJustPressed() {
		return justPressed;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isPressedRight() {
		return pressedRight;
	}

	public boolean isPressedLeft() {
		return pressedLeft;
	}
	
	public void reset() {
		pressed = false;
		justPressed = false;
		justPressedRight = false;
		justPressedLeft =false;
		pressedRight = false;
		pressedLeft = false;
	}

	/**
	 * A key still held when the spin dies leaves pressed true, so it does not restart; the player
	 * must release both keys, which runs reset, and press again to reach START.
	 */
	public void processDead() {
		
		if(!keys.get(Keys.LEFT) && !keys.get(Keys.RIGHT)) {
			reset();
			spin.setPress(pressed);
		}
		else if(!pressed && (keys.get(Keys.LEFT) || keys.get(Keys.RIGHT))){
			world.setGs(GameState.START);
		}
		
	}

	public void processAlive() {
		if (keys.get(Keys.LEFT) && !keys.get(Keys.RIGHT)) {
			if (!pressedLeft) {
				pressedLeft = true;
				justPressedLeft = true;
				spin.setDirection(K.LEFT_DIRECTION);
			} 
			else {
				// Key still held: the edge flag lasts only one call.
				justPressedLeft = false;
			}
			pressedRight = false;
			justPressedRight = false;
		} 
		else if (keys.get(Keys.RIGHT) && !keys.get(Keys.LEFT)) {
			if (!pressedRight) {
				pressedRight = true;
				justPressedRight = true;
				spin.setDirection(K.RIGHT_DIRECTION);
			} 
			else {
				justPressedRight = false;
			}
			pressedLeft = false;
			justPressedLeft = false;
			
		} 
		else if(keys.get(Keys.LEFT) && keys.get(Keys.RIGHT)){
			// With both keys down the key added last wins, so holding left then adding right turns
			// right; if both went down in the same call no flag is set and nothing happens until
			// one is released.
			if(pressedLeft && !pressedRight){
				justPressedRight = true;
				pressedRight = true;
				spin.setDirection(K.RIGHT_DIRECTION);
			}
			else if(pressedRight && !pressedLeft){
				justPressedLeft = true;
				pressedLeft = true;
				spin.setDirection(K.LEFT_DIRECTION);
			}
			else if(pressedRight && pressedLeft){
				justPressedRight = false;
				justPressedLeft = false;
			}
		} 
		else {
			pressedRight = false;
			pressedLeft = false;
			justPressedRight = false;
			justPressedLeft = false;
				
		}
		
		
		this.pressed = pressedRight || pressedLeft;
		this.justPressed = justPressedRight || justPressedLeft;
		
		spin.setPress(pressed);
	}

	public void processPaused() {
		
		// processAlive is reused for edge detection, but the saved direction is restored so a
		// press while paused does not turn the spin; any new press requests RESUME.
		lastSpinDirection = spin.getDirection();
		processAlive();
		spin.setDirection(lastSpinDirection);
		
		if (justPressed) {
			world.setGs(GameState.RESUME);
		}
	}
	
	/**
	 * Only PLAYING goes to PAUSE and PAUSED to RESUME; in any other state, such as DEAD, the pause
	 * key does nothing.
	 */
	public void processPauseKey(){
		
		switch(world.getGs()){
		
		case PLAYING:
			world.setGs(GameState.PAUSE);
			break;
		case PAUSED:
			world.setGs(GameState.RESUME);
			break;
		default:
			break;
		}
		
	}
}
