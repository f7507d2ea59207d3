// Stand-in for the maker's HTTP library (fshttp): the named parameters of one server call, sent as one JSON object.
package com.sybefen.fshttp.web.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebApiParameterList {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static WebApiParameterList create() {
        return new WebApiParameterList();
    }

    public static WebApiParameterList createWith(String name, Object value) {
        return create().with(name, value);
    }

    public WebApiParameterList with(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public WebApiParameterList add(String name, Object value) {
        return with(name, value);
    }

    Map<String, Object> values() {
        return values;
    }
}
