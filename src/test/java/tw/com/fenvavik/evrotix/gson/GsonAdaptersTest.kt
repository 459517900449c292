/*
 * Builds a Gson with the app's case-insensitive enum factory and its Boolean adapter, then parses
 * small JSON objects into a local Menu class to check both.
 */
package tw.com.fenvavik.evrotix.gson

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tw.com.fenvavik.evrotix.constant.Constant

class GsonAdaptersTest {

    /**
     * type is nullable so that an unknown enum name can read as null; enable defaults to false.
     */
    private class Menu(val type: Constant.MenuType?, val enable: Boolean = false)

    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(IgnoreCaseEnumFactory())
        .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        .create()

    @Test
    fun enumsReadInAnyCaseAndUnknownNamesReadAsNull() {
        assertEquals(Constant.MenuType.CUSTOMER_SERVICE,
            gson.fromJson("""{"type":"customer_service"}""", Menu::class.java).type)
        assertNull(gson.fromJson("""{"type":"weather"}""", Menu::class.java).type)
    }

    @Test
    fun booleansReadFromStringsAndNumbers() {
        assertEquals(true, gson.fromJson("""{"enable":"TRUE"}""", Menu::class.java).enable)
        assertEquals(true, gson.fromJson("""{"enable":1}""", Menu::class.java).enable)
        // Among the numbers shown, only 1 reads as true; 2 reads as false.
        assertEquals(false, gson.fromJson("""{"enable":2}""", Menu::class.java).enable)
    }
}
