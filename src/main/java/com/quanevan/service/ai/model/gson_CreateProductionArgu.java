package com.quanevan.service.ai.model;

/**
 * Request body: the argument under the member "ProductionArgu".
 */
public class gson_CreateProductionArgu implements java.io.Serializable {
    public ProductionArgu ProductionArgu = new ProductionArgu();

    public gson_CreateProductionArgu() {
    }

    public gson_CreateProductionArgu(ProductionArgu argu) {
        this.ProductionArgu = argu;
    }
}
