/*
 * Holds one product's store details as public strings and sorts products by a fixed rank of their
 * SKU, from the monthly licence first to the full licence last.
 */
package com.ralnovia.gosnadzora.purchases;

public class DetailsPurchasesStruct implements Comparable<DetailsPurchasesStruct> {

    public String title;
    public String type;
    public String price;
    public String price_code;
    public String description;
    public String sku;

    public int compareTo(DetailsPurchasesStruct o) {
        return getValue(sku) - getValue(o.sku);
    }

    /**
     * Maps each known SKU to a rank from 1 to 5 and anything else to 0, so unknown SKUs sort
     * before every licence; a null SKU makes the switch throw NullPointerException.
     */
    private int getValue(String sku) {
        switch (sku) {
            case "gosnadzora_monthly_licence":
                return 1;
            case "gosnadzora_three_monthly_licence":
                return 2;
            case "gosnadzora_six_monthly_licence":
                return 3;
            case "gosnadzora_year_licence":
                return 4;
            case "gosnadzora_full_licence":
                return 5;
            default:
                return 0;
        }
    }

}
