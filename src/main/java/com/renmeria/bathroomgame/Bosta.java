/*
 * Manages the falling droppings. It spawns them at the top and moves them down, gives a point for
 * each one caught by the toilet rectangle, and takes a life for each one missed. Each catch raises
 * the game's velocidade and dropVelocidade, which speed up the fall and shorten the time between
 * spawns. drawBosta draws a spinning animation for the drops and a water splash after a catch. It
 * draws through game.batch, so it must run between begin and end.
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

class Bosta extends Sprite {
    private Bathroom game;
    private Texture bostaImage;
    private Texture splashImage;
    private Sound bostaVasoSound;
    private Sound bostaForaSound;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> bostaGirando;
    private Array<TextureRegion> splashFrames;
    private Animation<TextureRegion> waterSplash;
    /**
     * One timer is shared by all drops, so every falling dropping shows the same frame.
     */
    private float stateTimer;
    /**
     * This timer is reset to zero on each catch, which restarts the splash even if one is still
     * playing.
     */
    private float splashStateTimer;

    private Array<Rectangle> rainBosta;
    private long lastBostaTime;
    private Vaso vaso;
    private Boolean isSplash;

    // inicia iamgens, areas de uso dentro do jogo, e animacoes
    Bosta(Bathroom game, Vaso vaso){
        this.game = game;
        this.vaso = vaso;
        bostaImage = new Texture(Gdx.files.internal("dropbosta.png"));
        splashImage = new Texture(Gdx.files.internal("splash.png"));
        bostaVasoSound = Gdx.audio.newSound(Gdx.files.internal("bostavaso.mp3"));
        bostaForaSound = Gdx.audio.newSound(Gdx.files.internal("bostafora.mp3"));
        frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(bostaImage, 892, 180, 80, 80));
        frames.add(new TextureRegion(bostaImage, 1034, 180, 80, 80));
        frames.add(new TextureRegion(bostaImage, 40, 322, 80, 80));
        frames.add(new TextureRegion(bostaImage, 182, 322, 80, 80));
        frames.add(new TextureRegion(bostaImage, 324, 322, 80, 80));
        frames.add(new TextureRegion(bostaImage, 466, 322, 80, 80));
        // Six frames at 0.2 s each give a 1.2 s spin cycle.
        bostaGirando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();

        splashFrames = new Array<TextureRegion>();
        splashFrames.add(new TextureRegion(splashImage, 0, 0, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 62, 0, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 124, 0, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 186, 0, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 0, 33, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 62, 33, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 124, 33, 62, 33));
        splashFrames.add(new TextureRegion(splashImage, 186, 33, 62, 33));
        // Eight frames at 0.08 s each play once, in 0.64 s.
        waterSplash = new Animation<TextureRegion>(0.08f, splashFrames);
        splashFrames.clear();

        stateTimer = 0;
        rainBosta = new Array<Rectangle>();
        isSplash = false;
    }

    // criar nova bosta no topo da tela
    void spawnBosta() {
        Rectangle drop = new Rectangle();
        // The upper bound of 430 keeps the 50 px wide drop within 480 px, and y 800 is where it
        // starts.
        drop.x = MathUtils.random(0, 480-50);
        drop.y = 800;
        drop.width = 50;
        drop.height = 50;
        rainBosta.add(drop);
        lastBostaTime = TimeUtils.nanoTime();
    }

    // desenhar bosta caindo com seus efeitos
    void drawBosta(float delta){
        TextureRegion frame = bostaGetFrame(delta);
        for(Rectangle rainDrop: rainBosta){
            game.batch.draw(frame, rainDrop.x, rainDrop.y, rainDrop.width, rainDrop.height);
        }
        // The splash is drawn at a fixed height of 48, offset 10 px from the toilet's x when
        // vaso.isFlipped is true and 50 px otherwise.
        if (isSplash){
            if (vaso.isFlipped){
                game.batch.draw(splashGetFrame(delta), vaso.vaso.x+10, 48, 40, 40);
            }else{
                game.batch.draw(splashGetFrame(delta), vaso.vaso.x+50, 48, 40, 40);
            }


        }

    }

     // atualizar frames da bosta girando
    TextureRegion bostaGetFrame(float delta){
        TextureRegion region = bostaGirando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    // atualizar frames do splash
    TextureRegion splashGetFrame(float delta){
        TextureRegion region = waterSplash.getKeyFrame(splashStateTimer, false);
        splashStateTimer = splashStateTimer + delta;
        // Once the non-looping splash passes its last frame, the flag turns off and drawBosta
        // stops drawing it.
        if (waterSplash.isAnimationFinished(splashStateTimer)) {
            isSplash = false;
        }
        return region;
    }

    // movimentacao da bosta e atualizacoes
    void updateBosta(Rectangle vaso,float delta){
        //chamando funcao de spawn de acordo com velocidade aperfeicoada
        if(TimeUtils.nanoTime() - lastBostaTime > 1000000000 - (game.dropVelocidade*1500000)) spawnBosta();

        Iterator<Rectangle> iter = rainBosta.iterator();
        while(iter.hasNext()) {
            Rectangle raindrop = iter.next();
            // Fall speed is velocidade*4+200 px per second, rising from 200 at 0 to 440 at the cap
            // of 60. It uses Gdx's frame delta time rather than the delta argument.
            raindrop.y -= (game.velocidade*4 + 200) * Gdx.graphics.getDeltaTime();
            // A drop is removed once y+64 falls below zero, and each miss costs one life.
            if(raindrop.y + 64 < 0){ //retirar vida quando bosta no chao
                iter.remove();
                if (game.sound) bostaForaSound.play();
                game.vida--;
            }
            // Here vaso is the rectangle passed in, not the Vaso field.
            if(raindrop.overlaps(vaso)) { //quando bosta colide com vaso -> efeito splash
                isSplash = true;
                splashStateTimer = 0;
                if (game.sound) bostaVasoSound.play();
                iter.remove();
                game.pontos++;
                // Each catch adds one point and raises each speed level by one, until they reach
                // 60 and 500.
                if (game.velocidade < 60) game.velocidade++;
                if (game.dropVelocidade < 500) game.dropVelocidade++;
            }
        }
    }

    // dispose de imagem e sons de uso interno
    void dispose(){
        bostaImage.dispose();
        splashImage.dispose();
        bostaVasoSound.dispose();
        bostaForaSound.dispose();
    }
}
