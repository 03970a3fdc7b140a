/*
 * Shows the title screen: each frame draws the background, a spinning bosta animation, the stored
 * high score and the start prompts, and any touch replaces it with a new GameScreen and disposes
 * its two textures. It takes input itself only for the back key, which disposes it and exits the
 * app. A PAUSED! line appears while the shared score is above 0, as it is after leaving a round
 * with back.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class MainMenuScreen implements Screen, InputProcessor {
    final Bathroom game;
    Texture background;
    Texture bostaImage;
    OrthographicCamera camera;
    TextureRegion textureRegion;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> bostaGirando;
    private float stateTimer;

    public MainMenuScreen(Bathroom g) {
        game = g;
        // Takes over input from any earlier screen so that keyDown sees the back key.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        background = new Texture(Gdx.files.internal("background1.jpg"));
        bostaImage = new Texture(Gdx.files.internal("dropbosta.png"));

        camera = new OrthographicCamera();
        camera.setToOrtho(false, 480, 800);

        textureRegion = new TextureRegion(background, 0, 0, 480, 800);

        // estado de animação da bosta
        frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(bostaImage, 36, 175, 80, 80));
        frames.add(new TextureRegion(bostaImage, 178, 175, 80, 80));
        frames.add(new TextureRegion(bostaImage, 320, 175, 80, 80));
        frames.add(new TextureRegion(bostaImage, 462, 175, 80, 80));

        // 0.2 s per frame over four 80x80 cells, so one full turn takes 0.8 s.
        bostaGirando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();
        stateTimer = 0;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // camera.update refreshes the combined matrix before it is handed to the batch.
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        game.batch.draw(textureRegion,0,0);
        if (game.pontos > 0){
            game.font.draw(game.batch, "PAUSED!" , 170, 775);
        }
        // Drawing 130x130 at x 175 centres the animation: 175 + 65 = 240, half of 480.
        game.batch.draw(getFrame(delta), 175, 600, 130, 130);
        game.font.draw(game.batch, "High Score: " + game.highscore, 140, 200);
        game.font.draw(game.batch, "Welcome to The Bathroom Game!!! ", 50, 150);
        game.font.draw(game.batch, "Tap anywhere to begin!", 100, 100);
        game.batch.end();

        // isTouched checks for any pointer down anywhere, so no button area is tested; the new
        // GameScreen registers itself for input in its constructor before this screen is disposed.
        if (Gdx.input.isTouched()) {
            game.setScreen(new GameScreen(game));
            dispose();
        }
    }

    /**
     * Returns the frame for the elapsed time, then adds delta; looping makes the animation repeat.
     */
    TextureRegion getFrame(float delta) {
        TextureRegion region = bostaGirando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;

        return region;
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

    @Override
    public void dispose() {
        background.dispose();
        bostaImage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.BACK){
            // Disposes first, since no other screen takes over before the app exits.
            this.dispose();
            Gdx.app.exit();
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
