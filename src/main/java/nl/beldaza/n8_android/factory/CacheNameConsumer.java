package nl.beldaza.n8_android.factory;

import com.annimon.stream.function.Consumer;

import java.util.List;

/**
 * Consumer bound to a PoiCache and a List at construction. Each accepted value must be a String
 * and is handed, with that list, to the cache.
 */
final class CacheNameConsumer implements Consumer {

    private final Object cache;
    private final Object list;

    private final void invoke(Object obj) {
        ((PoiCache) cache)._lambda$_nl_beldaza_n8_android_factory_PoiCache_4911((List) list, (String) obj);
    }

    public CacheNameConsumer(Object cache, Object list) {
        this.cache = cache;
        this.list = list;
    }

    public final void accept(Object value) {
        this.invoke(value);
    }
}
