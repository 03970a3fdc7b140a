// Device stand-in (test classpath only): the EGL context of android-all starts a native GL
// binding that Robolectric cannot load, so this one carries no GL (see README).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    /**
     * The native handle is ignored.
     */
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
