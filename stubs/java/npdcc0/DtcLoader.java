/*
 * Stand-in for the protector's loader that StartActivity's static block calls. The loader's own
 * library is not part of this code; this registers no natives and decodes nothing.
 */
package npdcc0;

public class DtcLoader {

    public static void registerNativesForClass(int index, Class<?> cls) {
    }
}
