/*
 * Wraps a single Toolbar view for the toolbars included in other layouts; rootView and toolbar
 * always refer to the same object.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {
  public final Toolbar rootView;

  public final Toolbar toolbar;

  public ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A view that is not a Toolbar fails here with a ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;
    return new ToolbarBinding(toolbar, toolbar);
  }
}
