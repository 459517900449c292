package tw.com.fenvavik.utilslib.tools

import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsCipherTest {

    /** VideoModelImp compares this with the catalog's "password" (stub: the MD5 of "1234"). */
    @Test
    fun toMD5GivesLowercaseHexOfUtf8Bytes() {
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", UtilsCipher.toMD5("1234"))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UtilsCipher.toMD5(""))
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", UtilsCipher.toMD5("中文"))
    }
}
