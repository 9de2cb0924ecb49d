/*
 * Click callbacks for BaseActionBar's TV output, back-up and close buttons.
 */
package com.htc.video.widget;

public interface IActionBarListener {
    public void onOutputButtonClick();
    public void onBackUpClick();
    public void onCloseButtonClick();
}
