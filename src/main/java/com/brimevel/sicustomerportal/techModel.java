/*
 * Holds a product's name, description, price text and drawable id. The adapters read the fields
 * directly or through the two getters.
 */
package com.brimevel.sicustomerportal;

public class techModel {
    String name, description, price;
    int imageResource;

    public techModel(String name, String description, String price, int imageResource) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
