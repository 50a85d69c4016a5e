package cloud.quaderio.sdk.core

import org.kodein.di.instance

inline fun <reified T: Any> inject(tag:
                                   Any? = null): DependencyDelegate<T> = DependencyDelegate {
    val di = Inject.di
    val value: T by di.instance(tag)
    value
}
