/*
 * Returns the first implementation of an interface that ServiceLoader finds, or null when none is
 * registered. If several are registered, only the first one the iterator yields is used, and the
 * lookup uses the service interface's own class loader.
 */
package cn.com.elrotor.composebase.autoservice;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 查找接口的实现（在 META-INF/services 中注册），没有实现时返回 null
 */
public final class VocServiceLoader {
    private VocServiceLoader() {
    }

    public static <T> T load(Class<T> service) {
        Iterator<T> iterator = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
