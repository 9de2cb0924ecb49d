/*
 * Converts a push notification's extras bundle into an Observable that always emits exactly one
 * GcmMessage. That item is null whenever a required field is blank, decoding fails, the type
 * matches no case, or any step throws. The bundle needs the strings recipient_uid, type and
 * payload. The payload is base64-decoded and read as JSON into the message class that the type
 * selects.
 */
package com.drarevio.mercury.service.gcm;

import android.os.Bundle;

import com.drarevio.mercury.data.api.model.gcm.AppMessage;
import com.drarevio.mercury.data.api.model.gcm.DocMessage;
import com.drarevio.mercury.data.api.model.gcm.GcmMessage;
import com.drarevio.mercury.data.api.model.gcm.GcmMessagePayload;
import com.drarevio.mercury.data.api.model.gcm.GcmMessageType;
import com.drarevio.mercury.data.api.model.gcm.TokenMessage;
import com.drarevio.mercury.data.api.model.gcm.UserMessage;
import com.drarevio.mercury.util.Strings;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

/**
 * Parser for the Google Cloud Messaging (GCM) push notifications.
 */
@Singleton
public class GcmMessageParser {
  private final Gson mGson;

  @Inject
  public GcmMessageParser(Gson gson) {
    mGson = gson;
  }

  public Observable<GcmMessage> parse(final Bundle extras) {
    return Observable.just(extras)
        .filter(new Func1<Bundle, Boolean>() {
          @Override
          public Boolean call(Bundle data) {
            // A blank or missing field empties the stream here, and defaultIfEmpty later turns
            // that into a single null item.
            return (!Strings.isBlank(data.getString("recipient_uid"))
                && !Strings.isBlank(data.getString("type"))
                && !Strings.isBlank(data.getString("payload")));
          }
        })
        .map(new Func1<Bundle, GcmMessage>() {
          @Override
          public GcmMessage call(Bundle data) {
            // A non-numeric recipient_uid throws NumberFormatException, which onErrorReturn turns
            // into null.
            long uid = Long.parseLong(data.getString("recipient_uid"));
            // The type string is read as JSON into the enum. Gson yields a null type for an
            // unknown value, and switching on null throws, so the result again becomes null.
            GcmMessageType type = mGson.fromJson(data.getString("type"), GcmMessageType.class);
            String payloadStr;
            try {
              // An unsupported encoding returns null directly from map rather than raising an
              // error.
              payloadStr = Strings.decodeBase64(data.getString("payload"));
            } catch (UnsupportedEncodingException e) {
              return null;
            }

            switch (type) {
              case DOC:
                DocMessage docMessage = mGson.fromJson(payloadStr, DocMessage.class);
                return new GcmMessage(uid, type, new GcmMessagePayload(docMessage));
              case AUTH:
                UserMessage authMessage = mGson.fromJson(payloadStr, UserMessage.class);
                return new GcmMessage(uid, type, new GcmMessagePayload(authMessage));
              case TOKEN:
                TokenMessage tokenMessage = mGson.fromJson(payloadStr, TokenMessage.class);
                return new GcmMessage(uid, type, new GcmMessagePayload(tokenMessage));
              case APP:
                AppMessage appMessage = mGson.fromJson(payloadStr, AppMessage.class);
                // The raw JSON and the base AppMessage both go to AppMessage.parseContent, and its
                // result becomes the payload.
                return new GcmMessage(uid, type,
                    new GcmMessagePayload(AppMessage.parseContent(appMessage, payloadStr)));
            }

            return null;
          }
        })
        .defaultIfEmpty(null)
        .onErrorReturn(new Func1<Throwable, GcmMessage>() {
          @Override
          public GcmMessage call(Throwable throwable) {
            return null;
          }
        });
  }
}
