/*
 * Edit command that holds the text to commit and a cursor offset. Two commands are equal when
 * their text and offset are equal.
 */
package unnamed;

/**
 * Puts the text over the composition, or over the selection when there is no composition,
 * then places the cursor relative to the inserted text.
 */
public final class CommitTextCommand implements EditAction {
    public final RichText buffer;
    public final int newCursorPosition;

    @Override
    public final void applyTo(final EditBuffer editBuffer) {
        final int compositionStart = editBuffer.compositionStart;
        final RichText buffer = this.buffer;
        // A compositionStart of -1 means there is no composition, so the selection is replaced
        // instead. For a collapsed selection that is a plain insertion.
        if (compositionStart != -1) {
            editBuffer.replace(buffer.text, compositionStart, editBuffer.compositionEnd);
        }
        else {
            editBuffer.replace(buffer.text, editBuffer.selectionStart, editBuffer.selectionEnd);
        }
        int cursorBase = -1;
        final int selectionStart = editBuffer.selectionStart;
        final int selectionEnd = editBuffer.selectionEnd;
        // After the replace, the cursor base is the caret position if the selection is collapsed;
        // otherwise it stays -1.
        if (selectionStart == selectionEnd) {
            cursorBase = selectionEnd;
        }
        final int newCursorPosition = this.newCursorPosition;
        // Suppose the caret ends at 10 after inserting "abc". Offset 1 gives 10 + 1 - 1 = 10, just
        // after the text. Offset 0 gives 10 - 3 = 7, just before it. Offset -2 gives 8 - 3 = 5.
        int cursor = cursorBase + newCursorPosition;
        if (newCursorPosition > 0) {
            --cursor;
        }
        else {
            cursor -= buffer.text.length();
        }
        // Clamped to [0, content length], so offsets past either end land at the start or at the
        // end.
        final int clamped = MathUtils.clamp(cursor, 0, editBuffer.content.length());
        editBuffer.setSelection(clamped, clamped);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommitTextCommand)) {
            return false;
        }
        final CommitTextCommand commitTextCommand = (CommitTextCommand) o;
        return Equality.equal(this.buffer.text, commitTextCommand.buffer.text) && this.newCursorPosition == commitTextCommand.newCursorPosition;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, so equal commands always get equal
        // hashes.
        return this.newCursorPosition + this.buffer.text.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "CommitTextCommand(text='" + this.buffer.text + "', newCursorPosition=" + this.newCursorPosition + ")";
    }

    public CommitTextCommand(final String text, final int newCursorPosition) {
        this(new RichText(text), newCursorPosition);
    }

    public CommitTextCommand(final RichText buffer, final int newCursorPosition) {
        this.buffer = buffer;
        this.newCursorPosition = newCursorPosition;
    }
}
