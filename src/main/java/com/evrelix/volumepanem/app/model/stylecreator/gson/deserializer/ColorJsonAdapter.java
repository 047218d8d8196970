/*
 * Converts one boxed color to and from a JSON string for Gson, writing with
 * CollectionUtils.colorToHex and reading with Color.parseColor.
 */
package com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer;

import android.graphics.Color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.common.CollectionUtils;

import java.lang.reflect.Type;

public final class ColorJsonAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public JsonElement serialize(Integer intColor, Type typeOfSrc, JsonSerializationContext context) {
        // A null color, or a null hex result, falls back to the hex form of 0, so a missing color
        // is written as that string rather than as JSON null.
        String hexColor = intColor != null ? CollectionUtils.colorToHex(intColor) : null;
        if (hexColor == null)
            hexColor = CollectionUtils.colorToHex(0);
        return new JsonPrimitive(hexColor);
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String elementString = json != null ? json.getAsString() : null;
        // A null element reads as 0; a string Color.parseColor does not recognize makes it throw
        // IllegalArgumentException.
        return elementString != null ? Color.parseColor(elementString) : 0;
    }
}
