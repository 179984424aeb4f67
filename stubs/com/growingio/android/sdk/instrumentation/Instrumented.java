// Stand-in for GrowingIO's @Instrumented marker (com.growingio.android:vds-android-agent); marks
// classes and methods that carry tracking hooks. Nothing reads it.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
