/*
 * Per-frame game-state controller: each state callback (restart, start, playing, dead, gameover,
 * paused) advances the shared World's rotation, triangles and score by one frame of delta. In
 * playing, input runs first, then any active speed modifier, then the container and spin rotate.
 * The region the spin passed through drives score penalties, each live triangle runs a per-type
 * check, and the triangle lists are rebuilt from the survivors and written back to the world. The
 * okPress flag ties these together: a fresh press clears it, only a check that consumes the press
 * sets it again, and if it is still clear at the end of the frame the game ends.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.Ads.AdsController;
import com.torvotra.spinner.GameServices.AchievementsController;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleContainer.RegionFill;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBouncer;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleChangeSpeed;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Utils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSController implements GameStates {
	private InputController input;
	/**
	 * Replaced in the constructor by the world's list; playing re-reads it from the world each
	 * frame, and playing and dead store their rebuilt list back.
	 */
	private List<TriangleList> triangles = new ArrayList <TriangleList> ();
	private List<TriangleList> trianglesAux;
	/**
	 * Only CHANGESPEED is ever put or read here; while that entry exists updateModifiers overrides
	 * speeds every frame, and start replaces the map, dropping any active modifier.
	 */
	private Map<com.torvotra.spinner.model.triangles.Triangle.Type, Triangle> trianglesModifier = new HashMap<Triangle.Type, Triangle>();
	private AchievementsController achController;
	/**
	 * Lists whose type is in this set are range-checked even when the spin's region is empty, and
	 * they are never treated as holding only unbreakables.
	 */
	private EnumSet<TriangleList.Type> triangleListBlockers = EnumSet.copyOf(TriangleList.BLOCKERS);
	
	//VALORES QUE SE USAN EN PLAYING Y QUE SON INDEPENDIENTES DEL TIEMPO QUE TARDA
	private float spinLastRot, spinRotOffset;
	/**
	 * False once a new press is seen in a frame; checkBreakable, checkSlidable and
	 * checkChangeSpeed set it back when they use the press, so a tap that hits nothing ends the
	 * game.
	 */
	private boolean okPress;
	private int spinLastDir;
	
	//VALORES QUE SE USAN EN PLAYING Y QUE DEPENDEN DEL TIEMPO QUE TARDA
	private float tLastRot;
	/**
	 * Slice indices from the container; last/actual may be pushed past the slice count to unwrap
	 * the 0/359 seam before their distance is measured.
	 */
	private int spinRegionDist, lastSpinRegionNum, actualSpinRegionNum;
	private TriangleContainer.RegionFill lastSpinRegionFill, actualSpinRegionFill; 
	/**
	 * Kept as a field because checkChangeSpeed reads the current list copy's time left through it.
	 */
	private TriangleList tlAux;
	
	private World world;
	private Spin spin;
	private Level level;
	private TriangleContainer trCont;
	private Score score;
	
	private AdsController adsController;

	/**
	 * Caches the world's collaborators; level and triangles are re-read later because the world
	 * can hold new ones.
	 */
	public TSController(World world)
	{
		this.world = world;
		achController = world.getAchController();
		adsController = world.getAdsController();
		spin = world.getSpin();
		level = world.getLevel();
		triangles = world.getTriangles();
		trCont = world.gettrCont();
		score = world.getScore();
		this.input = new InputController(world);
	}
	
	public InputController getInput() {
		return input;
	}

	/**
	 * Strips each list's score and force-breaks every triangle still whole; the lists stay in
	 * place until dead drops the finished triangles.
	 */
	public void breakTriangles(){
		for(TriangleList tl : triangles)
		{
			tl.removeScore();
			for(com.torvotra.spinner.model.triangles.Triangle t : tl.getTriangles())
			{
				if(!t.isBroken())
					t.Break(true);
			}
		}
	}
	
	@Override
	public void restart(float delta) {		
		//reseteamos el contador de cambio de dirección al del nivel
		level = world.getLevel();
		world.settChangeDirectionLeft(level.gettChangeDirection());
		
		breakTriangles();
	}
	
	@Override
	public void start(float delta) {
		world.updateWorld(false);
		
		// A fresh map drops any speed modifier left over from the previous run.
		trianglesModifier = new HashMap<Triangle.Type, Triangle>();
				
		score.reset();
		input.reset();
		input.processAlive();
		
		world.setDirection(spin.getDirection());
		
		achController.resetChangedDirection();
	}

	@Override
	public void gameover(float delta) {
		score.resetFlags();
		score.submit();
		
		// Start stays disabled here; dead re-enables it only once the world reports it is zoomed.
		world.setZoom(K.ZOOM_DEAD);
		world.setDirection(spin.getDirection());
		breakTriangles();

		world.setStartEnabled(false);
	}

	@Override
	public void dead(float delta) {
		
		// Input during death is ignored until start is enabled and while an ad blocks the screen.
		if(world.isStartEnabled() && !adsController.adsBlocking()) input.processDead();
		
		// The start-enabled flag makes this branch run on a single frame, so the interstitial is
		// requested once per death.
		if(world.isZoomed() && !world.isStartEnabled()){ 
			world.setStartEnabled(true);
			world.getAdsController().showInterstitial(true);
		}
		
		trCont.addRotation(world.getDirection()*world.getSpeed()*delta);
		spin.addRotation(world.getDirection()*world.getSpeed()*delta);
		// Local list shadows the field; it collects copies holding only triangles whose break
		// animation has not finished.
		List<TriangleList> trianglesAux = new ArrayList<TriangleList>();
		for (TriangleList tl : triangles){
			TriangleList tlAux = new TriangleList(tl);
			for (com.torvotra.spinner.model.triangles.Triangle t: tl.getTriangles()){
				if(!t.finished())
				{
					t.addRotation(world.getDirection()*world.getSpeed()*delta);
					// The animation advances at one fifth of the frame time while dead.
					t.updateAnimationRange(delta/5f);
					tlAux.addTriangle(t);
				}
				else //hay que eliminar las coberturas
				{
					if(t.getCoveredArea() != null){
						trCont.free(t.getCoveredArea());
					}
				}
			}
			// A list with nothing left is dropped and releases the region it covered.
			if(!tlAux.getTriangles().isEmpty())
				trianglesAux.add(tlAux);
			else
			{
				if(tl.getCovered() != null){
					trCont.free(tl.getCovered());
					tl.setCovered(null);
				}
			}
		}
		triangles = trianglesAux;
		world.setTriangles(triangles);
	}
	
	@Override
	public void playing(float delta) {
		
		triangles = world.getTriangles();
		
		// Snapshots taken before input, which may reverse the spin; the old direction detects a
		// reversal and the old rotation feeds the collision sweep.
		spinLastDir = spin.getDirection();
		spinLastRot = spin.getRotation();
		
		input.processAlive();
		
		updateModifiers(delta);
		
		trCont.addRotation(world.getDirection()*world.getSpeed()*delta);
		
		// On a reversal the spin is not moved now; the step is kept in spinRotOffset and applied
		// at the end only if the frame does not end in game over.
		if(spin.getDirection() != spinLastDir){
			spinRotOffset = spin.getDirection()*spin.getSpeed()*delta;
			achController.changeDirection();
		}else
		{
			spinRotOffset = 0f;
			spin.addRotation(spin.getDirection()*spin.getSpeed()*delta);
		}
		
		okPress = !input.isJustPressed();
		
		boolean emptyRegion = false;
		
		// Measured at the spin's new rotation; an empty region skips range checks for non-blocker
		// lists below.
		if(trCont.getRegion(trCont.getSpinRegion(spin.getRotation())) == RegionFill.NONE){
			emptyRegion = true;
		}
		
		score.resetFlags();
		
		// The container still holds the previous frame's region here, so it is read before
		// updateLastSpinRegion overwrites it.
		lastSpinRegionNum = trCont.getLastSpinRegionNum();
		lastSpinRegionFill = trCont.getLastSpinRegionFill();
		
		trCont.updateLastSpinRegion(spin.getRotation());
		
		actualSpinRegionFill = trCont.getLastSpinRegionFill();
		actualSpinRegionNum = trCont.getLastSpinRegionNum();
		
		trianglesAux = new ArrayList<TriangleList>();
		
		spinRegionDist = Math.abs(lastSpinRegionNum - actualSpinRegionNum);
		
		// Unwraps the seam. With 360 slices, last 358 and actual 1 give 357, actual becomes 361
		// and the distance 3; last 2 and actual 358 turn last into 362, distance 4.
		if(spinRegionDist > trCont.getNumSlices()-10){
			if(lastSpinRegionNum < 10) lastSpinRegionNum += trCont.getNumSlices();
			if(actualSpinRegionNum < 10) actualSpinRegionNum += trCont.getNumSlices(); // because our ranges starts at 0 and ends at 359
			spinRegionDist = Math.abs(lastSpinRegionNum - actualSpinRegionNum);
		} 
		
		// A jump of 2 to 9 slices means regions were skipped. Ascending from 5 to 9, the loop
		// scores 5→6, 6→7, 7→8, sets last to 8, and the call below scores 8→9; descending from 9
		// to 5 scores 9→8, 8→7, 7→6 and leaves 6→5.
		if(spinRegionDist > 1 && spinRegionDist < 10){// INSANE SPEED we must handle the skipped regions
			Gdx.app.debug("\tJUMPIN", "START::::::::::::");
			if(actualSpinRegionNum > lastSpinRegionNum){
				for(int i = lastSpinRegionNum; i < actualSpinRegionNum-1;i++){
					Gdx.app.debug("\tJUMPIN", "handling score between " + trCont.getRegion(i) + " and " + trCont.getRegion(i+1));
					handleScorePenalty(trCont.getRegion(i), trCont.getRegion(i+1));
				}
				lastSpinRegionNum = actualSpinRegionNum-1;
				
			}else{
				for(int i = lastSpinRegionNum; i > actualSpinRegionNum+1;i--){
					Gdx.app.debug("\tJUMPIN", "handling score between " + trCont.getRegion(i) + " and " + trCont.getRegion(i-1));
					handleScorePenalty(trCont.getRegion(i), trCont.getRegion(i-1));
				}
				lastSpinRegionNum = actualSpinRegionNum+1;
			}
			Gdx.app.debug("\tJUMPIN", "END:::::::::::::::::::::::" );
			// After the loop the last fill is the slice right next to the actual one, so the final
			// call scores only that step.
			lastSpinRegionFill = trCont.getRegion(lastSpinRegionNum);
			
			if(lastSpinRegionFill != actualSpinRegionFill){
				Gdx.app.debug("\tJUMPIN",
						"new last and actual: " + lastSpinRegionFill + " " + actualSpinRegionFill);
			}
		}
		// With no skip this is the single transition from the previous region to the current one.
		handleScorePenalty(lastSpinRegionFill, actualSpinRegionFill);
		score.updateTime(delta);
		
		for (TriangleList tl : triangles){
			
			tl.updatetLeft(delta);
			
			tlAux = new TriangleList(tl);
			// A list that is no longer active has all remaining triangles force-broken.
			if(!tl.isActive()){ //comprobamos si hay que eliminar triangulos por tiempo
				boolean triangleLeft = false;
				
				boolean isBonus = tl.getType() == TriangleList.Type.BONUS;
				
				float extraScore = tl.getExtraScore();
				
				for (com.torvotra.spinner.model.triangles.Triangle t: tl.getTriangles()){
					if(!t.isBroken()){
						// For a BONUS list each unbroken BREAKABLE takes 100 off the extra score,
						// floored at 0, and an unbroken CHANGESPEED zeroes it: 250 with two left
						// gives 50.
						if(isBonus){
							//si es de la casta bonus, hay que eliminar extrapuntos
							if(t.getType() == Triangle.Type.CHANGESPEED)
								extraScore = 0f;
							else if(t.getType() == Triangle.Type.BREAKABLE){
								extraScore = Math.max(0, extraScore-100f);
							}
						}
						t.Break(true);
						triangleLeft = true; 
					}
				}
				
				// Only when something was left unbroken is the list's score stripped and the
				// reduced extra score stored on the copy.
				if(isBonus && triangleLeft){
					tlAux.removeScore();
					tlAux.setExtraScore(extraScore);
				}
			}
			
			// Stays true only if no still-animating triangle is whole and breakable and the list
			// is not a blocker.
			boolean onlyUnbreakables = true;
			
			boolean isBlocker = triangleListBlockers.contains(tl.getType());
			
			for (com.torvotra.spinner.model.triangles.Triangle t: tl.getTriangles()){
				tLastRot = t.getRotation();

				// Static triangles turn by their own speed and direction; the rest move with the
				// world.
				if(!t.isStatic())
					t.addRotation(world.getDirection()*world.getSpeed()*delta);
				else
					t.addRotation(t.getSpeed()*t.getDirection()*delta);
				
				t.updateAnimationRange(delta);
				
				boolean range = false;
				
				//solo se comprueba el rango si la region central esta llena o el tipo es bloqueante
				if(!emptyRegion || isBlocker){
					range = t.isInRange(spin.getRotation());
				}

				t.setInside(range);
				
				// Finished triangles are left out of the copy, so they vanish from the next
				// frame's lists.
				if(!t.finished())
				{	
					//Aqui hacer todas las rutinas de detección
					tlAux.addTriangle(t);
					// The casts rely on each type value belonging to the matching triangle
					// subclass.
					switch(t.getType()){
						case BREAKABLE :
								checkBreakable((TriangleBreakable)t, tl);
							break;
						case SLIDABLE :
								checkSlidable((TriangleSlidable)t);
							break;
						case UNBREAKABLE:
								checkUnbreakable(t, delta, tLastRot, spinLastRot);
							break;
						case CHANGESPEED:
								// The copy is passed so the time left set on a speed break stays
								// with the list that survives the frame.
								checkChangeSpeed((TriangleChangeSpeed)t, tlAux, tl);
							break;
						case BOUNCER:
								checkBouncer((TriangleBouncer) t, delta, tLastRot, spinLastRot);
							break;
						default:
							Gdx.app.error("TSCONTROLLER", "triangle type not implemented: "+ t.getType());
							break;
					}
					
					if(isBlocker || (t.isBreakable() && !t.isBroken())) onlyUnbreakables = false;

				}
				else //hay que eliminar las coberturas
				{
					// CHANGESPEED triangles do not release their covered area when they finish.
					if(t.getCoveredArea() != null && t.getType() != Triangle.Type.CHANGESPEED)
						trCont.free(t.getCoveredArea());
				}
			}
			
			// With no blocker and no whole breakable left, the remaining unbreakables break and
			// the list is scored.
			if(onlyUnbreakables){
				for (com.torvotra.spinner.model.triangles.Triangle t: tlAux.getTriangles()){
					if(!t.isBroken()) t.Break();
				}
			}
			
			if(tlAux.getTriangles().isEmpty() || onlyUnbreakables){
				score.updateScore(tlAux);
				tlAux.removeScore();
			}
			
			// An empty copy is dropped and releases the area it covered.
			if(!tlAux.getTriangles().isEmpty())
				trianglesAux.add(tlAux);
			else
			{
				if(tlAux.getCovered() != null)
					trCont.free(tlAux.getCovered());
			}
		}
		
		triangles = trianglesAux;
		world.setTriangles(trianglesAux);
		
		// A press no check used ends the game; otherwise the reversal step held back above is
		// applied.
		if(!okPress)
			world.setGs(GameState.GAMEOVER);
		else
			spin.addRotation(spinRotOffset);
	}
	
	/**
	 * Occupies the triangle's area once; the cover flag blocks repeat occupation until it is
	 * cleared.
	 */
	private void setCover(Triangle t, RegionFill fill){
		if(!t.isCoverSet()){
			if(t.getCoveredArea() != null){
				trCont.occupy(t.getCoveredArea(), fill);
				t.setCover(true);
			}
		}
	}
	private void setRealCover(Triangle t, RegionFill fill){
		// Like setCover, but waits until the grow animation has reached the full range.
		if(!t.isCoverSet() && t.getRange() == t.getAnimationRange()){ //Si aun no ocupa la region tapada
			if(t.getCoveredArea() != null){
				//Hay que actualizar en el vector si ahora hay una barrera
				trCont.occupy(t.getCoveredArea(), fill);
				t.setCover(true);
			}
		}
	}
	private void checkBreakable(TriangleBreakable t, TriangleList tlFull){
		
		//Si hay un triangulo en el area de colision y el usuario pulsa
		//hay que restar un golpe, para ello llamamos a su metodo hit y el
		//ya actualiza su estado solo.
		
		t.resetHit();
		
		if(!t.isBroken()){
			setRealCover(t, RegionFill.BREAKABLE);
			if(t.isInside() && input.isJustPressed()){
				t.hit();
				
				achController.checkEarlyBreaker(t);
				
				if(t.getSubtype() == TriangleList.Type.DEFAULT){
					score.quitPenalty();
					score.addStreak();
				}
				
				if(t.getHitsLeft() <= 0){
					// The cover flag is cleared first so setCover re-occupies the area as DUMMY.
					t.setCover(false);
					setCover(t, RegionFill.DUMMY);
					t.Break();
					score.addBreakable();
					if(t.getSubtype() == TriangleList.Type.DEFAULT){
						score.updateScore(t);
					}else if(t.getSubtype() == TriangleList.Type.BONUS){
						// Bonus points are given only when no speed modifier is active.
						if(!trianglesModifier.containsKey(Triangle.Type.CHANGESPEED)){
							score.updateScore(K.SC_PATRONZOOM_BONUS);
							
							//¿hay alguno sin romper mas en la región?
							
							Triangle tSpeed = null;
							int counter = 0;
							// The triangle just broken is already broken, so counter counts only
							// other whole non-speed triangles; at zero the bonus is cleared.
							for (com.torvotra.spinner.model.triangles.Triangle t2: tlFull.getTriangles()){
								
									if(!t2.isBroken()){
										if(t2.getType() == Triangle.Type.CHANGESPEED)
											tSpeed = t2;
										else
											counter++;
									}
								
							}
							
							if(counter == 0){
								if(tSpeed != null){
									tSpeed.Break(); //para que no moleste en un futuro
									score.quitPenalty();
								}
								
								achController.unlockWhoNeedsZoom();
								
							}
							
						}
					}
				}
				
				// Set only when a press landed inside this triangle.
				okPress = true;
			}
		}
		
	}
	
	private void checkSlidable(TriangleSlidable t){
		if(!t.isBroken()){
			setRealCover(t, RegionFill.SLIDABLE);
			// A new press starts the drag; holding keeps covering, using the spin rotation plus
			// any reversal step held back this frame.
			if(t.isInside()){
				if(input.isJustPressed()){
					t.startDrag(spin.getRotation());
					okPress = true;
				}else if(input.isPressed())
					t.cover(spin.getRotation() + spinRotOffset);
				
				if(t.getSubtype() == TriangleList.Type.DEFAULT)
					if(t.isEnoughCovered(t.calculateCovered())){
						score.quitPenalty();
					}
				
			}else
			{				
				// Leaving range ends a drag: enough coverage breaks and scores the triangle,
				// otherwise it fails, and the cover state resets either way.
				if(t.wasBeingCovered()){ //si se estaba cubriendo
					float coveredArea = t.calculateCovered();
					if(t.isEnoughCovered(coveredArea)){
						t.setCover(false);
						setCover(t, RegionFill.DUMMY);
						t.Break();
						t.succeedCovering();
						score.addSlidable();
						if(t.getSubtype() == TriangleList.Type.DEFAULT)
							score.updateScore(t, coveredArea/100f);
						achController.checkMasterSlider(coveredArea);
					}else
					{
						t.failedCovering();
					}
					t.resetCover();
				}
			}
		}
	}

	private void checkChangeSpeed(TriangleChangeSpeed t, TriangleList tl, TriangleList tlFull){
		setRealCover(t, RegionFill.BREAKABLE);
		if(!t.isBroken()){
			if(t.isInside() && input.isJustPressed()){
				t.hit();
				okPress = true;
				score.quitPenalty();
				if(t.getHitsLeft() <= 0){
					// Breaks using the time left on the list's current copy.
					t.Break(tlAux.gettLeft());
					
					t.setOriginalLevelSpeed(world.getSpeed());
					t.setOriginalSpinSpeed(spin.getSpeed());
					
					// World speed is capped at 25 and spin speed at 75 before scaling: a world
					// speed of 10 gives 0.4 of PATRONZOOM_WORLD_SPEED.
					float mul = K.PATRONZOOM_WORLD_SPEED * Math.min(25.f,world.getSpeed()) / 25.f;
					t.setModifiedLevelSpeed(mul);
					mul = K.PATRONZOOM_SPIN_SPEED * Math.min(75.f,spin.getSpeed()) / 75.f;
					t.setModifiedSpinSpeed(mul);
															
					//distancia desde el jugador hasta el triangulo sin romper mas lejano
					int tRegion = trCont.getSpinRegion(spin.getRotation());
					int distance = 0;
					
					for (com.torvotra.spinner.model.triangles.Triangle t2: tlFull.getTriangles()){
						if(!t2.isBroken()){
							int t2Region = trCont.getSpinRegion(t2.getRotation());
							distance = Math.max(distance, trCont.shortestDistance(tRegion, t2Region));
						}
					}
					distance += 2;
					
					t.setOriginaltChangeDirection(world.gettChangeDirectionLeft());
					t.setOriginaltChangeSpeed(world.gettChangeSpeedLeft());
					
					world.setZoom(t.getModifiedLevelZoom());
					
					// Time for that many slices to pass at the combined modified speeds: 10 slices
					// of 1 degree at 40+60 gives 0.1.
					float tDisappear = distance * trCont.getDegPerSlice() / (t.getModifiedLevelSpeed()+t.getModifiedSpinSpeed());
					
					t.settSpeed(tDisappear);
					tl.settLeft(tDisappear);
					
					// Registering it makes updateModifiers apply the modified speeds from the next
					// frame on.
					trianglesModifier.put(t.getType(), t); //Añadimos en el map nuestro modificador
				}
			}
		}
	}
	
	/**
	 * Hitting a whole unbreakable triangle ends the game; broken ones are ignored.
	 */
	private void checkUnbreakable(Triangle t, float delta, float tRot, float sRot){
		if(!t.isBroken()){
			//Si chocan, se acaba la partida
			if(checkCollision(t, tRot, sRot))
				world.setGs(GameState.GAMEOVER);
		}
	}
	
	private void checkBouncer(TriangleBouncer t, float delta, float tRot, float sRot){
		// Inside is set by the swept collision, not by range, so a fast spin cannot pass through.
		t.setInside(checkCollision(t, tRot, sRot));
		
		if(!t.isBroken() && t.isInside()){
			spin.setDirection(spin.getDirection()*-1);
			// Reverses the spin and places it past the triangle's half range plus three frames of
			// travel: rotation 100, range 20, new direction -1, speed 50, delta 0.02 gives
			// 100-(10+3)=87.
			spin.setRotation(t.getRotation()+spin.getDirection() * (t.getRange()/2f + spin.getSpeed()*3*delta));
			t.justHit();
		}else{
			t.updateTimer(delta);
		}
	}
	
	/**
	 * Quick reject: the triangle is farther than speed*3/30 degrees from the spin either way round
	 * the circle, 15 degrees at speed 150. Otherwise the triangle's swept arc from tRot to its
	 * rotation, widened by half its animated range, is tested against the spin's swept arc from
	 * sRot.
	 */
	private boolean checkCollision(Triangle t, float tRot, float sRot){
		
		//First step: reject all whose origin is too far away.
		if(Math.abs(t.getRotation() - spin.getRotation()) > ((spin.getSpeed()*3)/30f) && 
				360-Math.abs(t.getRotation() - spin.getRotation()) > ((spin.getSpeed()*3)/30f)) return false;
		
		//second step: the triangle may shrink or grow
		//now we try to find out if the intervals intersects
		Interval t1,t2;
		// A swing over 180 degrees means the sweep crossed 0/360, so the arc is split: tRot 355,
		// rotation 5, range 10 give [0,10] and [350,360].
		if(Math.abs(tRot - t.getRotation()) > 180){
			t1 = new Interval(0, Math.min(t.getRotation(),tRot) + t.getAnimationRange()/2f);
			t2 = new Interval(Math.max(t.getRotation(), tRot) - t.getAnimationRange()/2f, 360);
		}else if(Math.min(tRot, t.getRotation()) - t.getAnimationRange()/2f < 0){
			t1 = new Interval(0, Math.max(tRot, t.getRotation())+t.getAnimationRange()/2f);
			t2 = new Interval(Math.min(tRot, t.getRotation())+360 - t.getAnimationRange()/2f, 360);
		}else if(Math.max(tRot, t.getRotation())+t.getAnimationRange()/2f > 360){
			t1 = new Interval(0, Utils.parseRot(Math.max(tRot, t.getRotation())+t.getAnimationRange()/2f));
			t2 = new Interval(Math.min(tRot, t.getRotation()) - t.getAnimationRange()/2f, 360);
		}else{
			t1 = new Interval(Math.min(tRot, t.getRotation()) - t.getAnimationRange()/2f, Math.max(tRot, t.getRotation())+t.getAnimationRange()/2f);
			t2 = t1;
		}
		Interval s1,s2;
		
		// The spin's sweep is split the same way when it crosses the seam; otherwise both halves
		// are the same interval.
		if(Math.abs(spin.getRotation() - sRot) > 180){
			s1 = new Interval(0, Math.min(spin.getRotation(), sRot));
			s2 = new Interval(Math.max(spin.getRotation(), sRot), 360);
		}else{
			s1 = new Interval(Math.min(spin.getRotation(), sRot), Math.max(spin.getRotation(), sRot));
			s2 = s1;
		}
		return  t1.intersects(s1) ||  t1.intersects(s2) || t2.intersects(s1) || t2.intersects(s2);
	}
	
	/**
	 * Entering BREAKABLE or SLIDABLE from an empty or PATRON region arms a penalty; leaving them
	 * for an empty region applies it, and for PATRON applies and then clears it. Entering PATRON
	 * from an empty region clears it; an unchanged fill does nothing.
	 */
	public void handleScorePenalty(RegionFill last, RegionFill actual) {
		if(last != actual){
			switch(last){
			case NONE:
			case DUMMY:
			case BONUS:
				switch(actual){
				case BREAKABLE:
				case SLIDABLE:
					score.setPenalty();
					break;
				case PATRON:
					score.quitPenalty();
					break;
				default:
					break;
				}
				break;
			case BREAKABLE:
			case SLIDABLE:
				switch(actual){
				case NONE:
				case DUMMY:
				case BONUS:
					score.applyPenalty();
					break;
				case PATRON:
					score.applyPenalty();
					score.quitPenalty();
					break;
				default:
					break;
				}
				break;
			case PATRON:
				switch(actual){
				case BREAKABLE:
				case SLIDABLE:
					score.setPenalty();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * While the speed triangle is registered its speeds and directions are forced every frame, the
	 * world turning opposite to the direction at the hit, and the level's change countdowns are
	 * reset so no normal change fires.
	 */
	private void updateModifiers(float delta){
		if(trianglesModifier.containsKey(Triangle.Type.CHANGESPEED)){
			TriangleChangeSpeed trSpeed = (TriangleChangeSpeed)trianglesModifier.get(Triangle.Type.CHANGESPEED);
			trSpeed.updateTimer(delta);
			spin.setSpeed(trSpeed.getModifiedSpinSpeed());
			spin.setDirection(trSpeed.getDirectionWhenHit());
			world.setSpeed(trSpeed.getModifiedLevelSpeed());
			
			world.setDirection(-1*trSpeed.getDirectionWhenHit());
			world.settChangeDirectionLeft(level.gettChangeDirection());
			world.settChangeSpeedLeft(level.gettChangeSpeed());
			
			// On finish the speeds come back, zoom returns to the level's, and the speed countdown
			// is restored; the direction countdown keeps the level value set above.
			if(trSpeed.isFinished()){
				spin.setSpeed(trSpeed.getOriginalSpinSpeed()); 
				world.setSpeed(trSpeed.getOriginalLevelSpeed());
				
				world.setZoom(level.getZoom());
				
				world.setDirection(trSpeed.getDirectionWhenHit());
				world.settChangeSpeedLeft(trSpeed.getOriginaltChangeSpeed());
				
				trianglesModifier.remove(Triangle.Type.CHANGESPEED);
			}
		}
	}

	@Override
	public void paused(float delta) {
		input.processPaused();
	}

	@Override
	public void pause(float delta) {
	}

	@Override
	public void resume(float delta) {
	}
}
