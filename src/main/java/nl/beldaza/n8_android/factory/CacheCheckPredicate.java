/*
 * Adapts a PoiCache to the annimon Stream Predicate interface: test passes each Poi to the cache's
 * isInFavourites and returns that boolean unchanged.
 */
package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

final class CacheCheckPredicate implements Predicate<Poi> {

    private final PoiCache cache;

    private final boolean invoke(Poi obj) {
        return cache.isInFavourites(obj);
    }

    public CacheCheckPredicate(PoiCache cache) {
        this.cache = cache;
    }

    public final boolean test(Poi value) {
        return invoke(value);
    }
}
