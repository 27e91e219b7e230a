package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Binds MainActivity to InferenceForegroundService and publishes the bound binder, null while unbound. */
class InferenceServiceConnection : ServiceConnection {

    private val _serviceState = MutableStateFlow<ServiceState?>(null)
    val serviceState: StateFlow<ServiceState?> = _serviceState.asStateFlow()

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        _serviceState.value = binder as? ServiceState
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        _serviceState.value = null
    }
}
