/*
 * Edits the text of one bubble through a dialog. edit must be called before show. show copies the
 * bubble's current text into a new EditText with the cursor at the end. OK passes that bubble and
 * the entered text to the listener, and Cancel only closes the dialog. The listener must be set
 * before OK is pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renreto.gifforwhatsapp.sticker.view.BubbleTextView;

/**
 * Text input for a bubble: edit(view) picks the bubble, show() opens a dialog holding its text, and
 * OK hands the new text to the listener.
 */
public class TextEditor {

    public final Context context;
    public BubbleTextView view;
    public EditText input;
    public OnTextSetListener listener;

    public TextEditor(Context context) {
        this.context = context;
    }

    public void setOnTextSetListener(OnTextSetListener listener) {
        this.listener = listener;
    }

    public void edit(BubbleTextView view) {
        this.view = view;
    }

    public void show() {
        // The bubble is captured now, so an edit call made while the dialog is open does not
        // change which bubble OK reports.
        final BubbleTextView edited = view;
        input = new EditText(context);
        input.setText(edited.getText());
        // This puts the cursor after the last character, ready to append.
        input.setSelection(input.length());
        // field keeps this dialog's own EditText, because input is replaced by the next show call.
        final EditText field = input;
        new AlertDialog.Builder(context)
                .setTitle("Edit text")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is pressed, not when the dialog opened.
                        listener.onTextSet(edited, field.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public interface OnTextSetListener {
        void onTextSet(View view, String text);
    }
}
