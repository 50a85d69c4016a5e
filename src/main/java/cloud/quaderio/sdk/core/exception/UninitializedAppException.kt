/*
 * Argument exception whose fixed message reports missing host and authentication data from an
 * uninitialized OneEntryApp.
 */
package cloud.quaderio.sdk.core.exception

public class UninitializedAppException: IllegalArgumentException() {

    override val message
        get() = "It will not find the host or the authentication data of the application. Apparently you forgot to initialize the OneEntryApp."
}
