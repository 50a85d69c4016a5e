/*
 * Wraps the catalog's HTTP endpoints as suspend calls on one shared HttpClient. Each call turns
 * Kotlin arguments into query parameters and decodes the response body into product, price, block
 * or search objects. Listing calls take offset, limit, sort and language values and return a paged
 * Result. Single-item and search calls return a Product or a List directly. Three calls (all and
 * both byPage overloads) build a FilterProductsListBuilder from the caller's lambda and POST its
 * filters as the body, while every other call is a GET with no body.
 */
package cloud.quaderio.sdk.catalog

import cloud.quaderio.sdk.block.dto.Block
import cloud.quaderio.sdk.catalog.dto.dsl.FilterProductsListBuilder
import cloud.quaderio.sdk.catalog.dto.response.Price
import cloud.quaderio.sdk.catalog.dto.response.Product
import cloud.quaderio.sdk.catalog.dto.response.SearchProduct
import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.dto.SortOrder
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

public object CatalogService {
    /**
     * Obtained through the inject delegate, so this object needs no constructor and every method
     * sends through this one client.
     */
    private val client: HttpClient by inject()

    public suspend fun all(
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        perform: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product> {
        // The builder starts empty and the caller's lambda fills it. With the default empty
        // lambda, the request still sends builder.filters in whatever form an untouched builder
        // holds.
        val builder = FilterProductsListBuilder()
            .apply(perform)
        // This is a POST because the filters travel in the body. Paging, sort and language still
        // go in the query string.
        val response = client.post("products/all") {
            query(
                "offset" to offset,
                "limit" to limit,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
            setBody(builder.filters)
        }
        // Suspends until the response is decoded as Result<Product>. A body of another shape fails
        // here instead of yielding a partial result.
        return response.body<Result<Product>>()
    }

    public suspend fun emptyPage(
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Product> {
        // Takes the same paging and sort parameters as all, but sends a GET with no filter body,
        // so callers cannot narrow this listing.
        val response = client.get("products/empty-page") {
            query(
                "offset" to offset,
                "limit" to limit,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
        }
        return response.body<Result<Product>>()
    }

    public suspend fun byPage(
        id: Int,
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        perform: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product> {
        val builder = FilterProductsListBuilder()
            .apply(perform)
        // Kotlin picks this overload or the String one below by the type of the first argument. So
        // byPage(5) and byPage("5") reach different routes.
        val response = client.post("products/page/$id"){
            query(
                "offset" to offset,
                "limit" to limit,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
            setBody(builder.filters)
        }
        return response.body<Result<Product>>()
    }

    public suspend fun byPage(
        url: String,
        offset: Int = 0,
        limit: Int = 30,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US",
        perform: FilterProductsListBuilder.() -> Unit = {}
    ): Result<Product> {
        val builder = FilterProductsListBuilder()
            .apply(perform)
        // Unlike the id overload, this targets the page/url/ route, with the url value placed into
        // the path as given.
        val response = client.post("products/page/url/$url"){
            query(
                "offset" to offset,
                "limit" to limit,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
            setBody(builder.filters)
        }
        return response.body<Result<Product>>()
    }

    public suspend fun prices(
        url: String,
        offset: Int = 0,
        limit: Int = 30,
        statusMarker: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Price> {
        // Here url follows page/ directly, with no url/ segment as in byPage(url). statusMarker
        // takes the place of sortKey, and the body decodes as Result<Price>.
        val response = client.get("products/page/$url/prices"){
            query(
                "offset" to offset,
                "limit" to limit,
                "statusMarker" to statusMarker,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
        }
        return response.body<Result<Price>>()
    }

    public suspend fun related(
        id: Int,
        offset: Int = 0,
        limit: Int = 30,
        templateMarker: String? = null,
        statusMarker: String? = null,
        sortKey: String? = null,
        sortOrder: SortOrder = SortOrder.DESC,
        langCode: String = "en_US"
    ): Result<Product> {
        // templateMarker and statusMarker are optional filters sent alongside sortKey. The id
        // names the product whose related items are listed.
        val response = client.get("products/$id/related"){
            query(
                "offset" to offset,
                "limit" to limit,
                "templateMarker" to templateMarker,
                "statusMarker" to statusMarker,
                "sortKey" to sortKey,
                "sortOrder" to sortOrder,
                "langCode" to langCode
            )
        }
        return response.body<Result<Product>>()
    }

    public suspend fun product(
        id: Int,
        langCode: String = "en_US"
    ): Product {
        val response = client.get("products/$id"){
            query(
                "langCode" to langCode
            )
        }
        // Decoded as a bare Product rather than a paged Result, since this route names a single
        // item.
        return response.body<Product>()
    }

    public suspend fun blocks(
        id: Int
    ): List<Block> {
        val response = client.get("products/$id/blocks"){
            // The language is fixed to en_US because blocks has no langCode parameter, unlike the
            // other calls.
            query(
                "langCode" to "en_US"
            )
        }
        return response.body<List<Block>>()
    }

    public suspend fun quickSearch(name: String, url: String? = null, langCode: String = "en_US"): List<SearchProduct> {
        // Returns a plain List with no offset or limit. The optional url is passed next to name in
        // the query.
        val response = client.get("products/quick/search"){
            query(
                "name" to name,
                "url" to url,
                "langCode" to langCode
            )
        }
        return response.body<List<SearchProduct>>()
    }

    public suspend fun similarByBlock(marker: String,
                             offset: Int = 0,
                             limit: Int = 30,
                             langCode: String = "en_US"): Result<Product> {
        // Block routes use a string marker under blocks/ and accept only paging and language, with
        // no sort or filter arguments.
        val response = client.get("blocks/$marker/similar-products"){
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }
        return response.body<Result<Product>>()
    }

    public suspend fun byBlock(marker: String,
                      offset: Int = 0,
                      limit: Int = 30,
                      langCode: String = "en_US"): Result<Product> {
        // Identical to similarByBlock except for the products path suffix.
        val response = client.get("blocks/$marker/products"){
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }
        return response.body<Result<Product>>()
    }
}
