/*
 * Root libGDX game object that owns the shared resources: the sprite batch, the asset manager, the
 * preferences and the looping music. It switches between the loading, menu, level-select and play
 * screens by stage. create builds these resources and starts at LOAD. The other screens sit in
 * public fields and can only be shown once something has assigned them.
 */
package tnd.mahjongconnect.linkthree;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import tnd.mahjongconnect.linkthree.game.GameLoad;
import tnd.mahjongconnect.linkthree.game.GamePref;
import tnd.mahjongconnect.linkthree.home.Home;
import tnd.mahjongconnect.linkthree.main.Main;
import tnd.mahjongconnect.linkthree.select.Select;

public class LinkThree extends Game {
    public Config.MODE mode;
    public Config.STAGE stage;

    public SpriteBatch batch;
    public AssetManager asset;

    public GamePref prefs;
    public String keyURL;

    public Music music;
    public Sound sound;
    public Main main;
    public Home home;
    public Select select;
    public Connect connect;

    public int level;

    public LinkThree(Connect connect, String keyURL) {
        this.keyURL = keyURL;
        this.connect = connect;
    }

    @Override
    public void create() {
        prefs = new GamePref();

        batch = new SpriteBatch();
        asset = new AssetManager();

        music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.mp3"));
        music.setLooping(true);
        music.setVolume(.75f);

        // Catching BACK stops the Android back key from closing the app, so the screens can handle
        // that key themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        setScreen(Config.STAGE.LOAD);
    }

    /**
     * The stage is recorded even when the matching screen field is null, and in that case the
     * current screen stays on display.
     */
    public void setScreen(Config.STAGE stage) {
        this.stage = stage;
        switch (stage) {
            case LOAD:
                setScreen(new GameLoad(this));
                break;
            case MENU:
                if (home != null) setScreen(home);
                break;
            case LEVEL:
                if (select != null) setScreen(select);
                break;
            case PLAY:
                if (main != null) setScreen(main);
                break;
            default:
                break;
        }
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing stops the last sound that was looked up and pauses the music whatever the
        // preferences are.
        if (sound != null) sound.stop();
        if (music != null && music.isPlaying()) music.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // Music restarts only when the stored music preference is true.
        if (prefs != null && prefs.getBoolean("music")) {
            if (music != null) music.play();
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        asset.dispose();
        batch.dispose();
        music.dispose();
    }

    /**
     * A sound plays only when the sound preference is on and the asset manager has already loaded
     * the path. The Sound is kept in a field so that pause can stop it.
     */
    public void playSound(String path, float volume) {
        if (prefs.getBoolean("sound") && asset.isLoaded(path)) {
            sound = asset.get(path, Sound.class);
            sound.play(volume);
        }
    }
}
