package com.mirolia.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class RefInvoke {
    /**
     * 反射调用 className 声明的方法，失败时返回 null
     */
    public static Object invokeMethod(String className, String methodName, Object obj, Class[] paramTypes, Object[] params) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(obj, params);
        } catch (Exception e) {
            Log.e("RefInvoke", "invokeMethod " + className + "." + methodName + " err: " + e);
            return null;
        }
    }
}
