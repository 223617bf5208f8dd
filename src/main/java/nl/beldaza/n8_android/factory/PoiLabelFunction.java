package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Function;

import nl.beldaza.n8_android.model.Poi;

/**
 * Stream Function that maps a Poi through a static PoiCache helper; a non-Poi argument throws
 * ClassCastException.
 */
final class PoiLabelFunction implements Function {

    private final Object invoke(Object obj) {
        return PoiCache.idOf((Poi) obj);
    }

    public PoiLabelFunction() {
    }

    public final Object apply(Object value) {
        return this.invoke(value);
    }
}
