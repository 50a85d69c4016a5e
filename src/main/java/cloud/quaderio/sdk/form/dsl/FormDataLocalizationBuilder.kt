/*
 * Maps language codes to Form.Data lists, building each list by running a lambda on a fresh
 * FormDataListBuilder.
 */
package cloud.quaderio.sdk.form.dsl

import cloud.quaderio.sdk.form.dto.Form

public class FormDataLocalizationBuilder {

    private val localizationMap: MutableMap<String, List<Form.Data>> = mutableMapOf()

    public val localizations: MutableMap<String, List<Form.Data>>
        get() = localizationMap

    public fun locale(
        langCode: String,
        perform: FormDataListBuilder.() -> Unit,
    ) {
        // Calling locale again with the same langCode replaces the earlier list instead of merging
        // into it.
        localizationMap[langCode] = FormDataListBuilder().apply(perform).data
    }

}
