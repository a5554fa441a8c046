/*
 * Callback that WordArtAdapter invokes with the row's position when a whole row is tapped.
 */
package com.renrofen.textstyle.adapter;

public interface ItemClickListener {
    void onItemClick(int position);
}
