/*
 * EditText that keeps the cursor at the end of its text and drops touch presses that follow the
 * previous press too closely.
 */
package com.synerel.housekeeper.ymtx.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerifyCodeEditText extends AppCompatEditText {
    private long lastTime = 0;

    public VerifyCodeEditText(Context context) {
        super(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 光标始终保持在文本末尾
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());
    }

    /**
     * 忽略距上次按下不足500毫秒的按下事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long current = System.currentTimeMillis();
            // lastTime also moves on ignored presses, so a steady stream stays blocked: with
            // presses at 0, 300 and 600 ms only the first gets through, because each gap is 300
            // ms. Returning true consumes the press before the superclass sees it.
            if (current - lastTime < 500) {
                lastTime = current;
                return true;
            } else {
                lastTime = current;
            }
        }
        return super.onTouchEvent(event);
    }
}
