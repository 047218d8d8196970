package app.ui.panel.holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.premium.preference.PremiumPreference
import app.ui.binding.TabsBinding
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.google.android.material.tabs.TabLayoutMediator

/** The style creator's editor: tabs for the slider, the slider layout and the panel. */
class StyleCreatorFragment : Fragment() {

    val premiumState = PremiumPreference.PreferenceClickListener { preference, type ->
        (requireActivity() as StyleCreatorActivity).onPremiumPreferenceClick(preference, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_style_creator, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = TabsBinding.bind(view)
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> StyleCreatorPreferenceFragment()
                1 -> CustomStyleFragment()
                else -> CustomPanelSettingsFragment()
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurator(this)).attach()
    }
}
