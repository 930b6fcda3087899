/*
 * Two constants naming the ad networks a screen can draw from.
 */
package app.openad.util;

/**
 * The ad network a screen uses: Facebook Audience Network or AdMob.
 */
public enum AdPlatform {
    FAN,
    AM
}
