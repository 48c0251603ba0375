/*
 * Wraps the inflated fragment_web layout, whose root must be a LinearLayout. The constructor is
 * private, so inflate is the only way to get an instance.
 */
package com.bribelia.bribelia7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribelia.bribelia7.R;

/**
 * View binding of res/layout/fragment_web.xml, written as the Android build would generate it.
 */
public final class FragmentWebBinding {
  private final LinearLayout rootView;

  private FragmentWebBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. The view is then added only when the caller asks.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentWebBinding((LinearLayout) root);
  }
}
