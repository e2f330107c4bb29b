/*
 * Kept at runtime so ResultCode.getMessageByCode can read it reflectively.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 结果code对应的描述信息
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Description {

	String description() default "";
}
