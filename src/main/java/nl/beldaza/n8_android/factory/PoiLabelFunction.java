/*
 * Stateless Function mapping a Poi to the String from the static PoiCache.idOf, giving the same
 * result as PoiKeyFunction and PoiValueFunction.
 */
package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Function;

import nl.beldaza.n8_android.model.Poi;

final class PoiLabelFunction implements Function<Poi, String> {

    private final String invoke(Poi obj) {
        return PoiCache.idOf(obj);
    }

    public PoiLabelFunction() {
    }

    public final String apply(Poi value) {
        return this.invoke(value);
    }
}
