/*
 * In this stub, login needs no account: after init with a non-null activity, it logs "login
 * success" under GameService, and every failure uses code -1.
 */
package gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.interf.normal.IInitListener;
import com.evrimex.core.interf.normal.ILoginListener;

/**
 * Stand-in for the channel's game service (init, login, exit), which no registry serves. It is no
 * sign-in service: login succeeds once init has run. Exit asks the player in a plain dialog.
 */
public final class GameService {
    private static boolean initialized;

    public static void init(Activity activity, IInitListener listener) {
        initialized = activity != null;
        if (initialized) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(-1, "activity is null");
        }
    }

    public static void login(Activity activity, ILoginListener listener) {
        if (initialized && activity != null) {
            Log.i("GameService", "login success");
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed(-1, "game service not initialised");
        }
    }

    public static void exit(Activity activity, IExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏?")
                .setPositiveButton("退出", (dialog, which) -> listener.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
