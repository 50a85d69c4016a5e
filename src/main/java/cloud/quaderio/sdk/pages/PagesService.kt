/*
 * Wraps the page endpoints of a remote API as suspend functions over one shared HTTP client, each
 * sending a GET and decoding the response into page, block, config or search types. Most calls
 * send a langCode query parameter defaulting to en_US, config sends none, and search builds its
 * own parameters. The client is the only shared state, so calls need no order.
 */
package cloud.quaderio.sdk.pages

import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.pages.dto.ConfigPage
import cloud.quaderio.sdk.pages.dto.Page
import cloud.quaderio.sdk.pages.dto.SearchPage

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

public object PagesService
{
    // Comes from the inject delegate, so the relative paths below resolve however that client is
    // configured.
    private val client: HttpClient by inject()

    public suspend fun root(langCode: String = "en_US"): List<Page> =
        client.get("pages/root")
        {
            query("langCode" to langCode)
        }.body()

    public suspend fun page(url: String, langCode: String = "en_US"): Page =
        client.get("pages/url/$url")
        {
            query("langCode" to langCode)
        }.body()

    public suspend fun pages(langCode: String = "en_US"): List<Page> =
        client.get("pages")
        {
            query("langCode" to langCode)
        }.body()

    public suspend fun children(url: String, langCode: String = "en_US"): List<Page> =
        client.get("pages/$url/children")
        {
            query("langCode" to langCode)
        }.body()

    // Overloads page by argument type: an Int id goes to pages/{id}, while a String url goes to
    // pages/url/{url}.
    public suspend fun page(id: Int, langCode: String = "en_US"): Page =
        client.get("pages/$id")
        {
            query("langCode" to langCode)
        }.body()

    public suspend fun blocks(url: String, langCode: String = "en_US"): List<Block> =
        client.get("pages/$url/blocks")
        {
            query("langCode" to langCode)
        }.body()

    public suspend fun config(url: String): ConfigPage =
        client.get("pages/$url/config").body()

    public suspend fun search(name: String, url: String? = null, langCode: String = "en_US"): List<SearchPage> =
        client.get("pages/quick/search")
        {
            url {
                // A null url leaves this parameter out entirely rather than sending it empty.
                url?.let { parameters.append("url", it) }
                parameters.append("name", name)
                parameters.append("langCode", langCode)
            }
        }.body()
}
