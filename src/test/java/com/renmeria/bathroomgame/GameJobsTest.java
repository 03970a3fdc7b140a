/*
 * Drives the Bathroom game end to end under Robolectric through GameHost. Each test launches
 * AndroidLauncher, feeds it frames, touches, Back presses and tilt, then checks the screen, score,
 * lives, speeds, sounds, drawn text and stored preferences. launch wraps Gdx.audio in proxies, so
 * plays of each Sound are logged by file name, each Music is kept by file name, and created audio
 * is tracked until it is disposed. It also swaps in a font that records every string it draws. The
 * helpers tap, startGame and drawnInNextFrame all need launch to have run first.
 */
package com.renmeria.bathroomgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.GameHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each job of the game from AndroidLauncher: frames through the renderer, touches and Back
 * through the game view. Random rolls all come out 0, so no item falls unless a test spawns it, and
 * every spawned item falls at x 0.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private GameHost<AndroidLauncher> host;
    private Bathroom game;
    /**
     * File names of Sound objects whose play was called, in call order and with repeats, so
     * Collections.frequency gives how many times a cue played.
     */
    private final List<String> played = new ArrayList<>();
    /**
     * Latest wrapped Music for each file name; loading the same file again replaces the entry, so
     * a lookup gives the newest instance.
     */
    private final Map<String, Music> music = new HashMap<>();
    /**
     * Strings drawn by the recording font, with " in gold" appended when the font color equals
     * Color.GOLD.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Created Sound and Music objects not yet disposed, kept by identity so equal objects still
     * count apart; the game-over test compares its size before and after a restart.
     */
    private final Set<Object> openAudio = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void noRandomSpawns() {
        // Only nextInt(int) is overridden, so other Random methods such as nextFloat still give
        // varying values.
        MathUtils.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    /** Launches the app and records the sounds it plays, the music it makes and the text it draws. */
    private void launch(boolean accelerometer) {
        // Each call builds a new activity, and touchAndTiltMoveTheToilet calls launch twice; the
        // recording lists and map are not cleared between launches.
        host = new GameHost<>(AndroidLauncher.class, accelerometer);
        game = (Bathroom) host.activity.getApplicationListener();
        // Keeps the real Audio so the proxy can forward each call to it.
        Audio audio = Gdx.audio;
        // Every Audio call is forwarded, and its first argument is taken as the file handle for
        // naming. The result is remembered in openAudio, and a second proxy is returned in its
        // place so later play and dispose calls can be seen.
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class}, (p, method, args) -> {
            Object made = method.invoke(audio, args);
            String name = ((FileHandle) args[0]).name();
            openAudio.add(made);
            // The inner proxy implements the method's declared return type, so it can stand in for
            // the Sound or Music that the game asked for.
            Object wrapped = Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {method.getReturnType()}, (s, audioMethod, audioArgs) -> {
                if (audioMethod.getName().equals("play") && made instanceof Sound) played.add(name);
                // dispose drops the real object from openAudio before forwarding, so the set's
                // size falls as audio is freed.
                if (audioMethod.getName().equals("dispose")) openAudio.remove(made);
                return audioMethod.invoke(made, audioArgs);
            });
            // Stores the wrapper rather than the real Music, so isPlaying checks in tests go
            // through the same forwarding.
            if (made instanceof Music) music.put(name, (Music) wrapped);
            return wrapped;
        });
        host.frames(1);
        game.font = new BitmapFont() {
            @Override
            public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                // getColor is the color at draw time. For example, a score of 251 drawn while the
                // color is GOLD is recorded as "251 in gold".
                texts.add(getColor().equals(Color.GOLD) ? text + " in gold" : text.toString());
                return super.draw(batch, text, x, y);
            }
        };
    }

    /**
     * A full press: down, one frame, up, one frame, so the touch and the release land in separate
     * frames. Points are in the 480x800 world with y up, which GameHost flips for the view.
     */
    private void tap(float x, float y) {
        host.touchDown(x, y);
        host.frames(1);
        host.touchUp(x, y);
        host.frames(1);
    }

    /**
     * Taps the middle of the world (240, 400), which the first test shows starts a GameScreen from
     * the menu.
     */
    private GameScreen startGame() {
        launch(false);
        tap(240, 400);
        return (GameScreen) game.getScreen();
    }

    /**
     * Clears the shared list first, so the result holds only one frame's text; the next call
     * clears the same list again.
     */
    private List<String> drawnInNextFrame() {
        texts.clear();
        host.frames(1);
        return texts;
    }

    /**
     * The name must match the file the game uses, because tests seed and read highscore and sound
     * through it.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void menuStartsAGameResumesItAfterBackAndExitsOnBack() {
        launch(false);
        assertTrue(drawnInNextFrame().contains("High Score: 0"));
        tap(240, 400);
        assertTrue(game.getScreen() instanceof GameScreen);

        // Values set by hand, to check that Back followed by a menu tap resumes the same game with
        // them intact.
        game.pontos = 7;
        game.vida = 1;
        host.back();
        host.frames(1);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // After Back from a game the menu draws PAUSED!, where a fresh launch draws the high score
        // line.
        assertTrue(drawnInNextFrame().contains("PAUSED!"));
        tap(240, 400);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertEquals(7, game.pontos);
        assertEquals(1, game.vida);

        // On the menu, the first Back is expected to keep the activity and the second to finish
        // it.
        host.back();
        host.frames(1);
        assertFalse(host.activity.isFinishing());
        host.back();
        host.frames(1);
        // Runs pending main-looper tasks before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void touchAndTiltMoveTheToilet() {
        GameScreen screen = startGame();
        host.touchDown(300, 400);
        host.frames(1);
        // Touches at 300 and at 100 put the toilet at 260 and 60, both 40 left of the touch, and
        // only the leftward move flips it.
        assertEquals(260, screen.vaso.vaso.x, 0.01);
        assertFalse(screen.vaso.isFlipped);
        host.touchUp(300, 400);
        host.touchDown(100, 400);
        host.frames(1);
        assertEquals(60, screen.vaso.vaso.x, 0.01);
        assertTrue(screen.vaso.isFlipped);
        // Without an accelerometer a released touch leaves the toilet where it is.
        host.touchUp(100, 400);
        host.frames(1);
        assertEquals(60, screen.vaso.vaso.x, 0.01);

        launch(true);
        tap(240, 400);
        screen = (GameScreen) game.getScreen();
        host.tilt(2);
        host.frames(1);
        // A tilt of 2 is expected to place the toilet at x 190 and flip it, and a tilt of -100 at
        // x -40, left of the world's edge.
        assertEquals(190, screen.vaso.vaso.x, 0.01);
        assertTrue(screen.vaso.isFlipped);
        host.tilt(-100);
        host.frames(1);
        assertEquals(-40, screen.vaso.vaso.x, 0.01);
    }

    @Test
    public void caughtAndMissedItemsChangeScoreSpeedAndLives() throws InterruptedException {
        GameScreen screen = startGame();
        // A tall toilet at x 0 catches each item in the frame that it falls in.
        screen.vaso.vaso.set(0, 60, 100, 800);
        // With the tall toilet at x 0, one frame is expected to catch an item, giving 1 point and
        // setting both speeds to 1.
        host.frames(1);
        assertEquals(1, game.pontos);
        assertEquals(1, game.velocidade);
        assertEquals(1, game.dropVelocidade);

        // Mijo raises lives from 1 to 2 but leaves them at 3 when they are already 3.
        game.vida = 1;
        screen.mijo.spawnMijo();
        host.frames(1);
        assertEquals(2, game.vida);
        game.vida = 3;
        screen.mijo.spawnMijo();
        host.frames(1);
        assertEquals(3, game.vida);

        // Gold is worth 100 points, so the score goes from 1 to 101.
        screen.gold.spawnGold();
        host.frames(1);
        assertEquals(101, game.pontos);
        game.velocidade = 10;
        game.dropVelocidade = 100;
        // Milho takes velocidade from 10 to 35 and dropVelocidade from 100 to 200.
        screen.milho.spawnMilho();
        host.frames(1);
        assertEquals(35, game.velocidade);
        assertEquals(200, game.dropVelocidade);
        game.velocidade = 60;
        game.dropVelocidade = 500;
        // Bosta adds 1 point (101 to 102) and here leaves both speeds as they were.
        screen.bosta.spawnBosta();
        host.frames(1);
        assertEquals(102, game.pontos);
        assertEquals(60, game.velocidade);
        assertEquals(500, game.dropVelocidade);

        // A toilet 1 unit high at x 200 misses an item falling at x 0.
        screen.vaso.vaso.set(200, 60, 100, 1);
        game.vida = 2;
        game.velocidade = 10000;
        screen.bosta.spawnBosta();
        // Stops once a life is lost, or after 500 frames; the sleep lets clock time pass between
        // frames, because libGDX measures frame time from the clock.
        for (int i = 0; i < 500 && game.vida == 2; i++) {
            Thread.sleep(2);
            host.frames(1);
        }
        // A miss costs one life and no points.
        assertEquals(1, game.vida);
        assertEquals(102, game.pontos);
    }

    @Test
    public void freezeLowersSpeedByItsTable() {
        GameScreen screen = startGame();
        screen.vaso.vaso.set(0, 60, 100, 800);
        host.frames(1);
        // Each row gives velocidade and dropVelocidade before a freeze item, then both after it.
        // For example, 60 and 480 become 25 and 380, and a drop speed of 0 stays 0.
        int[][] rows = {{60, 480, 25, 380}, {55, 420, 30, 395}, {45, 350, 25, 345}, {35, 300, 20, 300},
                {25, 0, 15, 0}, {15, 0, 10, 0}, {10, 0, 9, 0}};
        for (int[] row : rows) {
            game.velocidade = row[0];
            game.dropVelocidade = row[1];
            screen.freeze.spawnFreeze();
            host.frames(1);
            assertEquals(row[2], game.velocidade);
            assertEquals(row[3], game.dropVelocidade);
        }
    }

    @Test
    public void scoreCuesPlayOnce() {
        startGame();
        game.pontos = 100;
        // Score held at 100 for three frames, then 101, then 200: powerup.wav is expected twice,
        // once for 100 and once for 200, not once per frame or for 101.
        host.frames(3);
        game.pontos = 101;
        host.frames(1);
        game.pontos = 200;
        host.frames(2);
        assertEquals(2, Collections.frequency(played, "powerup.wav"));

        // Beating a highscore of 250 with 251 sets record, plays tada.mp3 once across three
        // frames, and draws the score in gold.
        game.highscore = 250;
        game.pontos = 251;
        host.frames(3);
        assertTrue(game.record);
        assertEquals(1, Collections.frequency(played, "tada.mp3"));
        assertTrue(drawnInNextFrame().contains("251 in gold"));

        // (450, 770) is the retry button. A new record in the retried game keeps record true, but
        // tada.mp3 stays at one play.
        tap(450, 770);
        game.highscore = 0;
        game.pontos = 1;
        host.frames(2);
        assertTrue(game.record);
        assertEquals(1, Collections.frequency(played, "tada.mp3"));
    }

    @Test
    public void retrySoundAndBackButtons() {
        GameScreen screen = startGame();
        game.pontos = 5;
        game.vida = 1;
        // The button is held over several frames, and the screen is expected to change once on
        // touch down, not again while held or on release.
        host.touchDown(450, 770);
        host.frames(1);
        Screen retried = game.getScreen();
        host.frames(2);
        host.touchUp(450, 770);
        host.frames(1);
        assertNotSame(screen, retried);
        assertSame(retried, game.getScreen());
        assertTrue(game.getScreen() instanceof GameScreen);
        // Retry resets the score to 0 and lives to 2, and loop.mp3 plays again.
        assertEquals(0, game.pontos);
        assertEquals(2, game.vida);
        assertTrue(music.get("loop.mp3").isPlaying());

        // (410, 770) toggles sound once even when held for four frames. The preference stores the
        // opposite of game.sound: muting stores true and unmuting stores false.
        host.touchDown(410, 770);
        host.frames(4);
        host.touchUp(410, 770);
        host.frames(1);
        assertFalse(game.sound);
        assertFalse(music.get("loop.mp3").isPlaying());
        assertTrue(preferences().getBoolean("sound", false));

        // Pausing and resuming the activity must not restart the muted music.
        host.controller.pause().resume();
        host.frames(1);
        assertFalse(music.get("loop.mp3").isPlaying());

        tap(410, 770);
        assertTrue(game.sound);
        assertTrue(music.get("loop.mp3").isPlaying());
        assertFalse(preferences().getBoolean("sound", true));

        // Back from a game goes to the menu and stops the loop.
        host.back();
        host.frames(1);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertFalse(music.get("loop.mp3").isPlaying());
    }

    @Test
    public void gameOverStoresTheRecordShowsItAndRestartsWithAnAd() {
        // A stored highscore of 3, so a score of 5 beats it.
        preferences().edit().putInt("highscore", 3).commit();
        startGame();
        // Counts taken after the first start are compared after the restart, to check that the
        // restart frees what it loads.
        int textures = Texture.getNumManagedTextures();
        int audioFiles = openAudio.size();
        game.pontos = 5;
        host.frames(1);
        // Lives at 0 end the game on the next frame. The new highscore 5 is saved, score and lives
        // are reset to 0 and 2, and record is cleared.
        game.vida = 0;
        host.frames(1);
        assertTrue(game.getScreen() instanceof GameOverScreen);
        assertEquals(5, preferences().getInt("highscore", 0));
        assertEquals(0, game.pontos);
        assertEquals(2, game.vida);
        assertFalse(game.record);
        List<String> drawn = drawnInNextFrame();
        assertTrue(drawn.contains("NEW RECORD!! in gold"));
        assertTrue(drawn.contains("High Score:5"));
        assertTrue(drawn.contains("Total Points:5"));
        assertTrue(music.get("aplauso.mp3").isPlaying());

        // A tap away from the restart button shows no ad and stays on the game-over screen.
        tap(50, 50);
        assertTrue(game.getScreen() instanceof GameOverScreen);
        assertEquals(0, ShadowToast.shownToastCount());
        // The restart button shows the interstitial, which the ad stub turns into a toast.
        // isInterstitialLoaded being true afterwards means another ad was loaded after that one
        // closed.
        tap(240, 670);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(host.activity.isInterstitialLoaded());
        assertTrue(game.getScreen() instanceof GameScreen);
        assertEquals(textures, Texture.getNumManagedTextures());
        assertEquals(audioFiles, openAudio.size());

        // A second game over with 2 points, below the stored 5, draws GAME OVER! and plays
        // flush.mp3 instead of applause.
        game.pontos = 2;
        game.vida = 0;
        host.frames(1);
        drawn = drawnInNextFrame();
        assertTrue(drawn.contains("GAME OVER!"));
        assertTrue(drawn.contains("High Score:5"));
        assertTrue(drawn.contains("Total Points:2"));
        assertTrue(music.get("flush.mp3").isPlaying());
    }

    @Test
    public void highscoreAndSoundSurviveANewLaunch() {
        startGame();
        // Mutes the sound, then ends a game with 9 points, so both values are stored.
        tap(410, 770);
        game.pontos = 9;
        host.frames(1);
        game.vida = 0;
        host.frames(1);

        // A fresh launch is expected to read the highscore and the muted setting back from
        // preferences.
        launch(false);
        assertEquals(9, game.highscore);
        assertFalse(game.sound);
    }
}
