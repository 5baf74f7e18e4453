/*
 * Gates an unlock behind a number of watched reward ads and keeps the watched count for each
 * unlockKey in PrefsStore, decrypting it with AES128 whenever it is read. activityRef must be set
 * before start, which stores the key, count and listener and then runs checkAndUnlock on the
 * activity's UI thread. A required count of 0 or less unlocks at once. A count of 1 plays one
 * default reward ad with no dialog. Higher counts show a progress dialog. Each ad close goes
 * through recordWatchAndUnlock, which adds to the stored count and either unlocks, removing the
 * key, or shows the dialog again. Ad failures and cancelling both end in onUnlockFailed.
 */
package ad.strategy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.RewardAdManager;

import com.evrimex.base.R;
import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.interf.SingleClickListener;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.util.common.ZyLog;

import dialog.CloseClickListener;
import dialog.ContentClickListener;
import dialog.UnlockRewardDialog;

import display.ScreenUtil;

import store.AES128;
import store.PrefsStore;

import textutil.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 解锁广告控制器
 */
public final class UnlockRewardController {
    public int requiredCount; // 必须看的广告次数
    public String unlockKey;
    /**
     * Held weakly. Every use calls get() without a null check, so the activity must still be alive
     * whenever a method runs.
     */
    public WeakReference<Activity> activityRef;
    public IUnlockRewardListener rewardListener;
    public final IOVMADListener adListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            // Any close counts as one watch; onAdShow does nothing.
            recordWatchAndUnlock();
        }

        @Override
        public void onAdFail(int code, String msg) {
            // The ad's own code is replaced by Constants.ERR_CODE, and only the message is passed
            // on.
            rewardListener.onUnlockFailed(Constants.ERR_CODE, msg);
        }
    };

    public static final class InstanceHolder {
        public static final UnlockRewardController instance = new UnlockRewardController();
    }

    // 开始，检查是否解锁
    public final void start(String unlockKey, int requiredCount, IUnlockRewardListener rewardListener) {
        this.unlockKey = unlockKey;
        this.requiredCount = requiredCount;
        this.rewardListener = rewardListener;
        activityRef.get().runOnUiThread(this::checkAndUnlock);
    }

    // 检查是否已解锁，否则播放广告或展示弹窗
    public final void checkAndUnlock() {
        if (requiredCount < 1) {
            rewardListener.onUnlockReward(unlockKey);
        } else if (requiredCount == 1) {
            IOVMConfig config = SdkConfig.get().getConfig();
            RewardAdManager.RewardManagerHolder.instance.showRewardAd(config.getDefaultRewardId(), adListener);
        } else {
            String storedCount = PrefsStore.prefs.getString(unlockKey, null);
            // No stored value means 0 watched. A decrypted value that is not an integer makes
            // Integer.parseInt throw.
            int watchedNum = storedCount == null ? 0 : Integer.parseInt(AES128.decrypt(storedCount));
            // Progress saved earlier can already meet the requirement. For example, a stored 3
            // with 3 required unlocks without playing an ad and deletes the record.
            if (watchedNum >= requiredCount) {
                PrefsStore.remove(unlockKey);
                rewardListener.onUnlockReward(unlockKey);
            } else {
                showDialog();
            }
        }
    }

    public final void showDialog(){
        String storedCount = PrefsStore.prefs.getString(unlockKey, null);
        int watchedNum = storedCount == null ? 0 : Integer.parseInt(AES128.decrypt(storedCount));
        Context context = activityRef.get();
        UnlockRewardDialog.Builder builder = new UnlockRewardDialog.Builder(context);
        // For example, 2 watched of 3 required shows "2/3".
        builder.progressText = watchedNum + "/" + requiredCount;
        builder.watchListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IOVMConfig config = SdkConfig.get().getConfig();
                RewardAdManager.RewardManagerHolder.instance.showRewardAd(config.getDefaultRewardId(), adListener);
            }
        };
        builder.cancelListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancelling leaves the stored count as it is, so progress carries over to the
                // next start with the same key.
                rewardListener.onUnlockFailed(Constants.ERR_CODE, "用户取消观看");
            }
        };

        UnlockRewardDialog dialog = new UnlockRewardDialog(context, R.style.dialog_zy_common_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_zy_unlock_game_reward, null);
        TextView progressView = view.findViewById(R.id.tv_pr_per);
        if (StringUtils.isNotEmpty(builder.progressText)) {
            progressView.setText(builder.progressText);
        }
        // The close icon and taps on the content view are wired with the builder and the dialog,
        // so the watch and cancel listeners above are reached through these handlers.
        view.findViewById(R.id.iv_pr_close).setOnClickListener(new CloseClickListener(builder, dialog));
        view.setOnClickListener(new ContentClickListener(builder, dialog));
        dialog.setContentView(view);
        // Back presses and outside taps cannot dismiss the dialog, which leaves the view's click
        // handlers as the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            ZyLog.showError("Can't show dialog, Window get null.");
            return;
        }
        // 根据横竖屏设置弹窗尺寸
        WindowManager.LayoutParams attributes = window.getAttributes();
        // When getGameIsShu is true, both sides come from the screen width: a width of 1080 pixels
        // gives 972 by 669. Otherwise both come from the height: a height of 1080 gives 972 by
        // 651.
        if (SdkConfig.get().getConfig().getGameIsShu()) {
            attributes.width = (int) (ScreenUtil.getScreenWidth(activityRef.get()) * 0.9);
            attributes.height = (int) (ScreenUtil.getScreenWidth(activityRef.get()) * 0.62);
        } else {
            attributes.width = (int) (ScreenUtil.getScreenHeight(activityRef.get()) * 0.9);
            attributes.height = (int) (ScreenUtil.getScreenHeight(activityRef.get()) * 0.9 * 0.67);
        }
        window.setAttributes(attributes);
        dialog.show();
    }

    // 记录看过的视频，如果没有达到要求的次数继续观看
    public final void recordWatchAndUnlock() {
        String storedCount = PrefsStore.prefs.getString(unlockKey, null);
        int watchedNum = storedCount == null ? 0 : Integer.parseInt(AES128.decrypt(storedCount));
        ++watchedNum;
        // The new count is saved before the threshold check. When it reaches the requirement, the
        // key is removed right away so a later start begins at 0.
        PrefsStore.put(unlockKey, watchedNum);
        if (watchedNum >= requiredCount) {
            PrefsStore.remove(unlockKey);
            rewardListener.onUnlockReward(unlockKey);
            return;
        }

        // Reopens the dialog on the activity's UI thread with the updated progress, for example
        // "2/3" after the second watch of three.
        activityRef.get().runOnUiThread(this::showDialog);
    }
}
