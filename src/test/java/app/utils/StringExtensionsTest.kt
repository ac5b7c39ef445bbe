/*
 * Checks the email and phone validators, accent removal and decimal-comma number parsing on the
 * plain JVM, without Robolectric.
 */
package app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StringExtensionsTest {

    @Test
    fun emailRules() {
        assertTrue("jan.de-vries+1@school.nl".isValidEmail())
        // Each rejected input is also the assertion message, so a failure names it.
        listOf("jan@school", "jan@school.n", " jan@school.nl", "jan de@school.nl").forEach { assertFalse(it, it.isValidEmail()) }
    }

    @Test
    fun phoneRules() {
        assertTrue("+31 6 12345678".isValidPhoneNumber())
        assertTrue("0612345678".isValidPhoneNumber())
        // Rejected: nine digits, a plus inside the number, sixteen digits, and a hyphen.
        listOf("061234567", "06+12345678", "0612345678901234", "06-12345678").forEach { assertFalse(it, it.isValidPhoneNumber()) }
    }

    @Test
    fun accentsRemovedAndNullGivesEmpty() {
        assertEquals("Creme brulee", StringUtils.removeAccents("Cr\u00e8me br\u00fbl\u00e9e"))
        assertEquals("", StringUtils.removeAccents(null))
    }

    @Test
    fun decimalComma() {
        assertEquals(1.5, "1,5".toDoubleOrNull()!!, 0.0)
        assertEquals(2.25f, "2,25".toFloatOrNull()!!, 0f)
        // A dot as thousands separator is not accepted.
        assertNull("1.234,5".toDoubleOrNull())
        assertNull((null as String?).toFloatOrNull())
    }
}
