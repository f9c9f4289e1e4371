/*
 * Stand-in for the protector's class-initialization hook that StartActivity's static block calls.
 * It registers nothing and decodes nothing.
 */
package npdcc0.hidden;

public class Hidden0 {

    public static void special_clinit_0_70(Class<?> cls) {
    }
}
