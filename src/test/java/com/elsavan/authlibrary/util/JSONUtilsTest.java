/*
 * Pins JSONUtils.get in both packages. The type of the default decides how the value is read, and
 * a missing key, empty text or text that is not JSON returns the default unchanged.
 */
package com.elsavan.authlibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both copies of JSONUtils: the branches the auth replies are read through. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    private static final String REPLY = "{\"State\":\"1\",\"Message\":\"ok\",\"Content\":[{\"a\":1}]}";

    @Test
    public void getFollowsTheDefaultsTypeAndFallsBackToIt() {
        // "State" is the string "1", but the int default makes it come back as the int 1.
        assertEquals(1, JSONUtils.get(REPLY, "State", 0));
        // With a string default, an array value comes back as compact JSON text.
        assertEquals("[{\"a\":1}]", JSONUtils.get(REPLY, "Content", ""));
        assertEquals(0, JSONUtils.get(REPLY, "Missing", 0));
        // Empty text returns the default instead of throwing.
        assertEquals(0, JSONUtils.get("", "State", 0));
        assertEquals("x", JSONUtils.get("not json", "Message", "x"));
        // A float default reads 0.8 as 0.8f in both packages.
        assertEquals(0.8f, JSONUtils.get("{\"Confidence\":0.8}", "Confidence", 0f));
        assertEquals(0.8f, com.example.authlibrary.util.JSONUtils.get("{\"Confidence\":0.8}", "Confidence", 0f));
        assertEquals(1, com.example.authlibrary.util.JSONUtils.get(REPLY, "State", 0));
        assertEquals(0, com.example.authlibrary.util.JSONUtils.get("not json", "State", 0));
    }

    @Test
    public void toJsonOfNullIsEmpty() {
        // toJson gives an empty string, not "null", for a null object.
        assertEquals("", JSONUtils.toJson(null));
        assertEquals("", com.example.authlibrary.util.JSONUtils.toJson(null));
    }
}
