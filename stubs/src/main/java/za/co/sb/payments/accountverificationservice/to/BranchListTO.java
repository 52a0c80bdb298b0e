/*
 * Stand-in for the server's transfer object BranchListTO: the branches found for a list of sort
 * codes.
 */
package za.co.sb.payments.accountverificationservice.to;

public class BranchListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BranchTO> branchTOs = new java.util.ArrayList<>();

    public java.util.List<BranchTO> getBranchTOs() {
        return branchTOs;
    }

    public void setBranchTOs(java.util.List<BranchTO> branchTOs) {
        this.branchTOs = branchTOs;
    }
}
