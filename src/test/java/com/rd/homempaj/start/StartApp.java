/*
 * Runs as a JUnit test only so that Robolectric supplies the Android runtime. It asserts nothing
 * and reports through standard output and PNG files. start() opens the launcher through show(),
 * which builds the activity, lets the main looper settle, prints every visible text with print(),
 * and draws the decor view into a bitmap. The login path reuses show() for whatever screen the
 * login starts.
 */
package com.rd.homempaj.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.homempaj.R;
import com.rd.homempaj.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.cms.CmsServer;

/**
 * The start command (stubs/start.sh), not a test: starts the central server stand-in, points "srvip" at
 * it and launches the manifest's launcher activity as the host does; prints the screen's texts and saves
 * target/start-screen.png. With -Dstart.login=ID/PWD it also logs in and shows the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server must be up before the launcher screen tries to reach it at 127.0.0.1.
        CmsServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(app).savePreferences("srvip", "127.0.0.1");
        // This is the same launch intent the home screen would send, so the manifest decides which
        // activity opens.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = show(launch, "target/start-screen.png");
        // The empty default means there is no login unless the property holds an ID and a password
        // split by "/".
        String login = System.getProperty("start.login", "");
        // split with limit 2 keeps any further "/" as part of the password.
        if (login.contains("/")) { // the launcher's login fields and button
            ((EditText) a.findViewById(R.id.ed_phone_login_usr)).setText(login.split("/", 2)[0]);
            ((EditText) a.findViewById(R.id.ed_phone_login_pwd)).setText(login.split("/", 2)[1]);
            a.findViewById(R.id.btn_phone_login_login).performClick();
            // Polls for at most 300 × 50 ms, about 15 s. Each pass idles the main looper and
            // sleeps so the login thread can finish, and the loop stops early once the screen is
            // finishing.
            for (int i = 0; i < 300 && !a.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            // No started intent means the login opened nothing, which is reported as refused.
            if (next == null) System.out.println("[start] login refused");
            else show(next, "target/start-main.png");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent, String png) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // About one second of idling and sleeping lets posted work and loads show on screen before
        // printing and drawing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = a.getWindow().getDecorView();
        System.out.println("[start] " + c.getSimpleName() + " shows:");
        print(root);
        // NATIVE graphics mode makes draw() produce real pixels. The bitmap takes the decor view's
        // laid-out size.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png + " (" + b.getWidth() + "x" + b.getHeight() + ")");
        return a;
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, along with its
     * children.
     */
    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Uses the text if there is any, otherwise the hint in parentheses. With neither,
            // nothing is printed.
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            if (!s.isEmpty()) System.out.println("[start]   " + v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
