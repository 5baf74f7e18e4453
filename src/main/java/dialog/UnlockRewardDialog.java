/*
 * A themed Dialog, plus a Builder whose public fields carry the progress text and the two click
 * handlers; CloseClickListener and ContentClickListener read those handlers from the Builder when
 * clicked.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 解锁进度弹窗. UnlockRewardController fills it from a Builder.
 */
public final class UnlockRewardDialog extends Dialog {
    public UnlockRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static final class Builder {
        public final Context context;
        public String progressText; // 观看进度, e.g. "1/3"
        public View.OnClickListener watchListener; // 观看广告
        public View.OnClickListener cancelListener; // 关闭

        public Builder(Context context) {
            this.context = context;
        }
    }
}
