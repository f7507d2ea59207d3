// Stand-in for the maker's HTTP library (fshttp): the JSON mapper for bodies and answers.
package com.sybefen.fshttp.web.http;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.ValueInstantiators;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;

/** The project's beans carry Jackson or fastjson annotations (and nest one in the other): this mapper reads both. */
final class WebApiJson {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setAnnotationIntrospector(new BothAnnotations())
            .registerModule(new SimpleModule("InnerBeans") {
                @Override
                public void setupModule(SetupContext context) {
                    super.setupModule(context);
                    context.addValueInstantiators(new InnerBeans());
                }
            })
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private WebApiJson() {
    }

    static final class BothAnnotations extends JacksonAnnotationIntrospector {
        private PropertyName fastjsonName(Annotated a) {
            JSONField f = _findAnnotation(a, JSONField.class);
            return f != null && !f.name().isEmpty() ? PropertyName.construct(f.name()) : null;
        }

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            PropertyName n = fastjsonName(a);
            return n != null ? n : super.findNameForSerialization(a);
        }

        @Override
        public PropertyName findNameForDeserialization(Annotated a) {
            PropertyName n = fastjsonName(a);
            return n != null ? n : super.findNameForDeserialization(a);
        }

        @Override
        public boolean hasIgnoreMarker(AnnotatedMember m) {
            JSONField f = _findAnnotation(m, JSONField.class);
            return f != null && !f.serialize() && !f.deserialize() || super.hasIgnoreMarker(m);
        }

        @Override
        public JsonProperty.Access findPropertyAccess(Annotated a) {
            JSONField f = _findAnnotation(a, JSONField.class);
            if (f != null && f.serialize() != f.deserialize()) {
                return f.serialize() ? JsonProperty.Access.READ_ONLY : JsonProperty.Access.WRITE_ONLY;
            }
            return super.findPropertyAccess(a);
        }

        @Override
        public JsonCreator.Mode findCreatorAnnotation(MapperConfig<?> config, Annotated a) {
            if (_hasAnnotation(a, JSONCreator.class)) {
                return JsonCreator.Mode.PROPERTIES;
            }
            return super.findCreatorAnnotation(config, a);
        }
    }

    /**
     * Non-static inner beans (a List&lt;Outer.Inner&gt; in a result), which fastjson builds and Jackson only as a
     * direct property: made with the nearest enclosing bean being read (none: a null enclosing instance).
     */
    static final class InnerBeans extends ValueInstantiators.Base {
        @Override
        public ValueInstantiator findValueInstantiator(DeserializationConfig config, BeanDescription beanDesc,
                                                       ValueInstantiator defaultInstantiator) {
            Class<?> c = beanDesc.getBeanClass();
            if (!c.isMemberClass() || !ClassUtil.isNonStaticInnerClass(c) || defaultInstantiator.canCreateUsingDefault()) {
                return defaultInstantiator;
            }
            try {
                Constructor<?> ctor = c.getDeclaredConstructor(c.getEnclosingClass());
                ctor.setAccessible(true);
                return new InnerInstantiator(defaultInstantiator, ctor);
            } catch (NoSuchMethodException e) {
                return defaultInstantiator;
            }
        }
    }

    static final class InnerInstantiator extends ValueInstantiator.Delegating {
        private final Constructor<?> ctor;

        InnerInstantiator(ValueInstantiator delegate, Constructor<?> ctor) {
            super(delegate);
            this.ctor = ctor;
        }

        @Override
        public ValueInstantiator createContextual(DeserializationContext ctxt, BeanDescription beanDesc) {
            return this;
        }

        @Override
        public boolean canInstantiate() {
            return true;
        }

        @Override
        public boolean canCreateUsingDefault() {
            return true;
        }

        @Override
        public Object createUsingDefault(DeserializationContext ctxt) throws IOException {
            Class<?> enclosing = ctor.getDeclaringClass().getEnclosingClass();
            Object outer = null;
            for (JsonStreamContext c = ctxt.getParser().getParsingContext(); c != null && outer == null; c = c.getParent()) {
                outer = enclosing.isInstance(c.getCurrentValue()) ? c.getCurrentValue() : null;
            }
            try {
                return ctor.newInstance(outer);
            } catch (ReflectiveOperationException e) {
                return ctxt.handleInstantiationProblem(ctor.getDeclaringClass(), null, ClassUtil.getRootCause(e));
            }
        }
    }
}
