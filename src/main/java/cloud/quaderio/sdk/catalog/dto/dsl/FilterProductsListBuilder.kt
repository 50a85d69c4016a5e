/*
 * Accumulates built filter objects in insertion order. Each put builds at once, so later changes
 * to a builder leave filters already added unchanged.
 */
package cloud.quaderio.sdk.catalog.dto.dsl

import kotlinx.serialization.json.JsonObject

public class FilterProductsListBuilder {
    public val filters: MutableList<JsonObject> = mutableListOf()

    public fun put(perform: FilterProductBuilder.() -> Unit) {
        val builder = FilterProductBuilder()
        builder.perform()
        filters.add(builder.build())
    }

    public fun put(builder: FilterProductBuilder) {
        this.filters.add(builder.build())
    }

    /**
     * Appends the other builder's filters after the existing ones instead of replacing them.
     */
    public fun copy(builder: FilterProductsListBuilder) {
        filters.addAll(builder.filters)
    }
}
