/*
 * Shows a collection type's details in two tabs, one for its statement reference and one for its
 * unpaid processing options. The caller sets the collection type's key first. Then the screen
 * steps run in order: the tabs are built, fetchInitializationData asks the flow controller for the
 * details of that key, and setInitializationDataOnScreen hands the result to the two panels. Both
 * panels are created only in the layout step, so that step must run before the data is put on
 * screen.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;

/**
 * Hosts the statement reference and unpaid processing option tabs of a collection type, filled
 * with the collection type's details as the server gives them.
 */
public class CollectionTypeDetailsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Key of the collection type to show. It stays null until setCollectionTypeKey is called and
     * is read only when the details are fetched.
     */
    private Long collectionTypeKey;
    private CollectionStatementReferencePanel statementReferencePanel;
    private UnpaidProcessingOptionPanelView unpaidProcessingOptionPanel;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        statementReferencePanel = new CollectionStatementReferencePanel();
        unpaidProcessingOptionPanel = new UnpaidProcessingOptionPanelView();
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(Internationalizer.getInstance().retrieveValue("PAY_INIstatementReference"), statementReferencePanel);
        tabs.addTab(Internationalizer.getInstance().retrieveValue("PAY_INIunpaidProcessingOptions"),
                unpaidProcessingOptionPanel);
        add(tabs, BorderLayout.CENTER);
    }

    public void setCollectionTypeKey(Long collectionTypeKey) {
        this.collectionTypeKey = collectionTypeKey;
    }

    /** The details of the collection type. */
    @Override
    public Object fetchInitializationData() {
        CollectionTypeCRUDTO query = new CollectionTypeCRUDTO();
        // The query carries only the key, so the key must be set before the fetch runs; changing
        // it afterwards does not fetch again.
        query.setEntityKey(collectionTypeKey);
        return FlowFactory.getInstance().getFlowController().getTO("CVACollectionTypeDetails", query);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        CollectionTypeCRUDTO details = (CollectionTypeCRUDTO) dataFromFetch;
        // The statement reference tab is left as it is when the details carry no reference type,
        // while the unpaid options table is always set up.
        if (details.getStatementReferenceType() != null) {
            statementReferencePanel.populateStatementReferenceTab(details.getStatementReferenceType(),
                    details.getPostingOption(), details.getStatementReference());
        }
        unpaidProcessingOptionPanel.setupTable(details.getUnpaidOptions());
    }
}
