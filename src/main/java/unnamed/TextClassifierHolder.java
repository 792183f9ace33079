/*
 * Returns the classifier set on it, or otherwise the system default for the held TextView's
 * context. The default is looked up afresh on each call and never stored, so setting null restores
 * the fallback.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.core.util.Preconditions;

public final class TextClassifierHolder {

    public static final class TextClassifierHelper
    {
        public static TextClassifier getDefaultTextClassifier(TextView textView) {
            TextClassificationManager textClassificationManager = textView.getContext().getSystemService(TextClassificationManager.class);
            // When the context has no TextClassificationManager, NO_OP is returned rather than
            // null.
            return textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
        }
    }

    public TextClassifier textClassifier;

    public TextView textView;

    public TextClassifierHolder (TextView textView) {
        // A null TextView fails here rather than later inside getTextClassifier.
        this.textView = Preconditions.checkNotNull(textView);
    }

    public TextClassifier getTextClassifier() {
        return this.textClassifier != null?this.textClassifier:TextClassifierHolder.TextClassifierHelper.getDefaultTextClassifier(this.textView);
    }

    public void setTextClassifier(TextClassifier textClassifier) {
        this.textClassifier = textClassifier;
    }
}
