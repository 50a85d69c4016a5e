/*
 * Empty marker object with no state or members.
 */
package cloud.quaderio.sdk.core.context

public object KSecureStorageContext
