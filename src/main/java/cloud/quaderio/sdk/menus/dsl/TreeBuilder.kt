/*
 * Turns a flat page list into a tree, giving each page a copy of itself with its children
 * attached.
 */
package cloud.quaderio.sdk.menus.dsl

import cloud.quaderio.sdk.menus.dto.Menu

internal class TreeBuilder(private val pages: List<Menu.Page>) {
    /**
     * A null root picks top-level pages, and each child list comes from scanning all pages again.
     */
    fun build(root: Int? = null): List<Menu.Page> {
        val result = mutableListOf<Menu.Page>()

        for (page in pages) {
            if (page.parentId == root) {
                val builder = TreeBuilder(pages)
                val children = builder.build(root = page.id)

                result.add(page.copy(children = children))
            }
        }

        return result
    }
}
