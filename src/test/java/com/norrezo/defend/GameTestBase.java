package com.norrezo.defend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and reads what the native game stand-in was told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected AppActivity activity;
    private int mark;

    @Before
    public void startGame() {
        mark = allCalls().length();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Every call the game was told in this run, one a line. */
    protected static String allCalls() {
        return System.getProperty("game.calls", "");
    }

    /** What the game was told since this test began, once the main looper has run what is due. */
    protected String told() {
        shadowOf(Looper.getMainLooper()).idle();
        return allCalls().substring(mark);
    }
}
