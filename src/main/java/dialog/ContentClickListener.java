/*
 * Reads watchListener from the builder at click time, so a listener set on the builder after
 * construction is the one called; it must not be null then.
 */
package dialog;

import android.view.View;

/**
 * 弹窗内容: dismisses the dialog, then calls the builder's watchListener.
 */
public final class ContentClickListener implements View.OnClickListener {
    private final UnlockRewardDialog.Builder builder;
    private final UnlockRewardDialog dialog;

    public ContentClickListener(UnlockRewardDialog.Builder builder, UnlockRewardDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        builder.watchListener.onClick(v);
    }
}
