/*
 * Runs falling gold coins: updateGold may add a coin at the top at a random x, moves every coin
 * down, and removes those that pass the bottom or overlap the vaso rectangle, where a catch adds
 * 100 points and plays a sound when sound is on. drawGold draws all coins with one shared
 * animation frame per call.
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

public class Gold extends Sprite {
    private Bathroom game;
    private Texture goldImage;
    private Sound goldSound;
    private Array<Rectangle> rainGold;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> goldVoando;
    private float stateTimer;
    private long lastGoldTime;

    Gold (Bathroom g) {
        game = g;
        goldImage = new Texture(Gdx.files.internal("dropgold.png"));
        goldSound = Gdx.audio.newSound(Gdx.files.internal("coin.wav"));
        rainGold = new Array<>();

        // estado de animação do ouro
        frames = new Array<>();
        frames.add(new TextureRegion(goldImage, 906, 23, 109, 109));
        frames.add(new TextureRegion(goldImage, 1120, 23, 109, 109));
        frames.add(new TextureRegion(goldImage, 1334, 23, 109, 109));
        frames.add(new TextureRegion(goldImage, 1548, 23, 109, 109));

        // 0.2 s per frame; the 109x109 cells are drawn shrunk to the coin's 60x60 rectangle.
        goldVoando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();
        stateTimer = 0;
    }

    void dispose() {
        goldImage.dispose();
        goldSound.dispose();
    }
    void spawnGold() {
        Rectangle raindrop = new Rectangle();
        // x stays in 0..420 so the 60-wide coin fits the 480-wide world, and y 800 starts it at
        // the top edge.
        raindrop.x = MathUtils.random(0, 420);
        raindrop.y = 800;
        raindrop.width = 60;
        raindrop.height = 60;
        rainGold.add(raindrop);
        // Stamped so that updateGold waits more than one second before the next coin.
        lastGoldTime = TimeUtils.nanoTime();
    }

    void drawGold(float delta) {
        TextureRegion frame = getFrame(delta);
        for (Rectangle raindrop : rainGold)
            game.batch.draw(frame, raindrop.x, raindrop.y, raindrop.width, raindrop.height);
    }

    private TextureRegion getFrame(float delta) {
        TextureRegion region = goldVoando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    void updateGold(Rectangle vaso, float delta) {
        int spawnGold;
        // The roll range shrinks as the score grows: at 0 points a coin needs a 1 out of 0..400 (1
        // in 401 per frame), and from 100 points on it stays 1 in 301.
        if(game.pontos > 100) spawnGold = MathUtils.random(0,300);
        else spawnGold = MathUtils.random(0,400-game.pontos);
        if (TimeUtils.nanoTime() - lastGoldTime > 1000000000 && spawnGold == 1)
            spawnGold();

        Iterator<Rectangle> iter = rainGold.iterator();
        while (iter.hasNext()) {
            Rectangle raindrop = iter.next();
            // Falls 150 units per second; a coin is dropped once its y is below -64.
            raindrop.y -= Gdx.graphics.getDeltaTime() * 150;

            if (raindrop.y + 64 < 0) iter.remove();
            if (raindrop.overlaps(vaso)) {
                if (game.sound) goldSound.play();
                iter.remove();
                game.pontos = game.pontos+100;
            }
        }
    }
}
