/*
 * Holds the image features of a photo and moves them between three forms: the imgfeature tag
 * objects, this model, and database ContentValues. toFeatures copies each tag that is present into
 * its model class and turns empty feature lists into null. toContentValues then writes the omron,
 * vima and whiteboard parts as columns. Omron features travel as base64 strings and are decoded
 * only when they are written to ContentValues.
 */
package com.drarevio.mercury.data.api.model.document.photo;

import android.content.ContentValues;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.document.photo.features.Dedup;
import com.drarevio.mercury.data.api.model.document.photo.features.Omron;
import com.drarevio.mercury.data.api.model.document.photo.features.Vima;
import com.drarevio.mercury.data.api.model.document.photo.features.WhiteBoard;
import com.drarevio.mercury.util.Strings;

import imgfeature.DedupTag;
import imgfeature.OmronTag;
import imgfeature.VimaTag;
import imgfeature.WhiteboardTag;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

public class Features {
    public final Omron omron;
    public final Vima vima;
    public final Dedup dedup;
    public final WhiteBoard whiteboard;

    public Features(Omron omron, Vima vima, Dedup dedup, WhiteBoard whiteboard) {
        this.omron = omron;
        this.vima = vima;
        this.dedup = dedup;
        this.whiteboard = whiteboard;
    }

    public ContentValues toContentValues() {
        return toContentValues(new ContentValues());
    }

    /**
     * Adds columns to the given ContentValues, or to a new one when cv is null, and returns it. A
     * null part adds none of its columns, so callers can merge these columns with others for the
     * same row.
     */
    public ContentValues toContentValues(ContentValues cv) {
        if (cv == null) {
            cv = new ContentValues();
        }

        if (omron != null) {
            cv.put("omron_version", omron.version);
            cv.put("omron_num_faces", omron.numFaces);
            // If decoding any entry throws, omron_features is left out entirely, while
            // omron_version and omron_num_faces, already put above, stay.
            if (omron.features != null && omron.features.length > 0) {
                try {
                    String[] decodedFeatures = new String[omron.features.length];
                    for (int i = 0; i < omron.features.length; i++) {
                        decodedFeatures[i] =
                                Strings.decodeBase64(omron.features[i], "ISO-8859-1");
                    }
                    // Stored as a JSON array of the decoded strings, with one entry per original
                    // feature.
                    cv.put("omron_features",
                            Serializers.getGson().toJson(decodedFeatures));
                } catch (Exception e) {
                    // do nothing if decoding fails
                }
            }
        }

        if (vima != null) {
            if (vima.colors != null && vima.colors.length > 0) {
                // Uses four bytes per float, written in ByteBuffer's default big-endian order, so
                // 3 colors become a 12-byte blob that must be read back the same way.
                final ByteBuffer buffer = ByteBuffer.allocate(vima.colors.length * 4);
                for (float value : vima.colors) {
                    buffer.putFloat(value);
                }
                cv.put("vima_colors", buffer.array());
            }

            if (vima.textures != null && vima.textures.length > 0) {
                final ByteBuffer buffer = ByteBuffer.allocate(vima.textures.length * 4);
                for (float value : vima.textures) {
                    buffer.putFloat(value);
                }
                cv.put("vima_textures", buffer.array());
            }
        }

        if (whiteboard != null) {
            cv.put("algorithm_id", whiteboard.algorithmId);
            cv.put("confidence_level", whiteboard.confidenceLevel);
            cv.put("extra", whiteboard.extra);
        }

        return cv;
    }

    /**
     * Returns null for null input. Otherwise each null sub-tag leaves the matching field null, so
     * the result can hold any mix of parts.
     */
    public static Features toFeatures(imgfeature.Features pbFeatures) {
        if (pbFeatures == null) {
            return null;
        }

        final OmronTag omronTag = pbFeatures.omron;
        Omron omron = null;
        if (omronTag != null) {
            String[] features = null;
            if (omronTag.features != null && !omronTag.features.isEmpty()) {
                features = new String[omronTag.features.size()];
                for (int i = 0; i < omronTag.features.size(); ++i) {
                    // Keeps each feature as its base64 text, which toContentValues later decodes
                    // with ISO-8859-1; a null or empty list gives null features.
                    features[i] = omronTag.features.get(i).base64();
                }
            }
            omron = new Omron(omronTag.num_faces, features, omronTag.omron_version);
        }

        final VimaTag vimaTag = pbFeatures.vima;
        Vima vima = null;
        if (vimaTag != null) {
            // Boxed Float lists are unboxed to float arrays; a null or empty list gives null,
            // which toContentValues skips.
            vima = new Vima(
                    vimaTag.colors == null || vimaTag.colors.isEmpty() ? null
                            : ArrayUtils.toPrimitive(
                            vimaTag.colors.toArray(new Float[vimaTag.colors.size()])),
                    vimaTag.textures == null || vimaTag.textures.isEmpty() ? null
                            : ArrayUtils.toPrimitive(
                            vimaTag.textures.toArray(new Float[vimaTag.textures.size()]))
            );
        }

        final DedupTag dedupTag = pbFeatures.dedup;
        Dedup dedup = null;
        if (dedupTag != null) {
            dedup = new Dedup(
                    dedupTag.hash0,
                    dedupTag.hash1,
                    dedupTag.hash2
            );
        }

        final WhiteboardTag whiteboardTag = pbFeatures.whiteboard;
        WhiteBoard whiteBoard = null;
        if (whiteboardTag != null) {
            whiteBoard = new WhiteBoard(
                    whiteboardTag.algorithm_id,
                    whiteboardTag.confidence_level,
                    whiteboardTag.extra,
                    whiteboardTag.is_whiteboard
            );
        }

        return new Features(omron, vima, dedup, whiteBoard);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
