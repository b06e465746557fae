/*
 * Fills a history row holder's three text fields from its item view and clears them again on
 * unbind. bind runs one required lookup and cast per field, in date, time, temperature order, and
 * returns an InnerUnbinder that keeps the holder until unbind. A second unbind throws because the
 * stored target is already null by then.
 */
package com.brarono.fishtank.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarono.fishtank.R;

public class TempTureHistoryActivity$MyAdapter$MyViewHolder$$ViewBinder<T extends TempTureHistoryActivity.MyAdapter.MyViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.history_date, "field 'historyDate'");
        target.historyDate = finder.castView(view, R.id.history_date, "field 'historyDate'");
        view = finder.findRequiredView(source, R.id.history_time, "field 'historyTime'");
        target.historyTime = finder.castView(view, R.id.history_time, "field 'historyTime'");
        view = finder.findRequiredView(source, R.id.history_tempture, "field 'historyTempture'");
        target.historyTempture = finder.castView(view, R.id.history_tempture, "field 'historyTempture'");
        return unbinder;
    }

    /**
     * Protected and separate from bind, so a subclass can override it and return an unbinder whose
     * unbindViews clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends TempTureHistoryActivity.MyAdapter.MyViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            // Dropping the holder reference is what makes a repeated unbind fail the null check
            // above.
            target = null;
        }

        protected void unbindViews(T target) {
            target.historyDate = null;
            target.historyTime = null;
            target.historyTempture = null;
        }
    }
}
