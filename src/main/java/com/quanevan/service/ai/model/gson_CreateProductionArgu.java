package com.quanevan.service.ai.model;

import java.io.Serializable;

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
