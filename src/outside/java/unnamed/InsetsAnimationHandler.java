/*
 * Keeps an InsetsHost's type-8 insets current: imeInsets on every inset pass, and
 * animatedImeInsets in step with an inset animation. onPrepare sets preparing and deferred, so
 * apply passes during the animation only record lastInsets. onStart clears preparing, onProgress
 * pushes each frame through updateInsets, and onEnd writes the final values and clears all state.
 * On SDK 30, run is posted as a fallback that flushes lastInsets only if preparing is still set.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.List;

public final class InsetsAnimationHandler extends InsetsAnimationCallback implements Runnable, InsetsApplyListener, View.OnAttachStateChangeListener {
    public final InsetsHost insetsHost;
    public boolean preparing;
    public boolean deferred;
    public WindowInsetsCompat lastInsets;

    public InsetsAnimationHandler(InsetsHost insetsHost) {
        // The base receives 1 when the host does not consume insets and 0 when it does.
        super(!insetsHost.consumeInsets ? 1 : 0);
        this.insetsHost = insetsHost;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Asking for a fresh inset pass on attach makes onApplyWindowInsets run once the view is
        // in a window.
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        this.lastInsets = windowInsets;
        InsetsValue imeInsets = this.insetsHost.imeInsets;
        InsetsHolder holder = windowInsets.holder;
        imeInsets.set(InsetsConverter.convert(holder.getInsets(8)));
        // While preparing, the animation callbacks own animatedImeInsets and updateInsets. Only on
        // SDK 30 is run posted, and it does nothing if onStart has already cleared preparing.
        if (this.preparing) {
            if (Build.VERSION.SDK_INT == 30) {
                view.post(this);
            }
        } else if (!this.deferred) {
            this.insetsHost.animatedImeInsets.set(InsetsConverter.convert(holder.getInsets(8)));
            InsetsHost.updateInsets(this.insetsHost, windowInsets);
        }
        // Returns the CONSUMED constant when the host consumes insets, otherwise passes the insets
        // on unchanged.
        return this.insetsHost.consumeInsets ? WindowInsetsCompat.CONSUMED : windowInsets;
    }

    @Override
    public final void onEnd(InsetsAnimation animation) {
        this.preparing = false;
        this.deferred = false;
        WindowInsetsCompat insets = this.lastInsets;
        // Final values are written only for an animation with positive duration after at least one
        // recorded apply pass; lastInsets is cleared either way.
        if (animation.impl.getDuration() > 0L && insets != null) {
            InsetsHolder holder = insets.holder;
            this.insetsHost.animatedImeInsets.set(InsetsConverter.convert(holder.getInsets(8)));
            this.insetsHost.imeInsets.set(InsetsConverter.convert(holder.getInsets(8)));
            InsetsHost.updateInsets(this.insetsHost, insets);
        }
        this.lastInsets = null;
    }

    @Override
    public final void onPrepare(InsetsAnimation animation) {
        this.preparing = true;
        this.deferred = true;
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsets, List list) {
        InsetsHost.updateInsets(this.insetsHost, windowInsets);
        return this.insetsHost.consumeInsets ? WindowInsetsCompat.CONSUMED : windowInsets;
    }

    @Override
    public final Bounds onStart(InsetsAnimation animation, Bounds bounds) {
        this.preparing = false;
        return bounds;
    }

    @Override
    public final void run() {
        if (this.preparing) {
            this.preparing = false;
            this.deferred = false;
            WindowInsetsCompat insets = this.lastInsets;
            if (insets != null) {
                this.insetsHost.animatedImeInsets.set(InsetsConverter.convert(insets.holder.getInsets(8)));
                InsetsHost.updateInsets(this.insetsHost, insets);
                this.lastInsets = null;
            }
        }
    }
}
