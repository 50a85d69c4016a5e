/*
 * Lets implementers fill their localization builder either through a configuring lambda or by
 * merging a ready map.
 */
package cloud.quaderio.sdk.form.type

import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.dto.Form

interface FormDataBuildable {
    val formData: FormDataLocalizationBuilder

    fun formData(perform: FormDataLocalizationBuilder.() -> Unit) {
        perform(formData)
    }

    fun formData(data: Map<String, List<Form.Data>>) {
        // Entries whose keys already exist are replaced, not appended to.
        formData.localizations.putAll(data)
    }
}
