package com.drarevio.mercury.ui.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flow.Flow;
import flow.Layout;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * The view a FlowPresenter shows its screens in. Each screen gets a child of this view's Mortar
 * scope, made from the screen's Blueprint, and its view is inflated from the screen's @Layout with
 * that scope's context. Showing another screen destroys the previous screen's scope.
 */
public abstract class FlowPresenterView<S extends Blueprint> extends FrameLayout {
  private View screenView;
  private MortarScope screenScope;

  public FlowPresenterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The group the screen views go in: this view, unless a subclass keeps them in a child.
   */
  protected ViewGroup getContainer() {
    return this;
  }

  /**
   * Replaces the shown screen with {@code screen}, without animation whatever the direction, and
   * then completes the callback. A screen whose scope is the one shown stays as it is.
   */
  public void showScreen(S screen, Flow.Direction direction, Flow.Callback callback) {
    MortarScope myScope = Mortar.getScope(getContext());
    MortarScope newScope = myScope.requireChild(screen);

    if (screenView != null && screenScope == newScope) {
      callback.onComplete();
      return;
    }

    ViewGroup container = getContainer();
    if (screenView != null) {
      container.removeView(screenView);
      myScope.destroyChild(screenScope);
    }

    screenScope = newScope;
    screenView = createScreenView(newScope.createContext(getContext()), screen, container);
    container.addView(screenView);
    callback.onComplete();
  }

  private static View createScreenView(Context context, Object screen, ViewGroup container) {
    Layout layout = screen.getClass().getAnnotation(Layout.class);
    if (layout == null) {
      throw new IllegalArgumentException(
          "@" + Layout.class.getSimpleName() + " annotation not found on " + screen.getClass().getName());
    }
    return LayoutInflater.from(context).inflate(layout.value(), container, false);
  }
}
