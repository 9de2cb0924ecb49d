/*
 * Backfills the date columns by running DateTimeUpdateServiceImpl.update when an intent arrives.
 * startNow sends that intent, and the nested Dagger module supplies the implementation field: it
 * adds to MercuryModule and injects this class.
 */
package com.drarevio.mercury.service.date;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedIntentService;

import javax.inject.Inject;

/**
 * A service that updates all the documents in the content provider to initialize the
 * year, month, and day columns.
 */
public class DateTimeUpdateService extends ScopedIntentService {
  public DateTimeUpdateService() {
    super(DateTimeUpdateService.class.getSimpleName());
  }

  public static void startNow(Context context) {
    context.startService(new Intent(context, DateTimeUpdateService.class));
  }

  @Inject
  DateTimeUpdateServiceImpl mDatetimeUpdateServiceImpl;

  @Override
  protected void onHandleIntentAfterInjection(Intent intent) {
    // If injection left the field unset, the intent is dropped and nothing is updated.
    if (mDatetimeUpdateServiceImpl != null) {
      mDatetimeUpdateServiceImpl.update();
    }
  }

  @Override
  public String getMortarServiceScopeName() {
    // The scope is named after the class's simple name, the same string passed to the superclass
    // constructor.
    return DateTimeUpdateService.class.getSimpleName();
  }

  @Override
  public Object getDaggerModule() {
    return new Module();
  }

  @dagger.Module(
      addsTo = MercuryModule.class,
      injects = DateTimeUpdateService.class
  )
  static class Module {
  }
}
