package com.melvodor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.melvodor.activity.MyToolBarActivity;
import com.melvodor.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (the README's start command; not part of the
 * test run). With no -Dpage it launches WelcomeActivity as a launcher would, lets the splash run to
 * its end and shows the main page; with -Dpage=N [-Dargs=key=value,...] it opens MyToolBarActivity
 * on that page as the push click and MyPageHelper do. It prints the texts on the screen and writes
 * a screenshot to -Dscreenshot (default target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity act;
        String page = System.getProperty("page", "");
        if (page.isEmpty()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = build(WelcomeActivity.class, launch).get();
            waitFor(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
            act = next(splash);
        } else {
            Bundle args = new Bundle();
            for (String kv : System.getProperty("args", "").split(",")) {
                if (kv.contains("=")) {
                    args.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
            }
            act = open(Integer.parseInt(page), args);
        }
        waitFor(() -> false);
        System.out.println("---- screen: " + act.getClass().getSimpleName() + " ----");
        System.out.print(screenText(act));
        View root = act.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + file.getAbsolutePath());
    }
}
