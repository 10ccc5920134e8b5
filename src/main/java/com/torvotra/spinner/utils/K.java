/*
 * Holds the game's shared settings as static constants: titles and keys, debug flags, volumes, UI
 * sizes and screen positions, timings, pattern sizes and gaps, score values, colors, asset paths
 * and per-level settings for four levels. Most values are compile-time constants, so classes that
 * read them have the values compiled in and need a rebuild to see a change. The EnumSets, Arrays,
 * Colors and the weight map are objects built once during class initialization and shared by
 * reference. The PATRONS_LIST enum ties the sets together, since the category sets, each level's
 * allowed set and the weight map are all keyed by it.
 */
package com.torvotra.spinner.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state and no methods; every member is static and is read through the class name.
 */
public class K
{
  /*
   ###################
   ###################
   ### GAME DETAILS ##
   ###################
   ###################
   */

  public static final String GAME_TITLE = "SPINNER";
  public static final String GAME_SUBTITLE = "TRONIC";

  // Keys
  public static final String GAME_ID = "com.torvotra.spinner.";

  public static final String LEVEL_ID = "level";

  // Debug
  public static final boolean DEBUG = false;
  /**
   * As compile-time constants set to false, these let javac leave out any block guarded by an if
   * on them, and switching one on means rebuilding the classes that read it.
   */
  public static final boolean DEBUG_BEHAVIOUR = false;

  // Player & Game Settings Preferences
  public static final boolean MUTE = false;
  public static final float VO_SOUNDS = 1f;
  public static final float VO_RHYTHM = 1f;
  /**
   * Sits 0.6 below VO_RHYTHM on the same scale as the two volumes above.
   */
  public static final float VO_RHYTHM_DEAD = 0.4f;

  // Score Related
  public static final int SCORE_TEXT_SIZE_BIG = 115;
  public static final int SCORE_TEXT_SIZE_MEDIUM = 100;
  public static final int SCORE_TEXT_SIZE_SMALL = 75;

  public static final int HIGHSCORE_TEXT_SIZE = 175;
  public static final int HIGHSCORE_TEXT_SMALL_SIZE = 125;

  // UI
  public static final int GAME_UI_PAD = 30;
  public static final int MENU_ICON_SIZE = 175;
  public static final int MENU_ARROW_SIZE = 256;
  public static final int MENU_CENTER_SIZE = 512;

  // Game Constants
  public static final float ZOOM_DEAD = 0.7f;        // zoom is 0.7 when you are dead at the end
  public static final float ZOOM_PORTION = 0.25f;

  public static final float BPM = 170;

  public static final float T_BEFORE_SPAWNING = 2f;
  /**
   * Derived rather than written out, so it stays 0.2 below T_BEFORE_SPAWNING: 2 - 0.2 = 1.8.
   */
  public static final float T_BEFORE_SPAWNING_TUTO = T_BEFORE_SPAWNING - 0.2f;

  /**
   * At 100000 it is far larger than every other time here, the largest of which is 1000 in level
   * 1.
   */
  public static final float T_INACTIVE = 100000;

  /**
   * 2f / 6f is evaluated in float to about 0.3333333. TR_BORDER_BIG is the literal 0.6666667,
   * about twice that, and does not follow a change to TR_BORDER.
   */
  public static final float TR_BORDER = 2f / 6f;
  public static final float TR_BORDER_BIG = 0.6666667f;

  public static final float T_CRITICAL = 1.5f;
  public static final float T_TR_SPAWN_CRITICAL = 0.50f;

  // spin
  public static final float SPIN_SCREEN_PROPORTION = 0.35f;
  public static final int SPIN_WIDTH = 1024;
  public static final int SPIN_TEXTURE_HEIGHT = 1024;
  public static final int SPIN_HEIGHT = 160;
  public static final int SPIN_REAL_HEIGHT = 130;
  public static final int SPIN_REAL_WIDTH = 670;
  public static final int SPIN_OFFSET_LEFT = 160;
  public static final int SPIN_TEXT_WIDTH = 600;

  public static final float T_WARNING_CHANGE_SIDE = 2f;
  public static final int TL_NO_DISAPPEAR = -1; // triangle lifetime for it never disappear

  public static final int DEFAULT_NUM_PORTIONS = 128;

  public static final int DEFAULT_WIDTH = 10;

  public static final int DEFAULT_HEIGHT = 10;
  public static final float DEFAULT_SLIDEABLE_PERCENTAGE = 50.f;

  // screens
  public static final int POS_SCORE_H_1 = 30;
  public static final int POS_SCORE_H_2 = 132;
  public static final int POS_SCORE_H_3 = 155;
  /**
   * Stays 18 past POS_SCORE_H_3: 155 + 18 = 173. POS_SCORE_W_3 below works the same way, 460 + 70
   * = 530.
   */
  public static final int POS_SCORE_H_4 = POS_SCORE_H_3 + 18;

  public static final int POS_SCORE_W_1 = 34;
  public static final int POS_SCORE_W_2 = 460;
  public static final int POS_SCORE_W_3 = POS_SCORE_W_2 + 70;

  public static final int POS_HIGHSCORE_H_1 = 75;
  public static final int POS_HIGHSCORE_H_2 = 325;
  public static final int POS_HIGHSCORE_H_3 = 552;
  public static final int POS_HIGHSCORE_H_OFFSET = 0;

  public static final int POS_HIGHSCORE_W_1 = 500;
  public static final int POS_HIGHSCORE_W_2 = 250;
  public static final int POS_HIGHSCORE_W_3 = 820;
  public static final int POS_HIGHSCORE_W_4 = 1710;

  // new highscore compensation
  public static final int HIGHSCORE_HEIGHT = 680;
  /**
   * Both offsets follow their bases: 1710 + 190 = 1900 for the width and 325 + 75 = 400 for the
   * height.
   */
  public static final int POS_HIGHSCORE_W_NEW = POS_HIGHSCORE_W_4 + 190;
  public static final int POS_HIGHSCORE_H_NEW = POS_HIGHSCORE_H_2 + 75;

  // flipping
  public static final float T_ANIMATION_CHANGE_SIDE = 0.33333333f;
  public static final float T_ANIMATION_CAM_CHANGE = 0.41666666f;
  public static final float T_ANIMATION_MENU_CENTER_APPEAR = 1f / 4f;
  public static final float T_ANIMATION_MENU_CENTER_DISAPPEAR = 0.08f;
  public static final float T_ANIMATION_MULTIPLIER_CHANGED = 0.8f;
  public static final float T_ANIMATION_TUTORIAL_BAD = 0.33333333f;

  /**
   * The literals 0.33333334f here and 0.33333333f above both round to the same float, the one
   * nearest 1/3, so these durations are equal.
   */
  public static final float T_ANIMATION_ZOOM = 0.33333334f;

  // animations
  public static final float T_ANIMATION_SLIDABLE = 1.4117647f;
  public static final float T_ANIMATION_BREAKABLE = 0.7058824f;
  public static final float T_ANIMATION_BREAKABLE_FALL = 0.5f;
  public static final float T_ANIMATION_UNBREAKABLE = 1.0f;
  public static final float T_ANIMATION_BOUNCER_HIT = 0.5f;

  /*
   ###################
   ### PROPERTIES ####
   ###################
   */
  // patrons
  public static final int PATRONS_MIN = 6;
  public static final int PATRONS_GAP_AVG = 4;
  public static final int PATRONS_GAP_BIG = 6;
  public static final int PATRONS_GAP_MIN = 2;
  public static final int PATRONS_GAP_INITIAL = 1;

  /**
   * The hit counts keep MIN ≤ AVG ≤ MAX (1, 2, 3), and a change to one should keep that order.
   */
  public static final int PATRONS_SLIDEABLE_BIG_MAX = 3;
  public static final int PATRONS_BREAKABLE_BIG_MAX = 3;
  public static final int PATRONS_BREAKABLE_HITS_AVG = 2;
  public static final int PATRONS_BREAKABLE_HITS_MIN = 1;
  public static final int PATRONS_BREAKABLE_HITS_MAX = 3;

  /**
   * The sizes step by 3: SMALL 6, AVG 9, BIG 12.
   */
  public static final int PATRONS_TRIANGLE_AVG = 9;
  public static final int PATRONS_TRIANGLE_BIG = 12;
  public static final int PATRONS_TRIANGLE_SMALL = 6;

  public static final int PATRON_SB_AVG = 11;
  /**
   * Both variable sizes are 4 more than their fixed base: 11 + 4 = 15 and 14 + 4 = 18.
   */
  public static final int PATRON_SB_AVG_VARIABLE = PATRON_SB_AVG + 4;

  public static final int PATRON_SB_BIG = 14;
  public static final int PATRON_SB_BIG_VARIABLE = PATRON_SB_BIG + 4;

  /* Patron1 */
  public static final int PATRON1_SLIDEABLE_AVG = 10;

  public static final int PATRON1_BOUNCER_MIN = 1;
  public static final int PATRON1_GAP_MIN = 3;
  public static final int PATRON1_SIZE_AVG = 14;

  /* Patron2 */
  public static final int PATRON2_SIZE = 12 + 8;
  public static final int PATRON2_GAP1 = 1;
  public static final int PATRON2_GAP2 = 4;
  public static final int PATRON2_LEFTGAP = 2;
  public static final int PATRON2_RIGHTTGAP = 18;
  public static final int PATRON2_NUMHITS = 3;
  public static final int PATRON2_BREAKABLE = 6;
  /**
   * Refers to PATRON2_GAP1, so both equal 1 and change together.
   */
  public static final int PATRON2_UNBREAKABLE = PATRON2_GAP1;

  /* PatronBounce*/
  public static final int PATRONBOUNCE_SIZE = PATRONS_TRIANGLE_BIG + 2;
  public static final int PATRONBOUNCE_GAP1 = PATRONS_GAP_MIN;
  public static final int PATRONBOUNCE_LEFTGAP = 1;
  public static final int PATRONBOUNCE_RIGHTTGAP = 13;
  public static final int PATRONBOUNCE_NUMHITS = 3;
  /**
   * With a size of 14 and PATRON2_NUMHITS at 3, this is 14 - 2 × 3 = 8. It reads PATRON2_NUMHITS,
   * so changing PATRONBOUNCE_NUMHITS alone leaves it at 8.
   */
  public static final int PATRONBOUNCE_BREAKABLE = PATRONBOUNCE_SIZE - 2 * PATRON2_NUMHITS;
  public static final int PATRONBOUNCE_BOUNCER = 1;

  /* Patron3_1 */
  public static final int PATRON3_1_SIZE = 23;
  public static final int PATRON3_1_ADDITIONAL = 17;
  public static final int PATRON3_GAP_SMALL = 3;
  public static final int PATRON3_GAP_BIG = 8;

  public static final int PATRON3_LEFTGAP = 2;
  public static final int PATRON3_UNBREAKABLE = 1;
  public static final int PATRON3_SLIDABLE = 10;
  /**
   * Refers to PATRONBOUNCE_BOUNCER, so both are 1 and change together. PATRON3_SIZE below refers
   * to PATRON3_1_SIZE (23) in the same way.
   */
  public static final int PATRON3_BOUNCER = PATRONBOUNCE_BOUNCER;

  public static final int PATRON3_RIGHTGAP = 21;
  public static final int PATRON3_SIZE = PATRON3_1_SIZE;

  /* PatronZoomPiece */
  public static final int PATRONZOOM_PIECE = 2;
  public static final int PATRONZOOM_GAP = 2;
  public static final int PATRONZOOM_GAP_INITIAL = 4;

  public static final int PATRONZOOM_GAP_END = 4;

  public static final int PATRONZOOM_MAX_PIECES = 6;
  /**
   * Refers to PATRONZOOM_MAX_PIECES, so both are 6.
   */
  public static final int PATRONZOOM_TRIGGER = PATRONZOOM_MAX_PIECES;

  public static final int PATRONZOOM_ADDITIONAL = 4;

  public static final int PATRONZOOM_MIN_SIZE = 33;
  public static final int PATRONZOOM_MIN_TRIANGLES = 5;

  // bouncer
  public static final int PATRON_BOUNCER_SIZE = 2;
  public static final int PATRON_UNBREAKABLE_SIZE = 2;

  /**
   * Every MUL_ factor below, and MUL_PENALTY, is multiplied by this, so at 1 they keep their
   * written values. Each SC_ value is its MUL_ factor times a fixed scale, computed in float and
   * then cast to int.
   */
  public static final float L2_MULTIPLIER = 1f;

  public static final int L2_SC_UPDATE_PATRONS = 10000;

  // patron
  /* Patron2Additional1 */
  public static final float MUL_PATRON2 = 0.75f * L2_MULTIPLIER;
  /**
   * The (int) cast truncates toward zero, so a product that lands just below a whole number loses
   * one point. Here 0.75 × 1000 is exactly 750.
   */
  public static final int SC_PATRON2 = (int) (MUL_PATRON2 * 1000); //750f

  /* Patron3_1Additional1 */
  public static final float MUL_PATRON3_1 = 0.4f * L2_MULTIPLIER;
  public static final float MUL_PATRON3_1_ADDITIONAL = 0.2f * L2_MULTIPLIER;
  /**
   * 0.4f × 1000 rounds in float to 400.0, so this is 400. The additional value is 0.2f × 1000,
   * which gives 200.
   */
  public static final int SC_PATRON3_1 = (int) (MUL_PATRON3_1 * 1000);
  public static final int SC_PATRON3_1_ADDITIONAL = (int) (MUL_PATRON3_1_ADDITIONAL * 1000);

  /* PatronBounceAdditional1 */
  public static final float MUL_PATRONBOUNCE = 0.50f * L2_MULTIPLIER;
  /**
   * 0.5 × 1000 gives 500.
   */
  public static final int SC_PATRONBOUNCE = (int) (MUL_PATRONBOUNCE * 1000);

  /* TriangleBreakable */
  public static final float MUL_BREAKABLE = 0.1f * L2_MULTIPLIER;
  /**
   * Uses a scale of 2000, not 1000: 0.1f × 2000 gives 200.
   */
  public static final int SC_BREAKABLE = (int) (MUL_BREAKABLE * 2000);

  /* TriangleSlideable */
  public static final float MUL_SLIDEABLE = 0.20f * L2_MULTIPLIER;
  /**
   * Uses a scale of 1500: 0.2f × 1500 gives 300.
   */
  public static final int SC_SLIDEABLE = (int) (MUL_SLIDEABLE * 1500);

  /* PatronZoomPiece */
  public static final float MUL_PATRONZOOM = 1.0f * L2_MULTIPLIER;
  public static final float MUL_PATRONZOOM_ADDITIONAL = 0.05f * L2_MULTIPLIER;
  public static final int SC_PATRONZOOM = (int) (MUL_PATRONZOOM * 1000);
  /**
   * 0.05f × 2000 gives 100. The bonus below is a fixed 0.8 × 1000 = 800 and, unlike the others, is
   * not scaled by L2_MULTIPLIER.
   */
  public static final int SC_PATRONZOOM_ADDITIONAL = (int) (MUL_PATRONZOOM_ADDITIONAL * 2000);
  public static final int SC_PATRONZOOM_BONUS = (int) (0.80f * 1000);
  public static final float PATRONZOOM_T_DISAPPEAR = 10f;

  /**
   * 21.25 equals 170 / 8, and the world speed below is exactly half of it, 10.625. All three are
   * literals, so they do not follow BPM or each other.
   */
  public static final float PATRONZOOM_SPIN_SPEED = 21.25f;
  public static final float PATRONZOOM_SPIN_ZOOM = 0.5f;
  public static final float PATRONZOOM_WORLD_SPEED = 10.625f;

  public static final float PATRON_BOUNCER_TIME = 8.0f;
  public static final float PATRON_UNBREAKABLE_TIME = 5.8f;
  public static final float PATRON_UNBREAKABLE_CLOCK_T2DEST_MIN = 0.4f;
  public static final int PATRON_UNBREAKABLE_CLOCK_OFFSET = 15;

  // penalty
  public static final float MUL_PENALTY = 1.0f * L2_MULTIPLIER;

  // color helpers
  public static final float C_BREAKABLE_SUB = 40f / 255f;
  public static final float OPACITY_TRIANGLE_INSIDE = 0.000f;
  public static final float OPACITY_TRIANGLE_OUTSIDE = 0.35f;

  public static final float OPACITY_BREAKABLE_INSIDE = 0.0f;
  public static final float OPACITY_BREAKABLE_OUTSIDE = 0.25f;

  /**
   * The plain and breakable pairs have an inside opacity of 0, but this bonus pair is more opaque
   * inside (0.65) than outside (0.2).
   */
  public static final float OPACITY_TRIANGLE_BONUS_INSIDE = 0.65f;
  public static final float OPACITY_TRIANGLE_BONUS_OUTSIDE = 0.2f;

  // Title shadow
  public static final float OPACITY_TITLE_SHADOW = 0.7f;

  // Paths
  private static final String P_IMAGES = "img/";

  private static final String P_SPINS = P_IMAGES + "spin/";
  private static final String P_SPIN = P_SPINS + "spins";
  /**
   * Each spin path adds a size suffix and ".png" to "img/spin/spins". For example, P_SPIN_XS
   * becomes "img/spin/spinsXS.png" and P_SPIN_XXL becomes "img/spin/spinsXXL.png".
   */
  public static final String P_SPIN_XS = P_SPIN + "XS.png";
  public static final String P_SPIN_S = P_SPIN + "S.png";
  public static final String P_SPIN_M = P_SPIN + "M.png";
  public static final String P_SPIN_L = P_SPIN + "L.png";
  public static final String P_SPIN_XL = P_SPIN + "XL.png";
  public static final String P_SPIN_XXL = P_SPIN + "XXL.png";

  private static final String P_GAME_MENU = P_IMAGES + "gamemenu/";
  public static final String P_SCORE_UI = P_GAME_MENU + "score.png";
  public static final String P_HIGH_SCORE_UI = P_GAME_MENU + "highscore.png";

  public static final String P_LOGO = P_IMAGES + "logo/logo";

  private static final String P_SHADERS = "shaders/";

  /**
   * One vertex shader and five fragment shaders, each named under "shaders/". For example, the BW
   * variant is "shaders/triangleBW.fsh".
   */
  public static final String P_V_SHADER = P_SHADERS + "triangleDefault.vsh";
  public static final String P_F_SHADER = P_SHADERS + "triangleDefault.fsh";
  public static final String P_F_SHADER_BW = P_SHADERS + "triangleBW.fsh";
  public static final String P_F_SHADER_INV = P_SHADERS + "triangleInverse.fsh";
  public static final String P_F_SHADER_CELL = P_SHADERS + "triangleCell.fsh";
  public static final String P_F_SHADER_LIGHTEN = P_SHADERS + "triangleLighten.fsh";

  private static final String P_FONTS = "fonts/";
  public static final String P_FONT_FURORE = P_FONTS + "Furore.ttf";
  public static final String FONT_HINT = "hint.ttf";
  public static final String FONT_HIGHSCORE = "highscore.ttf";


  // SOUND PATHS
  private static final String P_SOUNDS = "sounds/";
  private static final String P_RHYTHMS = P_SOUNDS + "rhythms/";
  /**
   * The three rhythm tracks go to the levels in order: L2 uses track 1, L3 uses track 2 and L4
   * uses track 3. L1 uses the main menu music instead.
   */
  public static final String P_MUSIC_RHYTHM_1 = P_RHYTHMS + "Level1.mp3";
  public static final String P_MUSIC_RHYTHM_2 = P_RHYTHMS + "Level2.mp3";
  public static final String P_MUSIC_RHYTHM_3 = P_RHYTHMS + "Level3.mp3";

  private static final String P_SO_MENU = P_SOUNDS + "menu/";
  public static final String P_MUSIC_MAINMENU = P_SO_MENU + "Menu.mp3";

  private static final String P_SO_BOUNCER = P_SOUNDS + "bouncer/";
  public static final String P_SO_BOUNCER_1 = P_SO_BOUNCER + "Rebote_1.mp3";
  /**
   * P_SO_PATRONZOOM is declared further down. A simple-name reference to it here would be an
   * illegal forward reference; the qualified K. form compiles, and both strings are compile-time
   * constants, so this becomes "sounds/patronzoom/zoom.mp3".
   */
  public static final String P_SO_PATRONZOOM_BREAK = K.P_SO_PATRONZOOM + "zoom.mp3";

  private static final String P_SO_BREAKABLE = P_SOUNDS + "breakable/";
  public static final String P_SO_BREAKABLE_0 = P_SO_BREAKABLE + "Breakable_0.mp3";
  public static final String P_SO_BREAKABLE_1 = P_SO_BREAKABLE + "Breakable_1.mp3";
  public static final String P_SO_BREAKABLE_2 = P_SO_BREAKABLE + "Breakable_2.mp3";

  private static final String P_SO_SLIDABLE = P_SOUNDS + "slidable/";
  public static final String P_SO_SLIDABLE_1 = P_SO_SLIDABLE + "Slideable_press.mp3";
  public static final String P_SO_SLIDABLE_NO_BREAK_1 = P_SO_SLIDABLE + "Slideable_no_break.mp3";
  public static final String P_SO_SLIDABLE_BREAK_1 = P_SO_SLIDABLE + "Slideable_break.mp3";

  private static final String P_SO_SCORE = P_SOUNDS + "score/";
  public static final String P_SO_SCORE_INCREASE = P_SO_SCORE + "Subir_mult.mp3";
  public static final String P_SO_SCORE_DROP = P_SO_SCORE + "Bajar_mult.mp3";
  public static final String P_SO_SCORE_RESTART = P_SO_SCORE + "Bajar_mult_mucho.mp3";

  /**
   * Read earlier through the qualified name K.P_SO_PATRONZOOM, so renaming or moving it has to
   * update that use too.
   */
  private static final String P_SO_PATRONZOOM = P_SOUNDS + "patronzoom/";
  public static final String P_SO_CHANGE_SIDE_START = P_SOUNDS + "Tictoc1.mp3";

  public static final String P_SO_MAINMENU_BUTTON = P_SO_MENU + "hit.mp3";
  public static final String P_SO_MAINMENU_ENTER = P_SO_MENU + "enter.mp3";

  private static final String P_SO_TUTO = P_SOUNDS + "tutorial/";
  public static final String P_SO_TUTO_BAD = P_SO_TUTO + "wrong_tutorial.mp3";
  public static final String P_SO_TUTO_GOOD = P_SO_TUTO + "good_tutorial.mp3";

  /*
   #########################
   # LEVEL INITIALIZATION ##
   #########################
   */
  public final static int LEVELS_NUM = 4;

  // spin
  public final static int LEVELS_SP_SPIN_MIN = 51;
  /**
   * The difference is 120 - 51 = 69. L2_SP_SPIN (17 + 34 = 51) and L2_SP_SPIN_MAX (40 + 80 = 120)
   * reach the same two bounds by separate arithmetic, so changing one side does not change the
   * other.
   */
  public final static int LEVELS_SP_SPIN_MAX = 120;
  public final static int LEVELS_SP_SPIN_DIFF = LEVELS_SP_SPIN_MAX - LEVELS_SP_SPIN_MIN;

  /**
   * Keys for the category sets, the level sets and the weight map below. Any EnumSet of it
   * iterates in this declaration order, whatever order EnumSet.of was given.
   */
  public enum PATRONS_LIST {
    PATRON1, PATRON2, PATRON3_1, PATRON_BOUNCE,
    SLIDEABLE_AVG, SLIDEABLE_BIG,
    BREAKABLE_AVG, BREAKABLE_BIG,
    BREAKABLE_VARIABLE_AVG, BREAKABLE_VARIABLE_BIG,
    UNBREAKABLE, UNBREAKABLE_STATIC, UNBREAKABLE_CLOCK,
    BOUNCER, BOUNCER_STATIC,
    PATRONZOOM
  }

  /*
  -----------------
  STATIC CONTEXT
  -----------------
   */

  // Blockers
  public static final int BLOCKERS_NUM_MAX = 2;
  /**
   * The static cap of 1 is below the overall cap of 2.
   */
  public static final int BLOCKERS_STATIC_NUM_MAX = 1;

  /**
   * The final modifier fixes only the reference, so these sets can still be changed and every
   * reader shares the same instance. BLOCKERS_STATIC and BLOCKERS_PATRON below are both subsets of
   * this five-member set.
   */
  public static final EnumSet<PATRONS_LIST> BLOCKERS = EnumSet.of(
      PATRONS_LIST.BOUNCER, PATRONS_LIST.BOUNCER_STATIC, PATRONS_LIST.UNBREAKABLE, PATRONS_LIST.UNBREAKABLE_STATIC, PATRONS_LIST.UNBREAKABLE_CLOCK);

  public static final EnumSet<PATRONS_LIST> BLOCKERS_STATIC = EnumSet.of(
      PATRONS_LIST.BOUNCER_STATIC, PATRONS_LIST.UNBREAKABLE_STATIC);

  public static final EnumSet<PATRONS_LIST> BLOCKERS_PATRON = EnumSet.of(PATRONS_LIST.UNBREAKABLE_CLOCK);

  /**
   * Overlaps BLOCKERS in UNBREAKABLE and UNBREAKABLE_STATIC but not UNBREAKABLE_CLOCK. It also
   * holds three of the four members of PATRONS.
   */
  public static final EnumSet<PATRONS_LIST> KILLERS = EnumSet.of(
      PATRONS_LIST.UNBREAKABLE, PATRONS_LIST.UNBREAKABLE_STATIC, PATRONS_LIST.PATRON2, PATRONS_LIST.PATRON_BOUNCE, PATRONS_LIST.PATRON3_1);

  /**
   * PATRON1 is an enum member and has a weight, but it is not in this set.
   */
  public static final EnumSet<PATRONS_LIST> PATRONS = EnumSet.of(
      PATRONS_LIST.PATRON2, PATRONS_LIST.PATRON3_1, PATRONS_LIST.PATRON_BOUNCE, PATRONS_LIST.PATRONZOOM);

  /**
   * The only bonus kind, PATRONZOOM, is also a member of PATRONS.
   */
  public static final EnumSet<PATRONS_LIST> PATRONS_BONUS = EnumSet.of(PATRONS_LIST.PATRONZOOM);


  // color helpers

  // Level 1
  public static final Color L1_C_SLIDABLE_MAIN = new Color(99 / 255f, 216 / 255f, 244 / 255f, 1f);
  public static final Color L1_C_SLIDABLE_LEFT = new Color(12 / 255f, 60 / 255f, 71 / 255f, 1f);
  /**
   * Holds the same Color object as LEFT, so a change made in place through one shows through the
   * other. The other level RIGHT fields work the same way.
   */
  public static final Color L1_C_SLIDABLE_RIGHT = L1_C_SLIDABLE_LEFT;

  public static final Color L1_C_BREAKABLE_MAIN = new Color(255 / 255f, 133 / 255f, 52 / 255f, 1f);
  public static final Color L1_C_BREAKABLE_LEFT = new Color(255 / 255f, 100 / 255f, 35 / 255f, 1f);
  public static final Color L1_C_BREAKABLE_RIGHT = L1_C_BREAKABLE_LEFT;

  // Level 2
  public static final Color L2_C_SLIDABLE_LEFT = new Color(100 / 255f, 205 / 255f, 243 / 255f, 1f);
  public static final Color L2_C_SLIDABLE_MAIN = new Color(20 / 255f, 100 / 255f, 120 / 255f, 1f);
  public static final Color L2_C_SLIDABLE_RIGHT = L2_C_SLIDABLE_LEFT;

  public static final Color L2_C_BREAKABLE_MAIN = new Color(255 / 255f, 36 / 255f, 126 / 255f, 1f);
  /**
   * Has the same channels as MAIN but is a separate object, so it can be changed on its own.
   */
  public static final Color L2_C_BREAKABLE_LEFT = new Color(255 / 255f, 36 / 255f, 126 / 255f, 1f);
  public static final Color L2_C_BREAKABLE_RIGHT = L2_C_BREAKABLE_LEFT;

  // Level 3
  public static final Color L3_C_SLIDABLE_LEFT = new Color(18 / 255f, 153 / 255f, 250 / 255f, 1f);
  public static final Color L3_C_SLIDABLE_MAIN = new Color(0 / 255f, 61 / 255f, 147 / 255f, 1f);
  public static final Color L3_C_SLIDABLE_RIGHT = L3_C_SLIDABLE_LEFT;

  public static final Color L3_C_BREAKABLE_MAIN = new Color(255 / 255f, 234 / 255f, 0 / 255f, 1f);
  public static final Color L3_C_BREAKABLE_LEFT = new Color(255 / 255f, 198 / 255f, 0 / 255f, 1f);
  public static final Color L3_C_BREAKABLE_RIGHT = L3_C_BREAKABLE_LEFT;

  // Level 4
  public static final Color L4_C_SLIDABLE_LEFT = new Color(220 / 255f, 220 / 255f, 220 / 255f, 1f);
  public static final Color L4_C_SLIDABLE_MAIN = new Color(50 / 255f, 50 / 255f, 50 / 255f, 1f);
  public static final Color L4_C_SLIDABLE_RIGHT = L4_C_SLIDABLE_LEFT;

  public static final Color L4_C_BREAKABLE_MAIN = new Color(240 / 255f, 240 / 255f, 240 / 255f, 1f);
  public static final Color L4_C_BREAKABLE_LEFT = new Color(220 / 255f, 220 / 255f, 220 / 255f, 1f);
  public static final Color L4_C_BREAKABLE_RIGHT = L4_C_BREAKABLE_LEFT;

  // level animation
  public static final Color C_ANIMATION_SLIDABLE_MAIN = new Color(1f, 1f, 1f, 0.1f);
  public static final Color C_ANIMATION_SLIDABLE_LEFT = new Color(1f, 1f, 1f, 0.0f);
  public static final Color C_ANIMATION_SLIDABLE_RIGHT = new Color(1f, 1f, 1f, 0.0f);

  // breakable
  public static final Color C_BREAKABLE_SUB_COLOR = new Color(40f / 255f, 40f / 255f, 40f / 255f, 0.0f);
  public static final Color C_UNBREAKABLE = new Color(255f / 255f, 10f / 255f, 10f / 255f, 1f);

  // special
  public static final Color C_BOUNCER = new Color(35f / 255f, 255f / 255f, 150f / 255f, 1f);

  /**
   * All three fields hold libGDX's shared static Color.ORANGE instance. The BLUE group below
   * likewise shares Color.BLUE.
   */
  public static final Color C_SPACESWAP_MAIN = Color.ORANGE;
  public static final Color C_SPACESWAP_LEFT = Color.ORANGE;
  public static final Color C_SPACESWAP_RIGHT = Color.ORANGE;

  public static final Color C_CHANGESIZE_MAIN = Color.BLUE;
  public static final Color C_CHANGESIZE_LEFT = Color.BLUE;
  public static final Color C_CHANGESIZE_RIGHT = Color.BLUE;

  public static final Color C_CHANGESPEED_BORDER_MAIN = new Color(20f / 255f, 128f / 255f, 220f / 255f, 1f);
  public static final Color C_CHANGESPEED_BORDER_LEFT = new Color(0f / 255f, 60f / 255f, 120f / 255f, 1f);
  public static final Color C_CHANGESPEED_BORDER_RIGHT = C_CHANGESPEED_BORDER_LEFT;

  /**
   * Assigned exactly once in the static block below, as a static final field with no initializer
   * requires.
   */
  public static final Map<PATRONS_LIST, Float> PATRONS_WEIGHT;
  static
  {
    // The map is filled in a local variable first, so the field is only ever assigned the
    // finished, wrapped map. The block gives an entry to each of the 16 enum constants, so get
    // returns null only for a constant added later without an entry here.
    Map<PATRONS_LIST, Float> aMap = new HashMap<PATRONS_LIST, Float>();
    aMap.put(PATRONS_LIST.PATRON1, 1.5f);
    aMap.put(PATRONS_LIST.PATRON2, 1.5f);
    aMap.put(PATRONS_LIST.PATRON_BOUNCE, 1.5f);
    aMap.put(PATRONS_LIST.PATRON3_1, 1.5f);

    aMap.put(PATRONS_LIST.SLIDEABLE_AVG, 1f);
    aMap.put(PATRONS_LIST.BREAKABLE_AVG, 1f);
    aMap.put(PATRONS_LIST.BREAKABLE_VARIABLE_AVG, 1f);
    // The BIG variants weigh half as much as the AVG ones (0.5 against 1). UNBREAKABLE_CLOCK at 2
    // is the heaviest and PATRONZOOM at 0.1 the lightest.
    aMap.put(PATRONS_LIST.SLIDEABLE_BIG, 0.5f);
    aMap.put(PATRONS_LIST.BREAKABLE_BIG, 0.5f);
    aMap.put(PATRONS_LIST.BREAKABLE_VARIABLE_BIG, 0.5f);

    aMap.put(PATRONS_LIST.BOUNCER_STATIC, 1f);
    aMap.put(PATRONS_LIST.BOUNCER, 1f);
    aMap.put(PATRONS_LIST.UNBREAKABLE, 1f);
    aMap.put(PATRONS_LIST.UNBREAKABLE_STATIC, 1f);
    aMap.put(PATRONS_LIST.UNBREAKABLE_CLOCK, 2f);

    aMap.put(PATRONS_LIST.PATRONZOOM, 0.1f);

    // The wrapper throws UnsupportedOperationException on put or remove, so the weights can change
    // only by editing this block.
    PATRONS_WEIGHT = Collections.unmodifiableMap(aMap);
  }

  /* Level 1  */
  public static final float L1_MULTIPLIER = 0.0f;

  public static final int L1_NUM = 1;
  public static final String L1_NAME = "TUTORIAL";
  /**
   * Points to the main menu music rather than to a rhythm track.
   */
  public static final String L1_SO_RHYTHM_1 = P_MUSIC_MAINMENU;

  // Level properties
  public static final EnumSet<PATRONS_LIST> L1_PATRONS = EnumSet.noneOf(PATRONS_LIST.class);

  public static final int L1_TRIANGLE_SIZE_MAX = 14;
  /**
   * Spawn time and direction-change time are both 1000 here, against 3 and 12 in level 2.
   */
  public static final float L1_T_TR_SPAWN = 1000f;
  public static final float L1_T_TR_DISAPPEAR = 5f;
  public static final float L1_T_DIRECTION_CHANGE = 1000f;

  public static final int L1_SPIN_MODEL = 0;

  public static final float L1_SP = 0;
  /**
   * 0 + 45 = 45. The inside value below, 30, is built from the same L1_SP base.
   */
  public static final float L1_SP_SPIN = L1_SP + 45;
  public static final float L1_SP_SPIN_INSIDE = L1_SP + 30; // less than regular

  /* Level 2  */
  public static final int L2_NUM = 2;
  public static final String L2_NAME = "ALPHA";
  public static final String L2_SO_RHYTHM_1 = P_MUSIC_RHYTHM_1;

  // Level properties
  public static final EnumSet<PATRONS_LIST> L2_PATRONS = EnumSet.of(PATRONS_LIST.SLIDEABLE_BIG, PATRONS_LIST.BREAKABLE_BIG,
      PATRONS_LIST.BREAKABLE_VARIABLE_BIG, PATRONS_LIST.BOUNCER);

  public static final int L2_TRIANGLE_SIZE_MAX = 14;
  /**
   * From L2 to L4 the spawn time falls 3 → 2.5 → 2, the direction change 12 → 9 → 8 and the speed
   * change 15 → 12 → 9. The disappear time stays at 5 in every level.
   */
  public static final float L2_T_TR_SPAWN = 3f;
  public static final float L2_T_TR_DISAPPEAR = 5f;
  public static final float L2_T_DIRECTION_CHANGE = 12f;
  public static final float L2_T_CHANGE_SPEED = 15f;

  public static final int L2_SPIN_MODEL = 0;
  public static final float L2_SP = 17f;
  public static final float L2_SP_MAX = 60f - 20f; // max is 40
  /**
   * 17 + 34 = 51. L3 gives 25 + 50 = 75 and L4 gives 33 + 66 = 99, while every level's spin max is
   * 40 + 80 = 120.
   */
  public static final float L2_SP_SPIN = L2_SP + 34f;
  public static final float L2_SP_SPIN_MAX = L2_SP_MAX + 80f;

  // special patron order
  public static final Array<PATRONS_LIST> L2_PATRONS_ADDITIONAL_1 = Array.with(PATRONS_LIST.UNBREAKABLE);
  public static final Array<PATRONS_LIST> L2_PATRONS_ADDITIONAL_2 = Array.with(PATRONS_LIST.BREAKABLE_AVG, PATRONS_LIST.SLIDEABLE_AVG, PATRONS_LIST.PATRONZOOM, PATRONS_LIST.PATRON_BOUNCE);
  public static final Array<PATRONS_LIST> L2_PATRONS_ADDITIONAL_3 = Array.with(PATRONS_LIST.UNBREAKABLE_CLOCK, PATRONS_LIST.UNBREAKABLE_STATIC, PATRONS_LIST.PATRON2, PATRONS_LIST.PATRON3_1, PATRONS_LIST.BREAKABLE_VARIABLE_AVG);

  // Level 3
  public static final int L3_NUM = 3;
  /**
   * The update thresholds grow tenfold per level: 10000 for L2, 100000 for L3 and 1000000 for L4.
   */
  public static final int L3_SC_UPDATE_PATRONS = 100000;
  public static final String L3_NAME = "BETA";
  public static final String L3_SO_RHYTHM_1 = P_MUSIC_RHYTHM_2;

  /**
   * L3 uses 1, while L1 and L4 use 0.
   */
  public static final float L3_MULTIPLIER = 1f;

  // Level properties
  public static final EnumSet<PATRONS_LIST> L3_PATRONS = EnumSet.of(PATRONS_LIST.PATRON2, PATRONS_LIST.PATRON3_1, PATRONS_LIST.SLIDEABLE_AVG, PATRONS_LIST.UNBREAKABLE_CLOCK, PATRONS_LIST.UNBREAKABLE_STATIC, PATRONS_LIST.UNBREAKABLE,
      PATRONS_LIST.BREAKABLE_AVG, PATRONS_LIST.BREAKABLE_VARIABLE_AVG, PATRONS_LIST.PATRON_BOUNCE, PATRONS_LIST.PATRONZOOM);

  public static final int L3_TRIANGLE_SIZE_MAX = 11;
  public static final float L3_T_TR_SPAWN = 2.5f;
  public static final float L3_T_TR_DISAPPEAR = 5f;
  public static final float L3_T_DIRECTION_CHANGE = 9f;
  public static final float L3_T_CHANGE_SPEED = 12f;

  public static final int L3_SPIN_MODEL = 1;
  public static final float L3_SP = 25f;
  public static final float L3_SP_MAX = 60f - 20f; // max is 40
  public static final float L3_SP_SPIN = L3_SP + 50f;
  public static final float L3_SP_SPIN_MAX = L3_SP_MAX + 80f;

  public static final int L4_NUM = 4;
  public static final int L4_SC_UPDATE_PATRONS = 1000000;
  public static final String L4_NAME = "OMEGA";
  public static final String L4_SO_RHYTHM_1 = P_MUSIC_RHYTHM_3;

  /**
   * Holds the same ten kinds as L3_PATRONS but is a separate set, so changing one leaves the other
   * as it is.
   */
  public static final EnumSet<PATRONS_LIST> L4_PATRONS = EnumSet.of(PATRONS_LIST.PATRON2, PATRONS_LIST.PATRON3_1, PATRONS_LIST.SLIDEABLE_AVG, PATRONS_LIST.UNBREAKABLE_CLOCK, PATRONS_LIST.UNBREAKABLE_STATIC, PATRONS_LIST.UNBREAKABLE,
      PATRONS_LIST.BREAKABLE_AVG, PATRONS_LIST.BREAKABLE_VARIABLE_AVG, PATRONS_LIST.PATRON_BOUNCE, PATRONS_LIST.PATRONZOOM);

  public static final float L4_MULTIPLIER = 0.0f;

  public static final int L4_TRIANGLE_SIZE_MAX = 11;
  public static final float L4_T_TR_SPAWN = 2f;
  public static final float L4_T_TR_DISAPPEAR = 5f;
  public static final float L4_T_DIRECTION_CHANGE = 8f;
  public static final float L4_T_CHANGE_SPEED = 9f;

  public static final int L4_SPIN_MODEL = 3;
  public static final float L4_SP = 33f;
  public static final float L4_SP_MAX = 60f - 20f; // max is 40
  public static final float L4_SP_SPIN = L4_SP + 66f;
  public static final float L4_SP_SPIN_MAX = L4_SP_MAX + 80f;

  // Sides
  public static final int RIGHT_DIRECTION = -1;
  public static final int LEFT_DIRECTION = 1;

  public static final int DEFAULT_DIRECTION = LEFT_DIRECTION;

}
