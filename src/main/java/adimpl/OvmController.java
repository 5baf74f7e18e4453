/*
 * Forwards login and exit unchanged to GameService with the caller's activity and listener; it
 * keeps no state, so results reach the listener only through GameService.
 */
package adimpl;

import android.app.Activity;

import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.interf.normal.ILoginListener;

import gameservice.GameService;

/**
 * 登录与退出, through the channel's game service.
 */
public final class OvmController {
    public void login(Activity activity, ILoginListener listener) {
        GameService.login(activity, listener);
    }

    public void exit(Activity activity, IExitListener listener) {
        GameService.exit(activity, listener);
    }
}
