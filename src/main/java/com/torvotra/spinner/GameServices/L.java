/*
 * Holds the key strings for every translated text, keeps a fixed list of two language entries with
 * a parallel list of display codes, and loads an I18NBundle from the "i18n/Language" files for the
 * active entry. config must run first: it picks the entry from the stored preference or the system
 * locale and loads the bundle. After that, switchLang steps to the next entry, reloads the bundle
 * and stores the choice, and getLangCode reports the code for the active index.
 */
package com.torvotra.spinner.GameServices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.torvotra.spinner.controller.Prefs;

import java.util.Locale;

/**
 * Esta clase se encarga de la internacionalizacion
 */
public class L {

    /**
     * Each constant is a lookup key into the bundle held in anguage, so its value must match a key
     * in the i18n/Language files exactly.
     */
    public static final String loading = "loading";
    public static final String score = "score";
    public static final String game_tap_resume = "game_tap_resume";
    public static final String game_tap_retry = "game_tap_retry";
    public static final String game_back_menu="game_back_menu";
    public static final String game_desktop = "game_desktop";
    public static final String game_mobile = "game_mobile";
    public static final String stats_header_general = "stats_header_general";
    public static final String stats_header_specific = "stats_header_specific";
    public static final String stats_games_played = "stats_games_played";
    public static final String stats_time_played = "stats_time_played";
    public static final String stats_hours = "stats_hours";
    public static final String stats_minutes = "stats_minutes";
    public static final String stats_seconds = "stats_seconds";
    public static final String stats_triangles_broken = "stats_triangles_broken";
    public static final String stats_max_score = "stats_max_score";
    public static final String stats_level_locked = "stats_level_locked";
    public static final String stats_avg_score = "stats_avg_score";
    public static final String stats_max_multiplier = "stats_max_multiplier";
    public static final String tuto_intro1 = "tuto_intro1";
    public static final String tuto_intro1_mobile = "tuto_intro1_mobile";
    public static final String tuto_intro2 = "tuto_intro2";
    public static final String tuto_avoid_obstacles = "tuto_avoid_obstacles";
    public static final String tuto_hold = "tuto_hold";
    public static final String tuto_press_and_hold = "tuto_press_and_hold";
    public static final String tuto_press_desktop = "tuto_press_desktop";
    public static final String tuto_press_mobile = "tuto_press_mobile";
    public static final String tuto_press_left = "tuto_press_left";
    public static final String tuto_press_right = "tuto_press_right";
    public static final String tuto_press = "tuto_press";
    public static final String tuto_great = "tuto_great";
    public static final String tuto_die = "tuto_die";
    public static final String tuto_try = "tuto_try";
    public static final String tuto_good_job = "tuto_good_job";
    public static final String tuto_observe = "tuto_observe";
    public static final String score_new = "score_new";
    public static final String score_best = "score_best";
    public static final String premium_no_ads = "premium_no_ads";
    public static final String premium_unlock_levels = "premium_unlock_levels";
    public static final String premium_reveal_achievements = "premium_reveal_achievements";
    public static final String premium_accept = "premium_accept";
    public static final String premium_cancel = "premium_cancel";
    public static final String premium_go = "premium_go";
    public static final String menu_tutorial = "menu_tutorial";
    public static final String menu_completed = "menu_completed";
    public static final String menu_new = "menu_new";
    public static final String menu_on_previous_level = "menu_on_previous_level";
    public static final String menu_locked_1 = "menu_locked_1";
    public static final String menu_score = "menu_score";
    public static final String settings_upgrade = "settings_upgrade";
    public static final String settings_sfx = "settings_sfx";
    public static final String settings_music = "settings_music";
    public static final String settings_ok = "settings_ok";
    public static final String iap_already_premium = "iap_already_premium";
    public static final String iap_no_premium = "iap_no_premium";

    /**
     * Base handle without locale suffix; create passes it with a Locale so the bundle picks the
     * matching variant of these files.
     */
    private static FileHandle baseFileHandle = Gdx.files.internal("i18n/Language");
    /**
     * langs and langCodes are parallel: the entry at index i in langs is shown with the code at
     * the same index, so both lists must keep the same length and order.
     */
    private static Array<String> langs = new Array<String>();
    private static Array<String> langCodes;
    //Este listado es una lista sin ningun orden preferente, pero es usado para calcular
    //que idioma será mostrado (visualizando los next)
    static
    {
        langs.add("es");
        langs.add("");
        langCodes = new Array<String>();
        langCodes.add("ESP");
        langCodes.add("ENG");
    }

    private static Locale locale;
    /**
     * Bundle the rest of the game reads its texts from; it stays null until config or switchLang
     * has called create.
     */
    public static I18NBundle anguage;
    /**
     * Index into langs of the active entry; it starts at 0 and only reflects the loaded bundle
     * after config has run.
     */
    private static int langsIndex;

	public static void config(){

        String defaultLang;
        // When the stored preference is "NONE", the system locale string, such as "es_ES", is
        // tested instead of the stored value.
        if (Prefs.getLanguage() == "NONE")
        {
            defaultLang = Locale.getDefault().toString();
        }
        else
        {
            defaultLang = Prefs.getLanguage();
        }


        // Any language string containing "es" selects the first entry and every other value
        // selects the second, so only these two bundles can be loaded here.
        if (defaultLang.contains("es")){
            create("es");
            langsIndex = langs.indexOf("es", true);
        }
        else{
            create("");
            langsIndex = langs.indexOf("", true);
        }

    }

    /**
     * Moves to the next entry and wraps at the end: with two entries, index 1 becomes (1 + 1) % 2
     * = 0. The stored preference is the langs entry itself, so config reads it back through the
     * same contains("es") test on the next start.
     */
    public static void switchLang(){

        langsIndex = (++langsIndex) % langs.size;
        create(langs.get(langsIndex));
        Prefs.setLanguage(langs.get(langsIndex));
    }

    /**
     * Builds a Locale with only the language part set and loads the matching bundle, replacing the
     * one in anguage.
     */
    private static void create(String lang){

        locale = new Locale(lang, "", "");
        anguage = I18NBundle.createBundle(baseFileHandle, locale);
    }

    /**
     * Returns the display code at the active index, e.g. "ESP" at index 0 and "ENG" at index 1.
     */
    public static String getLangCode(){ return langCodes.get(langsIndex); }
}
