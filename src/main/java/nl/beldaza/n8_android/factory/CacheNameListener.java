/*
 * Consumer of id strings that calls the stored PoiCache's addPoiById with the stored list for each
 * one; it does the same as CacheNameConsumer apart from field order.
 */
package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Consumer;

import java.util.List;

import nl.beldaza.n8_android.model.Poi;

final class CacheNameListener implements Consumer<String> {

    private final List<Poi> list;
    private final PoiCache cache;

    private final void invoke(String var) {
        cache.addPoiById(list, var);
    }

    public CacheNameListener(PoiCache cache, List<Poi> list) {
        this.list = list;
        this.cache = cache;
    }

    public final void accept(String value) {
        this.invoke(value);
    }
}
