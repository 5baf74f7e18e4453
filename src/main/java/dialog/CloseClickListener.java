/*
 * Reads cancelListener from the builder at click time, so a listener set on the builder after
 * construction is the one called; it must not be null then.
 */
package dialog;

import android.view.View;

/**
 * 关闭按钮: dismisses the dialog, then calls the builder's cancelListener.
 */
public final class CloseClickListener implements View.OnClickListener {
    private final UnlockRewardDialog.Builder builder;
    private final UnlockRewardDialog dialog;

    public CloseClickListener(UnlockRewardDialog.Builder builder, UnlockRewardDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        builder.cancelListener.onClick(v);
    }
}
