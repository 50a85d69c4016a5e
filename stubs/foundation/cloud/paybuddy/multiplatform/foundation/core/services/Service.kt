// Stand-in for the maker's multiplatform foundation library: the base of every service object.
package cloud.paybuddy.multiplatform.foundation.core.services

import org.kodein.di.DI
import org.kodein.di.DIAware

open class Service(override val di: DI) : DIAware
