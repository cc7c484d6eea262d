/*
 * Records each text change of an EditText and replays it backward or forward. A TextWatcher
 * captures the text about to be removed in beforeTextChanged and keeps it in a field.
 * onTextChanged then pushes an Edit (start, removed, inserted) onto the undo stack and empties the
 * redo stack. undo and redo take an Edit from one stack, rewrite that span through replace, and
 * push it onto the other stack. replace raises isUndoOrRedo around its own edit so the watcher
 * does not record it as a new change.
 */
package editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo for an EditText: every change is recorded as (start, removed text, inserted text)
 * unless isUndoOrRedo is set; a new change empties the redo history.
 */
public class UndoRedoHelper {
    public final Deque<Edit> undoHistory = new ArrayDeque<>();
    public final Deque<Edit> redoHistory = new ArrayDeque<>();
    public boolean isUndoOrRedo;
    public final Editable editable;
    private final EditText editText;

    public UndoRedoHelper(EditText editText) {
        this.editText = editText;
        this.editable = editText.getText();
        editText.addTextChangedListener(new TextWatcher() {
            // Carries the removed text from beforeTextChanged to onTextChanged of the same change,
            // so it is only valid between those two callbacks.
            private String removed;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                removed = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isUndoOrRedo) {
                    // Typing "b" after "a" arrives as start 1, before 0, count 1, giving Edit(1,
                    // "", "b"); pasting over a selection stores both the old and the new text.
                    undoHistory.push(new Edit(start, removed, s.subSequence(start, start + count).toString()));
                    redoHistory.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void undo() {
        Edit edit = undoHistory.poll();
        if (edit != null) {
            // Undo treats the inserted text as the current content and puts back what was removed:
            // Edit(1, "", "b") deletes the range 1 to 2.
            replace(edit.start, edit.inserted, edit.removed);
            redoHistory.push(edit);
        }
    }

    public void redo() {
        Edit edit = redoHistory.poll();
        if (edit != null) {
            replace(edit.start, edit.removed, edit.inserted);
            undoHistory.push(edit);
        }
    }

    private void replace(int start, String current, String replacement) {
        // Editable.replace notifies the TextWatcher synchronously, so the flag must be set before
        // the call and cleared after it, or the replay would be pushed as a new edit and wipe the
        // redo stack.
        isUndoOrRedo = true;
        editText.getText().replace(start, start + current.length(), replacement);
        isUndoOrRedo = false;
        // Places the cursor right after the text just written back.
        editText.setSelection(start + replacement.length());
    }

    public static class Edit {
        public final int start;
        public final String removed;
        public final String inserted;

        public Edit(int start, String removed, String inserted) {
            this.start = start;
            this.removed = removed;
            this.inserted = inserted;
        }
    }
}
