package com.drarevio.mercury.host;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * AudioManager.setParameters as a device takes it: a device's audio system accepts key=value
 * pairs without a trailing ';' (e.g. "VIDEO_PLAYBACK=ON"), where Robolectric's ShadowAudioManager
 * rejects them. Registered for every run in robolectric.properties.
 */
@Implements(AudioManager.class)
public class ShadowAudioParameters extends ShadowAudioManager {
  @Implementation
  @Override
  protected void setParameters(String keyValuePairs) {
    super.setParameters(keyValuePairs.isEmpty() || keyValuePairs.endsWith(";")
        ? keyValuePairs : keyValuePairs + ";");
  }
}
