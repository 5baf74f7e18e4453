/*
 * Fills the whole activity: show passes MATCH_PARENT height and centre gravity to BaseAd's show,
 * which also sets full width.
 */
package adimpl;

import android.view.Gravity;
import android.view.ViewGroup;

import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * 激励视频广告, shown over the whole activity.
 */
public final class GameRewardAdImpl extends BaseAd {
    public GameRewardAdImpl(String placementId) {
        super(placementId);
    }

    public void show(IOVMADListener listener) {
        show(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, listener);
    }
}
