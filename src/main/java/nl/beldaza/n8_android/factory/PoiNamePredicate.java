package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Predicate;

import nl.beldaza.n8_android.model.Poi;

/**
 * Predicate that fixes a Poi and a String name at construction and passes both, plus each tested
 * Poi, to a static PoiCache helper.
 */
final class PoiNamePredicate implements Predicate {

    private final Object poi;
    private final Object name;

    private final boolean invoke(Object obj) {
        return PoiCache._lambda$_nl_beldaza_n8_android_factory_PoiCache_5817((Poi) poi, (String) name,(Poi) obj);
    }

    public PoiNamePredicate(Object poi, Object name) {
        this.poi = poi;
        this.name = name;
    }

    public final boolean test(Object value) {
        return this.invoke(value);
    }
}
