/*
 * Supplies the host activity's ViewModelStore, so the ViewModels fetched with it are scoped to the
 * activity, not the fragment.
 */
package app.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class PanelStoreLambda(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
