/*
 * Pairs a card type with its data, held as Object, so reading the data back needs a cast that
 * matches the card type.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

public class DetailCard {
    DetailCardType cardType;
    Object data;

    /**
     * Leaves both fields null; the class offers no setter for cardType, so only the two-argument
     * constructor sets it.
     */
    public DetailCard() {
    }

    public DetailCard(DetailCardType cardType, Object data) {
        this.cardType = cardType;
        this.data = data;
    }

    public DetailCardType getCardType() {
        return cardType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
