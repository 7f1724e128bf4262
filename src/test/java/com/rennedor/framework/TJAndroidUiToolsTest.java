package com.rennedor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennedor.tenthousand.TKHomeScreen;
import com.rennedor.tenthousand.TKTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The blocking dialogs as a worker thread (the game engine's) asks them. */
@RunWith(TKTestRunner.class)
public class TJAndroidUiToolsTest {
    private final TJAndroidUiTools ui = new TJAndroidUiTools(Robolectric.buildActivity(TKHomeScreen.class).setup().get());

    @Test
    public void backOnAQuestionAnswersNoAndReleasesTheCaller() throws Exception {
        FutureTask<Integer> answer = ask(() -> ui.askYesNoQuestion("Submit?"));
        long end = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null) {
            assertTrue("no question shown", System.currentTimeMillis() < end);
            idle();
        }
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals(1, (int) waitFor(answer));
    }

    @Test
    public void editTextWithoutItsLayoutReturnsTheDefault() throws Exception {
        TJAndroidUiTools.setResourceIds(0, 0, 0, 0);
        assertEquals("Player 1", waitFor(ask(() -> ui.editText("Name?", "Player 1", 15))));
    }

    private static <T> FutureTask<T> ask(Callable<T> question) {
        FutureTask<T> task = new FutureTask<T>(question);
        new Thread(task).start();
        return task;
    }

    private static <T> T waitFor(FutureTask<T> task) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!task.isDone()) {
            assertTrue("the caller was not released", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
