/*
 * Seeds a highscore of 42, launches AndroidLauncher and checks its wiring: the activity is the
 * game's ad service, the game view is the first child of the root layout, and an interstitial is
 * loaded. After two frames the main menu is shown and the game has read 42 from preferences.
 */
package com.renmeria.bathroomgame;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.GameHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheGameOnTheMenuWithTheStoredHighscore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("game preferences", Context.MODE_PRIVATE)
                .edit().putInt("highscore", 42).commit();
        GameHost<AndroidLauncher> host = new GameHost<>(AndroidLauncher.class, false);
        Bathroom game = (Bathroom) host.activity.getApplicationListener();
        assertSame(host.activity, game.adService);
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(host.view, layout.getChildAt(0));
        assertTrue(host.activity.isInterstitialLoaded());

        host.frames(2);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        assertEquals(42, game.highscore);
    }
}
