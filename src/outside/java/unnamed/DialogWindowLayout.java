/*
 * Hosts dialog content inside a window: setContent renders the function held in contentState
 * through the composer, while the measure and layout hooks size the first child and centre it
 * inside the padding. The decorFitsSystemWindows and usePlatformDefaultWidth flags steer
 * measuring. When both are false and the window wraps its height, a child taller than the offered
 * height switches the window to full-size layout. When the dialog does not fit system windows, the
 * insets are trimmed by the child's distance from each edge.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function2;

public final class DialogWindowLayout extends BaseDialogLayout implements DialogContentHost {

    public final MutableValue contentState;
    public final Window window;
    public boolean shouldCreateComposition;
    public boolean hasCalledSetLayout;
    public boolean decorFitsSystemWindows;
    public boolean usePlatformDefaultWidth;

    public DialogWindowLayout(Context context, Window window) {
        super(context);
        this.window = window;
        // contentState holds Defaults.emptyContent until other content is stored in it.
        this.contentState = androidx.compose.runtime.e.e(Defaults.emptyContent);
        int i = ComposeViewIds.ownerId;
        ViewTreeOwners.setOwners(this, this);
        WindowCallbacks.addListener(this, new AttachListener(this));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Requires a child at index 0. When the dialog does not fit system windows, the gap between the
        // child and each edge of this layout is taken out of the insets passed on.
        if (!this.decorFitsSystemWindows) {
            View childAt = getChildAt(0);
            // Negative gaps are clamped to 0; a child at left 10 and right 290 in a 300-wide
            // layout gives left 10 and right 10.
            int left = Math.max(0, childAt.getLeft());
            int top = Math.max(0, childAt.getTop());
            int right = Math.max(0, getWidth() - childAt.getRight());
            int bottom = Math.max(0, getHeight() - childAt.getBottom());
            // Insets are rebuilt only when some gap is non-zero; otherwise the incoming insets are
            // returned untouched.
            if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                windowInsetsCompat = windowInsetsCompat.builder.inset(left, top, right, bottom);
            }
        }
        return windowInsetsCompat;
    }

    @Override
    public final void setContent(int changed, Composer composer) {
        composer.startGroup(1735448596);
        // Bit value 4 marks this as changed and 2 as unchanged. With changed 0 and no change,
        // dirty is 2, and shouldExecute's second argument is false only when dirty's low two bits
        // equal 2.
        int dirty = (composer.changed(this) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ((Function2) ((SnapshotStateValue) contentState).getValue()).invoke(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart scope stores an UpdateBlock built from this and the original changed
            // value, not from dirty.
            endRestartGroup.block = new UpdateBlock(this, changed, (byte) 13);
        }
    }

    @Override
    public final boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    @Override
    public final void onContentLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt == null) {
            return;
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Centres the child in the space left after padding. Width 400, child 300 and padding 10
        // on each side give (400-300-20)/2 = 40, so childLeft is 50. A child wider than the space
        // gets a negative offset from the centre.
        int childLeft = getPaddingLeft() + ((((right - left) - measuredWidth) - horizontalPadding) / 2);
        int childTop = getPaddingTop() + ((((bottom - top) - measuredHeight) - verticalPadding) / 2);
        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }

    @Override
    public final void onContentMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View childAt = getChildAt(0);
        // Without a child, measuring falls back to the base class.
        if (childAt == null) {
            super.onContentMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Height offered to the child; a wrapping dialog may be given more than the spec allows
        int maxHeight = heightSize;
        // MIN_VALUE is AT_MOST and -2 is WRAP_CONTENT. When not fitting system windows, the one extra pixel
        // lets the overflow check below notice a child that fills all the offered height. On API
        // 32 and up, a dialog fitting system windows keeps the spec size.
        if (heightMode == Integer.MIN_VALUE && !this.usePlatformDefaultWidth && window.getAttributes().height == -2) {
            if (!this.decorFitsSystemWindows) {
                maxHeight = heightSize + 1;
            } else {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt < 30) {
                    maxHeight = PreApi30Helper.instance.getMaxHeight(window);
                } else if (sdkInt < 32) {
                    maxHeight = Api30Helper.instance.getMaxHeight(window);
                }
            }
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Padding is taken off the offered size and clamped at 0, so a small spec never yields a
        // negative child size.
        int width = widthSize - horizontalPadding;
        if (width < 0) {
            width = 0;
        }
        int height = maxHeight - verticalPadding;
        if (height < 0) {
            height = 0;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Mode 0 (UNSPECIFIED) passes the parent's spec straight on. Any other mode becomes
        // AT_MOST the size without padding, so even an EXACTLY parent lets the child pick a
        // smaller size. The height uses maxHeight, which may exceed the spec.
        childAt.measure(widthMode != 0 ? View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE) : widthMeasureSpec, heightMode != 0 ? View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE) : heightMeasureSpec);
        // For its own width, EXACTLY takes the spec size, UNSPECIFIED takes the child plus
        // padding, and AT_MOST takes the smaller of the two. For example, AT_MOST 500 with a 300
        // child and 20 padding gives 320.
        if (widthMode != Integer.MIN_VALUE) {
            width = widthMode != 1073741824 ? childAt.getMeasuredWidth() + horizontalPadding : widthSize;
        } else {
            width = Math.min(widthSize, childAt.getMeasuredWidth() + horizontalPadding);
        }
        // Height follows the same rules, capped by heightSize rather than maxHeight.
        if (heightMode != Integer.MIN_VALUE) {
            height = heightMode != 1073741824 ? childAt.getMeasuredHeight() + verticalPadding : heightSize;
        } else {
            height = Math.min(heightSize, childAt.getMeasuredHeight() + verticalPadding);
        }
        setMeasuredDimension(width, height);
        // Overflow is judged against heightSize, not maxHeight. With heightSize 800, no padding
        // and maxHeight 801, a child measuring 801 counts as overflowing.
        if (!this.decorFitsSystemWindows && childAt.getMeasuredHeight() + verticalPadding > heightSize && window.getAttributes().height == -2) {
            window.addFlags(Integer.MIN_VALUE);
            if (!this.usePlatformDefaultWidth) {
                // -1 is MATCH_PARENT, so the window is stretched both ways only when the platform
                // default width is off.
                window.setLayout(-1, -1);
            }
        }
    }
}
