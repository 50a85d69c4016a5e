/*
 * Lists the template kinds as an enum whose serialized form is the camelCase name in each
 * @SerialName rather than the Kotlin constant name.
 */
package cloud.quaderio.sdk.templates.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TemplateType {
    /**
     * Wire names must match exactly, so decoding a string not in this list fails instead of
     * mapping to any constant.
     */
    @SerialName("forCatalogProducts") FOR_CATALOG_PRODUCTS,
    @SerialName("forBasketPage") FOR_BASKET_PAGE,
    @SerialName("forErrorPage") FOR_ERROR_PAGE,
    @SerialName("forCatalogPages") FOR_CATALOG_PAGES,
    @SerialName("forProductPreview") FOR_PRODUCT_PREVIEW,
    @SerialName("forProductPage") FOR_PRODUCT_PAGE,
    @SerialName("forSimilarProductBlock") FOR_SIMILAR_PRODUCT_BLOCK,
    @SerialName("forStatisticProductBlock") FOR_STATISTIC_PRODUCT_BLOCK,
    @SerialName("forProductBlock") FOR_PRODUCT_BLOCK,
    @SerialName("forForm") FOR_FORM,
    @SerialName("forFormField") FOR_FORM_FIELD,
    @SerialName("forNewsPage") FOR_NEWS_PAGE,
    @SerialName("forNewsBlock") FOR_NEWS_BLOCK,
    @SerialName("forNewsPreview") FOR_NEWS_PREVIEW,
    @SerialName("forOneNewsPage") FOR_ONE_NEWS_PAGE,
    @SerialName("forUsualPage") FOR_USUAL_PAGE,
    @SerialName("forTextBlock") FOR_TEXT_BLOCK,
    @SerialName("forSlider") FOR_SLIDER,
    @SerialName("forOrder") FOR_ORDER,
    /**
     * SERVICE is the only constant whose wire name has no "for" prefix.
     */
    @SerialName("service") SERVICE,
}
