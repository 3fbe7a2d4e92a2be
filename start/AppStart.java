/*
 * The app's start under Robolectric, its host here: serves the API with the stand-in in stubs/, launches
 * SplashActivity, lets its 5 s pass, opens the MainActivity it started, waits for the categories, then prints
 * what the home grid shows and saves the screen as target/start.png. The host's own part is the Picasso
 * provider, which Robolectric does not create from the manifest.
 */
import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Splash.SplashActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.squareup.picasso.PicassoProvider;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.ApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class AppStart {
    public static void main(String[] args) throws Exception {
        ApiStandIn.start(8085, "stubs/data.json");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void run() throws Exception {
            Robolectric.setupContentProvider(PicassoProvider.class, "all.teenpatti.AllInOne.com.squareup.picasso");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView grid = main.findViewById(R.id.rvHome);
            for (int i = 0; i < 500 && (grid.getChildCount() == 0 || i < 50); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("Home shows: " + ((TextView) grid.getChildAt(i).findViewById(R.id.gameTxt)).getText());
            }
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as target/start.png");
        }
    }
}
