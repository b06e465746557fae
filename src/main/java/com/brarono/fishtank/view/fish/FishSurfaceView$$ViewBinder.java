/*
 * Resolves the side_nav_bar drawable through the source's context resources and theme and assigns
 * it to the target's bg field; no views are bound, so it returns Unbinder.EMPTY.
 */
package com.brarono.fishtank.view.fish;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class FishSurfaceView$$ViewBinder<T extends FishSurfaceView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.bg = Utils.getDrawable(res, theme, R.drawable.side_nav_bar);
    return Unbinder.EMPTY;
  }
}
