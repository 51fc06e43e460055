/*
 * Lets a widget take an app touch listener that receives a MotionEvent and returns a boolean.
 */
package br.com.evmevo.persistence.widget.shared;

import android.view.MotionEvent;

public interface OnTouchable {

    void setAppOnTouchListener(OnTouchableListener onTouchableListener);

    interface OnTouchableListener {
        boolean onTouchEvent(MotionEvent event);
    }

}
