package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Dialog root that hosts composed content and sizes itself against the window it is shown in.
 */
public final class DialogWindowLayout extends BaseDialogLayout implements DialogContentHost {

    public final MutableValue contentState;
    public final Window window;
    public boolean shouldCreateComposition;
    public boolean hasPendingLayout;
    public boolean isFullscreen;
    public boolean useDefaultWidth;

    public DialogWindowLayout(Context context, Window window) {
        super(context);
        this.window = window;
        this.contentState = androidx.compose.runtime.e.e(Defaults.emptyContent);
        int i = ComposeViewIds.ownerId;
        ViewTreeOwners.setOwners(this, this);
        WindowCallbacks.addListener(this, new AttachListener(this));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Requires a child at index 0. When the dialog is not fullscreen, the gap between the
        // child and each edge of this layout is taken out of the insets passed on.
        if (!this.isFullscreen) {
            View childAt = getChildAt(0);
            int max = Math.max(0, childAt.getLeft());
            int left = Math.max(0, childAt.getTop());
            int left2 = Math.max(0, getWidth() - childAt.getRight());
            int height = Math.max(0, getHeight() - childAt.getBottom());
            if (max != 0 || left != 0 || left2 != 0 || height != 0) {
                windowInsetsCompat = windowInsetsCompat.builder.inset(max, left, left2, height);
            }
        }
        return windowInsetsCompat;
    }

    @Override
    public final void setContent(int changed, Composer composer) {
        composer.startGroup(1735448596);
        // The changed flags get 4 if this layout changed, else 2. The content is re-run only when
        // the composer decides it should execute.
        int i = (composer.changed(this) ? 4 : 2) | changed;
        if (composer.shouldExecute(i & 1, (i & 3) != 2)) {
            ((SuspendFunction) ((SnapshotStateValue) contentState).getValue()).invoke(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // When restarted, this calls setContent again with the same changed flags.
            endRestartGroup.block = new UpdateBlock(this, changed, (byte) 13);
        }
    }

    @Override
    public final boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    @Override
    public final void onContentLayout(boolean z, int i, int i2, int i3, int i4) {
        View childAt = getChildAt(0);
        if (childAt == null) {
            return;
        }
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Centers the child inside the padding. For example, width 1000, child 600 and padding 20
        // + 20 give left = 20 + (1000 − 600 − 40) / 2 = 200.
        int paddingLeft2 = getPaddingLeft() + ((((i3 - i) - measuredWidth) - paddingLeft) / 2);
        int paddingTop2 = getPaddingTop() + ((((i4 - i2) - measuredHeight) - paddingTop) / 2);
        childAt.layout(paddingLeft2, paddingTop2, measuredWidth + paddingLeft2, measuredHeight + paddingTop2);
    }

    @Override
    public final void onContentMeasure(int i, int i2) {
        View childAt = getChildAt(0);
        if (childAt == null) {
            super.onContentMeasure(i, i2);
            return;
        }
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int mode = View.MeasureSpec.getMode(i2);
        // Height offered to the child; a wrapping dialog may be given more than the spec allows
        int maxHeight = size2;
        // MIN_VALUE is AT_MOST and -2 is WRAP_CONTENT. When not fullscreen, the one extra pixel
        // lets the overflow check below notice a child that fills all the offered height. On API
        // 32 and up, a fullscreen dialog keeps the spec size.
        if (mode == Integer.MIN_VALUE && !this.useDefaultWidth && window.getAttributes().height == -2) {
            if (!this.isFullscreen) {
                maxHeight = size2 + 1;
            } else {
                int i3 = Build.VERSION.SDK_INT;
                if (i3 < 30) {
                    maxHeight = PreApi30Helper.instance.getMaxHeight(window);
                } else if (i3 < 32) {
                    maxHeight = Api30Helper.instance.getMaxHeight(window);
                }
            }
        }
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int i5 = size - paddingLeft;
        if (i5 < 0) {
            i5 = 0;
        }
        int i6 = maxHeight - paddingTop;
        if (i6 < 0) {
            i6 = 0;
        }
        int mode2 = View.MeasureSpec.getMode(i);
        // An UNSPECIFIED spec (mode 0) is passed straight through. Otherwise the child gets
        // AT_MOST the space left after padding, never below 0.
        childAt.measure(mode2 != 0 ? View.MeasureSpec.makeMeasureSpec(i5, Integer.MIN_VALUE) : i, mode != 0 ? View.MeasureSpec.makeMeasureSpec(i6, Integer.MIN_VALUE) : i2);
        // 1073741824 is EXACTLY and takes the full size. AT_MOST takes child plus padding, capped
        // at the size. UNSPECIFIED takes child plus padding.
        if (mode2 != Integer.MIN_VALUE) {
            i5 = mode2 != 1073741824 ? childAt.getMeasuredWidth() + paddingLeft : size;
        } else {
            i5 = Math.min(size, childAt.getMeasuredWidth() + paddingLeft);
        }
        if (mode != Integer.MIN_VALUE) {
            i6 = mode != 1073741824 ? childAt.getMeasuredHeight() + paddingTop : size2;
        } else {
            i6 = Math.min(size2, childAt.getMeasuredHeight() + paddingTop);
        }
        setMeasuredDimension(i5, i6);
        // Content taller than the spec switches the window to draw system bar backgrounds. Unless
        // the default width is used, it also switches the window to MATCH_PARENT in both
        // directions.
        if (!this.isFullscreen && childAt.getMeasuredHeight() + paddingTop > size2 && window.getAttributes().height == -2) {
            window.addFlags(Integer.MIN_VALUE);
            if (!this.useDefaultWidth) {
                window.setLayout(-1, -1);
            }
        }
    }
}
