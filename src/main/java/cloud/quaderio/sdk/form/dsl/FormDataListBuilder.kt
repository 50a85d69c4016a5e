/*
 * Collects Form.Data entries in call order, and both put overloads append, so repeated markers
 * stay as separate entries.
 */
package cloud.quaderio.sdk.form.dsl

import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.localization.dto.AttributeValue

public class FormDataListBuilder {

    private val dataList: MutableList<Form.Data> = mutableListOf()

    /**
     * This is the same list object rather than a snapshot, so later put calls show through it.
     */
    public val data: List<Form.Data>
        get() = dataList

    public fun put(marker: String, attribute: AttributeValue) {
        dataList += Form.Data(marker, attribute)
    }

    public fun put(data: Form.Data) {
        dataList += data
    }

}
