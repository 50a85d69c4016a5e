/*
 * Fetches a menu by marker and language through the HttpClient resolved from the menus DI
 * container, and decodes it into a Menu.
 */
package cloud.quaderio.sdk.menus.services

import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.menus.OneEntryMenus
import cloud.quaderio.sdk.menus.dsl.buildTree
import cloud.quaderio.sdk.menus.dto.Menu
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import org.kodein.di.instance

public object MenusService : Service(OneEntryMenus.di) {
    private val client by instance<HttpClient>()

    public suspend fun menu(marker: String, hierarchical: Boolean = false, langCode: String = "en_US"): Menu = exceptionsQuery {
        client.get("/api/content/menus/marker/$marker") {
            query("langCode" to langCode)
        }.body<Menu>().run {
            // When hierarchical is set, the pages are passed through buildTree into a copy of the
            // Menu; otherwise the decoded Menu is returned unchanged.
            if (hierarchical) copy(
                pages = buildTree(pages)
            ) else this
        }
    }
}
