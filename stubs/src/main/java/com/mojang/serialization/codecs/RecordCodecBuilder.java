// Stand-in for Mojang DataFixerUpper (codecs): builds a record codec from field codecs.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public final MapCodec<F> decoder;

    public RecordCodecBuilder(MapCodec<F> decoder) { this.decoder = decoder; }

    @SuppressWarnings("unchecked")
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        MapCodec<O> d = ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).decoder;
        // The codec only decodes JSON objects, whereas DataFixerUpper's create also encodes
        // through the getters.
        return json -> d.decode(json.getAsJsonObject());
    }

    public static final class Mu<O> {}

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(List.of(t1)); }
    }
}
