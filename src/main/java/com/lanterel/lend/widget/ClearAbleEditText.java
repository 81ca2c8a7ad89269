/*
 * Adds a clear icon as the right compound drawable of an AppCompatEditText and re-evaluates it
 * after each text change and focus change, so it shows only while the field is focused and not
 * empty. A touch released over the icon's strip at the right end empties the text, and the text
 * watcher then hides the icon.
 */
package com.lanterel.lend.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanterel.lend.R;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field.
 */
public class ClearAbleEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once to its
        // intrinsic size; without this the icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshClearIcon();
            }
        });
        // Runs once at construction so the icon state matches any text the layout already set.
        refreshClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        refreshClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch released on the icon clears the text instead of moving the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // The check uses the right drawable currently shown, so a hidden icon never clears.
            // E.g. width 600, right padding 20 and a 48-wide icon make x >= 532 the hit area.
            // Clearing fires afterTextChanged, which removes the icon, and returning true keeps
            // the touch from moving the cursor.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void refreshClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
