/*
 * An empty panel that hides itself when built, so a caller has to make it visible and fill it.
 */
package za.co.sb.payments.client.collection.view;

import za.co.sb.core.client.components.containers.SBPanel;

/**
 * The place on a collection batch's screen where a recall of its collections would be captured;
 * a batch screen opens showing none.
 */
public class RecallPopupPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    public RecallPopupPanel() {
        setVisible(false);
    }
}
