/*
 * Maps operation keys to count-function instances built once in the constructor and shared by
 * every caller; getFunction looks up the key and returns null for any key that is not registered.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import java.util.HashMap;
import java.util.Map;

public class DefaultCountFunctionFac implements ICountFunctionFac {
    private Map<String, ICountFunction> functions = new HashMap<>();

    public DefaultCountFunctionFac() {
        functions.put("max", new MaxCountFunction());
        functions.put("average", new AverageCountFunction());
        functions.put("min", new MinCountFunction());
        functions.put("sum", new SumCountFunction());
        functions.put("count", new CountCountFunction());
    }

    @Override
    public ICountFunction getFunction(String op) {
        return functions.get(op);
    }
}
