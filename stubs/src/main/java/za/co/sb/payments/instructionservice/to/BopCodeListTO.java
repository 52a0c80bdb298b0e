/*
 * Stand-in for the server's transfer object BopCodeListTO: a list of balance of payments codes.
 */
package za.co.sb.payments.instructionservice.to;

public class BopCodeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<Object> asList = new java.util.ArrayList<>();
    private java.util.List<Object> codeList = new java.util.ArrayList<>();

    public java.util.List<Object> getAsList() {
        return asList;
    }

    public void setAsList(java.util.List<Object> asList) {
        this.asList = asList;
    }

    public java.util.List<Object> getCodeList() {
        return codeList;
    }

    public void setCodeList(java.util.List<Object> codeList) {
        this.codeList = codeList;
    }
}
