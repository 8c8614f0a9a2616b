// Stand-in for Minecraft Forge's net.minecraftforge.common.capabilities.AutoRegisterCapability: holds only the members this mod calls.
package net.minecraftforge.common.capabilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a capability type as registered without a RegisterCapabilitiesEvent (every type is, here). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegisterCapability {
}
