/*
 * Declares a user type whose only member, id(), returns a String.
 */
package com.dratetro.central.user.api;

public interface User {
	String id();
}
