package app.ui.listener;

import app.ui.binding.StyleCreatorBinding2;
import slider.thumb.OutlinedThumb;

public final class ColorChangeListener implements f.k.a.a.g {
    public final StyleCreatorBinding2 holder;
    public final OutlinedThumb target;

    public ColorChangeListener(StyleCreatorBinding2 holder, OutlinedThumb outlinedThumbDrawable) {
        this.holder = holder;
        this.target = outlinedThumbDrawable;
    }

    @Override public void b(int id) { }

    @Override public void a(int id, int color) {
        holder.colorPicker.setColor(color);
        OutlinedThumb target = this.target;
        target.paint.setColor(color);
        target.getView().invalidate();
    }
}
