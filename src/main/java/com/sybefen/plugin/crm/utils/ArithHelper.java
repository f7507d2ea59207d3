/*
 * Evaluates an infix arithmetic string containing + - * / and parentheses, returning a double.
 * calculate pads the input and marks unary minus signs with '~'. toRpn converts the string to
 * postfix order with an operator stack. evaluateRpn replays that postfix form through BigDecimal
 * operations, reformatting each intermediate result back into a string. The two stacks are
 * instance fields of the single shared instance, and toRpn clears them at the start of each
 * conversion.
 */
package com.sybefen.plugin.crm.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Stack;

/**
 * 字符串表达式算法类 包含四则运算及常用的复合运算 支持运算符 + - * / ()
 */
public class ArithHelper {

    /**
     * Decimal places kept by divide.
     */
    private int scale = 16; // 精度
    public static ArithHelper instance;
    private Stack<String> outputQueue = new Stack<>();
    private Stack<Character> operatorStack = new Stack<Character>();
    /**
     * Worked values: '*' is 42, giving index 2 and priority 2, while '+' is 43, giving index 3 and
     * priority 1, so * binds tighter. The marker ',' is lowest at -1.
     */
    private int[] priorities = new int[]{0, 3, 2, 1, -1, 1, 0, 2};// 下标为字符值减40，依次对应"()*+,-./"的优先级

    private ArithHelper() {
    }

    public static ArithHelper getInstance() {
        if (instance == null) {
            instance = new ArithHelper();
        }
        return instance;
    }

    public double calculate(String formula) {
        double result = 0d;
        // Empty or null input yields 0.
        if (TextUtils.isEmpty(formula)) {
            return result;
        }
        // A leading sign gets a zero operand, so "-3*2" becomes "0-3*2".
        if (formula.charAt(0) == '+' || formula.charAt(0) == '-') {
            formula = "0" + formula;
        }
        // An input without any operator gets a trailing "+0", so "5" becomes "5+0" and the postfix
        // form ends in an operator.
        if (!formula.contains("+") && !formula.contains("-") && !formula.contains("*") && !formula.contains("/")) {
            formula += "+0";
        }
        formula = normalizeNegatives(formula);
        result = evaluateRpn(formula);
        return result;
    }

    /**
     * 将负数的"-"(负号)标记一下,以便与减号做出区分
     *
     * @param formula
     * @return
     */
    private String normalizeNegatives(String formula) {
        char[] chars = formula.toCharArray();
        char tmp;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '-') {
                if (i == 0) {
                    // 当减号放在首位时
                    chars[i] = '~';
                } else {
                    tmp = chars[i - 1];
                    // A minus right after an operator, '(' or an exponent letter is a sign.
                    // Marking it '~' keeps it inside the operand, so "2*-3" becomes "2*~3". '~' is
                    // not an operator, so toRpn reads it as part of the number.
                    if (tmp == '+' || tmp == '-' || tmp == '*' || tmp == '/' || tmp == '(' || tmp == 'E' || tmp == 'e') {
                        chars[i] = '~';
                    }
                }
            }
        }

        String result;
        // A marked leading sign is turned back into subtraction from zero, so "-5" becomes "0-5".
        if (chars[0] == '~') {
            chars[0] = '-';
            result = "0" + new String(chars);
        } else {
            result = new String(chars);
        }
        return result;
    }

    /**
     * 计算逆波兰表达式(后缀表达式)的值
     *
     * @param formula
     * @return
     */
    public double evaluateRpn(String formula) {
        // 利用逆波兰表达式求结果
        Stack<String> stack = new Stack<String>();
        // Fills outputQueue bottom-first. The reverse below makes pop return tokens in the order
        // they were produced.
        toRpn(formula);
        // 将输出的队列颠倒，以便按入队顺序出栈
        Collections.reverse(outputQueue);
        while (!outputQueue.isEmpty()) {
            String tmp = outputQueue.pop();
            if (isOperator(tmp.charAt(0))) {
                // The right operand sits on top, so it is popped first. '~' is turned back into
                // '-' so BigDecimal can parse it: "2 ~3 *" gives 2 × -3 = -6.
                String v2 = stack.pop();
                String v1 = stack.pop();
                stack.push(applyOperator(v1.replace("~", "-"), v2.replace("~", "-"), tmp.charAt(0)));
            } else {
                stack.push(tmp.replace("~", "-"));
            }
        }
        // Exactly one value should be left on the stack: the result.
        return SafeStrUtils.parseDoubleSafe(stack.pop());
    }

    /**
     * 中缀表达式转逆波兰式(后缀表达式)
     *
     * @param formula
     */
    private void toRpn(String formula) {
        operatorStack.clear();
        outputQueue.clear();
        char[] ch = formula.toCharArray();
        // The ',' marker has the lowest priority, so every real operator stops above it.
        operatorStack.push(',');// 栈底标记
        int numLength = 0;
        int start = 0;
        for (int i = 0; i < ch.length; i++) {
            if (isOperator(ch[i])) {
                if (numLength > 0) {
                    // An operator ends the digits collected since start, which are emitted as one
                    // operand.
                    outputQueue.push(new String(ch, start, numLength));
                }
                int topStack = operatorStack.peek();
                //  若为")"，则不断弹出(并填入输出队列，直到弹出左括号(
                if (ch[i] == ')') {
                    // Emits operators until the matching '(' is reached, then discards the '('.
                    while (operatorStack.peek() != '(') {
                        outputQueue.push(String.valueOf(operatorStack.pop()));
                    }
                    operatorStack.pop();
                } else {
                    // 若待入栈中的运算符不是(，也不是第一个运算符，则栈顶运算符大于等于将入栈的运算符，就将栈顶运算符"输出"掉
                    while (ch[i] != '(' && topStack != ',' && hasPrecedence(ch[i], (char) topStack)) {
                        outputQueue.push(String.valueOf(operatorStack.pop()));
                        topStack = operatorStack.peek();
                    }
                    operatorStack.push(ch[i]);
                }
                // The next operand begins after this operator.
                start = i + 1;
                numLength = 0;
            } else {
                // 操作数入队列
                numLength++;
            }
        }
        // Emits the operand that follows the last operator, such as "3" in "1+3".
        if (numLength > 1 || numLength == 1 && !isOperator(ch[start])) {
            outputQueue.push(new String(ch, start, numLength));
        }
        // 最后将操作符栈的全部出栈,到遇见','为止
        while (operatorStack.peek() != ',') {
            outputQueue.push(String.valueOf(operatorStack.pop()));
        }
    }

    // 是否即是运算符
    private boolean isOperator(char cValue) {
        return cValue == '+' || cValue == '-' || cValue == '*' || cValue == '/' ||
                cValue == '(' || cValue == ')';
    }

    // 比较运算符优先级：op2的优先级不低于op1时返回true
    public boolean hasPrecedence(char op1, char op2) {
        // True when op2's priority is at least op1's, e.g. hasPrecedence('+', '*') compares 2 >=
        // 1.
        int o2 = op2 - 40;
        int o1 = op1 - 40;
        return priorities[o2] >= priorities[o1];
    }

    // 计算
    private String applyOperator(String v1, String v2, char op) {
        // Results go back to strings so they can serve as operands again. An unknown operator
        // yields "".
        String result = "";
        switch (op) {
            case '+':
                result = CrmStrUtils.formatTrimmedDouble(add(v1, v2));
                break;
            case '-':
                result = CrmStrUtils.formatTrimmedDouble(subtract(v1, v2));
                break;
            case '*':
                result = CrmStrUtils.formatTrimmedDouble(multiply(v1, v2));
                break;
            case '/':
                result = CrmStrUtils.formatTrimmedDouble(divide(v1, v2));
                break;
        }
        return result;
    }

    // 精确的加法运算
    public double add(String v1, String v2) {
        // new BigDecimal(String) throws NumberFormatException when the text is not a number.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    // 精确的减法运算
    public double subtract(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    // 精确的乘法运算
    public double multiply(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    // 提供精确的除法运算
    public double divide(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounds half up to 16 decimal places. A zero divisor makes BigDecimal throw
        // ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
