package com.torvotra.spinner;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ObjectMap;
import com.torvotra.spinner.controller.Prefs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * libGDX's headless backend without natives, so the game's logic runs on any machine. Preferences
 * live in a temporary folder and are wiped by reset(), never in the player's own.
 */
public final class Headless {

    private static final ObjectMap<String, Preferences> prefs = new ObjectMap<String, Preferences>();

    private Headless() {
    }

    public static synchronized void start() {
        if (Gdx.app != null)
            return;
        GdxNativesLoader.disableNativesLoading = true;
        final File dir;
        try {
            dir = Files.createTempDirectory("spinner-prefs").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        dir.deleteOnExit();
        new HeadlessApplication(new ApplicationAdapter() {
        }) {
            @Override
            public Preferences getPreferences(String name) {
                synchronized (prefs) {
                    if (!prefs.containsKey(name))
                        prefs.put(name, new HeadlessPreferences(new FileHandle(new File(dir, name))));
                    return prefs.get(name);
                }
            }
        };
    }

    /** Starts the backend if needed, drops queued writes and wipes every stored value. */
    public static void reset() {
        start();
        Prefs.setDelay(0);
        while (Prefs.update(1)) ;
        Prefs.update(1);
        synchronized (prefs) {
            for (Preferences p : prefs.values())
                p.clear();
        }
    }

    /** Writes every queued preference, as the screens do one per frame. */
    public static void flushPrefs() {
        Prefs.setDelay(0);
        while (Prefs.update(1)) ;
    }
}
