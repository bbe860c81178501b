// Stand-in for android-simple-tooltip's SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip),
// written for this project from its callers: a PopupWindow beside the anchor view holding the
// content (a TextView, or a layout with a TextView) on a coloured bubble, with a small arrow
// pointing at the anchor. A tap anywhere or Back dismisses it.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder builder;
    private final PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        View content = builder.contentView;
        if (content == null) {
            content = new TextView(context);
        }
        TextView textView = builder.textViewId != 0
                ? (TextView) content.findViewById(builder.textViewId)
                : content instanceof TextView ? (TextView) content : null;
        if (textView != null) {
            if (builder.text != null) {
                textView.setText(builder.text);
            }
            if (builder.textColor != null) {
                textView.setTextColor(builder.textColor);
            }
        }

        FrameLayout bubble = new FrameLayout(context);
        bubble.setBackgroundColor(builder.backgroundColor);
        int padding = dp(context, 8);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.addView(content);

        int side = side();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(side == Gravity.LEFT || side == Gravity.RIGHT
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        View arrow = arrow(context, side, builder.arrowColor);
        if (side == Gravity.LEFT || side == Gravity.TOP) {
            container.addView(bubble);
            container.addView(arrow);
        } else {
            container.addView(arrow);
            container.addView(bubble);
        }

        int arrowSize = dp(context, 12);
        int maxWidth = builder.maxWidth > 0 ? builder.maxWidth : context.getResources().getDisplayMetrics().widthPixels;
        container.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth + arrowSize + 2 * padding, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        popup = new PopupWindow(container, container.getMeasuredWidth(), container.getMeasuredHeight(), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (SimpleTooltip.this.builder.onDismissListener != null) {
                    SimpleTooltip.this.builder.onDismissListener.onDismiss(SimpleTooltip.this);
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the tooltip beside the anchor, on the side the builder's gravity names. */
    public void show() {
        final View anchor = builder.anchorView;
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (anchor.getWindowToken() == null) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int width = popup.getWidth();
                int height = popup.getHeight();
                int x;
                int y;
                switch (side()) {
                    case Gravity.RIGHT:
                        x = location[0] + anchor.getWidth();
                        y = location[1] + (anchor.getHeight() - height) / 2;
                        break;
                    case Gravity.LEFT:
                        x = location[0] - width;
                        y = location[1] + (anchor.getHeight() - height) / 2;
                        break;
                    case Gravity.TOP:
                        x = location[0] + (anchor.getWidth() - width) / 2;
                        y = location[1] - height;
                        break;
                    default:
                        x = location[0] + (anchor.getWidth() - width) / 2;
                        y = location[1] + anchor.getHeight();
                        break;
                }
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            }
        });
    }

    public void dismiss() {
        popup.dismiss();
    }

    private int side() {
        int absolute = Gravity.getAbsoluteGravity(builder.gravity,
                builder.anchorView != null ? builder.anchorView.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR);
        if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            return Gravity.RIGHT;
        }
        if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            return Gravity.LEFT;
        }
        return (absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
    }

    /** A triangle pointing from the bubble towards the anchor on the given side. */
    private static View arrow(Context context, int side, int color) {
        Path path = new Path();
        switch (side) {
            case Gravity.RIGHT:
                path.moveTo(0, 50);
                path.lineTo(100, 0);
                path.lineTo(100, 100);
                break;
            case Gravity.LEFT:
                path.moveTo(100, 50);
                path.lineTo(0, 0);
                path.lineTo(0, 100);
                break;
            case Gravity.TOP:
                path.moveTo(50, 100);
                path.lineTo(0, 0);
                path.lineTo(100, 0);
                break;
            default:
                path.moveTo(50, 0);
                path.lineTo(0, 100);
                path.lineTo(100, 100);
                break;
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(color);
        View arrow = new View(context);
        arrow.setBackground(drawable);
        int size = dp(context, 12);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return arrow;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private int maxWidth;
        private View contentView;
        @IdRes
        private int textViewId;
        private int arrowColor = Color.WHITE;
        private int backgroundColor = Color.WHITE;
        private Integer textColor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder maxWidth(@DimenRes int maxWidthRes) {
            this.maxWidth = context.getResources().getDimensionPixelSize(maxWidthRes);
            return this;
        }

        public Builder contentView(TextView textView) {
            this.contentView = textView;
            this.textViewId = 0;
            return this;
        }

        public Builder contentView(@LayoutRes int layoutRes, @IdRes int textViewId) {
            this.contentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
            this.textViewId = textViewId;
            return this;
        }

        public Builder arrowColor(@ColorInt int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder backgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public SimpleTooltip build() {
            // Only the anchor is checked here. The library's build also throws
            // IllegalArgumentException when the context is missing. This stub lets a null context
            // through, and it then fails with a NullPointerException while the views are made.
            if (anchorView == null) {
                throw new IllegalArgumentException("anchorView is required");
            }
            return new SimpleTooltip(this);
        }
    }
}
