package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

/**
 * Predicate that fixes a Poi and a category at construction and passes both, plus each tested
 * Poi, to a static PoiCache helper.
 */
final class PoiNamePredicate implements Predicate<Poi> {

    private final Poi poi;
    private final String category;

    private final boolean invoke(Poi obj) {
        return PoiCache.isSimilar(poi, category, obj);
    }

    public PoiNamePredicate(Poi poi, String category) {
        this.poi = poi;
        this.category = category;
    }

    public final boolean test(Poi value) {
        return this.invoke(value);
    }
}
