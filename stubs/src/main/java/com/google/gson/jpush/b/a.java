package com.google.gson.jpush.b;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.jpush.internal.u;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Stand-in for the push SDK's JSON reader, handing the reading on to Gson's JsonReader. Its peek
 * state i uses the library's codes: 1 and 2 an object's start and end, 3 and 4 an array's,
 * 5 a boolean, 7 null, 9 a string, 13 a member name, 16 a number, 17 the end; 8 to 10 are string
 * values and 12 to 14 names, by their quotes.
 */
public class a {

    private static final int[] CODES = { 3, 4, 1, 2, 13, 9, 16, 5, 7, 17 };

    static {
        u.INSTANCE = new b();
    }

    public int i;
    protected final JsonReader reader;

    public a(Reader in) {
        this(new JsonReader(in));
    }

    protected a(JsonReader reader) {
        this.reader = reader;
    }

    /** Steps into an object, onto its first member's name. */
    public void beginObject() {
        try {
            reader.beginObject();
            i = 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a string value; a name whose state was turned into a value's is read as one. */
    public String nextString() {
        try {
            if (i >= 8 && i <= 10 && reader.peek() == JsonToken.NAME) {
                JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader);
            }
            i = 0;
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Fills the peek state. */
    static int access$1800(a r) {
        r.i = CODES[r.f().ordinal()];
        return r.i;
    }

    /** Where the reader stands, as Gson writes it. */
    static String access$1900(a r) {
        return r.reader.toString();
    }

    public JsonToken f() {
        try {
            return reader.peek();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String u() {
        return reader.getPath();
    }

    public String q() {
        return reader.getPreviousPath();
    }
}
