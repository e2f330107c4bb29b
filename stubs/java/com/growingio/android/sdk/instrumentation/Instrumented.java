// Stand-in for the GrowingIO analytics SDK's @Instrumented marker
// (com.growingio.android.sdk.instrumentation), which no registry serves. It marks classes and
// methods the SDK's build step rewrote; nothing reads it.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
