/*
 * Installs an exceptions converter that turns each failure into a ConvertedFailure with the same
 * status code. It then checks that the package-level SystemService still throws the library's
 * OneEntryException subclasses. By contrast, the services-package SystemService throws the
 * converted ones, including the 403 of a failed recaptcha check.
 */
package cloud.quaderio.sdk.system

import cloud.quaderio.sdk.StubTest
import cloud.quaderio.sdk.core.app.dsl.OneEntryAppConfiguration
import cloud.quaderio.sdk.core.exception.OneEntryException
import cloud.paybuddy.multiplatform.foundation.exceptions.ExceptionsConverter
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.test.assertFailsWith
import cloud.quaderio.sdk.system.services.SystemService as ServicesSystemService

/**
 * Carries only the status code, so a test can tell a converted failure from the original and still
 * compare codes.
 */
class ConvertedFailure(val statusCode: Int) : Exception()

@OptIn(ExperimentalMultiplatform::class)
class SystemServiceTest : StubTest() {

    override fun OneEntryAppConfiguration.configure() {
        exceptionsConverter = ExceptionsConverter { e -> ConvertedFailure((e as OneEntryException).statusCode) }
    }

    @Test
    fun errorsReachTheCallerAsTheLibrarysExceptions() {
        assertEquals(404, assertFailsWith<OneEntryException.NotFoundException> { call { SystemService.test404() } }.statusCode)
        assertEquals(500, assertFailsWith<OneEntryException.InternalServerException> { call { SystemService.test500() } }.statusCode)
    }

    @Test
    fun exceptionsQueryHandsOnTheConvertedException() {
        assertEquals(404, assertFailsWith<ConvertedFailure> { call { ServicesSystemService.test404() } }.statusCode)
        assertEquals(500, assertFailsWith<ConvertedFailure> { call { ServicesSystemService.test500() } }.statusCode)
    }

    @Test
    fun recaptchaIsValidatedFromItsToken() {
        // The token captcha-ok passes with the signup action and with the action left out; the
        // login action or the token forged gives 403.
        call { ServicesSystemService.validateRecaptcha("captcha-ok", "signup", "site-key") }
        call { ServicesSystemService.validateRecaptcha("captcha-ok", siteKey = "site-key") }
        assertEquals(403, assertFailsWith<ConvertedFailure> { call { ServicesSystemService.validateRecaptcha("captcha-ok", "login", "site-key") } }.statusCode)
        assertEquals(403, assertFailsWith<ConvertedFailure> { call { ServicesSystemService.validateRecaptcha("forged", "signup", "site-key") } }.statusCode)
    }
}
