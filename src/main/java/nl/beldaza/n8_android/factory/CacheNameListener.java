package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Consumer;

import java.util.List;

/**
 * Consumer bound to a PoiCache and a List at construction. Each accepted value must be a String
 * and is handed, with that list, to the cache.
 */
final class CacheNameListener implements Consumer {

    private final Object list;
    private final Object cache;

    private final void invoke(Object var) {
        ((PoiCache) cache)._lambda$_nl_beldaza_n8_android_factory_PoiCache_5481((List) list, (String) var);
    }

    public CacheNameListener(Object cache, Object list) {
        this.list = list;
        this.cache = cache;
    }

    public final void accept(Object value) {
        this.invoke(value);
    }
}
