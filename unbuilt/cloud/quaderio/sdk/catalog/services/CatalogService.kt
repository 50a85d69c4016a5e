package cloud.quaderio.sdk.catalog.services

import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.catalog.OneEntryCatalog
import cloud.quaderio.sdk.catalog.dto.dsl.FilterProductsListBuilder
import cloud.quaderio.sdk.catalog.dto.response.Price
import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.catalog.dto.response.SearchProduct
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.http.encodeURLParameter
import org.kodein.di.instance

/**
 * This service contains operations related to the `Product` entity.
 */
object CatalogService : Service(OneEntryCatalog.di) {

    /**
     * The HTTP client is resolved lazily from the catalog's DI container, so the first request
     * triggers the lookup; its isNextSdk flag decides which paging parameters every method sends.
     */
    private val client by instance<HttpClient>()

    /**
     * This method gets all product from the server.
     *
     * @param offset element offset.
     * @param limit element limit.
     * @param sortKey key to sort by.
     * @param sortOrder sort order.
     * @param langCode language code.
     * @param filter filtering object.
     */
    suspend fun all(
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        filter: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product>? = exceptionsQuery {
        // The filter builder's query string is appended to the path first, so the paging
        // parameters must join it rather than start a new query; queryBuilder receives
        // url.startQuery.not() for that choice.
        val url =
            "products${FilterProductsListBuilder().apply(filter).query()}"
        // The offset and langCode entries are mutually exclusive on client.isNextSdk: one mode
        // sends langCode and omits offset, the other sends offset and omits langCode. Null entries
        // come from takeIf or let and are expected to be skipped by queryBuilder, so an absent
        // sortKey adds no parameter.
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            sortKey?.let { "sortKey=$sortKey" }
        ).queryBuilder(url.startQuery.not())
        return@exceptionsQuery client.get("$url$queries").call()
    }

    /**
     * This method gets a list of products on empty pages from the server.
     *
     * @param offset element offset.
     * @param limit element limit.
     * @param sortKey key to sort by.
     * @param sortOrder sort order.
     * @param langCode language code.
     */
    suspend fun emptyPage(
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Product>? = exceptionsQuery {
        // No filter builder is used here, so queryBuilder is called with its default to start the
        // query string itself.
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            sortKey?.let { "sortKey=$sortKey" },
        ).queryBuilder()

        return@exceptionsQuery client.get("products/pages$queries").call()
    }

    /**
     * This method gets all products on a page from the server.
     *
     * @param id page id.
     * @param offset element offset.
     * @param limit element limit.
     * @param sortKey key to sort by.
     * @param sortOrder sort order.
     * @param langCode language code.
     * @param filter filtering object.
     */
    suspend fun byPage(
        id: Int,
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        filter: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product>? = exceptionsQuery {
        // Same layout as all(): filter query first, then paging parameters, whose leading
        // separator depends on whether the filter already opened a query string.
        val url =
            "products/pageId/$id${FilterProductsListBuilder().apply(filter).query()}"
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            sortKey?.let { "sortKey=$sortKey" }
        ).queryBuilder(url.startQuery.not())
        return@exceptionsQuery client.get("$url$queries").call()
    }

    /**
     * This method gets all products on a page from the server.
     *
     * @param url page url.
     * @param offset element offset.
     * @param limit element limit.
     * @param sortKey key to sort by.
     * @param sortOrder sort order.
     * @param langCode language code.
     * @param filter filtering object.
     */
    suspend fun byPage(
        url: String,
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        filter: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product>? = exceptionsQuery {
        // The page url is placed into the path as given, before the filter query, so any separator
        // characters it holds become part of the path.
        val path =
            "products/pageUrl/$url${FilterProductsListBuilder().apply(filter).query()}"
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            sortKey?.let { "sortKey=$sortKey" }
        ).queryBuilder(path.startQuery.not())
        return@exceptionsQuery client.get("$path$queries").call()
    }

    /**
     * This method gets product prices.
     *
     * @param url url.
     * @param offset element offset.
     * @param limit element limit.
     * @param statusMarker status marker.
     * @param sortOrder sort order.
     * @param langCode language code.
     */
    suspend fun prices(
        url: String,
        offset: Int = 0,
        limit: Int = 30,
        statusMarker: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Price>? = exceptionsQuery {
        // Prices follow the same offset/langCode switch; statusMarker is sent only when given.
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            statusMarker?.let { "statusMarker=$statusMarker" },
        ).queryBuilder()
        return@exceptionsQuery client.get("products/prices/$url$queries").call()
    }

    /**
     * This method gets related products.
     *
     * @param id product id.
     * @param offset element offset.
     * @param limit element limit.
     * @param templateMarker template marker.
     * @param statusMarker status marker.
     * @param sortKey key to sort by.
     * @param sortOrder sort order.
     * @param langCode language code.
     */
    suspend fun related(
        id: Int,
        offset: Int = 0,
        limit: Int = 30,
        templateMarker: String? = null,
        statusMarker: String? = null,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Product>? = exceptionsQuery {
        // Optional markers and sortKey are each omitted when null, so the server's defaults apply
        // to them.
        val queries = arrayOf(
            "langCode=$langCode".takeIf { client.isNextSdk },
            "offset=$offset".takeIf { !client.isNextSdk },
            "limit=$limit",
            "sortOrder=$sortOrder",
            sortKey?.let { "sortKey=$sortKey" },
            templateMarker?.let { "templateMarker=$templateMarker" },
            statusMarker?.let { "statusMarker=$statusMarker" },
        ).queryBuilder()
        return@exceptionsQuery client.get("products/related/$id$queries").call()
    }

    /**
     * This method gets product by their id from the server.
     *
     * @param id id.
     * @param langCode language code.
     */
    suspend fun product(id: Int, langCode: String = "en_US"): Product = exceptionsQuery {
        val query = arrayOf("langCode=$langCode".takeIf { client.isNextSdk }).queryBuilder()
        // The response is asserted non-null, so an empty body fails inside exceptionsQuery instead
        // of returning null, unlike the list methods.
        return@exceptionsQuery client.get("products/id/$id$query").call()!!
    }

    /**
     * This method gets product by their ids from the server.
     *
     * @param ids ids.
     * @param langCode language code.
     */
    suspend fun products(ids: IntArray, langCode: String = "en_US"): List<Product>? =
        exceptionsQuery {
            val query = arrayOf("langCode=$langCode".takeIf { client.isNextSdk }).queryBuilder()
            // Ids are joined with ";" and passed through can() before being placed in the path; an
            // empty array yields an empty path segment. With ids 1, 2 and 3 the joined value is
            // "1;2;3".
            return@exceptionsQuery client.get("products/ids/${ids.joinToString(";").can()}$query").call()
        }

    /**
     * This method gets blocks by the product form id from the server.
     *
     * @param id form id.
     */
    suspend fun blocks(id: Int): List<Block>? = exceptionsQuery {
        // This request carries no langCode or paging parameters in either client mode.
        return@exceptionsQuery client.get("products/templates/templateId/$id").call()
    }

    /**
     * This method gets quick search products.
     * @param name search string.
     * @param url url.
     * @param langCode language code.
     */
    suspend fun quickSearch(
        name: String,
        url: String? = null,
        langCode: String = "en_US"
    ): List<SearchProduct>? = exceptionsQuery {
        // The name and url values are URL-encoded before they are joined. The url parameter is
        // added only when it is non-null, so "url=null" is never sent.
        val queries =
            arrayOf("name=${name.encodeURLParameter()}", "url=${url?.encodeURLParameter()}".takeIf { url != null }, "langCode=$langCode".takeIf { client.isNextSdk })
        return@exceptionsQuery client.get("products/quickSearch${queries.queryBuilder()}").call()
    }

    /**
     * This method gets similar product by product block marker.
     *
     * @param marker product block marker.
     * @param offset element offset.
     * @param limit element limit.
     * @param langCode language code.
     */
    suspend fun similarByBlock(
        marker: String,
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): Result<Product>? = exceptionsQuery {
        // Unlike the listing methods, no sortOrder is sent; in next-SDK mode only limit and
        // langCode remain.
        val queries =
            arrayOf("offset=$offset".takeIf { !client.isNextSdk }, "limit=$limit", "langCode=$langCode".takeIf { client.isNextSdk }).queryBuilder()
        return@exceptionsQuery client.get("products/blocks/$marker$queries").call()
    }

    /**
     * This method gets product by product block marker.
     *
     * @param marker product block marker.
     * @param offset element offset.
     * @param limit element limit.
     * @param langCode language code.
     */
    suspend fun byBlock(
        marker: String,
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): Result<Product>? = exceptionsQuery {
        // Same parameter rules as similarByBlock; only the path segment differs, "block" instead
        // of "blocks".
        val queries =
            arrayOf("offset=$offset".takeIf { !client.isNextSdk }, "limit=$limit", "langCode=$langCode".takeIf { client.isNextSdk }).queryBuilder()
        return@exceptionsQuery client.get("products/block/$marker$queries").call()
    }
}
