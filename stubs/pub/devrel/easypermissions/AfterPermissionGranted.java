/*
 * Stand-in for the EasyPermissions library, which no registry serves: marks a method that
 * EasyPermissions.onRequestPermissionsResult invokes once every permission of the request is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
