/*
 * Filters photo document responses so that only documents from outside this device pass. It first
 * applies the parent validity check. It then reads the doc key from the error or success part and
 * decides by the external source type that key maps to. The listed cloud sources pass. Device or
 * phone keys pass only when another device uploaded them, or when the response is an error and the
 * source is still unknown.
 */
package com.drarevio.mercury.service.sync.transforms;

import android.text.TextUtils;

import com.drarevio.mercury.data.api.DeviceId;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.user.ExternalType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Only accepts valid document responses from external sources or from other devices
 */
@Singleton
public class ExternalDocOnly extends ValidPhotoDocumentResponseOnly {
    private final String mDeviceId;

    @Inject
    public ExternalDocOnly(@DeviceId String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public Boolean call(PhotoDocumentResponse response) {
        boolean isValid = super.call(response);
        if (!isValid) {
            return false;
        }

        String docKey;
        // An error response carries its key in error.id and a success carries it in
        // success.docKey. When error is null, success is read without a null check.
        if (response.error != null) {
            docKey = response.error.id;
        } else {
            docKey = response.success.docKey;
        }
        ExternalType sourceType = Document.getExternalType(docKey);
        // A key that maps to no known source type is rejected.
        if (sourceType == null) {
            return false;
        }
        switch (sourceType) {
            case DROPBOX:
            case FACEBOOK:
            case FLICKR:
            case GDRIVE:
            case INSTAGRAM:
            case PICASA:
            case ONEDRIVE:
                return true;

            case DEVICE:
            case PHONE:
                // We only care about MediaStore docKeys if they were uploaded by a different
                // device.
                if (response.success != null) {
                    String sourceId = response.success.docData.sourceId;
                    // For example, a sourceId equal to this device's ID gives false, and a
                    // different sourceId gives true.
                    return !TextUtils.equals(sourceId, mDeviceId);
                } else if (response.error != null) {
                    // We don't know yet, so let it through.
                    return true;
                }
            default:
                return false;
        }
    }
}
