// Stand-in for Mojang DataFixerUpper (codecs): decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public interface Codec<A> {
    Codec<Float> FLOAT = JsonElement::getAsFloat;

    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(decode(e)));
            return list;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            // A missing key throws here, whereas DataFixerUpper's fieldOf returns an error
            // DataResult.
            if (!obj.has(name)) throw new JsonParseException("No key " + name + " in " + obj);
            return decode(obj.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return obj -> obj.has(name) ? Optional.of(decode(obj.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return obj -> obj.has(name) ? decode(obj.get(name)) : defaultValue;
    }
}
