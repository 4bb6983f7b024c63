/*
 * Implements u's a(a) hook by moving a reader's cached state field i on to a new value. A reader
 * of type h is handed to its own o() method. Otherwise the state is read, or computed when it is
 * zero, and remapped. Any other state raises an IllegalStateException built from four message
 * fragments, which the static initializer prepares when the class is loaded.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
    private static final String[] messages;

    b() {
    }

    @Override
    public final void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            // A value of 0 in i is not used directly; the state comes from a.access$1800(reader)
            // instead.
            int i = reader.i;
            if (i == 0) {
                i = a.access$1800(reader);
            }
            // Only 13, 12 and 14 are accepted, and they are rewritten to 9, 8 and 10 respectively,
            // so an i of 12 leaves the field at 8.
            if (i == 13) {
                reader.i = 9;
            } else if (i == 12) {
                reader.i = 8;
            } else if (i == 14) {
                reader.i = 10;
            } else {
                // The message joins fragments 1, 0, 2 and 3 in that order, with reader.f(),
                // a.access$1900(reader), reader.u() and reader.q() placed between them.
                throw new IllegalStateException(new StringBuilder(messages[1]).append(reader.f()).append(messages[0]).append(a.access$1900(reader)).append(messages[2]).append(reader.u()).append(messages[3]).append(reader.q()).toString());
            }
        }
    }

    static {
        // message fragments, each character XOR-masked with a five-value key
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                // The key repeats every five characters, so position 7 is masked with the same
                // value as position 2.
                switch (pos % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 63;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            // Interning lets equal fragments share one String instance.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
