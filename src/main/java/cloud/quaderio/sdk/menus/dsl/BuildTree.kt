@file:JvmName("TreeBuilderKt")

package cloud.quaderio.sdk.menus.dsl

import cloud.quaderio.sdk.menus.dto.Menu

/**
 **TreeBuilder**
 *
 * Builds a tree from a flat list of pages, nesting each page under its parent.
 */
public fun buildTree(pages: List<Menu.Page>): List<Menu.Page> {
    // Starting with a null root returns only pages without a parent; an empty list yields an empty
    // tree.
    return TreeBuilder(pages).build()
}
