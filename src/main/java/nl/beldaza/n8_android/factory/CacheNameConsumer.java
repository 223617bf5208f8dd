/*
 * Binds a PoiCache and a Poi list so a stream of id strings can be fed in: each accepted string
 * goes to addPoiById together with that same stored list.
 */
package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Consumer;

import java.util.List;

import nl.beldaza.n8_android.model.Poi;

final class CacheNameConsumer implements Consumer<String> {

    private final PoiCache cache;
    private final List<Poi> list;

    private final void invoke(String obj) {
        cache.addPoiById(list, obj);
    }

    public CacheNameConsumer(PoiCache cache, List<Poi> list) {
        this.cache = cache;
        this.list = list;
    }

    public final void accept(String value) {
        this.invoke(value);
    }
}
