/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package tech.landario.streetview.services;

public class CheckLocation {

}
