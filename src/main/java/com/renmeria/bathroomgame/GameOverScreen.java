/*
 * Shows the end-of-round screen with the final score, the stored high score and an animated
 * button. It plays applause for a new record and a flush otherwise. The constructor reads the
 * round's record flag and reloads the high score before calling resetStates, and the score arrives
 * as a parameter because that reset clears it. Tapping the button shows an interstitial, starts a
 * new GameScreen and disposes this one.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class GameOverScreen implements Screen {
    final Bathroom game;
    int pontos;
    Boolean isRecord;
    Texture milhoImage;
    Texture background;
    TextureRegion textureRegion;
    Music flush;
    Music aplauso;
    OrthographicCamera camera;

    private Array<TextureRegion> frames;
    private Animation<TextureRegion> bostaGirando;
    private float stateTimer;

    // inicia imagens, sprites, musicas, reseta status de jogo aquando inicializado
    public GameOverScreen(Bathroom gam, int pontuacao){
        game = gam;
        pontos = pontuacao;
        // This must be read before resetStates below, which sets game.record back to false.
        isRecord = game.record;
        // Reloaded from preferences so the screen shows the stored value.
        game.highscore = game.prefs.getInteger("highscore");
        milhoImage = new Texture(Gdx.files.internal("dropmilho.png"));
        background = new Texture(Gdx.files.internal("background1.jpg"));
        textureRegion = new TextureRegion(background, 0, 0, 480, 800);

        flush = Gdx.audio.newMusic(Gdx.files.internal("flush.mp3"));
        aplauso = Gdx.audio.newMusic(Gdx.files.internal("aplauso.mp3"));
        // Only one of the two musics plays, chosen by the record flag, and neither loops.
        if(game.sound){
            if(isRecord){
                aplauso.play();
            }else{
                flush.play();
            }
        }

        camera = new OrthographicCamera();
        camera.setToOrtho(false, 480, 800);
        frames = new Array<TextureRegion>();
        // A record takes its four frames from x 765 to 1306 of the strip, and otherwise from x 45
        // to 586.
        if(isRecord){
            frames.add(new TextureRegion(milhoImage, 765,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 946,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 1127,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 1306,16, 84, 140));
        }else{
            frames.add(new TextureRegion(milhoImage, 45,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 226,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 407,16, 84, 140));
            frames.add(new TextureRegion(milhoImage, 586,16, 84, 140));
        }

        bostaGirando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();

        // Clears the score, both speed levels and the record flag, and sets lives back to 2.
        game.resetStates();
        stateTimer = 0;
    }

    // render da tela
    //textos, animacoes de imagens, click handlers
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        // The 480 by 800 region fills the camera's view.
        game.batch.draw(textureRegion, 0, 0);
        if(isRecord){
            game.font.setColor(Color.GOLD);
            game.font.draw(game.batch,"NEW RECORD!!",150, 775);
            game.font.setColor(Color.WHITE);
        }else{
            game.font.draw(game.batch,"GAME OVER!",170, 775);
        }
        game.batch.draw(getFrame(delta), 198, 600,84, 140 );
        game.font.draw(game.batch,"TRY AGAIN!",175, 575);
        game.font.draw(game.batch, "High Score:" + game.highscore, 145, 150);
        game.font.draw(game.batch, "Total Points:" + pontos, 145, 100);
        game.batch.end();

        // isTouched is polled every frame, so a held finger counts too, and the screen changes on
        // the first frame the touch lands on the button.
        if(Gdx.input.isTouched()){
            Vector3 touch = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Converts screen pixels, whose y points down, into the 480x800 world coordinates used
            // for drawing.
            camera.unproject(touch);
            // This is the same rectangle as the animation drawn above, so the animated figure acts
            // as the button.
            Rectangle resumeButton = new Rectangle(198,600,84, 140);
            if(resumeButton.contains(touch.x, touch.y)){
                game.adService.showInterstitial();
                game.setScreen(new GameScreen(game));
                // setScreen has already called hide, which paused both musics, so they are stopped
                // before being disposed here.
                dispose();
            }
        }
    }

    // atualizando animacao de frames
    TextureRegion getFrame(float delta){
        TextureRegion region = bostaGirando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    // pausar musicas da screen
    @Override
    public void hide() {
        flush.pause();
        aplauso.pause();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        milhoImage.dispose();
        background.dispose();
        flush.dispose();
        aplauso.dispose();
    }
}
