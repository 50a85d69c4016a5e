/*
 * Global Android context, set during startup; reading it before assignment throws.
 */
package cloud.quaderio.sdk.core.context

import android.content.Context

lateinit var applicationContext: Context
