/*
 * Returns, on each call, the ViewModelStore of the fragment's host activity, so view models live
 * at activity scope; requireActivity throws if the fragment is detached.
 */
package app.ui.panel.holder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        val owner: ViewModelStoreOwner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
