/*
 * Runs falling toilet-paper items that give back a life: updateMijo may spawn one at the top at a
 * random x while fewer than 3 lives remain, moves each item down at 100 units per second, and
 * removes it when it passes the bottom or overlaps the vaso rectangle. A catch plays a sound when
 * sound is on and adds one life. drawMijo draws every item with the same animation frame.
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

public class Mijo extends Sprite {
    private Bathroom game;
    private Texture papelImage;
    private Sound vidaSound;
    private Array<Rectangle> rainMijo;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> mijoVoando;
    private float stateTimer;
    private long lastMijoTime;

    Mijo (Bathroom g) {
        game = g;
        papelImage = new Texture(Gdx.files.internal("dropmijo.png"));
        vidaSound = Gdx.audio.newSound(Gdx.files.internal("up.wav"));
        rainMijo = new Array<>();

        // estado de animação do papel higiênico
        frames = new Array<>();
        frames.add(new TextureRegion(papelImage, 594, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 735, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 878, 34, 84, 84));
        frames.add(new TextureRegion(papelImage, 1020, 322, 84, 84));

        // 0.2 s per frame across four 84x84 cells, drawn at the item's 50x50.
        mijoVoando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();
        stateTimer = 0;
    }

    void dispose() {
        papelImage.dispose();
        vidaSound.dispose();
    }

    void spawnMijo() {
        Rectangle raindrop = new Rectangle();
        // x in 0..430 keeps the 50-wide item inside the 480-wide world.
        raindrop.x = MathUtils.random(0, 480-50);
        raindrop.y = 800;
        raindrop.width = 50;
        raindrop.height = 50;
        rainMijo.add(raindrop);
        // Starts the one-second wait before the next spawn.
        lastMijoTime = TimeUtils.nanoTime();
    }

    void drawMijo(float delta) {
        TextureRegion frame = getFrame(delta);
        for (Rectangle raindrop : rainMijo)
            game.batch.draw(frame, raindrop.x, raindrop.y, raindrop.width, raindrop.height);
    }

    /**
     * Returns the frame for the elapsed time, then advances the timer; all items share it, so they
     * animate in step.
     */
    TextureRegion getFrame(float delta) {
        TextureRegion region = mijoVoando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    void updateMijo(Rectangle vaso, float delta) {
        int spawnMijo;
        if(game.pontos*2 > 3200) spawnMijo = MathUtils.random(0,800);
        else spawnMijo = MathUtils.random(0,4000-game.pontos*2);
        spawnMijo = MathUtils.random(0,500);
        // A spawn needs the roll to be exactly 1, more than one second since the last spawn, and
        // fewer than 3 lives, so none fall while lives are full.
        if (TimeUtils.nanoTime() - lastMijoTime > 1000000000 && spawnMijo == 1 && game.vida < 3)
            spawnMijo();

        Iterator<Rectangle> iter = rainMijo.iterator();
        while (iter.hasNext()) {
            Rectangle raindrop = iter.next();
            raindrop.y -= Gdx.graphics.getDeltaTime() * 100;

            // An item is dropped once its y falls below -64.
            if (raindrop.y + 64 < 0) iter.remove();
            if (raindrop.overlaps(vaso)) {
                if (game.sound) vidaSound.play();
                iter.remove();
                // A catch gives back one life, up to 3.
                if (game.vida < 3) game.vida++;
            }
        }
    }
}
