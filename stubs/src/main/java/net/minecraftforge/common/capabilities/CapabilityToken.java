// Stand-in for Minecraft Forge's net.minecraftforge.common.capabilities.CapabilityToken: holds only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously (new CapabilityToken<X>() {}) so that X can be read back. */
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument: " + getClass());
        }
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        return arg.getTypeName();
    }
}
