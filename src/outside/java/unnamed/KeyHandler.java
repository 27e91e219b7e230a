/*
 * Attachable node that receives a key event in two passes, preview and regular, with each pass
 * answering through its boolean.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyHandler extends AttachableNode {
    public boolean onKeyEvent(KeyEvent keyEvent);

    boolean onKeyPreview(KeyEvent keyEvent);
}
