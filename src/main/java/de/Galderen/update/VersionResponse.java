/*
 * Three outcomes a version lookup reports: latest, newer found, unavailable.
 */
package de.Galderen.update;

public enum VersionResponse {
    LATEST, FOUND_NEW, UNAVAILABLE
}
