/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.mibetra.fs.metadata.smartform;

/**
 * 智能表单工具类
 */
public class SmartFormUtil {

    private SmartFormUtil() {

    }

}
