// Stand-in for the maker's multiplatform foundation library: a store of secret strings.
package cloud.paybuddy.multiplatform.foundation.secure.services

interface Keystore {
    fun get(key: String): String?

    /**
     * A null value removes the key.
     */
    fun set(key: String, value: String?)
}
