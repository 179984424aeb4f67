package com.tj.dasheng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, as the app's host, builds ApplicationEntrance and launches the
 * manifest's launcher activity against the in-process stand-in server. The splash runs out,
 * the app goes where its own code sends it, and each of the main screen's four tabs is shown.
 * Each screen is written to target/screens/ as a PNG and a text file of its visible texts.
 * <p>
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = launch(launch);
        shot(activity, "1-splash");
        // The splash's own timer decides where to go next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity = launch(shadowOf(activity).getNextStartedActivity());
        shot(activity, "2-" + activity.getClass().getSimpleName());
        if (!activity.getClass().getSimpleName().equals("MainActivity")) {
            // A tap on a guide page turns to the next one; on the last it goes on to the main screen.
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                advance(1000);
                pager.computeScroll(); // a frame: the page scroll started by the last tap ends
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                        pager.getChildAt(i).performClick();
                        break;
                    }
                }
                advance(1000);
            }
            activity = launch(shadowOf(activity).getNextStartedActivity());
        }
        ViewGroup tabs = activity.findViewById(R.id.main_tabgroup);
        String[] names = {"home", "quotes", "trading", "me"};
        for (int i = 0; i < tabs.getChildCount() && i < names.length; i++) {
            advance(1000);
            tabs.getChildAt(i).performClick();
            advance(2000);
            final Activity shown = activity;
            await(() -> shown.getWindow().getDecorView().isLaidOut());
            shot(activity, (3 + i) + "-tab-" + names[i]);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        advance(1500);
        return controller.get();
    }

    private static void shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(SCREENS, name + ".txt").toPath(), String.join("\n", texts(root)).getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + name + ": " + activity.getClass().getSimpleName() + ", " + texts(root).size() + " texts");
    }
}
