// Extra class of the maker's fastjson fork (the served fastjson lacks it): a bean that implements
// it is told once its fields have been filled from JSON. The HTTP library calls it on each result.
package com.alibaba.fastjson.parser.deserializer;

public interface JavaBeanDeserializerListener {
    void onDeserializerSuccess();
}
