/*
 * Wraps one MimoAd per placement id and shows it inside the activity's content view. initAd must
 * run before loadAd, because loadAd uses the ad that initAd creates. show reads the activity
 * through a weak reference, so an unset or collected activity ends in onAdFail without touching
 * the SDK, and so does a missing ad. The SDK's shown, closed and failed events update showing and
 * are passed to the caller's listener.
 */
package adimpl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.util.common.ZyLog;
import com.miui.zeus.mimo.sdk.MimoAd;

import java.lang.ref.WeakReference;

/**
 * 广告基类: one placement id of the ad SDK. Every value in AdProxyCollection.allAds() is one;
 * gameInit sets activityRef, then calls initAd and loadAd. showing is true while it is on screen.
 */
public abstract class BaseAd {
    public boolean showing;
    public WeakReference<Activity> activityRef;
    public final String placementId;
    /**
     * Null until initAd runs, which is why isReady and show check it.
     */
    private MimoAd ad;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void initAd() {
        ad = new MimoAd(placementId);
    }

    public void loadAd() {
        if (!ad.load()) {
            ZyLog.showError(getClass().getSimpleName() + "#loadAd failed placementId:" + placementId);
        }
    }

    public boolean isReady() {
        return ad != null && ad.isLoaded();
    }

    /**
     * Clears showing even when initAd never ran.
     */
    public void release() {
        if (ad != null) {
            ad.destroy();
        }
        showing = false;
    }

    /**
     * Shows the ad in the activity's content view, with the given height and gravity. After a
     * close it loads again before the listener hears of it.
     */
    protected final void show(int height, int gravity, final IOVMADListener listener) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (ad == null || activity == null) {
            listener.onAdFail(Constants.ERR_CODE, getClass().getSimpleName() + "#show not initialised:" + placementId);
            return;
        }
        // The content view is a FrameLayout holding the activity's layout, so the
        // FrameLayout.LayoutParams gravity below places the ad within it.
        ViewGroup container = activity.findViewById(android.R.id.content);
        ad.show(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity), new MimoAd.Listener() {
            @Override
            public void onShown() {
                showing = true;
                listener.onAdShow();
            }

            @Override
            public void onClosed() {
                showing = false;
                // Reloads before the caller hears of the close, so loading starts again whatever
                // the listener then does.
                loadAd();
                listener.onAdClose();
            }

            @Override
            public void onFailed(int code, String msg) {
                // showing is left as it was.
                listener.onAdFail(code, msg);
            }
        });
    }
}
