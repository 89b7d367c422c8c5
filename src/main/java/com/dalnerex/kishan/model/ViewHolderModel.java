/*
 * Pairs an int view type with an untyped item object; both fields are public and mutable.
 */
package com.dalnerex.kishan.model;

public class ViewHolderModel {

  public int viewType;
  public Object object;

  public ViewHolderModel(int viewType, Object item) {
    this.viewType = viewType;
    this.object = item;
  }

}
