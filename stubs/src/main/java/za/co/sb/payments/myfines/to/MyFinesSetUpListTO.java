/*
 * Stand-in for the server's transfer object MyFinesSetUpListTO: a customer's My Fines setups.
 */
package za.co.sb.payments.myfines.to;

public class MyFinesSetUpListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MyFinesSetUpTO> myFinesSetUpTO = new java.util.ArrayList<>();

    public java.util.List<MyFinesSetUpTO> getMyFinesSetUpTO() {
        return myFinesSetUpTO;
    }

    public void setMyFinesSetUpTO(java.util.List<MyFinesSetUpTO> myFinesSetUpTO) {
        this.myFinesSetUpTO = myFinesSetUpTO;
    }
}
