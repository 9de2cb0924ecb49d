/*
 * Contract for lazily loaded video metadata: callers set a listener, call prepare, and read the
 * values once isReady is true or onPrepared has fired.
 */
package com.htc.video.videowidget.videoview.utilities.metadata;

public interface IMetaData {
    /************************************
     * INTERFACE
     ***********************************/
    public interface IMetaDataListener {
        void onPrepared(IMetaData data);
    }

    /************************************
     * METHODES
     ***********************************/
    void prepare();
    boolean isReady();
    String getTitle();
    String getPath();
    void setListener(IMetaDataListener listener);
    int getVideoHeight();
    int getVideoWidth();
    double getLatitude();
    double getLongitude();
}
