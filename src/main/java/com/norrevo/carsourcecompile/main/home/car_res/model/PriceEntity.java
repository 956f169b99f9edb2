/*
 * One price choice: bounds and label are fixed by the constructor, plus a changeable selected flag
 * that PricePopAdapter reads to colour the row. For example, new PriceEntity("3", "5", "3-5万")
 * spans 3 to 5 万.
 */
package com.norrevo.carsourcecompile.main.home.car_res.model;

/**
 * A preset price range of the price popup (prices in 万, "" = open end).
 */
public class PriceEntity {

    private String minPrice;
    private String maxPrice;
    private String priceDes;
    /**
     * False until setIsSelected is called.
     */
    private boolean isSelected;

    public PriceEntity(String minPrice, String maxPrice, String priceDes) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.priceDes = priceDes;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
