/*
 * Stand-in for java.security.acl.Permission, which JDK 14 removed and
 * atg.security.AccessRight extends. It is compiled into java.base with
 * --patch-module (see pom.xml), as the original lived there.
 */
package java.security.acl;

/**
 * A permission: an access right that a principal may be granted.
 */
public interface Permission {

    /** Returns true if the given object is the same permission. */
    boolean equals(Object another);

    /** Returns the permission's text form. */
    String toString();
}
