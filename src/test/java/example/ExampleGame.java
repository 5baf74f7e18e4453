/*
 * Serves as the Application of the example game: on creation it gives itself to SdkConfig as the
 * IOVMConfig and only then calls appInit. The default ids it returns are the placement ids that
 * the tests find on screen when a plan is unknown or used up.
 */
package example;

import android.app.Application;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.dev.Dayz;

/**
 * The example game's Application: it hands its ad settings to SdkConfig, then starts the library.
 */
public class ExampleGame extends Application implements IOVMConfig {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig.get().setConfig(this);
        Dayz.getInstance().appInit(this);
    }

    @Override
    public String getDefaultBannerId() {
        return "banner_default";
    }

    @Override
    public String getDefaultRewardId() {
        return "reward_default";
    }

    @Override
    public String getDefaultInterId() {
        return "inter_default";
    }

    @Override
    public boolean getGameIsShu() {
        return false;
    }
}
