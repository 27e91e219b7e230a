package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.briviza.localguide.presentation.ui.MainActivity

/** The root composable MainActivity shows. */
@Composable
fun LocalGuideApp(activity: MainActivity) {
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {}
    }
}
