/*
 * A panel that only carries the list of picked accounts for the code that fills and reads it.
 */
package za.co.sb.payments.client.unpaidoptions.create;

import java.util.List;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.datamodel.Data;

/**
 * The posting options of an unpaid option: the accounts picked to post to.
 */
public class PostingOptionsPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Held as given, not copied, and null until set, so changes to the caller's list show here.
     */
    private List<Data> selectedAccountData;

    public List<Data> getSelectedAccountData() {
        return selectedAccountData;
    }

    public void setSelectedAccountData(List<Data> selectedAccountData) {
        this.selectedAccountData = selectedAccountData;
    }
}
