/*
 * Stand-in for the server's transfer object DebtorCollectionHistoryRootTO: a debtor with its collections, or (no name and code) the count of debtors.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorCollectionHistoryRootTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String debtorName;
    private String debtorCode;
    private int debtorCount;
    private java.util.List<DebtorCollectionHistoryTO> collections = new java.util.ArrayList<>();

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public String getDebtorCode() {
        return debtorCode;
    }

    public void setDebtorCode(String debtorCode) {
        this.debtorCode = debtorCode;
    }

    public int getDebtorCount() {
        return debtorCount;
    }

    public void setDebtorCount(int debtorCount) {
        this.debtorCount = debtorCount;
    }

    public java.util.List<DebtorCollectionHistoryTO> getCollections() {
        return collections;
    }

    public void setCollections(java.util.List<DebtorCollectionHistoryTO> collections) {
        this.collections = collections;
    }
}
