package cloud.quaderio.sdk.menus

import cloud.quaderio.sdk.core.DependencyDelegate
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.menus.dsl.buildTree
import cloud.quaderio.sdk.menus.dto.Menu

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * The `MenusService` object is responsible for making requests to the OneEntry Menus API.
 */
public object MenusService {
    /**
     * The client is resolved lazily through the delegate, so a lookup happens only on first access
     * inside a request.
     */
    private val client: HttpClient by DependencyDelegate(ClientProvider())

    /**
     * Get the entities and data for a particular menu.
     * @param marker the marker of the menu.
     * @param hierarchical whether the pages of the menu are nested into a tree.
     * @param langCode the language code of the content.
     */
    public suspend fun menu(marker: String, hierarchical: Boolean = false, langCode: String = "en_US"): Menu {
        // The marker is placed into the path as given, with no encoding applied here.
        return client.get("/api/content/menus/marker/$marker") {
            // Only langCode is sent as a query parameter; it defaults to "en_US" when omitted.
            query("langCode" to langCode)
        }.body<Menu>().let { if (hierarchical) it.copy(pages = buildTree(it.pages)) else it }
    }
}
