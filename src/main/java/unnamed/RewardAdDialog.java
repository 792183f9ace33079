/*
 * A yes/no dialog that reports the user's choice through a listener: the watch button passes true
 * and the decline button passes false.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks whether to watch a video so the GIF is created without the watermark.
 */
public class RewardAdDialog extends AlertDialog {

    /**
     * AlertDialog dismisses itself after either button click, so each answer is reported once per
     * press.
     */
    public interface RewardAdListener {
        void onResult(boolean watched);
    }

    public RewardAdDialog(Context context, final RewardAdListener listener) {
        super(context);
        setTitle("Remove watermark");
        setMessage("Watch a short video to create the GIF without the watermark?");
        // Without this, Back or an outside tap would close the dialog and the listener would never
        // be called.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "Watch video", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(true);
            }
        });
        setButton(BUTTON_NEGATIVE, "No, thanks", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(false);
            }
        });
    }
}
