/*
 * Represents the toilet the player moves: a 100-wide, 1-high collision rectangle at y 60, and a
 * sprite drawn on the game's shared batch. vasoUpdate moves the rectangle and flips the sprite
 * toward the movement, and dispose frees the texture.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

class Vaso {
    private float xAnterior;
    private Bathroom game;
    private Sprite vasoSprite;
    private Texture vasoImage;
    public Rectangle vaso;
    public Boolean isFlipped;
    
    Vaso (Bathroom game) {
        this.game = game;
        vasoImage =  new Texture(Gdx.files.internal("toilet.png"));
        vaso = new Rectangle();
        vaso.x = 200;
        vaso.y = 60;
        vaso.width = 100;
        vaso.height = 1;
        vasoSprite = new Sprite(vasoImage);
        // The sprite is 100 by 120, much taller than the hit rectangle.
        vasoSprite.setSize(vaso.width, vaso.width + 20);
        isFlipped = false;
    }

    void dispose(){
        vasoImage.dispose();
    }
    
    Rectangle getRectangle(){
        return vaso;
    }

    /**
     * Compares x with the previous call's x, which starts at 0. Moving 100 to 103 faces right and
     * 103 to 100 flips, while 100 to 101 keeps the current flip.
     */
    void vasoUpdate( float x){
            vaso.x = x;

            //Flip based on last position
                if (xAnterior < x -2){
                    vasoSprite.setFlip(false, false);
                    isFlipped = false;
                }else if (xAnterior > x + 2){
                    vasoSprite.setFlip(true, false);
                    isFlipped = true;
                }

            xAnterior = x;
    }
    
    void vasoDraw(){
        // Drawn at y 0 while the rectangle sits at y 60.
        vasoSprite.setPosition(vaso.x,0);
        vasoSprite.draw(game.batch);
    }
}
