/*
 * Stand-in for the server's transfer object AVSExportParametersTO: one account of a business
 * online format export.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSExportParametersTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String accountOwner;
    private String surname;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

    public void setAccountOwner(String accountOwner) {
        this.accountOwner = accountOwner;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
