/*
 * Checks TJAndroidUiTools's blocking dialog calls made from a separate thread, as a worker would
 * make them, while the test thread watches for the dialog and for the caller's release. ask runs a
 * FutureTask on a new thread; waitFor waits through TKWait until the task is done, then takes its
 * result.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertEquals;

import com.rennedor.tenthousand.TKHomeScreen;
import com.rennedor.tenthousand.TKTestRunner;
import com.rennedor.tenthousand.TKWait;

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
        TKWait.until("the question", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().onBackPressed();
        // 1 is the value the question returns when its dialog is dismissed with back.
        assertEquals(1, (int) waitFor(answer));
    }

    @Test
    public void editTextWithoutItsLayoutReturnsTheDefault() throws Exception {
        // With all four resource ids set to 0 the editor's layout can't be found, and the call
        // returns the default text instead of waiting for input.
        TJAndroidUiTools.setResourceIds(0, 0, 0, 0);
        assertEquals("Player 1", waitFor(ask(() -> ui.editText("Name?", "Player 1", 15))));
    }

    private static <T> FutureTask<T> ask(Callable<T> question) {
        FutureTask<T> task = new FutureTask<T>(question);
        new Thread(task).start();
        return task;
    }

    private static <T> T waitFor(FutureTask<T> task) throws Exception {
        // Waiting on isDone first lets TKWait fail with a named reason instead of get blocking
        // forever.
        TKWait.until("the caller's release", task::isDone);
        return task.get();
    }
}
