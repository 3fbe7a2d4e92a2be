/*
 * Shows the splash layout, then waits SPLASH_TIME_OUT milliseconds, reads the saved login flag and
 * starts MainActivity. It finishes itself so that Back does not return to the splash.
 */
package all.teenpatti.AllInOne.Splash;

import all.teenpatti.AllInOne.Activity.MainActivity;
import all.teenpatti.AllInOne.R;
import all.teenpatti.AllInOne.Session.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private SessionManager Smanager;
    /**
     * Delay in milliseconds: 5000 keeps the splash visible for five seconds.
     */
    public static int SPLASH_TIME_OUT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Smanager = new SessionManager(this);

        // The Handler is bound to the looper of the thread running onCreate, the main thread, so
        // the Runnable runs on the UI thread, where starting activities is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Boolean check = Smanager.isLoggedIn();
                if (check) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
