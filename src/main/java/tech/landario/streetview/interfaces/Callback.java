/*
 * Generic one-method result hook that DialogUtils uses to return answers.
 */
package tech.landario.streetview.interfaces;

public interface Callback<T> {
    void call(T data);
}
