package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** Binds MainActivity to InferenceForegroundService and publishes the bound binder, null while unbound. */
@OptIn(ExperimentalCoroutinesApi::class)
class InferenceServiceConnection : ServiceConnection {

    private val _serviceState = MutableStateFlow<ServiceState?>(null)
    val serviceState: StateFlow<ServiceState?> = _serviceState.asStateFlow()

    /** The last config applied; handed to the service again when it binds. */
    @Volatile private var config: InferenceConfig? = null

    /** The bound service's loaded flag, false while unbound. */
    val isModelLoaded: Flow<Boolean> = serviceState.flatMapLatest { it?.service?.isModelLoaded ?: flowOf(false) }
    val loadedModelName: Flow<String?> = serviceState.flatMapLatest { it?.service?.loadedModelName ?: flowOf(null) }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val state = binder as? ServiceState
        config?.let { state?.service?.applyConfig(it) }
        _serviceState.value = state
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        _serviceState.value = null
    }

    fun applyConfig(config: InferenceConfig) {
        this.config = config
        serviceState.value?.service?.applyConfig(config)
    }

    /** Waits for the binder, then loads; true when the model loaded. */
    suspend fun loadModel(path: String, config: InferenceConfig?): Boolean =
        serviceState.filterNotNull().first().service.loadModel(path, config).isSuccess

    suspend fun unloadModel() {
        serviceState.value?.service?.unloadModel()
    }
}
