package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

/**
 * Predicate bound to one PoiCache instance, given at construction. Each tested value must be a Poi
 * and is passed to that instance.
 */
final class CacheCheckPredicate implements Predicate {

    private final Object cache;

    private final boolean invoke(Object obj) {
        return ((PoiCache) cache)._lambda$_nl_beldaza_n8_android_factory_PoiCache_3696((Poi) obj);
    }

    public CacheCheckPredicate(Object cache) {
        this.cache = cache;
    }

    public final boolean test(Object value) {
        return invoke(value);
    }
}
