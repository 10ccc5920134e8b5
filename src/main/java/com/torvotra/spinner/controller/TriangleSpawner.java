/*
 * Decides each frame, while the game is playing, which triangle patterns (patrons, breakables,
 * slidables, zoom patterns and blockers) to add around the ring and where. playing counts down the
 * timers. Once the start delay has run out, it finds the free interval the spin is heading into
 * and runs a timed regular spawn over every free region. It then recomputes that interval, because
 * the new triangles may have taken it, and runs a critical spawn confined to it. Both spawn paths
 * build an exclusion set from the triangle lists already present, let AlgorithmChoser pick a
 * pattern, call the matching add method and then update the shared PatronsAppearRate. Spawned
 * lists go into the world's triangle list, and several patterns also set the world's rotation
 * direction.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.PatronsAppearRate;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;
import com.torvotra.spinner.utils.Patron;
import com.torvotra.spinner.utils.Utils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class TriangleSpawner implements GameStates
{
	
	private Spin spin;
	private World world;
	private Level level;
	private TriangleContainer trCont;
	private PatronsAppearRate patronsAppearRate;
	
	/**
	 * Countdown for the regular spawn; once it is below zero addNewTriangles may spawn, and a
	 * successful spawn resets it to the level's spawn period.
	 */
	private float tSpawnTrianglesLeft;
	/**
	 * Initial delay before any spawning at all; until it drops below zero, playing does nothing
	 * but count down.
	 */
	private float tBeforeSpawning;
	
	/**
	 * Set by updateCriticalTimer when the tracked edge moved during that call.
	 */
	private boolean spinIntervalTopChanged;
	/**
	 * Leading edge of the spin interval that last armed the critical timer: sup when spinning in
	 * direction 1, inf for -1. The value -1 means no edge is tracked, and a change of edge re-arms
	 * the timer.
	 */
	private float spinIntervalTop;
	
	/**
	 * Copy of the spin's interval, re-read from spin at each use.
	 */
	private Interval spinInterval;
	
	//timer to spot critical moment
	private float tCriticalSpawnTrianglesLeft;
	
	//ALL THE TRIANGLES IN THE ENVIRONMENT
	//added for convenience
	private List<TriangleList> triangles;
	
	/**
	 * Caches references from the world's getters and initialises both countdowns from the level.
	 */
	public TriangleSpawner(World world) 
	{
		this.world = world;
		this.spin = world.getSpin();
		this.level = world.getLevel();
		this.triangles = world.getTriangles();
		this.trCont = world.gettrCont();
		this.patronsAppearRate = world.getPatronsAppearRate();
		
		this.tSpawnTrianglesLeft = level.gettSpawnTriangles();
		this.tBeforeSpawning = level.gettBeforeSpawning();
		// K.T_INACTIVE is a sentinel meaning "critical timer stopped". updateTimers never counts it
		// down and updateCriticalTimer compares against it exactly, so any stop must assign this
		// same constant.
		this.tCriticalSpawnTrianglesLeft = K.T_INACTIVE;
		
	}
	
	@Override
	public void playing(float delta)
	{
		// Re-read each frame so spawns are added to the list the world currently returns.
		triangles = world.getTriangles();
		
		updateTimers(delta);
		
		if(tBeforeSpawning < 0)
		{
			updateSpinInterval();
			
			//shallow spawn if possible
			addNewTriangles();
			
			// Recomputed because the regular spawn may have placed triangles in the interval found
			// above; the critical spawn must see the space that is left.
			updateSpinInterval();
			//critical spawn if needed
			addNewTrianglesCritical();
		}
	}

	/**
	 * Resets spawning state for a new run: timers go back to level values, no interval edge is
	 * tracked and appear rates start fresh. The spin's interval stays null until the next
	 * updateSpinInterval.
	 */
	@Override
	public void start(float delta) 
	{
		tSpawnTrianglesLeft = level.gettSpawnTriangles();
		
		//set initial timer to enormous to avoid spawning at second 1
		tCriticalSpawnTrianglesLeft = K.T_INACTIVE;
		spinIntervalTop = -1;
		
		tBeforeSpawning = level.gettBeforeSpawning();				
		
		//Reset patron appear rate
		patronsAppearRate.reset();
		
		//reset spin interval
		spin.setInterval(null);

	}

	/**
	 * Picks up the world's current level and resets appear rates for that level's patrons; unlike
	 * start, it leaves the timers and the spin interval as they are.
	 */
	@Override
	public void restart(float delta) 
	{
		level = world.getLevel();

		//Reset patron appear rate
		patronsAppearRate.reset(level.getPatrons());
		
	}
	
	/**
	 * Stores on the spin the free interval it is moving into, with the travel time to that
	 * interval. The interval is cleared first, so it stays null when the spin's own region is
	 * filled or when no free interval passes Algorithms.spinInside. Otherwise the first passing
	 * interval, in freeRegion order, wins and the method returns.
	 */
	private void updateSpinInterval() 
	{
		//recompute spinInterval and time
		spin.setInterval(null);
		
		List<Interval> free = trCont.freeRegion();
		
		int spinRegion = trCont.getSpinRegion(spin.getRotation());
		int spinDirection = spin.getDirection();
		int numSlices = trCont.getNumSlices();
		
		if(trCont.getRegion(spinRegion) == TriangleContainer.RegionFill.NONE)
		{
			Interval aux;
			for(Interval in : free)
			{
				aux = Algorithms.spinInside(in, numSlices, spinRegion, spinDirection);
				if(aux != null)
				{
					// Speeds are signed by direction so Interval2Time can combine spin and world
					// rotation; for example spin speed 3 in direction -1 gives -3.
					float spinSpeed = spin.getSpeed() * spinDirection;
					float levelSpeed = world.getSpeed() * world.getDirection();;
					float time2Dest = Algorithms.Interval2Time(aux, spinSpeed, levelSpeed, trCont.getDegPerSlice());
					spin.setInterval(aux);
					spin.setT2Dest(time2Dest);
					return;
				}
			}
		}
	}
	
	/**
	 * Arms, keeps or stops the critical countdown based on the spin's interval. With no interval,
	 * or with an arrival no later than the world's critical spawn time, the timer is stopped.
	 * Otherwise it is armed only when it is stopped or the leading edge moved; a running timer
	 * keeps counting for the same edge.
	 */
	private void updateCriticalTimer()
	{
		spinInterval = spin.getInterval();
		spinIntervalTopChanged = false;
		if(spinInterval != null)
		{
			//If we have space under blade
			float time2Dest = spin.getT2Dest();
			
			// Strict comparison: an arrival exactly at the critical spawn time stops the timer.
			if(time2Dest > world.gettCriticalSpawn())
			{
				if(spin.getDirection() == 1 && spinIntervalTop != spinInterval.sup)
				{
					spinIntervalTop = spinInterval.sup;
					spinIntervalTopChanged = true;
				}
				else if(spin.getDirection() == -1 && spinIntervalTop != spinInterval.inf)
				{
					spinIntervalTop = spinInterval.inf;
					spinIntervalTopChanged = true;
				}
				
				// The threshold is the critical time plus (1 + 2*worldSpeed/spinSpeed)/2. Example:
				// critical time 2, world speed 1 and spin speed 2 give 2 + 2*0.5 = 3, so a travel
				// time of 2.5 sets the timer to 0 (spawn this frame), while 4 sets it to
				// K.T_TR_SPAWN_CRITICAL.
				if( (tCriticalSpawnTrianglesLeft == K.T_INACTIVE) || (spinIntervalTopChanged) )
				{
					//time necessary to place a patron1 or bigger
					if(time2Dest < (world.gettCriticalSpawn() + (1 + 2*world.getSpeed()/spin.getSpeed()) * 0.5f))
						tCriticalSpawnTrianglesLeft = 0;	//force spawn NOW
					else
						tCriticalSpawnTrianglesLeft = K.T_TR_SPAWN_CRITICAL;		//take a moment to concentrate
				}
			}
			else
			{
				tCriticalSpawnTrianglesLeft = K.T_INACTIVE;	//NO SPAWN
				
			} 
		}
		else
		{
			//reset
			spinIntervalTop = -1;
			tCriticalSpawnTrianglesLeft = K.T_INACTIVE;	//NO SPAWN
		}
	}
	
	/**
	 * Spawns one pattern confined to the spin's interval once the critical timer is zero or below;
	 * candidates are computed over that single interval only.
	 */
	private void addNewTrianglesCritical() 
	{
		updateCriticalTimer();
		
		// Re-read after updateCriticalTimer; this is the value updateSpinInterval stored this
		// frame.
		spinInterval = spin.getInterval();
		
		if((spinInterval != null) )
		{	
			if(tCriticalSpawnTrianglesLeft <= 0)
			{
				/** Creates a patron when the blade is stuck
				 * 
				 */
	
				List<Interval> free = new ArrayList<Interval>();
				free.add(spinInterval);
		
	 			int maxPatron3_1num = 3;
				
				// Every pattern in K.BLOCKERS starts excluded. A static blocker list also removes
				// every patron and ends the scan, and a bonus list removes the bonus patterns.
				EnumSet<K.PATRONS_LIST> excluded = EnumSet.copyOf(K.BLOCKERS);
				
				triangleLoop:
				for(TriangleList tl : triangles)
				{
					switch(tl.getType())
					{
					case BLOCKER_STATIC:
						excluded.addAll(K.PATRONS);
						//stop looking at the remaining triangle lists
						break triangleLoop;
					case BONUS:
						excluded.addAll(K.PATRONS_BONUS);
						break;
					default:
						break;
					}
				}
					
				AlgorithmChoser algChoser = new AlgorithmChoser(excluded);
				algChoser.fillCandidates(free, patronsAppearRate, trCont, spin);
				algChoser.choseCandidate();
				
				K.PATRONS_LIST chosenAlgorithm = algChoser.getChosenAlgorithm();
				
				if(chosenAlgorithm != null)
				{		
					int maxNumTriangles;
					int portionSize, triangleSize, gapSize; 
					int patronNumTriangles;
					int minPortionSize, minFreeSize, minTriSize, maxTriSize, minGapSize, maxGapSize;
					// Passed on so breakable, slidable and zoom patterns are placed relative to
					// the interval edge that matches the spin's direction.
					int spinDirection = spin.getDirection();
					
					switch(chosenAlgorithm)
					{
					case PATRON_BOUNCE:
						addPatronBounce();
						break;
						
					case PATRON2:
						addPatron2();
						break;
						
					case PATRON3_1:
						//decide number of triangles to spawn
						maxNumTriangles = algChoser.getPatron3_1NumTriangles();
						
						// Caps the count at three, then draws from 1 up to that cap; for example,
						// four available triangles give a draw from Utils.randomNumber(1, 3).
						maxNumTriangles = Math.min(maxNumTriangles, maxPatron3_1num);
						maxNumTriangles = Utils.randomNumber(1, maxNumTriangles);
						
						addPatron3_1(maxNumTriangles);
						break;
					
					/*-------------------------BREAKABLE---------------------------------*/	
					case BREAKABLE_AVG:
						
						portionSize = K.PATRON_SB_AVG;
						triangleSize = K.PATRONS_TRIANGLE_AVG;
						gapSize = K.PATRONS_GAP_MIN;						
						maxNumTriangles = 2;
						
						// Candidate maps are keyed by interval; with a single free interval, the
						// lookup uses the spin's interval itself.
						patronNumTriangles = algChoser.getSbAvgCandidates().get(spinInterval);
						
						addBreakable(spinInterval, patronNumTriangles, maxNumTriangles, portionSize, triangleSize, gapSize, spinDirection, true);
						break;
						
					case BREAKABLE_BIG:
						
						portionSize = K.PATRON_SB_BIG;
						triangleSize = K.PATRONS_TRIANGLE_BIG;
						gapSize = K.PATRONS_GAP_MIN;						
						maxNumTriangles = 2;
						
						patronNumTriangles = algChoser.getSbBigCandidates().get(spinInterval);
						
						addBreakable(spinInterval, patronNumTriangles, maxNumTriangles, portionSize, triangleSize, gapSize, spinDirection, true);
						break;
						
					case BREAKABLE_VARIABLE_AVG:
						
						minPortionSize = K.PATRON_SB_AVG_VARIABLE;
						minFreeSize = 15;
						minTriSize = K.PATRONS_TRIANGLE_SMALL;
						maxTriSize = K.PATRONS_TRIANGLE_AVG;
						minGapSize = K.PATRONS_GAP_MIN;
						maxGapSize = K.PATRONS_GAP_BIG;
						
						addBreakableVariable(spinInterval,
								algChoser.getSbAvgVariableCandidates().get(spinInterval),
								minPortionSize, minFreeSize, minTriSize, maxTriSize, minGapSize, maxGapSize,
								spinDirection);
						break;
						
					case BREAKABLE_VARIABLE_BIG:
						
						minPortionSize = K.PATRON_SB_BIG_VARIABLE;
						minFreeSize = 18;
						minTriSize = K.PATRONS_TRIANGLE_AVG;
						maxTriSize = K.PATRONS_TRIANGLE_BIG;
						minGapSize = K.PATRONS_GAP_MIN;
						maxGapSize = K.PATRONS_GAP_BIG;
						
						addBreakableVariable(spinInterval, 
								algChoser.getSbBigVariableCandidates().get(spinInterval),
								minPortionSize, minFreeSize, minTriSize, maxTriSize, minGapSize, maxGapSize, 
								spinDirection);
						break;
						
					/*----------------------SLIDABLE-----------------------------------*/
					case SLIDEABLE_AVG:
						
						portionSize = K.PATRON_SB_AVG;
						triangleSize = K.PATRONS_TRIANGLE_AVG;
						gapSize = K.PATRONS_GAP_MIN;						
						maxNumTriangles = 2;
						
						patronNumTriangles = algChoser.getSbAvgCandidates().get(spinInterval);
						
						addSlidable(spinInterval, patronNumTriangles, maxNumTriangles, portionSize, triangleSize, gapSize, spinDirection, true);
						break;
						
					case SLIDEABLE_BIG:
						
						portionSize = K.PATRON_SB_BIG;
						triangleSize = K.PATRONS_TRIANGLE_BIG;
						gapSize = K.PATRONS_GAP_MIN;						
						maxNumTriangles = 2;
						
						patronNumTriangles = algChoser.getSbBigCandidates().get(spinInterval);
						
						addSlidable(spinInterval, patronNumTriangles, maxNumTriangles, portionSize, triangleSize, gapSize, spinDirection, true);
						break;
						
					case PATRONZOOM:
					
						// The zoom pattern runs against the spin's direction, so it starts from
						// the opposite interval edge.
						addPatronZoom(spinInterval, algChoser.getPatronZoomCandidates().get(spinInterval), spinDirection*-1);
						break;
				
					default:
						break;
					}
					
					//increase patron appearance values
					patronsAppearRate.increase();
					//reset just added patron
					patronsAppearRate.reset(chosenAlgorithm);
					// Rates are updated for any chosen pattern, including ones the switch ignores.
					// Stopping the timer makes the next updateCriticalTimer re-arm it from scratch
					// if the spin's interval is still far enough away.
					tCriticalSpawnTrianglesLeft = K.T_INACTIVE;
				}
			}
		}
	}	
	
	/**
	 * Regular spawn over every free region, gated by the spawn timer.
	 */
	private void addNewTriangles()
	{
		addNewTriangles(trCont.freeRegion(), true);
	}
	
	private void addNewTriangles(List<Interval> free, boolean checkTimeLeft) 
	{
		// Spawning happens when the timer check is off, when the timer is below zero, or when the
		// first free interval spans K.DEFAULT_NUM_PORTIONS, which skips the timer. An empty free
		// list spawns nothing and leaves the timer running below zero.
		int spinRegion = trCont.getSpinRegion(spin.getRotation());
		
		//if no area available, no patrons;
		if(free.isEmpty())
			;
		else if(!checkTimeLeft || (checkTimeLeft && tSpawnTrianglesLeft < 0) || (free.get(0).dist() == K.DEFAULT_NUM_PORTIONS))
		{	
			// Exclusions accumulate from each triangle list present, and the counts below feed the
			// caps applied after the scan.
			EnumSet<K.PATRONS_LIST> excluded = EnumSet.noneOf(K.PATRONS_LIST.class);
			
			// numNoBlockers counts bonus, patron and other lists that still have an unbroken
			// triangle; blocker lists never add to it.
			int numBlockers = 0;
			int numStaticBlockers = 0;
			int numNoBlockers = 0;
			
			triangleLoop:
			for(TriangleList tl : triangles)
			{
				switch(tl.getType())
				{
				
				case BONUS:
					
					//count the list if any of its triangles is still unbroken
					for(Triangle t : tl.getTriangles())
					{
						if(!t.isBroken())
						{
							numNoBlockers++;
							break;
						}
					}
					
					//avoid multiple bonus at the same time
					excluded.addAll(K.PATRONS_BONUS);
					excluded.addAll(K.BLOCKERS_PATRON);
					excluded.addAll(K.BLOCKERS_STATIC);
					break;
				case BLOCKER:
					
					//check number of blockers active at once
					numBlockers++;
					
					excluded.addAll(K.BLOCKERS_PATRON);
					break;
				case BLOCKER_STATIC:
					
					//check number of static blockers
					numStaticBlockers++;
					numBlockers++;
					
					excluded.addAll(K.BLOCKERS_PATRON);
					excluded.addAll(K.PATRONS);
					break;
				// A pattern blocker ends the scan, so lists after it add no exclusions and are not
				// counted.
				case BLOCKER_PATRON:
					
					excluded.addAll(K.BLOCKERS);
					excluded.addAll(K.PATRONS);
					//stop looking at the remaining triangle lists
					break triangleLoop;
				case PATRON:
					
					//count the list if any of its triangles is still unbroken
					for(Triangle t : tl.getTriangles())
					{
						if(!t.isBroken())
						{
							numNoBlockers++;
							break;
						}
					}
					
					//avoid multiple patron at the same time
					excluded.addAll(K.BLOCKERS_PATRON);
					excluded.addAll(K.BLOCKERS_STATIC);
					excluded.addAll(K.PATRONS);
					break;
				default:
					
					//count the list if any of its triangles is still unbroken
					for(Triangle t : tl.getTriangles())
					{
						if(!t.isBroken())
						{
							numNoBlockers++;
							break;
						}
					}
					break;
				}

			}
			
			// Caps on active blockers: reaching K.BLOCKERS_NUM_MAX rules out all blockers, and
			// reaching K.BLOCKERS_STATIC_NUM_MAX rules out static ones.
			if(numBlockers >= K.BLOCKERS_NUM_MAX)
				excluded.addAll(K.BLOCKERS);
			
			if(numStaticBlockers >= K.BLOCKERS_STATIC_NUM_MAX)
				excluded.addAll(K.BLOCKERS_STATIC);
			
			//avoid spawning with a single triangle or fill
			if(numNoBlockers == 0)
				excluded.addAll(K.BLOCKERS);
			
			//avoid spawning patron close to critical spawn moment
			if(spin.getInterval() == null || spin.getT2Dest() < K.PATRON_UNBREAKABLE_CLOCK_T2DEST_MIN)
			{
				// Pattern blockers need a known spin interval and an arrival no sooner than
				// K.PATRON_UNBREAKABLE_CLOCK_T2DEST_MIN.
				excluded.addAll(K.BLOCKERS_PATRON);
			}
			
			// Blockers are also ruled out while the world zoom is below 1.
			if(world.getZoom() < 1)
				excluded.addAll(K.BLOCKERS);
				
			AlgorithmChoser algChoser = new AlgorithmChoser(excluded);
			algChoser.fillCandidates(free, patronsAppearRate, trCont, spin);
			algChoser.choseCandidate();
			
			K.PATRONS_LIST chosenAlgorithm = algChoser.getChosenAlgorithm();
			
			if(chosenAlgorithm != null)
			{
				
				int portionSize, triangleSize, gapSize; 
				int patronNumTriangles;
				Map<Interval,Integer> patronCandidates;
				Interval chosenInterval;
				int maxNumTriangles;
				int minPortionSize, minFreeSize, minTriSize, maxTriSize, minGapSize, maxGapSize;
				TriangleList blocker;
				
				switch(chosenAlgorithm)
				{
				case PATRON_BOUNCE:
					addPatronBounce();
					break;
					
				case PATRON2:
					addPatron2();
					break;
				
				case PATRON3_1:
					
					patronNumTriangles = algChoser.getPatron3_1NumTriangles();
					patronNumTriangles = Math.min(patronNumTriangles, 3);
					patronNumTriangles = Utils.randomNumber(1, patronNumTriangles);
					
					addPatron3_1(patronNumTriangles);
					break;
				/*------------------------SLIDABLE-----------------------------------*/	
				case SLIDEABLE_AVG:
					
					portionSize = K.PATRON_SB_AVG;
					triangleSize = K.PATRONS_TRIANGLE_AVG;
					gapSize = K.PATRONS_GAP_MIN;						
					maxNumTriangles = 2;
					
					
					// Non-critical placement picks a random candidate interval and always grows
					// from its inf edge (direction 1), with the start anywhere in the leftover
					// space.
					patronCandidates = algChoser.getSbAvgCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
				
					int maxSize = patronCandidates.get(chosenInterval);
					
					addSlidable(chosenInterval, maxSize, maxNumTriangles, portionSize, triangleSize, gapSize, 1, false);
					
					
					break;
					
				case SLIDEABLE_BIG:
					
					portionSize = K.PATRON_SB_BIG;
					triangleSize = K.PATRONS_TRIANGLE_BIG;
					gapSize = K.PATRONS_GAP_MIN;						
					maxNumTriangles = 2;
					
					patronCandidates = algChoser.getSbBigCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
				
					maxSize = patronCandidates.get(chosenInterval);
					
					addSlidable(chosenInterval, maxSize, maxNumTriangles, portionSize, triangleSize, gapSize, 1, false);
					
					
					break;
				
				/*------------------------BREAKABLE----------------------------------*/
				case BREAKABLE_AVG:
					
					portionSize = K.PATRON_SB_AVG;//triangleSize + gapSize;
					triangleSize = K.PATRONS_TRIANGLE_AVG;
					gapSize = K.PATRONS_GAP_MIN;						
					maxNumTriangles = 2;
					
					patronCandidates = algChoser.getSbAvgCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
					maxSize = patronCandidates.get(chosenInterval);
					
					addBreakable(chosenInterval, maxSize, maxNumTriangles, portionSize, triangleSize, gapSize, 1, false);
					
					break;
					
				case BREAKABLE_BIG:
					
					portionSize = K.PATRON_SB_BIG;
					triangleSize = K.PATRONS_TRIANGLE_BIG;
					gapSize = K.PATRONS_GAP_MIN;						
					maxNumTriangles = 2;
					
					patronCandidates = algChoser.getSbBigCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
					maxSize = patronCandidates.get(chosenInterval);
					
					addBreakable(chosenInterval, maxSize, maxNumTriangles, portionSize, triangleSize, gapSize, 1, false);
					
					break;
					
				case BREAKABLE_VARIABLE_AVG:
					
					minPortionSize = K.PATRON_SB_AVG_VARIABLE;
					minFreeSize = 0;
					minTriSize = K.PATRONS_TRIANGLE_SMALL;
					maxTriSize = K.PATRONS_TRIANGLE_AVG;
					minGapSize = K.PATRONS_GAP_MIN;
					maxGapSize = K.PATRONS_GAP_BIG;
					
					int direction = 1;
					
					patronCandidates = algChoser.getSbAvgVariableCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
					
					addBreakableVariable(chosenInterval, patronCandidates.get(chosenInterval),
							minPortionSize, minFreeSize,
							minTriSize, maxTriSize,
							minGapSize, maxGapSize, direction);
					break;
					
				case BREAKABLE_VARIABLE_BIG:

					minPortionSize = 15;
					minFreeSize = 0;
					minTriSize = K.PATRONS_TRIANGLE_AVG;
					maxTriSize = K.PATRONS_TRIANGLE_BIG;
					minGapSize = K.PATRONS_GAP_MIN;
					maxGapSize = K.PATRONS_GAP_BIG;
					
					direction = 1;
					
					patronCandidates = algChoser.getSbBigVariableCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
					
					addBreakableVariable(chosenInterval, patronCandidates.get(chosenInterval),
							minPortionSize, minFreeSize,
							minTriSize, maxTriSize,
							minGapSize, maxGapSize, direction);
					break;
				/*--------------------------------------------------------------------------*/
				case UNBREAKABLE:
					
					// Blockers go at numSlices/2 + spinRegion - 1; with 12 slices and spin region
					// 3 that is 6 + 3 - 1 = 8. Their time is scaled by the current critical spawn
					// time over K.T_CRITICAL, so halving the critical time halves it.
					spinRegion = trCont.getSpinRegion(spin.getRotation());
					blocker = 
							Patron.unbreakable(trCont, K.PATRON_UNBREAKABLE_SIZE, 
								K.PATRON_UNBREAKABLE_TIME * world.gettCriticalSpawn() / K.T_CRITICAL,
								trCont.getNumSlices()/2 + spinRegion - 1 );
					triangles.add(blocker);
					break;
					
				case UNBREAKABLE_STATIC:
					
					spinRegion = trCont.getSpinRegion(spin.getRotation());
					blocker = 
							Patron.unbreakableStatic(trCont, K.PATRON_UNBREAKABLE_SIZE, 
								K.PATRON_UNBREAKABLE_TIME * world.gettCriticalSpawn() / K.T_CRITICAL,
								trCont.getNumSlices()/2 + spinRegion - 1 );
					triangles.add(blocker);
					break;
					
				case UNBREAKABLE_CLOCK:
					
					spinRegion = trCont.getSpinRegion(spin.getRotation());
					blocker =
							Patron.unbreakableClock(trCont, K.PATRON_UNBREAKABLE_SIZE,
									K.PATRON_UNBREAKABLE_CLOCK_OFFSET, spinRegion, spin.getSpeed(), 
									spin.getDirection());
					triangles.add(blocker);
					
					// The clock blocker also sets the world to rotate against the spin and
					// restarts the direction-change countdown.
					world.setDirection(spin.getDirection()*-1);
					world.settChangeDirectionLeft(level.gettChangeDirection());
					break;
					
				case BOUNCER:
					
					spinRegion = trCont.getSpinRegion(spin.getRotation());
					blocker = 
							Patron.bouncer(trCont, K.PATRON_BOUNCER_SIZE, 
								K.PATRON_BOUNCER_TIME * world.gettCriticalSpawn() / K.T_CRITICAL,
								trCont.getNumSlices()/2 + spinRegion - 1 );
					triangles.add(blocker);
					break;
					
				case BOUNCER_STATIC:
					
					spinRegion = trCont.getSpinRegion(spin.getRotation());
					blocker = 
							Patron.bouncerStatic(trCont, K.PATRON_BOUNCER_SIZE, 
								K.PATRON_BOUNCER_TIME * world.gettCriticalSpawn() / K.T_CRITICAL,
								trCont.getNumSlices()/2 + spinRegion - 1 );
					triangles.add(blocker);
					break;
					
					
				case PATRONZOOM:
					
					patronCandidates = algChoser.getPatronZoomCandidates();
					chosenInterval = Utils.randomInterval(patronCandidates);
					
					addPatronZoom(chosenInterval, patronCandidates.get(chosenInterval));
					break;
				default:
					// An unsupported choice is only logged, yet it still counts as a spawn below:
					// rates are updated and the timer resets.
					Gdx.app.error("SPAWNER", "unsupported type: " + chosenAlgorithm);
					break;
				}
				
				//increase patron appearance values
				patronsAppearRate.increase();
				//reset just added patron
				patronsAppearRate.reset(chosenAlgorithm);
				// The timer resets only when a pattern was chosen; otherwise it stays below zero
				// and a spawn is tried again next frame.
				tSpawnTrianglesLeft = level.gettSpawnTriangles();
			}
		}
	}
	

	/**
	 * Places a patron2 at spinRegion - 2 with direction 1 when the spin's direction is positive,
	 * otherwise at spinRegion + 3 with direction -1, and sets the world to rotate with the spin.
	 */
	private void addPatron2() 
	{
		int spinRegion = trCont.getSpinRegion(spin.getRotation());
		
		//add patron
		//direction == 1 -> from left, else from right
		if(spin.getDirection() > 0)
		{
			triangles.add(Patron.patron2(trCont, spinRegion - 2, 1));
		}
		else
		{
			triangles.add(Patron.patron2(trCont, spinRegion + 1 + 2, -1));
		}
		
		world.setDirection(spin.getDirection());
		world.settChangeDirectionLeft(level.gettChangeDirection());

	}

	/**
	 * Uses the same scheme with offsets spinRegion - 1 or spinRegion + 2, plus an extra gap
	 * derived from the spin speed. Unlike addPatron2, it sets the world to rotate against the
	 * spin.
	 */
	private void addPatronBounce() 
	{
		int spinRegion = trCont.getSpinRegion(spin.getRotation());
		
		//add patron
		if(spin.getDirection() > 0)
		{
			triangles.add(Patron.patronBounce(trCont,
					Algorithms.patronBounceAdditionalGap(spin.getSpeed()),
					(spinRegion - 1), 1));
		}
		else
		{
			triangles.add(Patron.patronBounce(trCont,
					Algorithms.patronBounceAdditionalGap(spin.getSpeed()),
					(spinRegion + 1 + 1), -1));
		}
		world.setDirection(spin.getDirection()*-1);
		world.settChangeDirectionLeft(level.gettChangeDirection());
	}

	/**
	 * Adds every list patron3_plus_1 returns, placed like addPatron2; num is the count the caller
	 * already drew.
	 */
	private void addPatron3_1(int num) 
	{
		int spinRegion = trCont.getSpinRegion(spin.getRotation());
		//add patron
		//direction == 1 -> from left, else from right
		
		int initialGap = K.PATRON3_GAP_BIG;
		int direction = spin.getDirection();
		// The pattern speed is a fifth of the spin speed plus the world speed; for example, spin
		// 10 and world 1 give 3.
		float speed = (spin.getSpeed()/5) + world.getSpeed();
		
		int slideableSize = K.PATRON3_SLIDABLE;
		int slideableGap = K.PATRON3_GAP_SMALL;
		
		
		if(direction == 1)
		{
			triangles.addAll(Patron.patron3_plus_1(trCont, slideableSize, slideableGap,
					initialGap, num, (spinRegion - 2), direction, speed));
		}
		else
		{
			triangles.addAll(Patron.patron3_plus_1(trCont, slideableSize, slideableGap,
					initialGap, num, (spinRegion + 1 + 2), direction, speed));
		}
		world.setDirection(spin.getDirection());
		world.settChangeDirectionLeft(level.gettChangeDirection());
	}
	
	/**
	 * Picks the pattern length, then its offset from the starting edge, within size free units;
	 * size is the value the choser stored for this interval.
	 */
	private void addBreakableVariable(Interval in, int size,
			int minPortionSize, int minFreeSize,
			int minTriangleSize, int maxTriangleSize,
			int minGapSize, int maxGapSize,
			int direction) {
		
		// The length is drawn from minPortionSize up to three times it, but never more than size.
		// Example: size 40 and minPortionSize 10 give a length from 10 to 30, and a length of 20
		// leaves 20 free.
		int maxSize = Math.min(size, minPortionSize*3);

		int defSize = Utils.randomNumber(minPortionSize, maxSize);

		int totalFreeSpace = size - defSize;
		
		int randomStart;
		// With minFreeSize 0, the start may fall anywhere in the leftover space. Otherwise it is
		// drawn between minFreeSize and three times that, both capped by the leftover; in the
		// example above, minFreeSize 15 gives a draw from 15 to 20.
		if(minFreeSize == 0)
		{
			randomStart = Utils.randomNumber(totalFreeSpace);
		}
		else
		{
			int minFree = Math.min(totalFreeSpace, minFreeSize);
			int maxFree = Math.min(totalFreeSpace, minFreeSize*3);
			randomStart = Utils.randomNumber(minFree, maxFree);
		}
		
		// Direction 1 measures from inf and -1 from sup, so randomStart*direction moves toward the
		// interval's interior either way.
		int spawnStart;
		if(direction == 1)
			spawnStart = (int)in.inf; 
		else
			spawnStart = (int)in.sup;
			
		triangles.add(Patron.breakableVariable(trCont,
				new Interval(minTriangleSize, maxTriangleSize),
				new Interval(minGapSize, maxGapSize),
				defSize,
				spawnStart + randomStart * direction,
				direction,
				new Interval(K.PATRONS_BREAKABLE_HITS_MIN, K.PATRONS_BREAKABLE_HITS_MAX)));
	}

	private void addPatronZoom(Interval in, int numTriangles) 
	{
		// A draw of 0 from Utils.randomNumber(1) gives direction 1; any other value gives -1.
		int direction = Utils.randomNumber(1);
		
		//pick a random direction
		if(direction == 0)
		{	
			addPatronZoom(in, numTriangles, 1);
		}
		else
		{
			addPatronZoom(in, numTriangles, -1);
		}
	}
	
	private void addPatronZoom(Interval in, int numTriangles, int direction) 
	{
		int totalSize = (int)in.dist();
		
		// The piece count is capped by K.PATRONZOOM_MAX_PIECES and by the candidate count, then
		// drawn from 1 up to that cap.
		int maxAllowedNumTriangles = Math.min(K.PATRONZOOM_MAX_PIECES, numTriangles);
		
		int defNumTriangles = Utils.randomNumber(1, maxAllowedNumTriangles);
		int zoomNumTriangles = defNumTriangles - 1 + K.PATRONZOOM_MIN_TRIANGLES;

		// One piece needs K.PATRONZOOM_MIN_SIZE slots and K.PATRONZOOM_MIN_TRIANGLES triangles;
		// each extra piece adds K.PATRONZOOM_ADDITIONAL slots and one triangle.
		int defSize = (defNumTriangles - 1) * K.PATRONZOOM_ADDITIONAL + K.PATRONZOOM_MIN_SIZE;
		
		//take the free area available
		int totalFreeSpace = totalSize - defSize;
		
		//distribute among the gaps
		int randomStart = Utils.randomNumber(totalFreeSpace);
		
		int spawnStart;
		
		if(direction == 1)
			spawnStart = (int)in.inf; 
		else
			spawnStart = (int)in.sup;
			
		triangles.add(Patron.patronZoom(trCont,
				K.PATRONZOOM_T_DISAPPEAR, K.PATRONZOOM_TRIGGER,
				K.PATRONZOOM_GAP_INITIAL, zoomNumTriangles,
				K.PATRONZOOM_PIECE, K.PATRONZOOM_GAP, K.PATRONZOOM_GAP_END,
				spawnStart + randomStart * direction,
				direction));
	}
	
	/**
	 * Draws a triangle count between min(desired, cap) and the cap, where the cap is the candidate
	 * count limited to three. It then offsets the start within the space those triangles leave in
	 * the interval.
	 */
	private void addBreakable(Interval in, int patronNumTriangles, int desiredNumTriangles, 
			int portionSize, int triangleSize, int gapSize, int direction, boolean critical) 
	{
		// Hit range handed to each breakable pattern.
		Interval hits = new Interval(K.PATRONS_BREAKABLE_HITS_MIN, K.PATRONS_BREAKABLE_HITS_MAX);
		
		int maxNumTriangles = Math.min(3, patronNumTriangles);
		
		int minNumTriangles = Math.min(desiredNumTriangles, maxNumTriangles);

		int defNumTriangles = Utils.randomNumber(minNumTriangles, maxNumTriangles);
		
		//direction == 1 -> from left, else from right
		int spawnStart;
		if(direction == 1)
			spawnStart = (int)in.inf; 
		else
			spawnStart = (int)in.sup;
		
		// (gap + size) * numTriangles + spawnStart 
		int totalFreeSpace = (int)(in.dist()) - (defNumTriangles * portionSize); 
		int randomStart;
		// Critical placement keeps the start one to two triangle sizes from the edge, capped by
		// the leftover. For example, interval 30, portion 8 and two triangles leave 14, so
		// triangle size 6 gives a draw from 6 to 12. Non-critical placement may use any of the
		// leftover.
		if(critical)
		{
			int minFreeSpace = Math.min(totalFreeSpace, triangleSize);
			int maxFreeSpace = Math.min(totalFreeSpace, triangleSize*2);
			randomStart = Utils.randomNumber(minFreeSpace, maxFreeSpace);
		}
		else
		{
			randomStart = Utils.randomNumber(totalFreeSpace);
		}
	
		
		
		triangles.add(Patron.breakable(trCont, 
									defNumTriangles,
									triangleSize,
									gapSize,
									spawnStart + randomStart * direction,
									direction,
									hits));
	}
	
	/**
	 * Same count and placement rules as addBreakable, but produces a slideable pattern and takes
	 * no hit range.
	 */
	private void addSlidable(Interval in, int patronNumTriangles, int desiredNumTriangles,
			int portionSize, int triangleSize, int gapSize, int direction, boolean critical) 
	{
		int maxNumTriangles = Math.min(3, patronNumTriangles);
		
		int minNumTriangles = Math.min(desiredNumTriangles, maxNumTriangles);

		
		int defNumTriangles = Utils.randomNumber(minNumTriangles, maxNumTriangles);
		
		//direction == 1 -> from left, else from right
		int spawnStart;
		if(direction == 1)
			spawnStart = (int)in.inf; 
		else
			spawnStart = (int)in.sup;
		
		// (gap + size) * numTriangles + spawnStart 
		int totalFreeSpace = (int)(in.dist()) - (defNumTriangles * portionSize); 
		int randomStart;
		if(critical)
		{
			int minFreeSpace = Math.min(totalFreeSpace, triangleSize);
			int maxFreeSpace = Math.min(totalFreeSpace, triangleSize*2);
			randomStart = Utils.randomNumber(minFreeSpace, maxFreeSpace);
		}
		else
		{
			randomStart = Utils.randomNumber(totalFreeSpace);
		}
	
		
		
		triangles.add(Patron.slideable(trCont, 
									defNumTriangles,
									triangleSize,
									gapSize,
									spawnStart + randomStart * direction,
									direction));
	}
	
	private void updateTimers(float delta)
	{
		//Start the first one to start the game only after a minimum amount of time
		tBeforeSpawning -= (delta);
		
		// The regular timer keeps going negative between spawns; addNewTriangles only checks that
		// it is below zero.
		tSpawnTrianglesLeft -= (delta);
		//count down critical timer only while it is running
		if(tCriticalSpawnTrianglesLeft != K.T_INACTIVE)
			tCriticalSpawnTrianglesLeft -= (delta);

	}

	/**
	 * These callbacks do nothing, so timers only advance and spawns only happen through playing.
	 */
	@Override
	public void pause(float delta) {
	}

	@Override
	public void resume(float delta) {
	}

	@Override
	public void gameover(float delta) {
	}

	@Override
	public void dead(float delta) {

	}

	@Override
	public void paused(float delta) {
	}
	

}
