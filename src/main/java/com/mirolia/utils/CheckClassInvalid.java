/*
 * Reports through reflection whether a class, or a method declared on it, can be loaded, turning
 * lookup exceptions into false.
 */
package com.mirolia.utils;

public class CheckClassInvalid {
    /**
     * 检测类是否存在
     * true 存在
     * false 不存在
     */
    public static boolean check(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 检测类方法是否存在
     */
    public static boolean checkMethod(String className, String methodName, Class[] pareTyple) {
        // A missing class fails fast here, so the second forName below is expected to succeed.
        if (!check(className)) return false;
        try {
            Class<?> obj_class = Class.forName(className);
            // getDeclaredMethod only sees methods declared by this class itself, inherited ones
            // are not found, and parameter types must match exactly.
            obj_class.getDeclaredMethod(methodName, pareTyple);
            return true;
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            return false;
        }
    }
}
