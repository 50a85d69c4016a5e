/*
 * Tests reading forms, and sending and listing form data, against the stub server. Data is built
 * with the sendData builder, which groups typed attribute values per locale. The response is then
 * compared with what the stored-data listings return. The second test sends one form three times
 * to check paging. It also checks that an unknown form marker gives a NotFoundException for
 * reading, sending and listing.
 */
package cloud.quaderio.sdk.form

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.exception.OneEntryException.NotFoundException
import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.localization.dto.AttributeType
import cloud.quaderio.sdk.localization.dto.AttributeValue
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith

class FormsServiceTest : StubTest() {

    @Test
    fun formsAreReadAndSentDataIsStoredAndAnswered() {
        val forms = call { FormsService.forms(langCode = "de_DE") }
        assertEquals(listOf("contact", "newsletter"), forms.map { it.identifier })
        val contact = call { FormsService.form("contact", langCode = "de_DE") }
        assertEquals(listOf("Name", "Alter", "Thema", "Besuch am", "Captcha"), contact.attributes.map { it.localizeInfos.title })

        val sent = call {
            FormsService.sendData("contact") {
                locale("en_US") {
                    put("name", AttributeValue.fromString("Ann"))
                    put("age", AttributeValue.fromInt(31))
                    put("topic", AttributeValue.fromListRow("support"))
                    put("visit", AttributeValue.fromDate(LocalDate(2026, 3, 5)))
                }
                // A Form.Data can be put directly instead of a marker and an AttributeValue; here
                // it gives the German locale a single name entry.
                locale("de_DE") { put(Form.Data("name", AttributeType.STRING, JsonPrimitive("Anna"))) }
            }
        }
        assertEquals("Danke, wir antworten bald", sent.actionMessage["de_DE"])
        val english = sent.formData.formData.getValue("en_US")
        // Values keep the order and type they were put in, so indexes 1, 2 and 3 below are age,
        // topic and visit.
        assertEquals(listOf(AttributeType.STRING, AttributeType.INTEGER, AttributeType.LIST, AttributeType.DATE), english.map { it.type })
        assertEquals(31, english[1].valueAsInt())
        // A list row is stored as a JSON array holding the one row value.
        assertEquals(buildJsonArray { add(JsonPrimitive("support")) }, english[2].value)
        // The date is read back as day-month-year, so 5 March 2026 becomes 05-03-2026.
        assertEquals("05-03-2026", english[3].valueAsDate().formattedValue)

        val stored = call { FormsService.allData(langCode = "de_DE") }.items.single { it.id == sent.formData.id }
        assertEquals("Anna", stored.formData.getValue("de_DE").single().valueAsString())
        // Asking for de_DE returns only that locale's data, even though en_US was sent too.
        assertEquals(setOf("de_DE"), stored.formData.keys)
        assertEquals(english, call { FormsService.dataByForm("contact") }.items.single { it.id == sent.formData.id }.formData["en_US"])
    }

    @Test
    fun dataIsListedPerFormAndPagedAndUnknownFormsAreNotFound() {
        // Each send calls locale en_US twice, first with email and then with rating, for n from 0
        // to 2.
        repeat(3) { n ->
            call {
                FormsService.sendData("newsletter") {
                    locale("en_US") { put("email", AttributeValue.fromString("reader$n@example.com")) }
                    locale("en_US") { put("rating", AttributeValue.fromDouble(n + 0.5)) }
                }
            }
        }
        val page = call { FormsService.dataByForm("newsletter", offset = 1, limit = 1) }
        assertEquals(3, page.total)
        val only = page.items.single().formData.getValue("en_US").single()
        // The second submission (n = 1) holds only the rating entry, 1 + 0.5 = 1.5, so the later
        // block for the same locale replaced the earlier one.
        assertEquals("rating", only.marker)
        assertEquals(1.5, only.valueAsDouble(), 0.0)

        assertFailsWith<NotFoundException> { call { FormsService.form("nowhere") } }
        assertFailsWith<NotFoundException> { call { FormsService.sendData("nowhere") {} } }
        assertFailsWith<NotFoundException> { call { FormsService.dataByForm("nowhere") } }
    }
}
