package com.torvotra.spinner;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric has no EGL and never runs libGDX's GL thread: GL 2.0 counts as there, and pause and
 * destroy stop rendering at once instead of waiting for that thread to answer.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics real;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
        stop("pause");
    }

    @Implementation
    protected void destroy() {
        stop("destroy");
    }

    private void stop(String flag) {
        ReflectionHelpers.setField(real, "running", false);
        ReflectionHelpers.setField(real, flag, false);
    }
}
