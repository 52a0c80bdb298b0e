/*
 * Screen component that lists a customer's collection types in a combo box and the customer's
 * collection batches in a table. fetchInitializationData asks the flow controller for both lists
 * in one call. setInitializationDataOnScreen then fills the combo and the table from the answer
 * map, using the same flow names as keys. validateScreen guards the two actions so that the
 * selection getters find a type or a batch selected. notifyReturn refetches only the batches. The
 * combo's items are added in the order of collectionTypes, which is what lets a selected index be
 * mapped back to a type.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;

/**
 * Hosts the collection screens: the customer's collection types, to capture a collection of one
 * (CreateCollection), and the customer's collection batches, to open one (ViewBatch), both as
 * the server gives them; the batches are fetched again each time a screen returns here.
 */
public class CollectionsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The action that captures a collection of the type picked. */
    public static final String CREATE_COLLECTION = "CreateCollection";

    private static final String TYPES_FLOW = "fetchCollectionTypes";
    private static final String BATCHES_FLOW = "fetchCollectionBatches";

    private final SBJComboBox cboCollectionType = new SBJComboBox();
    /**
     * Created in initializeAndLayoutComponents, so it is null before that method runs.
     */
    private SBScrollableTable3 batchesTbl;
    /**
     * Kept in the order the combo items were added, so combo index i refers to the type at
     * position i.
     */
    private List<CollectionTypeTO> collectionTypes = new ArrayList<>();

    @Override
    public void initializeAndLayoutComponents() {
        InputStream descriptor = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionBatchesTable.xml");
        batchesTbl = new SBScrollableTable3(new SBTable3(descriptor));
        SBPanel capture = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        capture.add(new SBI18NLabel("PAY_INIcollectionType"));
        capture.add(cboCollectionType);
        capture.add(new SBNavButton(CREATE_COLLECTION, "PAY_INIcreateCollection"));
        SBPanel view = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        view.add(new SBNavButton("ViewBatch", "PAY_INIviewBatch"));
        // The capture row sits at the top with no vertical weight, the batch table takes the spare
        // height, and the view button row goes at the bottom.
        new FluentGridBagHelper(this).anchorNW().weightX(1f).fillHoriz().add(capture).newRow().weightY(1f).fillBoth()
                .add(batchesTbl).newRow().weightY(0f).fillHoriz().add(view);
    }

    /** The customer's collection types and batches. */
    @Override
    public Object fetchInitializationData() {
        // A LinkedHashMap keeps the types request ahead of the batches request. Both requests are
        // sent with a null transfer object.
        Map<String, TransferObject> requests = new LinkedHashMap<>();
        requests.put(TYPES_FLOW, null);
        requests.put(BATCHES_FLOW, null);
        return FlowFactory.getInstance().getFlowController().getTOs(requests);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        Map<String, TransferObject> answers = (Map<String, TransferObject>) dataFromFetch;
        // The cast assumes the types flow answers with a list of CollectionTypeTO. Combo items are
        // only appended here and are never cleared first.
        collectionTypes = ((ListTransferObject<CollectionTypeTO>) answers.get(TYPES_FLOW)).getList();
        for (CollectionTypeTO type : collectionTypes) {
            cboCollectionType.addItem(type.getCollectionTypeName());
        }
        showBatches((ListTransferObject<InstructionGroupDetailsTO>) answers.get(BATCHES_FLOW));
    }

    /**
     * Turns each batch into a table row and replaces the table's data with the result; an empty
     * list leaves the table with no rows.
     */
    private void showBatches(ListTransferObject<InstructionGroupDetailsTO> batches) {
        List<Data> rows = new ArrayList<>();
        for (InstructionGroupDetailsTO batch : batches.getList()) {
            Data row = TransferObjectUtil.returnAsData(batch);
            // The Status value comes from RetrieveStatusUtility, looked up by the batch's status
            // code in the "cvainstructiongroupstatus" group.
            row.addValue("Status", RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", batch.getStatus()));
            rows.add(row);
        }
        batchesTbl.getSBTable3().setData(rows);
    }

    /** A collection type must be picked to capture, a batch to open. */
    @Override
    public boolean validateScreen(String action) {
        // Clears any earlier message first, so a screen that passes the checks shows no message.
        resetMessage();
        // A negative index means no collection type is selected.
        if (CREATE_COLLECTION.equals(action) && cboCollectionType.getSelectedIndex() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "gERRmandatoryFieldSelection", "PAY_INIcollectionType"));
            return false;
        }
        if ("ViewBatch".equals(action) && batchesTbl.getSBTable3().getSelectedRow() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRselectBatch"));
            return false;
        }
        // Any other action passes, and so do these two actions once a selection exists.
        return true;
    }

    /** The batches again: a screen returned here may have changed them. */
    @Override
    @SuppressWarnings("unchecked")
    public void notifyReturn(String action) {
        // Refetches the batches with the flow name alone and redraws the table, whatever action
        // caused the return. The collection types are not refetched.
        showBatches((ListTransferObject<InstructionGroupDetailsTO>) FlowFactory.getInstance().getFlowController().getTO(BATCHES_FLOW));
    }

    public Long getSelectedCollectionTypeKey() {
        // A type must be selected: with index -1 the List.get call throws
        // IndexOutOfBoundsException. validateScreen checks this for CREATE_COLLECTION.
        return collectionTypes.get(cboCollectionType.getSelectedIndex()).getCollectionTypeKey();
    }

    public String getSelectedCollectionTypeName() {
        return collectionTypes.get(cboCollectionType.getSelectedIndex()).getCollectionTypeName();
    }

    /** What the capture screen is opened for: capturing a new collection. */
    public String getCaptureAction() {
        return CREATE_COLLECTION;
    }

    /** The key of the batch selected. */
    public Long getSelectedBatchKey() {
        // The row holds the key as text, parsed with Long.valueOf. A missing or non-numeric
        // InstructionGroupKey makes this throw NumberFormatException.
        return Long.valueOf(selectedBatch().getValue("InstructionGroupKey"));
    }

    public String getSelectedSubmissionMechanism() {
        return selectedBatch().getValue("SubmissionMechanism");
    }

    /**
     * Reads the row data at the selected index, so a row must be selected; validateScreen checks
     * this for ViewBatch.
     */
    private Data selectedBatch() {
        return batchesTbl.getSBTable3().getDataForRow(batchesTbl.getSBTable3().getSelectedRow());
    }
}
