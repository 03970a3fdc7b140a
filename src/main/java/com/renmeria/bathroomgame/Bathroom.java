/*
 * Holds the state shared by every screen: one SpriteBatch and font, the score, two speed levels,
 * lives, the sound flag and whether a record was set. Screens read and change these fields
 * directly. resetStates puts the per-round values back to their starting values after a game over.
 */
package com.renmeria.bathroomgame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Bathroom extends Game {
	public SpriteBatch batch;
	public BitmapFont font;
	Preferences prefs;
	public int highscore;
	public int pontos;
	public int velocidade;
	public int dropVelocidade;
	public Boolean sound;
	public int vida;
	public Boolean record;
	public AdService adService;

	public Bathroom(AdService adService) {
		this.adService = adService;
	}

	// inicializando: sprites, preferences, menu, e variaveis de uso interno
	@Override
	public void create() {
		batch = new SpriteBatch();

		font = new BitmapFont();
		font.setColor(Color.WHITE);
		font.getData().setScale(1.7f, 1.7f);

		this.setScreen(new MainMenuScreen(this));

		prefs = Gdx.app.getPreferences("game preferences");
		highscore = prefs.getInteger("highscore");
		pontos = 0;
		velocidade = 0;
		dropVelocidade = 0;
		// The stored flag is inverted, and getBoolean returns false for a missing key, so sound is
		// on at first launch.
		sound = !prefs.getBoolean("sound");
		vida = 2;
		record = false;
	}

	// resetar estados aquando for game over
	public void resetStates(){
		pontos = 0;
		velocidade = 0;
		dropVelocidade = 0;
		vida = 2;
		record = false;
	}

	@Override
	public void render () {
		super.render(); //important!
	}

	@Override
	public void dispose () {
		batch.dispose();
		font.dispose();
	}
}
