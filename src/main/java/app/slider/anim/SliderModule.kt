package app.slider.anim

import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster

/** Base for a piece of slider behaviour that works on a [SliderMaster]; attached while the slider is touched. */
abstract class SliderModule {

    lateinit var parent: SliderMaster

    abstract val typeName: String

    abstract fun onAttach()

    abstract fun onDetach()
}
