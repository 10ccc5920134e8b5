/*
 * Collects achievement and leaderboard requests raised by gameplay and hands them to an
 * ActionResolver, one per update call. Gameplay code calls the check, unlock and add methods. Each
 * of these returns early unless the controller is enabled and the player is signed in. It then
 * looks up the service id for an ACHIEVEMENTS_LIST key in idMap and puts an AchievementAction on a
 * shared queue. update waits out any delay, then polls one action and dispatches it by type.
 * Boolean flags paired with threshold constants record which milestones were already queued. Some
 * milestones also queue reveals of achievements for a harder level.
 */
package com.torvotra.spinner.GameServices;

import com.badlogic.gdx.utils.AtomicQueue;
import com.badlogic.gdx.utils.ObjectMap;
import com.torvotra.spinner.GameServices.ActionResolver.ACHIEVEMENTS_LIST;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.triangles.Triangle;

public class AchievementsController {
	
	/**
	 * Score thresholds for level numbers 2, 3 and 4, each paired with a flag. A flag turns true
	 * when its unlock is queued and nothing resets it, so each milestone is queued at most once
	 * per controller instance.
	 */
	private final int L2_50K = 50000;
	private boolean l2_50k = false;
	private final int L2_75K = 75000;
	private boolean l2_75k = false;
	private final int L2_500K = 500000;
	private boolean l2_500k = false;
	private final int L2_1000K = 1000000;
	private boolean l2_1000k = false;
	private final int L3_50K = 50000;
	private boolean l3_50k = false;
	private final int L3_100K = 100000;
	private boolean l3_100k = false;
	private final int L3_250K = 250000;
	private boolean l3_250k = false;
	private final int L4_10K = 10000;
	private boolean l4_10k = false;
	private final int L4_25K = 25000;
	private boolean l4_25k = false;
	private final int L4_50K = 50000;
	private boolean l4_50k = false;
	private final int L4_100K = 100000;
	private boolean l4_100k = false;
	
	/**
	 * Multiplier thresholds. L3_XOMEGA is the only fractional one, so a medium multiplier of 7.5
	 * or more reaches it.
	 */
	private final int L2_X10 = 10;
	private boolean l2_x10 = false;
	private final int L2_X20 = 20;
	private boolean l2_x20 = false;
	private final int L2_X30 = 30;
	private boolean l2_x30 = false;
	private final int L3_X5 = 5;
	private boolean l3_x5 = false;
	private final float L3_XOMEGA = 7.5f;
	private boolean l3_xomega = false;
	private final int L3_X15 = 15;
	private boolean l3_x15 = false;
	private final int L4_X4 = 4;
	private boolean l4_x4 = false;
	private final int L4_X8 = 8;
	private boolean l4_x8 = false;
	private final int L4_X12 = 12;
	private boolean l4_x12 = false;

	/**
	 * Elapsed-time thresholds, compared against the time argument of checkTime.
	 */
	private final int L3_60SEC = 60;
	private boolean l3_60sec = false;
	private final int L3_120SEC = 120;
	private boolean l3_120sec = false;
	private final int L3_180SEC = 180;
	private boolean l3_180sec = false;
	private final int L4_40SEC = 40;
	private boolean l4_40sec = false;
	private final int L4_80SEC = 80;
	private boolean l4_80sec = false;
	private final int L4_120SEC = 120;
	private boolean l4_120sec = false;
	/**
	 * Counts only on level 4, and only when the score is still exactly 0 at this time.
	 */
	private final int L4_TIMEWASTER = 60;
	private boolean l4_timewaster = false;
	/**
	 * Time saver needs both conditions at once: time at most TIMESAVER_T and score at least
	 * TIMESAVER_SC.
	 */
	private final int TIMESAVER_T = 30;
	private final int TIMESAVER_SC = 25000;
	private boolean timesaver = false;
	private final int DONT_LOOK_BACK = 50000;
	private boolean dont_look_back = false;
	/**
	 * Set by changeDirection and cleared only by resetChangedDirection; while it is true,
	 * checkDontLookBack cannot fire.
	 */
	private boolean changedDirection;
	
	/**
	 * Seconds update still waits before it starts polling the queue; update counts it down.
	 */
	private float delay;
	
	private ActionResolver resolver;
	private ObjectMap<ACHIEVEMENTS_LIST, String> idMap;
	/**
	 * False when the resolver reports itself disabled or returns no id map. Every public method
	 * then returns before touching queue, which stays null in that case.
	 */
	private boolean enabled;
	
	/**
	 * Pending actions: the public methods put, and update polls at most one per call.
	 */
	private AtomicQueue<AchievementAction> queue;
	
	/**
	 * Queued request. For INCREMENT, info is the step count and previous the previous value; for
	 * LEADERBOARD, info is the score; otherwise both stay 0.
	 */
	class AchievementAction {
		/**
		 * Type codes read by the switch in update.
		 */
		public static final int UNLOCK  = 0;
		public static final int REVEAL  = 1;
		public static final int INCREMENT = 2;
		public static final int LEADERBOARD = 3;
		
		public int type;
		public String id;
		public int info;
		public int previous;
		
		public AchievementAction(int type, String id, int info, int previous) {
			this.type = type;
			this.id = id;
			this.info = info;
			this.previous = previous;
		}
		
		public AchievementAction(int type, String id, int info) {
			this(type, id, info, 0);
		}
		
		public AchievementAction(int type, String id) {
			this(type, id, 0, 0);
		}
	}
	
	public AchievementsController(ActionResolver r) {
		this.changedDirection = false;
		this.delay = 0;
		this.resolver = r;
		this.idMap = r.generateAchievementsMap();
		// Both conditions are needed: the queue and every lookup through idMap depend on them.
		this.enabled = (r.isEnabled() && idMap != null);
		if (enabled) {
			queue = new AtomicQueue<AchievementsController.AchievementAction>(40);
		}
	}
	
	
	/**
	 * Clears the direction flag so a change in an earlier run does not keep DONT_LOOK_BACK from
	 * firing later.
	 */
	public void resetChangedDirection() {
		this.changedDirection = false;
	}
	
	public void changeDirection() {
		this.changedDirection = true;
	}
	
	public void setDelay(float delayTime) {
		this.delay = delayTime;
	}
	
	/**
	 * Actions reach the resolver in the order they were queued, paced at one per call, so a burst
	 * such as a reveal chain spreads over several frames.
	 */
	public void update(float delta) {

		if (!enabled) return;
		
		// Example: delay 2 with delta 0.5 drops to 1.5, 1, 0.5 and then 0 over four calls, each
		// returning early; the fifth call polls.
		if (delay > 0) {
			delay -= delta;
			return;
		}
		
		AchievementAction ach = queue.poll();
		
		if (ach != null) {
			switch (ach.type) {
			case AchievementAction.UNLOCK:
				resolver.unlockAchievement(ach.id);
				break;
				
			case AchievementAction.REVEAL:
				resolver.revealAchievement(ach.id);
				break;
				
			case AchievementAction.INCREMENT:
				resolver.incrementAchievement(ach.id, ach.info, ach.previous);
				break;
				
			// info is widened from int to the long that submitScore takes.
			case AchievementAction.LEADERBOARD:
				resolver.submitScore(ach.id, ach.info);
			}
		}
	}
	
	/**
	 * These one-off unlocks have no flag, so each call queues another unlock action.
	 */
	public void unlockTutorial() {
		if (!enabled || !resolver.getSignedIn()) return;
		
		this.unlock(idMap.get(ACHIEVEMENTS_LIST.FIRST_STEPS));
	}
	
	public void unlockFB() {
		if (!enabled || !resolver.getSignedIn()) return;
		
		this.unlock(idMap.get(ACHIEVEMENTS_LIST.FACEBOOK));
	}
	
	public void unlockTwitter() {
		if (!enabled || !resolver.getSignedIn()) return;
		
		this.unlock(idMap.get(ACHIEVEMENTS_LIST.TWITTER));
	}
	
	/**
	 * The same previous value is passed to all three game-count achievements.
	 */
	public void addGame(int previous) {
		if (!enabled || !resolver.getSignedIn()) return;
		
		this.increment(idMap.get(ACHIEVEMENTS_LIST.NEWBIE_GAMER), 1, previous);
		this.increment(idMap.get(ACHIEVEMENTS_LIST.CASUAL_GAMER), 1, previous);
		this.increment(idMap.get(ACHIEVEMENTS_LIST.HARDCORE_GAMER), 1, previous);
		
	}
	
	public void addTriangles(int num, int previous) {
		// Counts of zero or less queue nothing. A positive count advances all three breaker
		// achievements by num.
		if (!enabled || !resolver.getSignedIn() || num <= 0) return;
		
		this.increment(idMap.get(ACHIEVEMENTS_LIST.NEWBIE_BREAKER), num, previous);
		this.increment(idMap.get(ACHIEVEMENTS_LIST.CASUAL_BREAKER), num, previous);
		this.increment(idMap.get(ACHIEVEMENTS_LIST.HARDCORE_BREAKER), num, previous);
		
	}
	
	/**
	 * Thresholds are tested in ascending order and none of them exits early. Example: a first call
	 * with 80000 on level 2 queues the 50K unlock, then the 75K unlock, then eight reveals.
	 */
	public void checkScore(Level level, float score) {
		
		if (!enabled) return;
		
		// level numbers: 2 = easy, 3 = medium, 4 = hard
		switch(level.getLevelNum()) {
		case 2:
			if (!l2_50k && score >= L2_50K && resolver.getSignedIn()) {
				l2_50k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._50K_EASY));
			}
			// Reaching 75K on easy also reveals the medium achievements for score, multiplier and
			// time, queued after the unlock.
			if (!l2_75k && score >= L2_75K && resolver.getSignedIn()) {
				l2_75k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._75K_EASY));
				reveal(idMap.get(ACHIEVEMENTS_LIST._50K_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST._100K_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST._250K_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST.X5_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST.X15_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST._60SEC_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST._120SEC_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST._180SEC_MEDIUM));
			}
			// The flag is set only inside a passing test. A check made while signed out leaves it
			// false, so a later call can still queue the unlock.
			if (!l2_500k && score >= L2_500K && resolver.getSignedIn()) {
				l2_500k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._500K_EASY));
			}
			if (!l2_1000k && score >= L2_1000K && resolver.getSignedIn()) {
				l2_1000k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._1000K_EASY));
			}
			break;
			
		case 3:
			if (!l3_50k && score >= L3_50K && resolver.getSignedIn()) {
				l3_50k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._50K_MEDIUM));
			}
			if (!l3_100k && score >= L3_100K && resolver.getSignedIn()) {
				l3_100k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._100K_MEDIUM));
			}
			if (!l3_250k && score >= L3_250K && resolver.getSignedIn()) {
				l3_250k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._250K_MEDIUM));
			}
			break;
			
		case 4:
			if (!l4_10k && score >= L4_10K && resolver.getSignedIn()) {
				l4_10k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._10K_HARD));
			}
			if (!l4_25k && score >= L4_25K && resolver.getSignedIn()) {
				l4_25k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._25K_HARD));
			}
			if (!l4_50k && score >= L4_50K && resolver.getSignedIn()) {
				l4_50k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._50K_HARD));
			}
			if (!l4_100k && score >= L4_100K && resolver.getSignedIn()) {
				l4_100k = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._100K_HARD));
			}
			break;
		}
		
	}
	
	/**
	 * Works like checkScore: each threshold has its own flag and is tested in ascending order.
	 */
	public void checkMultiplier(Level level, float multiplier) {
		
		if (!enabled) return;
		
		switch (level.getLevelNum()) {
		case 2:
			if (!l2_x10 && multiplier >= L2_X10 && resolver.getSignedIn()) {
				l2_x10 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X10_EASY));
			}
			if (!l2_x20 && multiplier >= L2_X20 && resolver.getSignedIn()) {
				l2_x20 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X20_EASY));
			}
			if (!l2_x30 && multiplier >= L2_X30 && resolver.getSignedIn()) {
				l2_x30 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X30_EASY));
			}
			break;
		case 3:
			if (!l3_x5 && multiplier >= L3_X5 && resolver.getSignedIn()) {
				l3_x5 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X5_MEDIUM));
			}
			// Reaching 7.5 on medium also reveals the master timewaster and all ten hard
			// achievements.
			if (!l3_xomega && multiplier >= L3_XOMEGA && resolver.getSignedIn()) {
				l3_xomega = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.XOMEGA_MEDIUM));
				reveal(idMap.get(ACHIEVEMENTS_LIST.MASTER_TIMEWASTER));
				reveal(idMap.get(ACHIEVEMENTS_LIST._10K_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._25K_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._50K_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._100K_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST.X4_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST.X8_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST.X12_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._40SEC_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._80SEC_HARD));
				reveal(idMap.get(ACHIEVEMENTS_LIST._120SEC_HARD));
			}
			if (!l3_x15 && multiplier >= L3_X15 && resolver.getSignedIn()) {
				l3_x15 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X15_MEDIUM));
			}
			break;
		case 4:
			if (!l4_x4 && multiplier >= L4_X4 && resolver.getSignedIn()) {
				l4_x4 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X4_HARD));
			}
			if (!l4_x8 && multiplier >= L4_X8 && resolver.getSignedIn()) {
				l4_x8 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X8_HARD));
			}
			if (!l4_x12 && multiplier >= L4_X12 && resolver.getSignedIn()) {
				l4_x12 = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.X12_HARD));
			}
			break;
		}
	}
	
	/**
	 * time is compared in the same units as the *SEC constants, for example 60 for L3_60SEC.
	 */
	public void checkTime(Level level, float time, float score) {
		if (!enabled) return;
		
		switch (level.getLevelNum()) {
		case 3:
			if (!l3_60sec && time >= L3_60SEC && resolver.getSignedIn()) {
				l3_60sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._60SEC_MEDIUM));
			}
			if (!l3_120sec && time >= L3_120SEC && resolver.getSignedIn()) {
				l3_120sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._120SEC_MEDIUM));
			}
			if (!l3_180sec && time >= L3_180SEC && resolver.getSignedIn()) {
				l3_180sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._180SEC_MEDIUM));
			}
			break;
		case 4:
			// score == 0 is an exact float comparison, so any nonzero score, even a fraction,
			// fails it.
			if (!l4_timewaster && time >= L4_TIMEWASTER && score == 0 && resolver.getSignedIn()) {
				l4_timewaster = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.MASTER_TIMEWASTER));
			}
			if (!l4_40sec && time >= L4_40SEC && resolver.getSignedIn()) {
				l4_40sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._40SEC_HARD));
			}
			if (!l4_80sec && time >= L4_80SEC && resolver.getSignedIn()) {
				l4_80sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._80SEC_HARD));
			}
			if (!l4_120sec && time >= L4_120SEC && resolver.getSignedIn()) {
				l4_120sec = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST._120SEC_HARD));
			}
			break;
		}
		
		// This check sits outside the switch, so it applies to every level number, including those
		// the switch ignores.
		if (!timesaver && time <= TIMESAVER_T && score >= TIMESAVER_SC && resolver.getSignedIn()) {
			timesaver = true;
			unlock(idMap.get(ACHIEVEMENTS_LIST.MASTER_TIMESAVER));
		}
	}
	
	public void checkMasterSlider(float coveredArea) {
		if (!enabled) return;
		
		// No flag here: each call with coveredArea of 97 or more, for example 97.0 but not 96.9,
		// queues another unlock.
		if (coveredArea >= 97 && resolver.getSignedIn()) {
			unlock(idMap.get(ACHIEVEMENTS_LIST.MASTER_SLIDER));
		}
	}
	
	public void checkEarlyBreaker(Triangle triangle) {
		
		if (!enabled) return;
		
		// Fires only for a DEFAULT-subtype triangle whose cover is not yet set; there is no flag,
		// so repeated calls queue repeated unlocks.
		if (!triangle.isCoverSet() && triangle.getSubtype() == TriangleList.Type.DEFAULT && resolver.getSignedIn()) {
			unlock(idMap.get(ACHIEVEMENTS_LIST.GOTTA_GO_FAST));
		}
	}
	
	public void checkDontLookBack(Level level, float score) {
		if (!enabled) return;
		
		// Only level 2 counts, with a score of at least 50000 and no direction change since the
		// last reset.
		if (!this.dont_look_back && !this.changedDirection && level.getLevelNum() == 2 && score >= DONT_LOOK_BACK) {
			// The flag is set only when signed in, so a signed-out call can be retried later.
			if (resolver.getSignedIn()) {
				dont_look_back = true;
				unlock(idMap.get(ACHIEVEMENTS_LIST.DONT_LOOK_BACK));
			}
		}
	}
	
	public void unlockWhoNeedsZoom() {
		if (!enabled) return;

		if (resolver.getSignedIn()) {
			unlock(idMap.get(ACHIEVEMENTS_LIST.WHO_NEEDS_ZOOM));
		}
	}
	
	public void submitHighScore(Level level, float score) {
		if (!enabled) return;
		
		if (resolver.getSignedIn()) {
			
			String id = null;
			switch(level.getLevelNum()) {
			case 2:
				id = idMap.get(ACHIEVEMENTS_LIST.LEADERBOARD_EASY);
				break;
			case 3:
				id = idMap.get(ACHIEVEMENTS_LIST.LEADERBOARD_MEDIUM);
				break;
			case 4:
				id = idMap.get(ACHIEVEMENTS_LIST.LEADERBOARD_HARD);
				break;
			default:
				return;
			}
			// The cast truncates the score; for example, 1234.9 becomes 1234. Level numbers other
			// than 2, 3 and 4 return above without queuing.
			queue.put(new AchievementAction(AchievementAction.LEADERBOARD, id, (int)score));
		}
		
	}
	
	/**
	 * These helpers only queue; the resolver is called later, from update.
	 */
	private void reveal(String id) {
		queue.put(new AchievementAction(AchievementAction.REVEAL, id));
	}
	
	private void unlock(String id) {
		queue.put(new AchievementAction(AchievementAction.UNLOCK, id));
	}
	
	private void increment(String id, int steps, int previous) {
		queue.put(new AchievementAction(AchievementAction.INCREMENT, id, steps, previous));
	}
	
	
}
