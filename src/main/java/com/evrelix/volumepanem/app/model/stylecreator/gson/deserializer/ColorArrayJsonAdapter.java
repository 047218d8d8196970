/*
 * Converts an int array of colors to and from a JSON array of strings for Gson. serialize writes
 * each color with CollectionUtils.colorToHex, and deserialize reads each string back with
 * Color.parseColor, keeping the element order.
 */
package com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.common.CollectionUtils;

import java.lang.reflect.Type;

public final class ColorArrayJsonAdapter implements JsonSerializer<int[]>, JsonDeserializer<int[]> {
    @Override
    public JsonElement serialize(int[] src, Type typeOfSrc, JsonSerializationContext context) {
        // A null or empty source yields an empty JSON array, not JSON null.
        JsonArray elements = new JsonArray();
        if (src != null && (src.length == 0) == false) {
            for (int color: src)
                elements.add(CollectionUtils.colorToHex(color));
        }
        return elements;
    }

    @Override
    public int[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray jsonArray = json.getAsJsonArray();
        // The result has one slot per JSON element, so indexes line up with the input; a null
        // element reference leaves 0 in its slot.
        int[] colors = new int[jsonArray.size()];
        int i = 0;
        for (JsonElement element: jsonArray) {
            String elementString = element != null ? element.getAsString() : null;
            if (elementString != null)
                colors[i] = Color.parseColor(elementString);
            else
                colors[i] = 0;
            i++;
        }
        return colors;
    }
}
