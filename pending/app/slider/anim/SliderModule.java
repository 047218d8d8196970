package app.slider.anim;

import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import java.util.Objects;

/**
 * Base for a piece of slider behaviour that works on a {@link SliderMaster}.
 */
public abstract class SliderModule {

    public SliderMaster master;

    public abstract void onAttach();

    public abstract void onDetach();

    public abstract String getLabel();

    public final SliderMaster getMaster() { return Objects.requireNonNull(master); }
}
