package app.permission3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import f.i.b.c.g.a.l4;

import java.util.Iterator;
import java.util.List;

import l.i.m.f0;
import l.i.m.n_2;

public final class InsetsApplier implements n_2 {
    public final View view;
    public final List topInsetViews;
    public final List bottomInsetViews;
    public final List startInsetViews;
    public final List endInsetViews;
    public final ThemeManager.ThemeCallback callback;

    public InsetsApplier(View view, List topInsetViews, List bottomInsetViews, List startInsetViews, List endInsetViews, ThemeManager.ThemeCallback callback) {
        super();
        this.view = view;
        this.topInsetViews = topInsetViews;
        this.bottomInsetViews = bottomInsetViews;
        this.startInsetViews = startInsetViews;
        this.endInsetViews = endInsetViews;
        this.callback = callback;
    }

    @Override
    public final f0 a(View v, f0 insets) {
        l4.a(this.view, insets.c(), true, false, false, false, false, 60);
        l4.a(this.view, insets.d(), false, false, true, false, false, 54);
        if (this.topInsetViews != null) {
            Iterator iterator = this.topInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                l4.a(it, insets.c(), true, false, false, false, false, 60);
            }
        }

        if (this.bottomInsetViews != null) {
            Iterator iterator = this.bottomInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                // Scrolling containers get the inset applied differently
                if (!(it instanceof RecyclerView) && !(it instanceof f.i.b.d.d0.a)) {
                    l4.a(it, insets.e(), false, true, false, false, false, 58);
                } else {
                    l4.b(it, insets.e(), false, true, false, false, false, 58);
                }
            }
        }

        if (this.startInsetViews != null) {
            Iterator iterator = this.startInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                l4.a(it, insets.c(), true, false, false, false, false, 60);
            }
        }

        if (this.endInsetViews != null) {
            Iterator iterator = this.endInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                if (!(it instanceof RecyclerView) && !(it instanceof f.i.b.d.d0.a)) {
                    l4.a(it, insets.b(), false, false, false, true, false, 46);
                } else {
                    l4.b(it, insets.b(), false, false, false, true, false, 46);
                }
            }
        }

        if (this.callback != null) {
            this.callback.onInsetsApplied(insets);
        }

        return insets.a();
    }
}
