package com.dravevel.android.quanyu.view;

import android.widget.PopupWindow;

/**
 * The popup window TabNearActivity keeps for a marker's details and dismisses.
 */
public class DialogPopup extends PopupWindow {
}
