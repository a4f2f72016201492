// Stand-in for Mojang DataFixerUpper: the growing field list of a record codec (group(...).and(...).apply(...)).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Products {
    public interface Function5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }

    static class P<F> {
        final List<App<F, ?>> fields;

        P(List<App<F, ?>> fields) { this.fields = fields; }

        List<App<F, ?>> with(App<F, ?> field) {
            List<App<F, ?>> l = new ArrayList<>(fields);
            l.add(field);
            return l;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        <R> App<F, R> build(Function<Object[], R> f) {
            return (App) new RecordCodecBuilder<Object, R>((MapCodec<R>) obj ->
                    f.apply(fields.stream().map(a -> ((RecordCodecBuilder<?, ?>) a).decoder.decode(obj)).toArray()));
        }
    }

    public static final class P1<F, T1> extends P<F> {
        public P1(List<App<F, ?>> fields) { super(fields); }
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(with(t2)); }
    }

    public static final class P2<F, T1, T2> extends P<F> {
        P2(List<App<F, ?>> fields) { super(fields); }
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(with(t3)); }
    }

    public static final class P3<F, T1, T2, T3> extends P<F> {
        P3(List<App<F, ?>> fields) { super(fields); }
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) { return new P4<>(with(t4)); }
    }

    public static final class P4<F, T1, T2, T3, T4> extends P<F> {
        P4(List<App<F, ?>> fields) { super(fields); }
        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> t5) { return new P5<>(with(t5)); }
    }

    public static final class P5<F, T1, T2, T3, T4, T5> extends P<F> {
        P5(List<App<F, ?>> fields) { super(fields); }

        /**
         * The instance argument is ignored and the result only decodes, whereas DataFixerUpper's
         * P5.apply passes the fields through the instance's applicative to build a codec that also
         * encodes.
         */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function5<T1, T2, T3, T4, T5, R> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }
}
