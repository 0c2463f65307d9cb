// The README's start run (not a test): the program as a new user starts it, under Robolectric, on
// the stand-in servers of this folder. Fresh install, station download and import, subscription
// screen, the free choice, main screen; prints what each screen shows and saves
// target/main-screen.png. Run: mvn -B -ntp test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvaro.GlavniActivity;
import com.solvaro.MainActivity;
import com.solvaro.SubscriptionActivity;

import core.AppPrefs;
import core.AppServices;

import java.io.File;
import java.io.FileOutputStream;

import net.soltanex.radio.romania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public final class StartRun {
    @Test
    public void run() throws Exception {
        try (StationServer stations = new StationServer(new File("stubs/local/stations.json"));
             StreamServer stream = new StreamServer(StreamServer.DEFAULT_PORT, "Interpret - Cântec")) {
            AppPrefs prefs = AppServices.prefs();
            prefs.preferences.edit().putString(prefs.stationsUrlKey, stations.url()).apply();

            Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
            show("Start screen", start);
            Intent next = waitForActivity();

            Activity subscription = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
            show("Subscription screen", subscription);
            subscription.findViewById(R.id.btnBesplatnaVerzija).performClick();
            next = waitForActivity();

            Activity main = Robolectric.buildActivity(GlavniActivity.class, next).setup().visible().get();
            idle();
            show("Main screen", main);
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/main-screen.png");
        }
    }

    private static Intent waitForActivity() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 300; i++) {
            idle();
            Intent intent = app.getNextStartedActivity();
            if (intent != null) {
                System.out.println("-> opens " + intent.getComponent().getShortClassName());
                return intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no next screen opened");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
