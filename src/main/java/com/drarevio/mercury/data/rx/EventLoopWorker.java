/*
 * Rx worker that schedules onto one shared NewThreadWorker while keeping its own
 * CompositeSubscription of pending actions. Unsubscribing the worker cancels only the actions it
 * scheduled. The underlying loop keeps running for other workers drawn from the same pool.
 */
package com.drarevio.mercury.data.rx;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Worker that runs actions on a single event loop and tracks them for unsubscription.
 */
public class EventLoopWorker extends Scheduler.Worker {
  private final CompositeSubscription mInnerSubscription =
      new CompositeSubscription();
  private final NewThreadWorker mWorker;

  public EventLoopWorker(NewThreadWorker worker) {
    this.mWorker = worker;
  }

  @Override
  public void unsubscribe() {
    mInnerSubscription.unsubscribe();
  }

  @Override
  public boolean isUnsubscribed() {
    return mInnerSubscription.isUnsubscribed();
  }

  @Override
  public Subscription schedule(Action0 action) {
    return schedule(action, 0, null);
  }

  @Override
  public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
    if (mInnerSubscription.isUnsubscribed()) {
      // After unsubscribe, new actions are refused and an empty subscription is returned.
      return Subscriptions.empty();
    }

    final ScheduledAction s = mWorker.scheduleActual(action, delayTime, unit);
    // Tracking the action lets unsubscribe() cancel it. addParent lets the action remove itself
    // from the composite when it finishes or is cancelled, so the set does not keep growing.
    mInnerSubscription.add(s);
    s.addParent(mInnerSubscription);

    return s;
  }
}
