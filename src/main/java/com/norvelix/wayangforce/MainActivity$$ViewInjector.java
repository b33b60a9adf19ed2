/*
 * Binds MainActivity's flingContainer to the view with id featuredView and fails if that view is
 * absent; reset clears the reference again.
 */
package com.norvelix.wayangforce;

import android.view.View;

import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norvelix.wayangforce.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.featuredView, "field 'flingContainer'");
    target.flingContainer = (SwipeFlingAdapterView) view;
  }

  public static void reset(com.norvelix.wayangforce.MainActivity target) {
    target.flingContainer = null;
  }
}
