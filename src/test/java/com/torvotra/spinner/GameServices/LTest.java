/*
 * Tests L, the language setup. L.config follows the device locale until switchLang stores a
 * choice, every key the source reads from L.anguage exists in both bundles, and locked-level
 * messages come from the loaded language and change as levels unlock. Tests change the default
 * Locale, so it is saved and restored around each one.
 */
package com.torvotra.spinner.GameServices;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.Headless;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class LTest {

    /**
     * Saved when the test instance is built, before any test changes the default, so tearDown can
     * put it back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        Headless.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void languageComesFromTheDeviceUntilOneIsChosenAndStored() {
        Locale.setDefault(new Locale("es", "ES"));
        L.config();
        assertEquals("ESP", L.getLangCode());
        assertEquals("NUEVO!", L.anguage.get("menu_new"));

        L.switchLang();
        assertEquals("ENG", L.getLangCode());
        assertEquals("NEW!", L.anguage.get("menu_new"));
        assertEquals("", Prefs.getLanguage());

        // The stored choice wins over the device's language at the next start.
        L.config();
        assertEquals("ENG", L.getLangCode());
        // Switching again selects Spanish; with the device now English, config still picks ESP, so
        // the stored choice beats the locale in either direction.
        L.switchLang();
        Locale.setDefault(Locale.ENGLISH);
        L.config();
        assertEquals("ESP", L.getLangCode());
    }

    /** Every key the code reads is in both bundles. */
    @Test
    public void bothLanguagesHaveEveryKeyTheCodeReads() throws IOException {
        TreeSet<String> keys = new TreeSet<String>();
        // Captures the literal key in anguage.get("key") or anguage.format("key", allowing
        // whitespace after the bracket. Keys built at run time are not matched, so they are not
        // checked.
        Pattern use = Pattern.compile("anguage\\.(?:get|format)\\(\\s*\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The method reference turns the filtered stream into an Iterable for the for-each
            // loop; try-with-resources closes the directory stream.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = use.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find())
                    keys.add(m.group(1));
            }
        }
        // Requires more than 40 keys, so a pattern that stops matching fails here instead of
        // passing with nothing checked.
        assertTrue(keys.size() > 40);
        // The Spanish bundle falls back to the English one, so each file is read on its own too.
        for (String file : new String[] {"i18n/Language.properties", "i18n/Language_es.properties"}) {
            Properties texts = new Properties();
            // Each bundle is read as plain Properties with a UTF-8 reader, so accented texts load
            // as written.
            texts.load(Gdx.files.internal(file).reader("UTF-8"));
            for (String key : keys)
                assertTrue(file + " " + key, texts.containsKey(key));
        }
    }

    @Test
    public void lockedLevelsTellHowToOpenThem() {
        Locale.setDefault(Locale.ENGLISH);
        L.config();
        assertEquals("GET 75,000 POINTS", LevelUnlocker.blockMessageTop(3));
        assertEquals("ON ALPHA", LevelUnlocker.blockMessageBottom(3));
        // While level 3 is locked, level 4's condition is shown only as question marks.
        assertEquals("??????", LevelUnlocker.blockMessageTop(4));
        assertEquals("??????", LevelUnlocker.blockMessageBottom(4));
        assertTrue(LevelUnlocker.isLocked(3));
        assertFalse(LevelUnlocker.isLocked(2));

        Prefs.unlock("level3");
        Headless.flushPrefs();
        assertFalse(LevelUnlocker.isLocked(3));
        // Once level 3 is open, level 4 shows its condition in the loaded language.
        assertEquals("ON BETA", LevelUnlocker.blockMessageBottom(4));
    }
}
