package tnd.mahjongconnect.linkthree;

import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;

import tnd.mahjongconnect.linkthree.object.Mahjong;

/**
 * Runs the game on libGDX's headless backend, as the phone would: OpenGL answers through a proxy
 * that compiles every shader and draws nothing, the screen is 1280x800, and taps and keys are set
 * here before a screen's own control() reads them.
 */
public final class GameHarness {
    public static final CountDownLatch exited = new CountDownLatch(1);
    private static boolean touched;
    private static int key = -1;
    private static int touchX, touchY;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = "target/prefs/";
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void dispose() {
                exited.countDown();
            }
        }, config);
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, args) -> {
            if (m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv")) {
                int name = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            return m.getName().startsWith("glCreate") ? 1 : none(m.getReturnType());
        });
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 800;
            }
        };
        Gdx.input = proxy(Input.class, (p, m, args) -> {
            switch (m.getName()) {
                case "justTouched": return touched;
                case "getX": return touchX;
                case "getY": return touchY;
                case "isKeyJustPressed": return (Integer) args[0] == key;
                default: return none(m.getReturnType());
            }
        });
    }

    private GameHarness() {
    }

    /** Clears the stored progress, so the next game starts as on a new phone. */
    public static Preferences freshPrefs() {
        Preferences prefs = Gdx.app.getPreferences(Config.GAME_PREFS);
        prefs.clear();
        prefs.flush();
        return prefs;
    }

    /** Starts the game through its own create() and renders until GameLoad has opened the menu. */
    public static LinkThree launch(Connect connect) {
        LinkThree game = new LinkThree(connect, "linkthree");
        game.create();
        game.music = music();
        long deadline = System.currentTimeMillis() + 20000;
        while (game.stage == Config.STAGE.LOAD && System.currentTimeMillis() < deadline) {
            game.render();
            Thread.yield();
        }
        return game;
    }

    public static LinkThree start(Connect connect) {
        freshPrefs();
        return launch(connect);
    }

    /** A tap at world point (x, y): screen y runs down from the top. */
    public static void tap(Runnable control, float x, float y) {
        touched = true;
        touchX = (int) x;
        touchY = (int) (800 - y);
        try {
            control.run();
        } finally {
            touched = false;
        }
    }

    public static void press(Runnable control, int keycode) {
        key = keycode;
        try {
            control.run();
        } finally {
            key = -1;
        }
    }

    /** Reads a private field of the first commit's classes, which have no accessor for it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's music player: it only keeps whether it is playing. */
    private static Music music() {
        boolean[] playing = {false};
        return proxy(Music.class, (p, m, args) -> {
            switch (m.getName()) {
                case "play": playing[0] = true; return null;
                case "pause": case "stop": playing[0] = false; return null;
                case "isPlaying": return playing[0];
                default: return none(m.getReturnType());
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static Object none(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    /** Fails when a tile stands right of a gap, that is, when the row is not pulled left. */
    public static void assertPulledLeft(String message, Mahjong[] row) {
        boolean gap = false;
        for (Mahjong cell : row) {
            assertFalse(message, gap && cell.isVisible());
            gap |= cell.isSwap() && !cell.isVisible();
        }
    }
}
