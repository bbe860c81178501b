// Stand-in for IndeterminateCheckBox (com.buildware.widget.indeterm), written for this project
// from its callers: an AppCompatCheckBox with a third, indeterminate state (state null), drawn as
// an empty box with a filled square inside in the button's tint colour. The listener hears every
// change of state, whether by a tap or by code; a tap on an indeterminate box checks it.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

public class IndeterminateCheckBox extends AppCompatCheckBox {

    public interface OnStateChangedListener {
        void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean state);
    }

    private boolean indeterminate;
    private OnStateChangedListener onStateChangedListener;
    private Paint markPaint;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangedListener(@Nullable OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /** true or false, or null while indeterminate. */
    @Nullable
    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(@Nullable Boolean state) {
        if (state == null) {
            setIndeterminate(true);
        } else {
            setChecked(state);
        }
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate == indeterminate) {
            return;
        }
        Boolean old = getState();
        this.indeterminate = indeterminate;
        if (indeterminate) {
            super.setChecked(false);
        }
        invalidate();
        notifyIfChanged(old);
    }

    @Override
    public void setChecked(boolean checked) {
        Boolean old = getState();
        indeterminate = false;
        super.setChecked(checked);
        invalidate();
        notifyIfChanged(old);
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    private void notifyIfChanged(Boolean old) {
        Boolean state = getState();
        if (onStateChangedListener != null && (old == null ? state != null : !old.equals(state))) {
            onStateChangedListener.onStateChanged(this, state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable button = CompoundButtonCompat.getButtonDrawable(this);
        if (!indeterminate || button == null) {
            return;
        }
        if (markPaint == null) {
            markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(this);
        markPaint.setColor(tint != null
                ? tint.getColorForState(getDrawableState(), tint.getDefaultColor())
                : getCurrentTextColor());
        Rect bounds = button.getBounds();
        float inset = bounds.width() * 0.32f;
        canvas.drawRect(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, markPaint);
    }
}
