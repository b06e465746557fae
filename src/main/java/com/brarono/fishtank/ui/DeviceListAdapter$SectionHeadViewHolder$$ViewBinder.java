/*
 * Binds a section header holder's title field to the view with id title_V and returns an unbinder
 * that clears that field again. bind creates the unbinder first, then looks up the view in source
 * and casts it into the field.
 */
package com.brarono.fishtank.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class DeviceListAdapter$SectionHeadViewHolder$$ViewBinder<T extends DeviceListAdapter.SectionHeadViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> inner = createUnbinder(target);
        target.title = finder.castView(finder.findRequiredView(source, R.id.title_V, "field 'title'"), R.id.title_V, "field 'title'");
        return inner;
    }

    /**
     * Protected, so a subclass can return an InnerUnbinder subclass whose unbindViews clears more
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends DeviceListAdapter.SectionHeadViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // Clearing sets target to null, so a second unbind on the same Unbinder throws instead
            // of clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindViews(target);
                target = null;
            }
        }

        protected void unbindViews(T target) {
            target.title = null;
        }
    }
}
