/*
 * Lists the states that World holds and InputController switches between, and declares one handler
 * taking a float delta for each state except EXIT.
 */
package com.torvotra.spinner.controller;

public interface GameStates {
	
	enum GameState{
		PLAYING, DEAD, PAUSED, START, RESTART, PAUSE, RESUME, GAMEOVER, EXIT
	};

	public void playing(float delta);

	public void dead(float delta);

	public void paused(float delta);
	
	public void start(float delta);
	
	public void pause(float delta);

	void resume(float delta);

	public void gameover(float delta);
	
	void restart(float delta);

}
