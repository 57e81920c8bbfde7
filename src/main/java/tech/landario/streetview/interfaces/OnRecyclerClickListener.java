/*
 * Click hook for list items that receives the clicked data and its position.
 */
package tech.landario.streetview.interfaces;

public interface OnRecyclerClickListener<T> {

    void onItemClick(T data, int position);
}
