/*
 * Runs one round of play: each frame render clears the screen, draws the wall, the score, the
 * vaso, one animated life icon per remaining life, the retry and sound buttons and the five kinds
 * of falling items, then calls updateGame. updateGame moves the vaso to a touch or, with no touch,
 * by accelerometer tilt, handles the two buttons, plays the 100-point and new-record sounds, and
 * lets each item list fall and test itself against the vaso rectangle. Score, lives, sound and
 * preferences live on the shared Bathroom object, so they outlast this screen. The screen leaves
 * by switching to the game-over screen, a fresh game or the main menu, then disposing its own
 * assets.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameScreen implements Screen, InputProcessor {
    private Bathroom game;
    private Texture papelImage;
    private Texture retryImage;
    private Texture soundImage;
    private Texture nosoundImage;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> mijoVoando;
    /**
     * Seconds of life-icon animation played so far; getFrame reads it and then advances it.
     */
    private float stateTimer;
    private ImageButton soundButton;
    private ImageButton nosoundButton;

    private Texture background;
    private Music loopMusic;
    private Sound cempontos;
    private Sound record;
    private OrthographicCamera camera;
    private TextureRegion textureRegion;

    Vaso vaso;
    Bosta bosta;
    Mijo mijo;
    Freeze freeze;
    Gold gold;
    Milho milho;
    /**
     * Set once the 100-point sound has played for the current multiple of 100, so it plays one
     * time rather than on every frame the score stays there.
     */
    Boolean cemPontosTocado;
    /**
     * Set once the new-record sound has played and never cleared on this screen, so that sound
     * plays at most once per round.
     */
    Boolean recordTocado;

    /**
     * Accelerometer-driven x that the vaso follows, in world units and kept within 0 to 480; it
     * starts at 240, the middle of the screen.
     */
    float position;
    /**
     * Read once here; when false, tilt steering is skipped and the vaso moves only by touch.
     */
    boolean available;

    public GameScreen(Bathroom g) {
        game = g;
        // Registering this screen as the input processor lets keyDown receive the back key, and
        // catching that key keeps the system from handling back itself.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        papelImage = new Texture(Gdx.files.internal("dropmijo.png"));
        retryImage = new Texture(Gdx.files.internal("shit2.png"));
        soundImage = new Texture(Gdx.files.internal("sound.png"));
        nosoundImage = new Texture(Gdx.files.internal("nosound.png"));

        // estado de animação do papel higiênico
        frames = new Array<TextureRegion>();
        // Four 84x84 cells from one row of the sheet, later drawn at 40x40 as the life icon.
        frames.add(new TextureRegion(papelImage, 26, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 168, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 310, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 452, 34, 84, 84));

        // At 0.4 s per frame, the looped life icon repeats every 1.6 s.
        mijoVoando = new Animation<TextureRegion>(0.4f, frames);
        frames.clear();
        stateTimer = 0;

        soundButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(soundImage)));
        nosoundButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(nosoundImage)));

        background = new Texture(Gdx.files.internal("wall1.png"));
        loopMusic = Gdx.audio.newMusic(Gdx.files.internal("loop.mp3"));
        cempontos = Gdx.audio.newSound(Gdx.files.internal("powerup.wav"));
        record = Gdx.audio.newSound(Gdx.files.internal("tada.mp3"));
        loopMusic.setLooping(true);

        // Cria camera e viewport
        camera = new OrthographicCamera();
        // The world is 480 wide and 800 tall with y pointing up; all positions and touch areas
        // below use this space.
        camera.setToOrtho(false, 480, 800);
        new StretchViewport(480, 800, camera);

        textureRegion = new TextureRegion(background, 0, 0, 480, 800);

        vaso = new Vaso(game);
        bosta = new Bosta(g, vaso);
        mijo = new Mijo(g);
        freeze = new Freeze(g);
        gold = new Gold(g);
        milho = new Milho(g);
        bosta.spawnBosta();
        cemPontosTocado = false;
        recordTocado = false;

        position = 240;
        available = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
    }

    @Override
    public void show() {
        // The loop music starts only when sound is on; show runs each time the game sets this
        // screen.
        if (game.sound) loopMusic.play();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();
        game.batch.draw(textureRegion,0,0);

        // The score turns gold once this round has beaten the high score, and the colour goes back
        // to white right after, so later text stays white.
        if (game.record) {
            game.font.setColor(Color.GOLD);
        }
        game.font.draw(game.batch, String.valueOf(game.pontos), 20, 780);
        game.font.setColor(Color.WHITE);
        vaso.vasoDraw();
        // One life icon per remaining life, 40 px apart starting at x=20; with vida at 3 they sit
        // at x=20, 60 and 100.
        // The frame is taken once, so the animation speed does not depend on the lives shown.
        TextureRegion lifeFrame = getFrame(delta);
        for(int i = 0; i < game.vida; i++) {
            game.batch.draw(lifeFrame, 20 + i*40, 710, 40, 40);
        }
        // The buttons sit in the top-right corner at the same spots updateGame tests for touches:
        // retry at x 430, sound at x 390.
        game.batch.draw(retryImage, 430, 750, 40, 40);

        if (game.sound) game.batch.draw(soundImage, 390, 750, 40, 40);
        else game.batch.draw(nosoundImage, 390, 750, 40, 40);

        // Each item list is drawn while the batch is open; movement and catches happen afterwards
        // in updateGame.
        bosta.drawBosta(delta);
        mijo.drawMijo(delta);
        freeze.drawFreeze(delta);
        gold.drawGold(delta);
        milho.drawMilho(delta);

        game.batch.end();
        // Game logic runs after the batch ends and is the last step, since it may dispose this
        // screen.
        updateGame(delta);
    }

    TextureRegion getFrame(float delta) {
        // The frame for the time so far is taken before the timer advances by delta, and looping
        // wraps it around; at 1.0 s with 0.4 s frames it is the third frame.
        TextureRegion region = mijoVoando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    public void updateGame (float delta) {
        // Game over when no lives remain: a score above the stored high score is saved and flushed
        // first, then the game-over screen gets the final score.
        if (game.vida == 0) {
            if(game.pontos > game.highscore)
            {
                game.prefs.putInteger("highscore",game.pontos);
                game.prefs.flush();
            }
            game.setScreen(new GameOverScreen(game, game.pontos));
            loopMusic.pause();
            this.dispose();
            // The rest of updateGame must not run on this disposed screen.
            return;
        }
        if (Gdx.input.isTouched()) {
            Vector3 touchPos = new Vector3();
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Screen pixels have y pointing down and depend on window size; unproject turns them
            // into the 480x800 world units that the button rectangles use.
            camera.unproject(touchPos);
            // The vaso follows the touch with a 40 px offset.
            vaso.vasoUpdate(touchPos.x - 40);
            Rectangle retryArea = new Rectangle(430,750,40,40);
            // Like the sound button, only on the frame the touch begins, so a held touch restarts
            // once.
            if (Gdx.input.justTouched() && retryArea.contains(touchPos.x,touchPos.y)) {
                // Retry clears the shared round state, starts a fresh screen, and then this one
                // releases its assets.
                game.resetStates();
                game.setScreen(new GameScreen(game));
                dispose();
                return;
            }
            Rectangle soundArea = new Rectangle(390,750,40,40);
            // Checked only on the frame the touch begins, so a tap toggles the sound once.
            if (Gdx.input.justTouched() && soundArea.contains(touchPos.x,touchPos.y)) {
                // Toggles the shared sound flag and pauses or resumes the loop music to match.
                if (game.sound) {
                    game.sound = false;
                    loopMusic.pause();
                } else {
                    game.sound = true;
                    loopMusic.play();
                }
                game.prefs.putBoolean("sound",!game.sound);
                game.prefs.flush();
            }
        } else if (available) {
            // Each frame adds -5 times the accelerometer x reading, so a reading of 2 moves the
            // position 10 units left. Leaving one edge jumps to the other, so a position of -3
            // becomes 480.
            position += Gdx.input.getAccelerometerX() * -5;
            if (position < 0) position = 480;
            if (position > 480) position = 0;
            vaso.vasoUpdate(position-40);
        }
        // quando 100 pontos em comemoração, toca o som so uma vez.
        if(game.pontos % 100 == 0 && game.pontos != 0){
            if(!cemPontosTocado) {
                if(game.sound) cempontos.play();
                cemPontosTocado = true;
            }
        } else cemPontosTocado = false;

        // quando mais pontos que o recorde, toca o som so uma vez.
        if(game.pontos > game.highscore) {
            game.record = true;
            if(!recordTocado) {
                if(game.highscore != 0) {
                    if(game.sound) record.play();
                    recordTocado = true;
                }
            }
        }
        // Each item list gets the vaso rectangle after this frame's move, so catches test the new
        // position.
        bosta.updateBosta(vaso.getRectangle(), delta);
        mijo.updateMijo(vaso.getRectangle(), delta);
        freeze.updateFreeze(vaso.getRectangle(), delta);
        gold.updateGold(vaso.getRectangle(), delta);
        milho.updateMilho(vaso.getRectangle(), delta);
    }

    @Override
    public void pause() {
        // Music pauses whenever the app pauses or this screen is hidden, and resume restarts it
        // only if sound is on.
        loopMusic.pause();
    }

    @Override
    public void resume() {
        if (game.sound) loopMusic.play();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
        loopMusic.pause();
    }

    @Override
    public void dispose() {
        // Frees every texture and sound held by this screen and its item objects; the screen must
        // not be drawn or updated after this.
        bosta.dispose();
        mijo.dispose();
        freeze.dispose();
        gold.dispose();
        milho.dispose();
        vaso.dispose();
        papelImage.dispose();
        retryImage.dispose();
        soundImage.dispose();
        nosoundImage.dispose();
        background.dispose();
        loopMusic.dispose();
        cempontos.dispose();
        record.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back opens the main menu and disposes this screen; the shared score is kept, so the menu
        // shows PAUSED when it is above 0.
        if(keycode == Input.Keys.BACK){
            game.setScreen(new MainMenuScreen(game));
            loopMusic.pause();
            this.dispose();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
