/*
 * Classifies throwables for the logger. Ten exception and error classes map to a logging type:
 * FileNotFoundException is Forbidden and the other nine are Simple. Any other throwable, and null,
 * is classified Allow.
 */
package unnamed;

import com.huawei.music.common.core.log.IExceptionLogChecker;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/**
 * Checker describes the exception's strategy when log it.
 *
 */
public class ExceptionLogPolicy implements IExceptionLogChecker {
    /**
     * Keys are exact classes, looked up by the throwable's runtime class.
     */
    private final Map<Class, Type> checkers = new HashMap<Class, Type>();

    public ExceptionLogPolicy() {
        register(FileNotFoundException.class, (Type.Forbidden));
        register(SocketException.class, Type.Simple);
        register(SocketTimeoutException.class, Type.Simple);
        register(JarException.class, Type.Simple);
        register(MissingResourceException.class, Type.Simple);
        register(ConcurrentModificationException.class, Type.Simple);
        register(BindException.class, Type.Simple);
        register(OutOfMemoryError.class, Type.Simple);
        register(StackOverflowError.class, Type.Simple);
        register(SQLException.class, Type.Simple);
    }

    private void register(Class cls, Type type) {
        checkers.put(cls, type);
    }

    @Override
    public Type classify(Throwable t) {
        // Subclasses are not matched; for example, a ConnectException, which extends
        // SocketException, is not a key and so yields Allow.
        final Type type = (t != null) ? checkers.get(t.getClass()) : null;
        return (type == null) ? Type.Allow : type;
    }
}
