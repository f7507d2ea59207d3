// Stand-in for the maker's HTTP library (fshttp): the JSON mapper for bodies and answers.
package com.sybefen.fshttp.web.http;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

/** The project's beans carry Jackson or fastjson annotations (and nest one in the other): this mapper reads both. */
final class WebApiJson {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setAnnotationIntrospector(new BothAnnotations())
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
}
