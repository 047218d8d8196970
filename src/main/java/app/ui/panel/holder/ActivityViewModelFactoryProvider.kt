/*
 * Returns, on each call, the default ViewModel factory of the activity hosting the fragment;
 * calling it before the fragment is attached throws.
 */
package app.ui.panel.holder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
