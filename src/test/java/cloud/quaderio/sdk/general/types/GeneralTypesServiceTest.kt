/*
 * Checks that the general types come in this fixed order and that the top-level service and the
 * one in the services package, imported under an alias, return equal lists.
 */
package cloud.quaderio.sdk.general.types

import cloud.quaderio.sdk.StubTest
import org.junit.Assert.assertEquals
import org.junit.Test
import cloud.quaderio.sdk.general.types.services.GeneralTypesService as ServicesGeneralTypesService

class GeneralTypesServiceTest : StubTest() {

    @Test
    fun allGeneralTypes() {
        val types = call { GeneralTypesService.all() }
        assertEquals(listOf("forUsualPage", "forCatalogPages", "forProductPage", "forCatalogProducts"), types.map { it.type })
        assertEquals(types, call { ServicesGeneralTypesService.all() })
    }
}
