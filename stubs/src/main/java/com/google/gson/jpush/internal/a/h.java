package com.google.gson.jpush.internal.a;

import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.jpush.b.a;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the push SDK's tree reader, handing on to Gson's JsonTreeReader.
 */
public class h extends a {

    public h(JsonElement element) {
        super(new JsonTreeReader(element));
    }

    /** Turns the member name it stands on into a string value. */
    public void o() {
        try {
            ((JsonTreeReader) reader).promoteNameToValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
