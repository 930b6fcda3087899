// Stand-in for the Facebook Audience Network ad handle: what a listener is told about.
package com.facebook.ads;

/**
 * Declares none of the real Ad's methods, such as destroy.
 */
public interface Ad {
}
