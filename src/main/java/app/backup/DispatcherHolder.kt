package app.backup

import kotlinx.coroutines.CoroutineScope

class DispatcherHolder(val scope: CoroutineScope)
