/*
 * Declares state only: a precision of 12, a string operand stack, a character operator stack and
 * an eight-entry priority table.
 */
package com.mibetra.fs.metadata.utils;

import java.util.ArrayDeque;

public class ArithHelper {

    /**
     * 精度，默认12
     */
    private int precision = 12;

    /**
     * 操作数栈
     */
    private ArrayDeque<String> operandStack = new ArrayDeque<String>();

    /**
     * 操作符栈
     */
    private ArrayDeque<Character> operatorStack = new ArrayDeque<Character>();

    /**
     * 运算符优先级
     */
    private int[] priorities = {0, 3, 2, 1, -1, 1, 0, 2};

    /**
     * Private, so instances can only be made inside this class.
     */
    private ArithHelper() {
    }

    ;


}
