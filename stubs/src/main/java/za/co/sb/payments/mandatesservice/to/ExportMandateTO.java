/*
 * Stand-in for the server's transfer object ExportMandateTO: a mandate as an export lists it, or the query for one mandate's export file.
 */
package za.co.sb.payments.mandatesservice.to;

public class ExportMandateTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String mandateReferenceNumber;
    private String format;
    private String type;
    private boolean legacyExport;
    private String contractReference;
    private String creditorAbbreviatedShortName;
    private String debtorName;
    private String debtorAccountNumber;
    private java.math.BigDecimal installmentAmount;
    private String frequency;
    private String status;

    public String getMandateReferenceNumber() {
        return mandateReferenceNumber;
    }

    public void setMandateReferenceNumber(String mandateReferenceNumber) {
        this.mandateReferenceNumber = mandateReferenceNumber;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLegacyExport() {
        return legacyExport;
    }

    public void setLegacyExport(boolean legacyExport) {
        this.legacyExport = legacyExport;
    }

    public String getContractReference() {
        return contractReference;
    }

    public void setContractReference(String contractReference) {
        this.contractReference = contractReference;
    }

    public String getCreditorAbbreviatedShortName() {
        return creditorAbbreviatedShortName;
    }

    public void setCreditorAbbreviatedShortName(String creditorAbbreviatedShortName) {
        this.creditorAbbreviatedShortName = creditorAbbreviatedShortName;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public String getDebtorAccountNumber() {
        return debtorAccountNumber;
    }

    public void setDebtorAccountNumber(String debtorAccountNumber) {
        this.debtorAccountNumber = debtorAccountNumber;
    }

    public java.math.BigDecimal getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(java.math.BigDecimal installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
