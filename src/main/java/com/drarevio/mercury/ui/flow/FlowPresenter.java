/*
 * Mortar view presenter that owns a Flow backstack and hands each screen change to its view. The
 * first onLoad restores the backstack saved under "FLOW_KEY" with the given Parcer, or builds it
 * from the subclass's first screen's up chain. It then pushes the current screen to the view. Flow
 * calls go on every navigation, and back and up just delegate to Flow. onSave writes the backstack
 * under the same key, so save and restore must share the Parcer.
 */
package com.drarevio.mercury.ui.flow;

import android.os.Bundle;

import com.drarevio.mercury.ui.screen.UncachedScreen;

import flow.Backstack;
import flow.Flow;
import flow.Parcer;

import mortar.Blueprint;
import mortar.ViewPresenter;

import timber.log.Timber;

public abstract class FlowPresenter<S extends Blueprint, V extends FlowPresenterView<S>> extends ViewPresenter<V> implements Flow.Listener {
  private Flow flow;
  private final Parcer<Object> parcer;

  protected FlowPresenter(final Parcer<Object> parcer) {
    this.parcer = parcer;
  }

  @Override
  public void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);

    Timber.d("flow = %s", flow);

    // The Flow outlives view reloads within this presenter; it is only built while still null.
    if (flow == null) {
      Backstack backstack;
      if (savedInstanceState != null) {
        backstack = Backstack.from(savedInstanceState.getParcelable("FLOW_KEY"), parcer);
      } else {
        backstack = Backstack.fromUpChain(getFirstScreen());
      }
      flow = new Flow(backstack, this);
    } else if (flow.getBackstack().current().getScreen() instanceof UncachedScreen) {
      // An UncachedScreen is not kept, so restart from the first screen
      flow.replaceTo(getFirstScreen());
      // Returns early so the forced update below does not also show the uncached screen.
      return;
    }

    // Force an update to run now
    S newScreen = (S) flow.getBackstack().current().getScreen();
    // A null direction and a no-op callback: this redraw is not a navigation step, so no
    // transition or completion work is needed.
    showScreen(newScreen, null, new Flow.Callback() { @Override public void onComplete() { }});
  }

  @Override
  public void onSave(Bundle outState) {
    super.onSave(outState);
    // The key must match the one read in onLoad.
    outState.putParcelable("FLOW_KEY", flow.getBackstack().getParcelable(parcer));
  }

  @Override
  protected void onExitScope() {
    super.onExitScope();
  }

  @Override
  public void go(Backstack backstack, Flow.Direction flowDirection, Flow.Callback callback) {
    S newScreen = (S) backstack.current().getScreen();
    showScreen(newScreen, flowDirection, callback);
  }

  public boolean onBackSelected() {
    return getFlow().goBack();
  }

  public boolean onUpSelected() {
    return getFlow().goUp();
  }

  /**
   * With no view attached the screen change is dropped and the callback is never invoked.
   */
  protected void showScreen(S newScreen, Flow.Direction flowDirection, Flow.Callback callback) {
    V view = getView();
    if (view != null) {
      view.showScreen(newScreen, flowDirection, callback);
    }
  }

  protected abstract S getFirstScreen();
  public final Flow getFlow() { return flow; }
}
