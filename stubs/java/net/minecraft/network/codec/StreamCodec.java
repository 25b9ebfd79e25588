// Stand-in (stubs/) for the game's network codecs.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buffer);

	void encode(B buffer, V value);

	static <B, V> StreamCodec<B, V> of(java.util.function.BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buffer) {
				return decoder.apply(buffer);
			}

			@Override
			public void encode(B buffer, V value) {
				encoder.accept(buffer, value);
			}
		};
	}

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((buffer, value) -> encode(buffer, from.apply(value)), buffer -> to.apply(decode(buffer)));
	}

	@SuppressWarnings("unchecked")
	default <S extends B> StreamCodec<S, V> cast() {
		return (StreamCodec<S, V>) this;
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
			StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, BiFunction<T1, T2, C> factory) {
		return of((buffer, value) -> {
			codec1.encode(buffer, getter1.apply(value));
			codec2.encode(buffer, getter2.apply(value));
		}, buffer -> factory.apply(codec1.decode(buffer), codec2.decode(buffer)));
	}

	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
			StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3,
			Function<C, T3> getter3, Function3<T1, T2, T3, C> factory) {
		return of((buffer, value) -> {
			codec1.encode(buffer, getter1.apply(value));
			codec2.encode(buffer, getter2.apply(value));
			codec3.encode(buffer, getter3.apply(value));
		}, buffer -> factory.apply(codec1.decode(buffer), codec2.decode(buffer), codec3.decode(buffer)));
	}

	interface Function3<A, B, C, R> {
		R apply(A first, B second, C third);
	}
}
