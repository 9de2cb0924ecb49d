/*
 * List adapter that shows each battery setting row as a main text plus a subtext, taken from two
 * parallel string arrays at the same position. Placeholders in the subtext are filled in at bind
 * time. getCount follows the main array, so the subtext array must be at least as long.
 */
package com.drarevio.mercury.ui.view;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.BindableAdapter;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

public class BatterySettingAdapter extends BindableAdapter<String> {

  private final String[] mBatterySettingMainText, mBatterySettingSubText;

  @Inject public BatterySettingAdapter(Application application, ActivityOwner owner) {
    super(application);

    Resources res = application.getResources();
    mBatterySettingMainText = res.getStringArray(R.array.battery_settings);
    mBatterySettingSubText = res.getStringArray(R.array.battery_settings_subtext);
  }

  @Override public String getItem(int position) {
    return mBatterySettingMainText[position];
  }

  @Override public long getItemId(int position) {
    // The id is the text's hashCode, so two rows with equal text get the same id.
    return mBatterySettingMainText[position].hashCode();
  }

  @Override public int getCount() {
    return mBatterySettingMainText.length;
  }

  @Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
    return inflater.inflate(R.layout.cloud_gallery_battery_setting, container, false);
  }

  @Override public void bindView(String item, int position, View view) {
    BatterySettingItemView bsiv = (BatterySettingItemView) view;
    // put fills "app" with the application name and fails if a pattern lacks that key, so every
    // subtext must contain it; "lv" uses putOptional, so subtexts without that key still format.
    String subText = Phrase.from(mBatterySettingSubText[position])
        .put("app", view.getContext().getString(R.string.application_name))
        .putOptional("lv", String.valueOf(25))
        .format().toString();
    bsiv.setSettingText(mBatterySettingMainText[position], subText);
  }
}
