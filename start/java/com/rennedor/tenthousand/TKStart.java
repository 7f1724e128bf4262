package com.rennedor.tenthousand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennedor.framework.TJAndroidFactory;
import com.rennedor.framework.TJAndroidLicenseViewActivity;
import com.rennedor.framework.TJFactory;
import com.rennedor.framework.TJSettings;
import com.rennedor.tenthousandlite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's start (not a test): Robolectric starts the app's launcher activity, or the activity
 * named by -Dstart.activity after the launcher's init has run, prints what it shows and draws it
 * to target/screen.png. -Dgames.url=localhost:PORT points the app at a web services stand-in.
 */
@RunWith(TKTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TKStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String gamesUrl = System.getProperty("games.url", "");
        if (gamesUrl.length() > 0) {
            TJFactory.init(new TJAndroidFactory(app));
            TJSettings.setTJGamesUrl(gamesUrl);
            // -Dupload=true: uploads on, so the start posts the stats (only toward -Dgames.url).
            if (Boolean.getBoolean("upload")) {
                TKSettings.setUploadScoresEnabled(true);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();

        if (Boolean.getBoolean("play.game")) {
            playDeviceGame();
        }

        Activity shown = home;
        String target = System.getProperty("start.activity", "");
        if (target.length() > 0 && !target.equals(home.getClass().getName())) {
            Class<? extends Activity> cls = Class.forName(target).asSubclass(Activity.class);
            Intent intent;
            if (cls == TJAndroidLicenseViewActivity.class) {
                // the way the home screen opens it: New Game, refused, "Enter License Key"
                home.findViewById(R.id.NewGameButton).performClick();
                idle();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
                idle();
                intent = shadowOf(home).getNextStartedActivity();
            } else {
                intent = new Intent(home, cls);
            }
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            Thread.sleep(500);
            idle();
        }
        // Web requests run on their own threads; give them a moment to reach the stand-in.
        Thread.sleep(1000);
        idle();

        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(root);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // A dialog the screen shows (e.g. the game's name question, asked from its worker thread)
        // is printed too and drawn below the screen, so that it hides nothing of it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dv = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        Bitmap bmp = Bitmap.createBitmap(w, h + (dv != null ? dv.getHeight() : 0), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dv != null) {
            System.out.println("Dialog:");
            print(dv);
            canvas.translate((w - dv.getWidth()) / 2f, h);
            dv.draw(canvas);
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }

    /**
     * -Dplay.game=true: two device players play one game to 3000 on the game screen (reached
     * behind the licence check, after the home screen's init), until the game is recorded.
     */
    private static void playDeviceGame() throws InterruptedException {
        TKSettings.setNumberOfPlayers((byte) 2);
        TKSettings.setPlayer1Type(TKSettings.PLAYER_TYPE_DEVICE);
        TKSettings.setPlayer2Type(TKSettings.PLAYER_TYPE_DEVICE);
        TKSettings.setScoreTarget(3000);
        TKSettings.setOneLastTurnEnabled(false);
        TKSettings.setDiceAnimationsEnabled(false);
        TKSettings.setComputerSpeedFactorIndex((byte) 4);
        int before = TKStatsDB.getDeviceStats().computerGamesPlayed;
        Robolectric.buildActivity(TKGameScreen.class).setup();
        long end = System.currentTimeMillis() + 300000;
        while (TKStatsDB.getDeviceStats().computerGamesPlayed < before + 2 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("Device game played: " + (TKStatsDB.getDeviceStats().computerGamesPlayed - before) + " player records");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println(v.getClass().getSimpleName() + " " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
