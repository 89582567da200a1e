/*
 * An empty class with no fields or methods.
 */
package fma.app.models;

public class ProguardExemptObject {

}
