/*
 * Abstract receiver for controller events, with a static helper that turns a numeric event id into
 * its constant-style name.
 */
package com.htc.video.videowidget.videoview.widget.controller;

import android.os.Bundle;

public abstract class ControllerListener {
    /**
     * Any id not listed in the switch returns UN_DEFINE instead of throwing, so it is safe to call
     * with any int.
     */
    public static String getStringFromEventId(int nEventID){
        String eventStr;
        switch(nEventID){
            case 3002:
                eventStr = "EVENT_ID_CLICK_FF";
                break;
            case 3003:
                eventStr = "EVENT_ID_CLICK_RR";
                break;
            case 3001:
                eventStr = "EVENT_ID_CLICK_PLAY";
                break;
            case 3004:
                eventStr = "EVENT_ID_SEEK_START";
                break;
            case 3005:
                eventStr = "EVENT_ID_SEEK_DRAG";
                break;
            case 3006:
                eventStr = "EVENT_ID_SEEK_STOP";
                break;
            case 3007:
                eventStr = "EVENT_ID_MENU_ITEM_SELECT";
                break;
            case 3008:
                eventStr = "EVENT_ID_CLICK_SLOW_MOTION";
                break;
            case 3011:
                eventStr = "EVENT_ID_HIDE_CONTROLLER";
                break;
            case 3012:
                eventStr = "EVENT_ID_CLICK_VOLUME_BTN";
                break;
            case 3013:
                eventStr = "EVENT_ID_CLICK_CAPTURE_BTN";
                break;
            case 3014:
                eventStr = "EVENT_ID_MENU_KEY_EVENT";
                break;
            default:
                eventStr = "UN_DEFINE";
                break;
        }
        return eventStr;
    }

    /**
     * The overload is chosen at compile time: payloads that are not a Bundle, such as a KeyEvent,
     * go to the Object form, while Bundle arguments and null literals go to the Bundle form.
     */
    public abstract boolean onEvent(int eventId, Object object);
    public abstract boolean onEvent(int eventId, Bundle bundle);
}
