/*
 * Loading happens in two steps that must run in order. show() puts six texture atlases, one bitmap
 * font and five sounds into the shared asset manager on game.asset. render() then calls update()
 * once per frame until that manager reports everything loaded. On that frame it creates the Home,
 * Select and Main screens on the game object and switches the stage to MENU.
 */
package tnd.mahjongconnect.linkthree.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import tnd.mahjongconnect.linkthree.Config;
import tnd.mahjongconnect.linkthree.LinkThree;
import tnd.mahjongconnect.linkthree.home.Home;
import tnd.mahjongconnect.linkthree.main.Main;
import tnd.mahjongconnect.linkthree.select.Select;

/**
 * Loading screen. It queues every asset that Config names, advances the loading each frame, and
 * once all are loaded builds the menu, level and play screens and opens the menu.
 */
public class GameLoad implements Screen {
    /**
     * The shared game object. It owns the asset manager that show() fills and the home, select and
     * main slots that render() sets.
     */
    private LinkThree game;

    public GameLoad(LinkThree game) {
        this.game = game;
    }

    @Override
    public void show() {
        // Every path is queued here and none is loaded yet; the actual loading is spread over
        // later render() frames.
        for (String atlas : new String[]{Config.GRAPHICS, Config.OBJECTS, Config.WINDOWS, Config.PACK1, Config.PACK2, Config.PACK3}) {
            game.asset.load(atlas, TextureAtlas.class);
        }
        game.asset.load(Config.FONT, BitmapFont.class);
        for (String sound : new String[]{Config.SOUND, Config.WIN, Config.BOOST, Config.LOSE, Config.SCORE}) {
            game.asset.load(sound, Sound.class);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // update() loads a slice of the queue per call and returns true only once nothing is left.
        // The screens are built on that frame, so any asset they look up is already in memory.
        if (game.asset.update()) {
            game.home = new Home(game);
            game.select = new Select(game);
            game.main = new Main(game);
            game.setScreen(Config.STAGE.MENU);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Releases nothing: what was loaded stays in game.asset for the screens built in render().
     */
    @Override
    public void dispose() {

    }
}
