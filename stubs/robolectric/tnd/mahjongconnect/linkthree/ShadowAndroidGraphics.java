/*
 * Device stand-in for the tests under Robolectric: the phone's OpenGL ES. Robolectric has no EGL,
 * so libGDX's check for OpenGL ES 2.0 is answered yes and the launcher can start.
 */
package tnd.mahjongconnect.linkthree;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
