/*
 * Argument exception whose fixed message reports no application context given when initializing
 * OneEntryApp.
 */
package cloud.quaderio.sdk.core.exceptions

class AndroidContextNotFoundException: IllegalArgumentException() {

    override val message
        get() = "The application context could not be found. You must have forgotten to specify it when initializing OneEntryApp."
}
