/*
 * Declares an empty package-private interface with no methods.
 */
package nl.beldaza.n8_android.model;

interface PoiMetadata {
}
