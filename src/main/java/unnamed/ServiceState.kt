package unnamed

import android.os.Binder
import org.briviza.localguide.domain.service.InferenceForegroundService

/** The binder InferenceForegroundService returns from onBind; bound clients reach the service through it. */
class ServiceState(val service: InferenceForegroundService) : Binder()
