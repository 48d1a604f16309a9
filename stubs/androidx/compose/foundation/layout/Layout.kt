// Stand-in: the UI toolkit's layout.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Only records min as an element, whereas Compose's widthIn constrains the measured width.
 */
fun Modifier.widthIn(min: Dp) = then(min)
