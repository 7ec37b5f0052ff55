/*
 * Carries one ShopCarEntity.DataBean, stored by reference in a public field.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.network.entity.ShopCarEntity;

public class OnEditShopBagEvent {
    public ShopCarEntity.DataBean shopBag;

    public OnEditShopBagEvent(ShopCarEntity.DataBean shopBag) {
        this.shopBag = shopBag;
    }
}
