/*
 * Drives the occasional freeze pickup, which falls at a fixed speed. When it touches the toilet
 * rectangle, it plays a sound and lowers the game's velocidade and dropVelocidade, which slows the
 * dropping rain and spaces it out. updateFreeze spawns and moves the pickups. drawFreeze draws
 * them all with one shared looping animation.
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

public class Freeze extends Sprite {
    private Bathroom game;
    private long lastFreezeTime;
    private Texture freezeImage;
    private Sound timeSound;
    private Array<Rectangle> rainFreeze;
    private float stateTimer;
    private Array<TextureRegion> frames;
    private Animation<TextureRegion> freezeVoando;

    // iniciando variaveis/imagens/sons/animacoes com reset de estados do animation frame
    Freeze(Bathroom game){
        this.game = game;
        freezeImage = new Texture(Gdx.files.internal("dropfreeze.png"));
        timeSound = Gdx.audio.newSound(Gdx.files.internal("time.mp3"));

        rainFreeze = new Array<Rectangle>();

        frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(freezeImage, 1034,33, 109, 109));
        frames.add(new TextureRegion(freezeImage, 1278,33, 109, 109));
        frames.add(new TextureRegion(freezeImage, 1522,33, 109, 109));
        frames.add(new TextureRegion(freezeImage, 1766,33, 109, 109));
        // Four frames at 0.2 s each give a 0.8 s loop.
        freezeVoando = new Animation<TextureRegion>(0.2f, frames);
        frames.clear();

        stateTimer = 0;
    }

    // spawnar objeto freeze
    void spawnFreeze() {
        Rectangle drop = new Rectangle();
        // The bound of 420 keeps the 60 px wide pickup within 480 px.
        drop.x = MathUtils.random(0, 480-60);
        drop.y = 800;
        drop.width = 60;
        drop.height = 60;
        rainFreeze.add(drop);
        lastFreezeTime = TimeUtils.nanoTime();
    }

    // desenhar objeto freeze com sua textureregion
    void drawFreeze(float delta){
        TextureRegion frame = getFrame(delta);
        for(Rectangle rainDrop: rainFreeze){
            game.batch.draw(frame, rainDrop.x, rainDrop.y, rainDrop.width, rainDrop.height);
        }
    }

    // atualizar frames da animacao freeze rodando
    private TextureRegion getFrame(float delta){
        TextureRegion region = freezeVoando.getKeyFrame(stateTimer, true);
        stateTimer = stateTimer + delta;
        return region;
    }

    // limpezas de spawn e atualizacoes do freeze e efeito slow motion dentro do jogo
    void updateFreeze(Rectangle vaso,float delta){
        int random;
        // The chance per frame grows with the score. The draw must land on exactly 1 out of 3001
        // values at 0 points, and out of 2001 at 500 points. From 1250 points on it is a fixed 1
        // in 501.
        if (game.pontos * 2 > 2500){
            random = MathUtils.random(0,500);
        }else{
            random = MathUtils.random(0, 3000 - (game.pontos * 2));
        }
        // At least 1 s must also have passed since the previous spawn.
        if(TimeUtils.nanoTime() - lastFreezeTime > 1000000000 && random == 1) spawnFreeze();

        Iterator<Rectangle> iter = rainFreeze.iterator();
        while(iter.hasNext()) {
            Rectangle raindrop = iter.next();
            // Falls at a constant 200 px/s, unaffected by the speed levels.
            raindrop.y -= 200* Gdx.graphics.getDeltaTime();
            if(raindrop.y + 64 < 0){ //retirar objeto
                iter.remove();
            }
            if(raindrop.overlaps(vaso)) {
                if (game.sound) timeSound.play();
                iter.remove();
                //mudanca na velocidade dos objetos para efeito slow motion
                //reduz velocidade de acordo com velocidades atuais
                if(game.velocidade >= 60){
                    game.velocidade = game.velocidade - 35;
                }else if(game.velocidade > 50){
                    game.velocidade = game.velocidade - 25;
                }else if(game.velocidade > 40 ){
                    game.velocidade = game.velocidade - 20;
                } else if (game.velocidade > 30){
                    game.velocidade = game.velocidade - 15;
                }else if(game.velocidade > 20){
                    game.velocidade = game.velocidade - 10;
                }else if(game.velocidade > 10){
                    game.velocidade = game.velocidade - 5;
                }else {
                    game.velocidade--;
                }

                // The spawn level drops by 100 above 450, by 25 above 400 and by 5 above 300, and
                // stays the same at 300 or less. For example, 500 becomes 400, which lengthens the
                // spawn interval from 0.25 s to 0.4 s.
                if(game.dropVelocidade > 450){
                    game.dropVelocidade -= 100;
                }else if(game.dropVelocidade > 400){
                    game.dropVelocidade -= 25;
                }else if(game.dropVelocidade > 300){
                    game.dropVelocidade -= 5;
                }
            }
        }
    }

    // liberando imagem e som
    void dispose(){
        freezeImage.dispose();
        timeSound.dispose();
    }
}
