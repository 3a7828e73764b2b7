/*
 * Desktop start, a stand-in for the phone: the game's screens need OpenGL, which Robolectric lacks,
 * so libGDX's LWJGL3 backend hosts LinkThree in a 1280x800 window, with no platform bridge.
 */
package tnd.mahjongconnect.linkthree.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import tnd.mahjongconnect.linkthree.LinkThree;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("LinkThree");
        config.setWindowedMode(1280, 800);
        new Lwjgl3Application(new LinkThree(null, "linkthree"), config);
    }
}
