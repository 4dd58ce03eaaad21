package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * The popup window TabNearActivity keeps for a marker's details and dismisses.
 */
public class DialogPopup extends PopupWindow {

    public DialogPopup(Context context) {
        super(context);
    }

    public DialogPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
