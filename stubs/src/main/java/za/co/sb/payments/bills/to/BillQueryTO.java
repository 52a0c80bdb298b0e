/*
 * Stand-in for the server's transfer object BillQueryTO: what a bill search or status query names.
 */
package za.co.sb.payments.bills.to;

public class BillQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String channelCountry;
    private String status;
    private Long paymentTypeKey;
    private Long billsKey;
    private java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> billTxnList = new java.util.ArrayList<>();

    public String getChannelCountry() {
        return channelCountry;
    }

    public void setChannelCountry(String channelCountry) {
        this.channelCountry = channelCountry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public Long getBillsKey() {
        return billsKey;
    }

    public void setBillsKey(Long billsKey) {
        this.billsKey = billsKey;
    }

    public java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> getBillTxnList() {
        return billTxnList;
    }

    public void setBillTxnList(java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> billTxnList) {
        this.billTxnList = billTxnList;
    }
}
