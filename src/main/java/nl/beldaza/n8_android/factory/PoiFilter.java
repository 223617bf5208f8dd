package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

/**
 * Stream Predicate that tests a Poi with a static PoiCache helper; a non-Poi argument throws
 * ClassCastException.
 */
final class PoiFilter implements Predicate {
    private final boolean invoke(Object obj) {
        return PoiCache.isEvent((Poi) obj);
    }

    public PoiFilter() {
    }

    public final boolean test(Object value) {
        return this.invoke(value);
    }
}
