/*
 * Stand-in for the server's transfer object that tells whether the customer has an overall
 * payment limit and an overall collection limit.
 */
package za.co.sb.payments.instructionservice.to;

import za.co.sb.core.to.TransferObject;

public class OverallCustomerLimitTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean limitExist;
    private boolean collectionLimitExists;

    public boolean doesLimitExist() {
        return limitExist;
    }

    public void setLimitExist(boolean limitExist) {
        this.limitExist = limitExist;
    }

    public boolean isCollectionLimitExists() {
        return collectionLimitExists;
    }

    public void setCollectionLimitExists(boolean collectionLimitExists) {
        this.collectionLimitExists = collectionLimitExists;
    }
}
