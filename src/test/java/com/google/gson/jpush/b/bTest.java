/*
 * Checks that a on u.INSTANCE, called after beginObject on {"k":1}, lets nextString return the
 * member name k. It checks this for the streaming reader a and for the tree reader h.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonParser;
import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

import org.junit.Test;

import java.io.StringReader;

/** b, the push SDK's access that reads an object's member name as a value. */
public class bTest {

    @Test
    public void aMemberNameBecomesAStringValue() {
        a reader = new a(new StringReader("{\"k\":1}"));
        reader.beginObject();
        u.INSTANCE.a(reader);
        assertEquals(9, reader.i);
        assertEquals("k", reader.nextString());

        h tree = new h(JsonParser.parseString("{\"k\":1}"));
        tree.beginObject();
        u.INSTANCE.a(tree);
        assertEquals("k", tree.nextString());
    }

    @Test
    public void aValueThatIsNotANameThrows() {
        a reader = new a(new StringReader("[1]"));
        // Before anything is read, "[1]" offers the start of an array, not a member name.
        assertThrows(IllegalStateException.class, () -> new b().a(reader));
    }
}
