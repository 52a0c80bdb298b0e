/*
 * Builds and refreshes the third-party payments entry screen through its screen lifecycle.
 * initializeAndLayoutComponents creates the combo, the batch table and the two navigation buttons.
 * fetchInitializationData then gets the payment types, and setInitializationDataOnScreen fills the
 * combo and the paymentTypes list together before loading the batches. notifyReturn reloads the
 * batches. validateScreen lets an action proceed only when the matching combo index or table row
 * is picked.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;

/**
 * Hosts the third-party payment screens: the payment types the user may pay with (a payment is
 * created with the one picked) and the user's payment batches (the one picked is managed), both
 * as the server gives them.
 */
public class ThirdPartyPaymentsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String BATCH_TABLE = "pay_paymentBatchesTable.xml";

    private final SBJComboBox cboPaymentType = new SBJComboBox();
    /**
     * Kept in step with the combo items, so combo index i names paymentTypes entry i. Both
     * getSelected* methods for payment types depend on this.
     */
    private final List<PaymentTypeTO> paymentTypes = new ArrayList<PaymentTypeTO>();
    /**
     * Null until initializeAndLayoutComponents runs, so showBatches must not be called before
     * then.
     */
    private SBScrollableTable3 batchTable;
    private String action;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel create = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        create.add(new SBI18NLabel("INIpaymentType"));
        create.add(cboPaymentType);
        create.add(new SBNavButton("CreatePayment", "PAY_INIcreatePayment"));
        SBPanel manage = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        manage.add(new SBNavButton("ManageBatch", "PAY_INImanageBatch"));
        batchTable = new SBScrollableTable3(new SBTable3(getClass().getClassLoader().getResourceAsStream(BATCH_TABLE)));
        add(create, BorderLayout.NORTH);
        add(batchTable, BorderLayout.CENTER);
        add(manage, BorderLayout.SOUTH);
    }

    /** The payment types of third-party payments. */
    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchThirdPartyPaymentTypes", null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The cast relies on fetchInitializationData returning a ListTransferObject of payment
        // types. Each type is added to the list and to the combo together, which keeps the two
        // indices aligned.
        for (PaymentTypeTO type : ((ListTransferObject<PaymentTypeTO>) dataFromFetch).getList()) {
            paymentTypes.add(type);
            cboPaymentType.addItem(type.getPaymentTypeName());
        }
        showBatches();
    }

    /** A payment or a batch screen returned to: its batches may have changed. */
    @Override
    public void notifyReturn(String action) {
        showBatches();
    }

    /** The user's payment batches, the latest first. */
    @SuppressWarnings("unchecked")
    private void showBatches() {
        // The batches are fetched from the flow controller on every call, so each return shows the
        // server's current list.
        ListTransferObject<InstructionGroupDetailsTO> batches = (ListTransferObject<InstructionGroupDetailsTO>) FlowFactory
                .getInstance().getFlowController().getTO("fetchThirdPartyPaymentBatches", null);
        List<Data> rows = new ArrayList<Data>();
        for (InstructionGroupDetailsTO batch : batches.getList()) {
            rows.add(TransferObjectUtil.returnAsData(batch));
        }
        // The model's rows are replaced entirely by the freshly fetched batches.
        batchTable.getSBAbstractTable3().getTableModel().setData(rows);
    }

    public SBJComboBox getPaymentTypeCmbox() {
        return cboPaymentType;
    }

    public SBScrollableTable3 getBatchTable() {
        return batchTable;
    }

    /** The name of the payment type picked, or null. */
    public String getSelectedPaymentTypeName() {
        int index = cboPaymentType.getSelectedIndex();
        // An index of -1 means nothing is picked and gives null. Index 2, for example, returns
        // paymentTypes.get(2)'s name, because of the aligned lists.
        return index < 0 ? null : paymentTypes.get(index).getPaymentTypeName();
    }

    /** The key of the payment type picked, or null. */
    public Long getSelectedPaymentTypeKey() {
        int index = cboPaymentType.getSelectedIndex();
        return index < 0 ? null : paymentTypes.get(index).getPaymentTypeKey();
    }

    /** The key of the batch picked, or null. */
    public Long getSelectedBatchKey() {
        int row = batchTable.getSBAbstractTable3().getSelectedRow();
        // InstructionGroupKey is held as text and parsed with Long.valueOf, so a non-numeric value
        // throws NumberFormatException.
        return row < 0 ? null : Long.valueOf(batchTable.getSBAbstractTable3().getDataForRow(row).getValue("InstructionGroupKey"));
    }

    /** The screen opened by an action is told which action opened it. */
    @Override
    public void notifyAction(String action) {
        this.action = action;
    }

    /** The action last taken on the host (CreatePayment, ManageBatch). */
    public String getAction() {
        return action;
    }

    /** Creating needs a payment type picked, managing a batch picked. */
    @Override
    public boolean validateScreen(String action) {
        // Any action other than these two always passes validation.
        if ("CreatePayment".equals(action)) {
            return getSelectedPaymentTypeKey() != null;
        }
        if ("ManageBatch".equals(action)) {
            return getSelectedBatchKey() != null;
        }
        return true;
    }
}
