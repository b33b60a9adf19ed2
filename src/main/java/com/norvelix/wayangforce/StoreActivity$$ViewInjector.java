/*
 * Binds StoreActivity's views for ButterKnife: inject looks up the required featuredView in source
 * and stores it as the card container, and reset sets that field back to null.
 */
package com.norvelix.wayangforce;

import android.view.View;

import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class StoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.featuredView, "field 'flingContainer'");
    target.flingContainer = (SwipeFlingAdapterView) view;
  }

  public static void reset(StoreActivity target) {
    target.flingContainer = null;
  }
}
