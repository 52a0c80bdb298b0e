/*
 * Stand-in for the server's transfer object UnsuccessfulDataAuditReportListTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class UnsuccessfulDataAuditReportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportTO> unsuccessfulDataAuditReportTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportTO> getUnsuccessfulDataAuditReportTOList() {
        return unsuccessfulDataAuditReportTOList;
    }

    public void setUnsuccessfulDataAuditReportTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportTO> unsuccessfulDataAuditReportTOList) {
        this.unsuccessfulDataAuditReportTOList = unsuccessfulDataAuditReportTOList;
    }
}
