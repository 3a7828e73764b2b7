/*
 * Start-up tests on the headless harness. The first starts from freshly cleared preferences with
 * no platform Connect and checks that every asset is loaded and the menu is open. The second
 * stores a music setting first and then launches without clearing it.
 */
package tnd.mahjongconnect.linkthree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void createLoadsEveryAssetAndOpensTheHomeMenu() {
        // start clears the saved preferences and renders until GameLoad has left the LOAD stage.
        LinkThree game = GameHarness.start(null);

        assertSame(Config.STAGE.MENU, game.stage);
        assertNotNull(game.select);
        assertNotNull(game.main);
        assertSame(game.home, game.getScreen());
        for (String path : new String[]{Config.GRAPHICS, Config.OBJECTS, Config.WINDOWS, Config.PACK1, Config.PACK2,
                Config.PACK3, Config.FONT, Config.SOUND, Config.WIN, Config.BOOST, Config.LOSE, Config.SCORE}) {
            // The same twelve paths that GameLoad queues, so a path dropped from either list fails
            // here.
            assertTrue(path, game.asset.isLoaded(path));
        }
        assertNotNull(game.asset.get(Config.PACK3, TextureAtlas.class).findRegion("set62"));
        assertFalse("music is off by default", game.music.isPlaying());
    }

    @Test
    public void musicPlaysAtStartWhenTheSettingIsOn() {
        // launch, unlike start, keeps preferences, so the setting written here is the one the game
        // reads when it starts.
        GameHarness.freshPrefs().putBoolean("music", true).flush();

        assertTrue(GameHarness.launch(null).music.isPlaying());
    }
}
