/*
 * Callback that WordArtAdapter invokes with the row's position when that row's button is pressed.
 */
package com.renrofen.textstyle.adapter;

public interface ItemButtonClickListener {
    void onItemButtonClick(int position);
}
