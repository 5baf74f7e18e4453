/*
 * A banner that spans the activity's width and keeps its content height; show passes WRAP_CONTENT
 * to BaseAd's show, with the config's gravity or Gravity.BOTTOM when config is null.
 */
package adimpl;

import android.view.Gravity;
import android.view.ViewGroup;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;

/**
 * Banner广告, shown across the activity at the place that BannerConfig gives, at the bottom
 * without one.
 */
public final class BannerAdImpl extends BaseAd {
    public BannerAdImpl(String placementId) {
        super(placementId);
    }

    public void show(BannerConfig config, IOVMADListener listener) {
        show(ViewGroup.LayoutParams.WRAP_CONTENT, config == null ? Gravity.BOTTOM : config.gravity, listener);
    }
}
