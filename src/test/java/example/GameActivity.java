/*
 * Forwards the activity lifecycle to Dayz: gameInit on create, then resume, pause and destroy. It
 * calls Dayz after super on the way in and before super on the way out.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.evrimex.dev.Dayz;

/**
 * The example game's first Activity.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dayz.getInstance().gameInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dayz.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        Dayz.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Dayz.getInstance().onDestroy();
        super.onDestroy();
    }
}
