/*
 * Package-private contract through which the helper drives both the full and the mini controller,
 * covering visibility, orientation, listener, button icons, gray-out state, seek-bar parameters
 * and function toggles, each addressed by an integer id.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.graphics.drawable.Drawable;

interface IControllerInterface {

    void setOrientation(int orientation);

    void setListener(ControllerListener mListener);

    void setButtonIcon(int buttonId, int resId, Drawable d);

    void setGrayOut(int buttonId, boolean isEnable);

    void setSeekBarParam(int paramId, int param);

    void setSeekBarParamVisibility(int paramId, int visibility);

    void show();

    void hide();

    void dismissPopWindows();

    void simpleHide();

    boolean isShowing();    
    
    void invokeFunction(int nFunctionID, boolean bEnable);
}
