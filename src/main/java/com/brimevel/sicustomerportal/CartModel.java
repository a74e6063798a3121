/*
 * Holds one cart entry's id, name and price, all kept as text in package-visible fields.
 */
package com.brimevel.sicustomerportal;

public class CartModel {
    String id, name, price;

    public CartModel(String id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }
}
