// Stand-in for Blood Magic's wayoftime.bloodmagic.ritual.RitualRegister: holds only the members this mod calls.
package wayoftime.bloodmagic.ritual;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a Ritual class to register under the given name (read by RitualManager.register). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RitualRegister {
    String value();
}
