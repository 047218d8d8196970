/*
 * Wraps each type Gson resolves through this factory so that a value which fails to parse becomes
 * null instead of ending the whole read. Writing passes straight through to the next adapter in
 * the chain.
 */
package com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class LenientTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper does not end up wrapping itself
        // again.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        // Yields null in place of a value that fails to parse
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                try {
                    return delegate.read(in);
                } catch (JsonSyntaxException e) {
                    // Skipping moves the reader past the bad value, so the enclosing object or
                    // array can keep reading from the next value.
                    in.skipValue();
                    return null;
                }
            }
        };
    }
}
