/*
 * Stateless Predicate whose test returns the static PoiCache.isMuseum result for the given Poi,
 * for use in annimon stream filters.
 */
package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

final class PoiCheckPredicate implements Predicate<Poi> {
    private final boolean invoke(Poi obj) {
        return PoiCache.isMuseum(obj);
    }

    public PoiCheckPredicate() {
    }

    public final boolean test(Poi value) {
        return this.invoke(value);
    }
}
