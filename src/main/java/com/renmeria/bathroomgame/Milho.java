/*
 * Runs falling corn items: updateMilho may spawn one at the top at a random x, moves each item
 * down at 250 units per second, and removes it when it passes the bottom or overlaps the vaso
 * rectangle. A catch plays a sound when sound is on and raises the shared game.velocidade by 25
 * and game.dropVelocidade by 100, values kept on Bathroom. drawMilho draws every item with one
 * shared frame.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

public class Milho extends Sprite {
    private Bathroom game;
    private Texture milhoImage;
    private Sound milhoSound;
    private Array<Rectangle> rainMilho;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> milhoVoando;
    private float stateTimer;
    private long lastMilhoTime;

    Milho (Bathroom g) {
        game = g;
        milhoImage = new Texture(Gdx.files.internal("dropmilho.png"));
        milhoSound = Gdx.audio.newSound(Gdx.files.internal("milho.mp3"));
        rainMilho = new Array<>();

        // estado de animação do milho
        frames = new Array<>();
        frames.add(new TextureRegion(milhoImage, 1125, 198, 84, 140));
        frames.add(new TextureRegion(milhoImage, 1305, 198, 84, 140));
        frames.add(new TextureRegion(milhoImage, 46, 379, 84, 140));
        frames.add(new TextureRegion(milhoImage, 226, 379, 84, 140));
        frames.add(new TextureRegion(milhoImage, 406, 379, 84, 140));
        frames.add(new TextureRegion(milhoImage, 772, 379, 84, 140));
        frames.add(new TextureRegion(milhoImage, 586, 379, 84, 140));

        // Seven cells at 0.1 s each make one loop every 0.7 s; the 84x140 cells are drawn at half
        // size into the 42x70 rectangle.
        milhoVoando = new Animation<TextureRegion>(0.1f, frames);
        frames.clear();
        stateTimer = 0;
    }

    void dispose() {
        milhoImage.dispose();
        milhoSound.dispose();
    }
    void spawnMilho() {
        Rectangle raindrop = new Rectangle();
        // x in 0..438 keeps the 42-wide item inside the 480-wide world.
        raindrop.x = MathUtils.random(0, 480-42);
        raindrop.y = 800;
        raindrop.width = 42;
        raindrop.height = 70;
        rainMilho.add(raindrop);
        // Starts the one-second wait before the next spawn.
        lastMilhoTime = TimeUtils.nanoTime();
    }

    void drawMilho(float delta) {
        TextureRegion frame = getFrame(delta);
        for (Rectangle raindrop : rainMilho)
            game.batch.draw(frame, raindrop.x, raindrop.y, raindrop.width, raindrop.height);
    }

    private TextureRegion getFrame(float delta) {
        TextureRegion region = milhoVoando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    void updateMilho(Rectangle vaso, float delta) {
        int spawnMilho;
        // The roll range narrows as the score grows: at 0 points the chance per frame is 1 in
        // 2001, at 500 it is 1 in 1501, and above 1000 it stays 1 in 1001; a spawn also needs more
        // than a second since the last.
        if(game.pontos > 1000) spawnMilho = MathUtils.random(0,1000);
        else spawnMilho = MathUtils.random(0,2000-game.pontos);
        if (TimeUtils.nanoTime() - lastMilhoTime > 1000000000 && spawnMilho == 1)
            spawnMilho();

        Iterator<Rectangle> iter = rainMilho.iterator();
        while (iter.hasNext()) {
            Rectangle raindrop = iter.next();
            // Falls 250 units per second, the fastest of the items shown here; an item is dropped
            // once its y is below -64.
            raindrop.y -= Gdx.graphics.getDeltaTime() * 250;

            if (raindrop.y + 64 < 0) iter.remove();
            if (raindrop.overlaps(vaso)) {
                if (game.sound) milhoSound.play();
                iter.remove();
                // These increases add up with each catch and are not undone here.
                game.velocidade = game.velocidade+25;
                game.dropVelocidade = game.dropVelocidade+100;
            }
        }
    }
}
