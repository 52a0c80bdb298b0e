/*
 * Stand-in for the server's transfer object AVSExportQueryTO: the request for a verification
 * export in the business online format.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSExportQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long interchangeKey;
    private java.util.List<AVSExportParametersTO> list = new java.util.ArrayList<>();

    public Long getInterchangeKey() {
        return interchangeKey;
    }

    public void setInterchangeKey(Long interchangeKey) {
        this.interchangeKey = interchangeKey;
    }

    public java.util.List<AVSExportParametersTO> getList() {
        return list;
    }

    public void setList(java.util.List<AVSExportParametersTO> list) {
        this.list = list;
    }
}
